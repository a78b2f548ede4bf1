/*
 * Builds an account screen with a three-tab bar that swaps between three panels and two
 * pull-to-refresh lists, each filled with ten placeholder rows. InitView wires the tab bar to
 * ChangeBanner and sets up both lists. It then shows either the person header or the service
 * header, depending on the shared "person" parameter. Each list's refresh and load-more callbacks
 * post a message to that list's own Handler, and the Handler then tells the list the operation is
 * complete. Both adapters use ShowInfo as row data and ShowHolder as their cache of row views.
 */
package com.caltevia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevia.cinterface.ITabOnclickListener;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.frame.views.SingleLayoutListView;
import com.frame.views.TabGroup;

import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends Activity implements View.OnClickListener
{
	private LinearLayout person,pInfo,pShow,pValue;
	/**
	 * Panels are indexed in tab order, so tab positions 0, 1 and 2 map to frames[0], frames[1] and
	 * frames[2] as filled in InitView, and ChangeBanner relies on that order.
	 */
	private LinearLayout[] frames=new LinearLayout[3];
	private TabGroup tab;
	private ShowListAdapter showAdapter;
	private LogListAdapter logAdapter;
	private SingleLayoutListView showListView,logListView;
	private LinearLayout service;
	
	/**
	 * Both handlers use these codes, and each handler applies them only to its own list, so the
	 * same values can serve both lists.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_account_detail);
		InitView();
	}
	
	public void InitView()
	{
		person = (LinearLayout) findViewById(R.id.acount_person_layout);
		service = (LinearLayout) findViewById(R.id.acount_company_layout);
		pInfo = (LinearLayout) findViewById(R.id.acount_info_layout);
		pShow = (LinearLayout) findViewById(R.id.acount_service_show_layout);
		pValue =  (LinearLayout) findViewById(R.id.acount_service_log_layout);
		
		showListView =  (SingleLayoutListView) findViewById(R.id.account_show_list);
		logListView = (SingleLayoutListView) findViewById(R.id.account_service_log_list);
		
		tab = (TabGroup) findViewById(R.id.ac_tab);
		
		frames[0] = pInfo;
		frames[1] = pShow;
		frames[2] = pValue;
		
		// Three labels give three tabs, matching the three entries of frames; a position outside 0
		// to 2 would throw an index error in ChangeBanner.
		tab.SetEntity(new String[]{"基本资料","服务展示","服务纪录"});
		tab.SetOnclickListener(new ITabOnclickListener()
		{
			@Override
			public void OnClick(int pos)
			{
				ChangeBanner(pos);
			}
		});
		tab.Focus(0);
		
		InitshowList();
		InitlogList();
		
		// A null result from GetParam would throw here; "true" in any letter case picks the person
		// header, and any other value picks the service header.
		if(JobApplication.getInstance().GetParam("person").equalsIgnoreCase("true"))
		{
			InitPersonLayout();
		}
		else
		{
			InitServiceLayout();
		}
	}
	
	public void InitPersonLayout()
	{
		person.setVisibility(View.VISIBLE);
		service.setVisibility(View.GONE);
	}
	
	public void InitServiceLayout()
	{
		service.setVisibility(View.VISIBLE);
		person.setVisibility(View.GONE);
	}
	
	public void BackClick(View view)
	{
		this.finish();
	}
	
	/**
	 * Fills the log list with ten rows titled log0 to log9, setting only Title so Img and Date
	 * stay null. Unlike the show list, it scrolls back to the first row after a refresh.
	 */
	private void InitlogList()
	{
		List<ShowInfo> infos = new ArrayList<ShowInfo>();
		for(int i=0;i<10;i++)
		{
			ShowInfo info = new ShowInfo();
			info.Title = "log"+i;
			infos.add(info);
		}
		
		logAdapter = new LogListAdapter(this, infos);
		logListView.setAdapter(logAdapter);
		logListView.setCanLoadMore(true);
		logListView.setCanRefresh(true);
		logListView.setAutoLoadMore(true);
		logListView.setMoveToFirstItemAfterRefresh(true);
		logListView.setDoRefreshOnUIChanged(false);
		logListView.setDivider(new ColorDrawable(0xff3838));
		logListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				Intent intent = new Intent(getApplicationContext(),ServiceLogActivity.class);
				startActivity(intent);
			}
		});

		// Nothing is fetched: refresh only posts REFRESH_DATA_FINISH, so logHandler ends the
		// refresh state after this callback has returned.
		logListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() 
		{
			@Override
			public void onRefresh()
			{
				logHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}
		});
		
		// Load-more adds no rows; it redraws the same ten and then ends the loading state through
		// logHandler.
		logListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() 
		{
			@Override
			public void onLoadMore() {
				logAdapter.notifyDataSetChanged();
				logHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
		});
	}
	
	/**
	 * Same setup as InitlogList, except that rows open ProgramDetailActivity and the scroll
	 * position is kept after a refresh.
	 */
	private void InitshowList()
	{
		List<ShowInfo> infos = new ArrayList<ShowInfo>();
		for(int i=0;i<10;i++)
		{
			ShowInfo info = new ShowInfo();
			info.Title = "sdfasdf"+i;
			infos.add(info);
		}
		
		showAdapter = new ShowListAdapter(this, infos);
		showListView.setAdapter(showAdapter);
		showListView.setCanLoadMore(true);
		showListView.setCanRefresh(true);
		showListView.setAutoLoadMore(true);
		showListView.setMoveToFirstItemAfterRefresh(false);
		showListView.setDoRefreshOnUIChanged(false);
		showListView.setDivider(new ColorDrawable(0xff3838));
		showListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				Intent intent = new Intent(getApplicationContext(),ProgramDetailActivity.class);
				startActivity(intent);
			}
		});

		showListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh()
			{
				showHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}
		});
		
		showListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() 
		{
			@Override
			public void onLoadMore()
			{
				showAdapter.notifyDataSetChanged();
				showHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
		});
	}
	
	
	/**
	 * Created as a field initializer, so it exists before onCreate runs and is bound to the main
	 * thread's Looper; messages posted from the list callbacks are handled later on that thread.
	 */
	private Handler showHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				showListView.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				showListView.onRefreshComplete();
				break;
			}
		}
	};
	
	private Handler logHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				logListView.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				logListView.onRefreshComplete();
				break;
			}
		}
	};
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {

		}
	}
	
	/**
	 * Hides every panel before showing the chosen one, so exactly one is visible; for index 1,
	 * frames 0 and 2 end up GONE and frames 1 VISIBLE.
	 */
	public void ChangeBanner(int index)
	{
		for(int i=0;i<frames.length;i++)
		{
			frames[i].setVisibility(View.GONE);
		}
		frames[index].setVisibility(View.VISIBLE);
	}
	
	/**
	 * Keeps the given list by reference, using an empty list when null is passed, so changes to
	 * that list appear after notifyDataSetChanged.
	 */
	class ShowListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<ShowInfo> mList;
		private final Context context;
		
		public ShowListAdapter(Context context,List<ShowInfo> pList)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
			if(pList!=null)
			{
				mList = pList;
			}
			else
			{
				mList = new ArrayList<ShowInfo>();
			}
		}
		
		@Override
		public int getCount()
		{
			return mList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Every row reports id 0, so the id argument passed to item-click listeners carries no
			// row identity.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			ShowHolder holder = null;
			// A new row is inflated only when no recycled view is offered; a recycled view already
			// carries its holder in its tag.
			if (view==null)
			{
				view =inflater.inflate(R.layout.service_show_templete, null);
			}
			holder = (ShowHolder) view.getTag();
			// A freshly inflated row has no tag yet, so its child views are looked up once and
			// cached on it for later reuse.
			if (holder==null)
			{
				holder = new ShowHolder();
				InitItem(view, holder);
				view.setTag(holder);
			}
			SetViewContent(position,holder);
			return view;
		}
		
		public void InitItem(View view,ShowHolder holder)
		{
			if (view!=null)
			{
				holder.Img = (ImageView) view.findViewById(R.id.service_show_img);
				holder.Title = (TextView) view.findViewById(R.id.service_show_title);
				holder.Date = (TextView) view.findViewById(R.id.service_show_date);
			}
		}
		
		public void SetViewContent(int position,ShowHolder holder)
		{
			// In the placeholder rows Date and Img are null, so the date text is empty and
			// displayDefIfNull receives a null image with default_service_icon as the alternative.
			holder.Title.setText(mList.get(position).Title);
			holder.Date.setText(mList.get(position).Date);
			
			JobApplication.getInstance().displayDefIfNull(holder.Img, mList.get(position).Img, R.drawable.default_service_icon);
		}
	}
	
	class ShowHolder
	{
		public ImageView Img;
		public TextView Title,Date;
	}
	
	
	class ShowInfo
	{
		public String Img;
		public String Title;
		public String Date;
	}
	
	/**
	 * Mirrors ShowListAdapter, but it inflates service_log_templete and reads the service_log ids,
	 * while still using ShowHolder and ShowInfo.
	 */
	class LogListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<ShowInfo> mList;
		private final Context context;
		
		public LogListAdapter(Context context,List<ShowInfo> pList)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
			if(pList!=null)
			{
				mList = pList;
			}
			else
			{
				mList = new ArrayList<ShowInfo>();
			}
		}
		
		@Override
		public int getCount()
		{
			return mList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			ShowHolder holder = null;
			if (view==null)
			{
				view =inflater.inflate(R.layout.service_log_templete, null);
			}
			// The tag is cast to ShowHolder, so any recycled view must be a row this adapter
			// built.
			holder = (ShowHolder) view.getTag();
			if (holder==null)
			{
				holder = new ShowHolder();
				InitItem(view, holder);
				view.setTag(holder);
			}
			SetViewContent(position,holder);
			return view;
		}
		
		public void InitItem(View view,ShowHolder holder)
		{
			if (view!=null)
			{
				holder.Img = (ImageView) view.findViewById(R.id.service_log_img);
				holder.Title = (TextView) view.findViewById(R.id.service_log_title);
				holder.Date = (TextView) view.findViewById(R.id.service_log_date);
			}
		}
		
		public void SetViewContent(int position,ShowHolder holder)
		{
			holder.Title.setText(mList.get(position).Title);
			holder.Date.setText(mList.get(position).Date);
			
			JobApplication.getInstance().displayDefIfNull(holder.Img, mList.get(position).Img, R.drawable.default_service_icon);
		}
	}
	class LogHolder
	{
		public ImageView Img;
		public TextView Title,Date;
	}
	
	class LogInfo
	{
		public String Img;
		public String Title;
		public String Date;
	}
}
