/*
 * Shows two paged lists of hot categories, a require list and a provide list, and a toggle makes
 * one of them visible at a time. Each list has its own data list, adapter, fetch method and
 * handler. A pull-down refresh or a load-more runs the fetch method, whose task gets one page,
 * hands it with the list to CommonTool.afterExecute, and posts a finish code to the matching
 * handler. That handler notifies the adapter and ends the list's refresh or load state. Tapping a
 * category while logged in stores its id and a publish type in application params and opens
 * PublishSubCateActivity; otherwise a login prompt appears.
 */
package com.caltevia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevia.activity.PublishSubCateActivity;
import com.caltevia.cinterface.ToggleClickListener;
import com.caltevia.data.CommonData;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.search.HotTypes;
import com.caltevia.utils.CommonTool;
import com.caltevia.utils.TaskThread;
import com.frame.views.MsgWindow;
import com.frame.views.SingleLayoutListView;
import com.frame.views.ToggleBtn;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class PublishFragment extends BaseFragment implements View.OnClickListener
{	
	/**
	 * Both handlers share these finish codes: load-more sends LOAD_DATA_FINISH and refresh sends
	 * REFRESH_DATA_FINISH, and each handler ends the matching list state.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private View mView;
	private ProvideListAdapter provideAdapter;
	private RequireListAdapter requireAdapter;
	private SingleLayoutListView provideList;
	private SingleLayoutListView requireList;
	private TextView myPublish;
	private ToggleBtn toggle;
	
	/**
	 * These lists back the two adapters, and their sizes decide which page the next load-more asks
	 * for.
	 */
	List<HotTypes.Data> RequireHotData = new ArrayList<HotTypes.Data>();
	List<HotTypes.Data> ProvideHotData = new ArrayList<HotTypes.Data>();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
				
		if(mView == null)
		{
			mView = inflater.inflate(R.layout.publish_fragment, null);
			InitView(mView);
		}
		else
		{
			// The cached view is detached from its old container before it is returned again.
			ViewGroup parent = (ViewGroup)mView.getParent();
			if(parent != null)
				parent.removeView(mView);
		}
		return mView;
	}

	@Override
	public void onResume()
	{	
		super.onResume();
		// myPublish is assigned in InitView during onCreateView, which runs before onResume; the
		// entry is shown only to logged-in users and is checked again on every resume.
		if (!JobApplication.isLogin())
		{
			myPublish.setVisibility(View.GONE);
		}
		else
		{
			myPublish.setVisibility(View.VISIBLE);			
		}
	}
	
	public void InitView(View view)
	{
		provideList = (SingleLayoutListView)view.findViewById(R.id.publish_provide_list);
		requireList = (SingleLayoutListView)view.findViewById(R.id.publish_require_list);
		
		myPublish = (TextView)view.findViewById(R.id.my_publish_text);
		toggle = (ToggleBtn)view.findViewById(R.id.publish_toggle);
		
		InitToggle();
		InitProvideList();
		InitRequireList();
		
		myPublish.setOnClickListener(this);
		// The first fetch for each list goes through the load-more path; with empty lists both
		// page values come out as 0.
		searchProvideData(true);
		searchRequireData(true);
	}
	
	public void InitToggle()
	{
		toggle.SetContent("需求信息", "供给信息");
		toggle.SetOnClickEvent(new ToggleClickListener()
		{
			@Override
			public void OnClick(int pos)
			{
				// Position 0 is the first label given to SetContent and shows the require list;
				// any other position shows the provide list. SetPosition(0) below selects the
				// require list at start.
				if(pos == 0)
				{
					requireList.setVisibility(View.VISIBLE);
					provideList.setVisibility(View.GONE);
				}
				else
				{
					requireList.setVisibility(View.GONE);
					provideList.setVisibility(View.VISIBLE);
				}
			}
		});
		toggle.SetPosition(0);
	}
	
	private void InitProvideList()
	{
		provideAdapter = new ProvideListAdapter(getActivity());
		provideList.setAdapter(provideAdapter);

		//设置是否可以加载更多
		provideList.setCanLoadMore(true);
		provideList.setCanRefresh(true);
		provideList.setAutoLoadMore(true);
		//设置刷新后的列表经是否显示在第1个
		provideList.setMoveToFirstItemAfterRefresh(false);
		//外部调用notifyDataSetChanged时，内部是否调用刷新事件
		provideList.setDoRefreshOnUIChanged(false);
		//设置分割线
		provideList.setDivider(new ColorDrawable(0xFF3838));
		provideList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent,View view,int position, long id)
			{
				if(JobApplication.isLogin())
				{
					// The click position is one higher than the data index, so position 1 maps to
					// ProvideHotData element 0.
					HotTypes.Data data = ProvideHotData.get(position - 1);
					// The chosen category id and the publish type travel through application
					// params; the Intent carries no extras.
					JobApplication.getInstance().SetParam("CateParentID", data.id);
					JobApplication.getInstance().SetParam("PublishType", "parttime");
					Intent intent = new Intent(getActivity(),PublishSubCateActivity.class);
					startActivity(intent);
				}
				else
				{
					// When the user is not logged in, a confirm dialog appears, and confirming
					// sends the user to login through the host.
					PublishFragment.this.parent.ShowInfo("未登陆", "请登录", new MsgWindow.ConfirmListener()
					{
						@Override
						public void onConfirm()
						{
							PublishFragment.this.parent.GoToLogin();
						}
					});
				}
			}
		});
		//下拉刷新事件
		provideList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener()
		{
			public void onRefresh()
			{
				// Refresh passes false, so the task asks for the first page (start and startIndex
				// both 0) and the handler ends the refresh state.
				searchProvideData(false);
			}
		});
		
		//上拉加载更多事件
		provideList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener()
		{
			public void onLoadMore()
			{
				// Load-more passes true, so paging continues from the current list size.
				searchProvideData(true);
			}
		});
	}
	
	private void InitRequireList()
	{
		requireAdapter = new RequireListAdapter(getActivity());
		requireList.setAdapter(requireAdapter);

		//设置是否可以加载更多
		requireList.setCanLoadMore(true);
		requireList.setCanRefresh(true);
		requireList.setAutoLoadMore(true);
		//设置刷新后的列表经是否显示在第1个
		requireList.setMoveToFirstItemAfterRefresh(false);
		//外部调用notifyDataSetChanged时，内部是否调用刷新事件
		requireList.setDoRefreshOnUIChanged(false);
		//设置分割线
		requireList.setDivider(new ColorDrawable(0xFF3838));		
		requireList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent,View view,int position, long id)
			{
				if(JobApplication.isLogin())
				{
					// Uses the same one-based position offset as the provide list, but stores a
					// different publish type.
					HotTypes.Data data = RequireHotData.get(position - 1);
					JobApplication.getInstance().SetParam("PublishType", "demand");
					JobApplication.getInstance().SetParam("CateParentID", data.id);
					Intent intent = new Intent(getActivity(),PublishSubCateActivity.class);
					startActivity(intent);
				}
				else
				{
					PublishFragment.this.parent.ShowInfo("未登陆", "请登录", new MsgWindow.ConfirmListener()
					{
						@Override
						public void onConfirm()
						{
							PublishFragment.this.parent.GoToLogin();
						}
					});
				}
			}
		});
		//下拉刷新事件
		requireList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener()
		{
			public void onRefresh()
			{
				searchRequireData(false);
			}
		});
		
		//上拉加载更多事件
				requireList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener()
				{
					public void onLoadMore()
					{
						searchRequireData(true);
					}
				});
	}
		
	/**
	 * Fetches one page of require categories in a TaskThread task. When isLoadData is true it
	 * continues after the items already loaded; when false it starts from the beginning. The
	 * loading indicator is shown before the task is created and hidden after the fetch and
	 * afterExecute return.
	 */
	void searchRequireData(final boolean isLoadData)
	{
		parent.ShowLoading();
		
		new TaskThread.Task()
		{
			public void run()
			{
				int start = 0;
				int startIndex = 0;
				if(isLoadData)
				{
					// Page values come from the current count: with a page size of 10 and 23 items
					// loaded, startIndex is 23/10 = 2 and start is 23 % 10 = 3. The division is
					// already an integer division, so Math.floor leaves the value unchanged.
					start = RequireHotData.size() % CommonData.PageSize;
					startIndex = (int)Math.floor(RequireHotData.size()/CommonData.PageSize);
				}
				
				// The first argument is "2" here and "3" in searchProvideData; every other
				// argument is the same in both.
				List<HotTypes.Data> mData = HotTypes.getHotTypeData("2", "1", 0,startIndex, start, CommonData.PageSize);
				CommonTool.afterExecute(requireHandler, RequireHotData, mData, isLoadData);
				parent.HideLoading();
				// The finish code depends only on isLoadData, so the handler ends the same list
				// state that started the fetch.
				if(!isLoadData)
				{
					requireHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
				}
				else
				{
					requireHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
			}
		};
	}
	
	/**
	 * Bound to the looper of the thread that constructs the fragment, so adapter notification and
	 * list completion run there after each fetch.
	 */
	private Handler requireHandler =  new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case REFRESH_DATA_FINISH:
					requireAdapter.notifyDataSetChanged();
					requireList.onRefreshComplete();
					break;
				case LOAD_DATA_FINISH:
					requireAdapter.notifyDataSetChanged();
					requireList.onLoadMoreComplete();
					break;
			}
		}
	};
	
	/**
	 * Same paging and TaskThread as searchRequireData, for the provide list.
	 */
	void searchProvideData(final boolean isLoadData)
	{
		parent.ShowLoading();
		
		new TaskThread.Task()
		{
			public void run()
			{
				int start = 0;
				int startIndex = 0;
				if(isLoadData)
				{
					start = ProvideHotData.size() % CommonData.PageSize;
					startIndex = (int)Math.floor(ProvideHotData.size()/CommonData.PageSize);
				}
				
				List<HotTypes.Data> mData = HotTypes.getHotTypeData("3", "1", 0,startIndex, start, CommonData.PageSize);
				CommonTool.afterExecute(provideHandler, ProvideHotData, mData, isLoadData);
				parent.HideLoading();
				if(!isLoadData)
				{
					provideHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
				}
				else
				{
					provideHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
			}
		};
	}
	
	/**
	 * Works like requireHandler, but for the provide list and its adapter.
	 */
	private Handler provideHandler =  new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case REFRESH_DATA_FINISH:
					provideAdapter.notifyDataSetChanged();
					provideList.onRefreshComplete();
					break;
				case LOAD_DATA_FINISH:
					provideAdapter.notifyDataSetChanged();
					provideList.onLoadMoreComplete();
					break;
			}
		}
	};
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// Opens the user's own publications page in the host; the entry is visible only after
		// login, as set in onResume.
		case R.id.my_publish_text:
			parent.ChangeFragment(FragmentType.MyPublish, true);
			break;
		}
	}
	/**
	 * An adapter over RequireHotData; each row inflates publish_item_templete and keeps its icon
	 * and title in an ItemHolder tag.
	 */
	class RequireListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;     	
		public final Context context;
		
		public RequireListAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return RequireHotData.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position,View convertView, ViewGroup parent)
		{
			View view = convertView;
			// A recycled row keeps its inflated view, and the holder in its tag avoids repeating
			// findViewById; a new holder is built only for a row that has no tag.
			if(view == null)
			{
				view = inflater.inflate(R.layout.publish_item_templete,null);
			}
			ItemHolder holder = (ItemHolder)view.getTag();
			if(holder == null)
			{
				holder = new ItemHolder();
				InitItem(view,holder);
				view.setTag(holder);
			}		
			SetViewContent(position,holder);
			return view;
		}
		public void InitItem(View view,ItemHolder holder)
		{
			if(view != null)
			{
				holder.Icon = (ImageView)view.findViewById(R.id.cate_icon);
				holder.Text = (TextView)view.findViewById(R.id.cate_title);
			}
		}
		public void SetViewContent(int position, ItemHolder holder)
		{
			holder.Text.setText(RequireHotData.get(position).title);
			// Loads imgurl2 into the icon and passes default_service_icon as the fallback
			// drawable.
			JobApplication.getInstance().displayDefIfNull(holder.Icon, RequireHotData.get(position).imgurl2, R.drawable.default_service_icon);
		}
	}
	
	/**
	 * Handles rows the same way as RequireListAdapter, but reads from ProvideHotData.
	 */
	class ProvideListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;     	
		public final Context context;
		
		public ProvideListAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return ProvideHotData.size();
		}

		@Override
		public Object getItem(int position)
		{
			return ProvideHotData.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position,View convertView, ViewGroup parent)
		{
			View view = convertView;
			if(view == null)
			{
				view = inflater.inflate(R.layout.publish_item_templete,null);
			}
			ItemHolder holder = (ItemHolder)view.getTag();
			if(holder == null)
			{
				holder = new ItemHolder();
				InitItem(view,holder);
				view.setTag(holder);
			}		
			SetViewContent(position,holder);
			return view;
		}
		public void InitItem(View view,ItemHolder holder)
		{
			if(view != null)
			{
				holder.Icon = (ImageView)view.findViewById(R.id.cate_icon);
				holder.Text = (TextView)view.findViewById(R.id.cate_title);
			}
		}
		public void SetViewContent(int position, ItemHolder holder)
		{
			holder.Text.setText(ProvideHotData.get(position).title);
			JobApplication.getInstance().displayDefIfNull(holder.Icon, ProvideHotData.get(position).imgurl2, R.drawable.default_service_icon);
		}
	}
		
	/**
	 * Caches a row's two child views and is stored as that row's tag.
	 */
	class ItemHolder
	{
		public ImageView Icon;
		public TextView Text;
	}

}
