/*
 * Lists the current user's show projects, fetched with ShowProjectList and filtered by the userId
 * in the application's memberInfoData. The list supports pull-to-refresh and automatic load-more,
 * and both post messages to showHandler. The handler runs showRequest.execute() inline and copies
 * the results into showData, which ShowAdapter renders. Tapping a row stores its showProjectId
 * under "ShowProjectId" and opens ProgramDetailActivity. The upload button opens
 * UploadProgramActivity. The first load is posted at the end of InitShowList, so it runs after
 * onCreate returns.
 */
package com.caltevia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.service.ShowProjectList;
import com.frame.views.SingleLayoutListView;
import com.frame.views.SingleLayoutListView.OnLoadMoreListener;
import com.frame.views.SingleLayoutListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的节目单界面
 */
public class MyProgramActivity extends BaseActivity {
	
	private SingleLayoutListView showList;
	private ShowAdapter showAdapter;
	private TextView upload;
	
	// 服务数据的回调函数
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	/**
	 * Page size, also used to work out which page to request next.
	 */
	private int listSize = 10;
	/**
	 * The request object is shared by both handler branches, and its fields are reset before each
	 * execute.
	 */
	private ShowProjectList showRequest = new ShowProjectList();
	/**
	 * Backing list for ShowAdapter; it is filled and cleared only in showHandler.
	 */
	private List<ShowProjectList.Data> showData = new ArrayList<ShowProjectList.Data>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_program_activity);
		InitView();
	}
	
	/**
	 * 初始化界面
	 */
	private void InitView() {
		showList = (SingleLayoutListView) findViewById(R.id.my_show_list);
		upload = (TextView) findViewById(R.id.ac_upload);
		
		upload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), UploadProgramActivity.class);
				startActivity(intent);
			}
		});
		
		// 初始化项目列表
		InitShowList();
	}
	
	/**
	 * 初始化项目列表
	 */
	public void InitShowList() {
		showAdapter = new ShowAdapter(this);
		showList.setAdapter(showAdapter);		
		showList.setCanLoadMore(true);
		showList.setCanRefresh(true);
		showList.setAutoLoadMore(true);
		showList.setMoveToFirstItemAfterRefresh(false);
		showList.setDoRefreshOnUIChanged(true);
		showList.setDivider(new ColorDrawable(0xFF3838));
		
		// 设置事件监听
		showList.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Positions are one ahead of showData indexes, so position 1 maps to showData[0].
				// The id is stored before the detail screen starts.
				JobApplication.getInstance().SetParam("ShowProjectId", showData.get(position-1).showProjectId + "");
				Intent intent = new Intent(getApplicationContext(), ProgramDetailActivity.class);
				startActivity(intent);
			}
		});
		
		showList.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh listener only posts a message; the query runs in showHandler.
				showHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}
		});
		
		showList.setOnLoadListener(new OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				showAdapter.notifyDataSetChanged();
				showHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
		});
		
		// Posting the message instead of calling the handler directly defers the first load until
		// the current message finishes.
		showHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
	}
	
	/**
	 * 服务数据的回调函数
	 */
	private Handler showHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				// Integer division already rounds down; with 15 rows held, startIndex is 1 and
				// showListCount is 5.
				showRequest.startIndex = (int) Math.floor(showData.size() / listSize );
				showRequest.size = listSize;
				// Precondition: memberInfoData must be non-null, or this line throws
				// NullPointerException.
				showRequest.userId = JobApplication.getInstance().memberInfoData.userId;
				
				showRequest.execute();
				// This is computed from showData, which is still unchanged at this point, so it
				// counts the rows of the current page already shown.
				int showListCount = showData.size() % listSize;
				
				if (showRequest.getStatus()) {
					// The loop starts past the showListCount items already on screen. It relies on
					// data being non-null whenever getStatus() is true.
					for (int i = showListCount ; i < showRequest.data.size(); i++) {
						ShowProjectList.Data item = new ShowProjectList.Data();
						item.showProjectId = showRequest.data.get(i).showProjectId;
						item.title = showRequest.data.get(i).title;
						item.imgurl = showRequest.data.get(i).imgurl;
						item.date = showRequest.data.get(i).date;
						
						showData.add(item);
					}
					
					showAdapter.notifyDataSetChanged();
				}
				
				showList.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				showRequest.startIndex = 0;
				showRequest.size = listSize;
				showRequest.userId = JobApplication.getInstance().memberInfoData.userId;

				ShowLoading();
				showRequest.execute();

				if (showRequest.getStatus()) {
					// Rows are cleared only after a successful query, so a failed refresh leaves
					// the current list on screen.
					showData.clear();

					for (int i = 0; i < showRequest.data.size(); i++) {
						ShowProjectList.Data item = new ShowProjectList.Data();
						item.showProjectId = showRequest.data.get(i).showProjectId;
						item.title = showRequest.data.get(i).title;
						item.imgurl = showRequest.data.get(i).imgurl;
						item.date = showRequest.data.get(i).date;

						showData.add(item);
					}

					showAdapter.notifyDataSetChanged();
				}

				// The loading indicator and the refresh header are reset on both success and
				// failure.
				HideLoading();
				showList.onRefreshComplete();
				
				break;
			default:
				break;
			}
		}
	};
	
	class ShowAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		
		public ShowAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return showData.size();
		}

		@Override
		public Object getItem(int position) {
			// Unlike getItemId, this returns the real row, taken from showData by position.
			return showData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.service_show_templete, null);

			// A recycled view reuses the ShowHolder stored in its tag, so the three lookups run
			// once per inflated row.
			ShowHolder holder = (ShowHolder) convertView.getTag();
			if (holder == null) {
				holder = new ShowHolder();

				InitItem(convertView, holder);

				convertView.setTag(holder);
			}

			SetViewContent(position, holder);
			return convertView;
		}
		
		public void InitItem(View view, ShowHolder item) {
			if (view != null) {
				item.title = (TextView) view.findViewById(R.id.service_show_title);
				item.img = (ImageView) view.findViewById(R.id.service_show_img);
				item.datetime = (TextView) view.findViewById(R.id.service_show_date);
			}
		}
		
		public void SetViewContent(int position, ShowHolder holder) {
			ShowProjectList.Data item = showData.get(position);
			// A null entry in showData leaves the recycled row showing its previous content.
			if (item != null) {
				holder.title.setText(item.title);
				holder.datetime.setText(item.date);
				JobApplication.getInstance().displayDefIfNull(holder.img, item.imgurl, R.drawable.default_service_icon);
			}
		}
	}
	
	/**
	 * Row view cache that InitItem fills and getView keeps in the view's tag.
	 */
	class ShowHolder {
		public TextView title;
		public ImageView img;
		public TextView datetime;
	}

}
