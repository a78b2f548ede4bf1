/*
 * Lists the user's released requirements, fetched with ReleaseReqList using status 1 and type 0,
 * in a list that supports pull-to-refresh and automatic load-more. Every load goes through
 * demandHandler. The first fill and each pull-to-refresh post REFRESH_DATA_FINISH, and each
 * load-more posts LOAD_DATA_FINISH. The handler then calls projects.execute() inline and copies
 * the rows into projectData, which DemandListAdapter reads. Tapping a row stores its project id
 * and title in the application params and closes the screen, so it works as a picker. The publish
 * button opens PublishShortProjectActivity.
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
import com.caltevia.service.release.ReleaseReqList;
import com.caltevia.service.release.ReleaseReqList.Data;
import com.frame.views.SingleLayoutListView;
import com.frame.views.SingleLayoutListView.OnLoadMoreListener;
import com.frame.views.SingleLayoutListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyDemandsActivity extends BaseActivity implements OnClickListener {
	private SingleLayoutListView demandList;
	private DemandListAdapter demandAdapter;
	private TextView publishBtn;
	/**
	 * Despite the FINISH names, these codes start a fetch; they do not report that one has ended.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	/**
	 * Rows requested per page, and also the divisor that turns the row count into a page index.
	 */
	private int pageSize = 10;
	/**
	 * Backing list for DemandListAdapter; only demandHandler adds or clears rows.
	 */
	List<Data> projectData = new ArrayList<ReleaseReqList.Data>();
	/**
	 * One request object is reused, and its query fields are set again before every execute.
	 */
	private ReleaseReqList projects = new ReleaseReqList(); // 热销需求的数据请求

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_demands_activity);
		InitView();
	}

	// 初始化界面
	public void InitView() {

		demandList = (SingleLayoutListView) findViewById(R.id.md_demand_list);
		publishBtn = (TextView) findViewById(R.id.new_publish);
		publishBtn.setOnClickListener(this);
		InitDemandList();

		// The first fill takes the same path as a pull-to-refresh.
		updateHotData();
	}

	private void InitDemandList() {
		demandAdapter = new DemandListAdapter(this);
		demandList.setAdapter(demandAdapter);
		demandList.setCanLoadMore(true);
		demandList.setCanRefresh(true);
		demandList.setAutoLoadMore(true);
		demandList.setMoveToFirstItemAfterRefresh(false);
		demandList.setDoRefreshOnUIChanged(true);
		demandList.setDivider(new ColorDrawable(0xFF3838));

		demandList.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The listener only posts a message; the query itself runs later in demandHandler.
				demandHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}
		});
		demandList.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The adapter is notified before the new page is fetched; the handler notifies
				// again once rows are added.
				demandAdapter.notifyDataSetChanged();
				demandHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
		});

		demandList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// List positions are one ahead of projectData indexes, so position 3 selects
				// projectData[2].
				JobApplication.getInstance().SetParam("hireProjectId", projectData.get(position-1).projectId+"");
				JobApplication.getInstance().SetParam("hireProjectName", projectData.get(position-1).title + "");
				// The screen closes without an Intent result; the selection is handed on only
				// through the two params.
				MyDemandsActivity.this.finish();
			}

		});
	}

	// 服务数据的回调函数
	private Handler demandHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each branch runs the network request synchronously inside handleMessage on the
			// looper this Handler was created on.
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				if (projectData != null) {
					// startIndex is treated as a page number, and the integer division already
					// rounds down, so floor changes nothing. With 23 rows held, startIndex becomes
					// 2 and showCount 3. The loop then skips the first 3 items of page 2, which
					// are already on screen, and appends the rest. With exactly 20 rows, showCount
					// is 0 and the whole page is appended.
					projects.startIndex = (int) Math
							.floor(projectData.size() / pageSize);
					int showCount = projectData.size() % pageSize;
					projects.size = pageSize;
					projects.status = 1;
					projects.type = 0;

					// 执行查询
					projects.execute();
					// On a failed status nothing is appended, but the load-more footer is still
					// completed below.
					if (projects.getStatus()) {
						List<Data> hotDemand = projects.data;
						if (hotDemand != null) {
							for (int i = showCount; i < hotDemand.size(); i++) {
								// Only title, projectId, imgurl, audit and creatTime are copied
								// into a fresh Data; other response fields are dropped.
								Data info = new Data();
								info.title = hotDemand.get(i).title;
								info.projectId = hotDemand.get(i).projectId;
								info.imgurl = hotDemand.get(i).imgurl;
								info.audit = hotDemand.get(i).audit;
								info.creatTime = hotDemand.get(i).creatTime;
								projectData.add(info);
							}
						}
						demandAdapter.notifyDataSetChanged();
					}
				}

				// This runs on every path, including failure, so the list always leaves its
				// loading state.
				demandList.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				if (projectData != null) {
					// The list is cleared only after a successful query, so a failed refresh keeps
					// the rows already shown. showCount is 0 and the whole first page is copied.
					projects.startIndex = 0;
					int showCount = 0;
					projects.size = pageSize;
					projects.status = 1;
					projects.type = 0;

					// 执行查询
					ShowLoading();
					projects.execute();
					if (projects.getStatus()) {
						projectData.clear();
						List<Data> hotDemand = projects.data;
						if (hotDemand != null) {
							for (int i = showCount; i < hotDemand.size() - showCount; i++) {
								Data info = new Data();
								info.title = hotDemand.get(i).title;
								info.projectId = hotDemand.get(i).projectId;
								info.imgurl = hotDemand.get(i).imgurl;
								info.audit = hotDemand.get(i).audit;
								info.creatTime = hotDemand.get(i).creatTime;
								projectData.add(info);
							}
						}
						demandAdapter.notifyDataSetChanged();
					}
					// The loading indicator is hidden whether or not the query succeeded.
					HideLoading();
				}
				demandList.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	// 查询数据相关
	void updateHotData() {
		demandHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
	}

	class DemandInfo {
		public String Img;
		public String Content;
		public String Date;
	}

	/**
	 * Holds a row's three views in the convertView tag, so findViewById runs only once per
	 * inflated row.
	 */
	class ItemHolder {
		public TextView Content;
		public TextView Date;
		public ImageView Img;
	}

	class DemandListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public DemandListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return projectData.size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId return fixed values; the click handler and SetViewContent read
			// projectData directly by index.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.my_publish_item, null);

			// A recycled row already carries its holder, so lookup and binding are skipped for it.
			ItemHolder item = (ItemHolder) convertView.getTag();
			if (item == null) {
				item = new ItemHolder();

				InitItem(convertView, item);

				convertView.setTag(item);
			}

			SetViewContent(position, item);
			return convertView;
		}

		public void InitItem(View view, ItemHolder item) {
			if (view != null) {
				item.Content = (TextView) view.findViewById(R.id.mp_title);
				item.Date = (TextView) view.findViewById(R.id.mp_date);
				item.Img = (ImageView) view.findViewById(R.id.mp_img);
			}
		}

		public void SetViewContent(int position, ItemHolder item) {
			item.Content.setText(projectData.get(position).title);
			item.Date.setText(projectData.get(position).creatTime);
			// Passes the image URL together with default_service_icon to the application's image
			// helper.
			JobApplication.getInstance().displayDefIfNull(item.Img,
					projectData.get(position).imgurl,
					R.drawable.default_service_icon);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_publish:
			// The publish screen opens on top without finishing this one, so Back returns to this
			// list.
			Intent intent = new Intent(this,
					PublishShortProjectActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
