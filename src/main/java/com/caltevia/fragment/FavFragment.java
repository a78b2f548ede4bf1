/*
 * Shows the user's saved demands and saved service providers in two pull-to-refresh lists, and a
 * two-state toggle picks which list is visible. searchProjectData and searchServiceData fetch one
 * page and pass it to CommonTool.afterExecute with ProjectData or ServiceData. They then post to
 * project_handler or service_handler, which redraws the adapter and ends the list's refresh or
 * load-more state. Both adapters read those lists directly. Tapping a demand fetches its
 * ProjectInfo and opens a detail screen chosen by project type, and tapping a provider opens that
 * user's account screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.caltevia.activity.DemandDetailActivity;
import com.caltevia.activity.GuarenteeTradeDetailActivity;
import com.caltevia.activity.PersonAccountOtherActivity;
import com.caltevia.cinterface.ToggleClickListener;
import com.caltevia.data.CommonData;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.service.CollectProjectList;
import com.caltevia.service.service.CollectServiceList;
import com.caltevia.service.service.ProjectInfo;
import com.caltevia.utils.CommonTool;
import com.caltevia.utils.TaskThread;
import com.frame.views.SingleLayoutListView;
import com.frame.views.ToggleBtn;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class FavFragment extends BaseFragment {

	private LayoutInflater mInflater;
	private ToggleBtn toggle;
	private SingleLayoutListView projectList, serviceList;

	private ProjectListAdapter projectAdapter;
	private ServiceListAdapter serviceAdapter;

	/**
	 * These what codes are shared by all three handlers. The project and service handlers use them
	 * to pick the finishing call, while handler reacts only to WHAT_FAIL.
	 */
	private final static int LOAD_DATA_FINISH = 10;
	private final static int REFRESH_DATA_FINISH = 11;
	private static final int WHAT_FAIL = 12;
	/**
	 * Set just before WHAT_FAIL is sent, so handler toasts the latest error text. It stays empty
	 * until a ProjectInfo request fails.
	 */
	String error_msg = "";

	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment. Messages,
	 * including failures reported from the item-click task, are handled on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case WHAT_FAIL:
				Toast.makeText(getActivity(), error_msg, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};
	/**
	 * Completes a project-list request: notifyDataSetChanged makes the list re-read ProjectData,
	 * then the matching call ends the load-more or refresh state the list entered.
	 */
	private Handler project_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case LOAD_DATA_FINISH:
				projectAdapter.notifyDataSetChanged();
				projectList.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				projectAdapter.notifyDataSetChanged();
				projectList.onRefreshComplete();
				break;
			}
		}
	};
	/**
	 * Same steps as project_handler, applied to serviceList and serviceAdapter.
	 */
	private Handler service_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case LOAD_DATA_FINISH:
				serviceAdapter.notifyDataSetChanged();
				serviceList.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				serviceAdapter.notifyDataSetChanged();
				serviceList.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mInflater = inflater;
		View view = mInflater.inflate(R.layout.fav_fragment, null);
		InitView(view);
		return view;
	}

	/**
	 * Order matters here. Views are looked up before the Init methods use them, and both adapters
	 * must exist before the two initial searches post messages whose handling calls
	 * notifyDataSetChanged on them.
	 */
	public void InitView(View view) {

		toggle = (ToggleBtn) view.findViewById(R.id.fav_toggle);
		projectList = (SingleLayoutListView) view.findViewById(R.id.fav_project_list);
		serviceList = (SingleLayoutListView) view.findViewById(R.id.fav_service_list);
		InitProjectList();
		InitServiceList();
		InitToggleBtn();
		// false requests a first page from index 0 and finishes with REFRESH_DATA_FINISH.
		searchProjectData(false);
		searchServiceData(false);
	}

	public void InitToggleBtn() {

		// pos 0 is the first label and shows projectList; any other pos shows serviceList, so
		// exactly one list is visible after each click.
		toggle.SetContent("需求", "服务商");
		toggle.SetOnClickEvent(new ToggleClickListener() {
			@Override
			public void OnClick(int pos) {

				if (pos == 0) {
					projectList.setVisibility(View.VISIBLE);
					serviceList.setVisibility(View.GONE);
				} else {
					serviceList.setVisibility(View.VISIBLE);
					projectList.setVisibility(View.GONE);
				}
			}
		});
	}

	private void InitProjectList() {

		projectAdapter = new ProjectListAdapter(getActivity());
		projectList.setAdapter(projectAdapter);
		// Refresh reloads from index 0, and load-more asks for the next page starting at the
		// current ProjectData size.
		projectList.setCanLoadMore(true);
		projectList.setCanRefresh(true);
		projectList.setAutoLoadMore(true);
		projectList.setMoveToFirstItemAfterRefresh(false);
		projectList.setDoRefreshOnUIChanged(false);
		projectList.setDivider(new ColorDrawable(0xFF3838));
		projectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, final View view,
					final int position, long id) {

				// List positions run one ahead of ProjectData indices, so tapping position 1 reads
				// item 0. The item is captured as final for use in the task body.
				final CollectProjectList.Data data = ProjectData.get(position - 1);
				new TaskThread.Task() {

					@Override
					public void run() {

						// Looks up full project details by id. ShowLoading and HideLoading wrap
						// the request on both the success and the failure path.
						final ProjectInfo info = new ProjectInfo();
						info.projectId = data.projectId;
						parent.ShowLoading();
						info.execute();
						if (info.getStatus()) {
							// projectType "1" stores the details under the demand-detail key and
							// opens DemandDetailActivity, and "0" uses the guarantee-trade key and
							// activity. Any other value opens nothing.
							if ("1".equals(info.data.projectType)) {
								JobApplication.getInstance().SetParam(
										"DemandDetailActivity_Param_Data",
										info.data);
								Intent intent = new Intent(getActivity(),
										DemandDetailActivity.class);
								startActivity(intent);
							} else if ("0".equals(info.data.projectType)) {
								JobApplication
										.getInstance()
										.SetParam(
												"GuarenteeTradeDetailActivity_Param_Data",
												info.data);
								Intent intent = new Intent(
										getActivity(),
										GuarenteeTradeDetailActivity.class);
								startActivity(intent);
							}
						} else {
							// The error text goes into the shared field first, because the
							// WHAT_FAIL message carries no data.
							error_msg = info.getErrorMsg();
							handler.sendEmptyMessage(WHAT_FAIL);
						}
						parent.HideLoading();
					}
				};
			}
		});
		projectList
				.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

					@Override
					public void onRefresh() {

						searchProjectData(false);
					}
				});
		projectList
				.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {

						searchProjectData(true);
					}
				});
	}

	private void InitServiceList() {

		serviceAdapter = new ServiceListAdapter(getActivity());
		serviceList.setAdapter(serviceAdapter);
		serviceList.setCanLoadMore(true);
		serviceList.setCanRefresh(true);
		serviceList.setAutoLoadMore(true);
		serviceList.setMoveToFirstItemAfterRefresh(false);
		serviceList.setDoRefreshOnUIChanged(false);
		serviceList.setDivider(new ColorDrawable(0xFF3838));
		serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				// Uses the same one-position offset as the project list. The user id is stored as
				// a string under OtherUserId before PersonAccountOtherActivity starts.
				CollectServiceList.Data data = ServiceData.get(position - 1);
				JobApplication.getInstance().SetParam(
						"OtherUserId",
						new StringBuilder().append(data.userId).toString());
				Intent intent = new Intent(getActivity(),PersonAccountOtherActivity.class);
				startActivity(intent);
			}
		});
		serviceList
				.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

					@Override
					public void onRefresh() {

						searchServiceData(false);
					}
				});
		serviceList
				.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {

						searchServiceData(true);
					}
				});
	}

	/**
	 * Backing lists read by the adapters' getCount and SetViewContent and updated by the search
	 * methods. They must hold what the list should show before notifyDataSetChanged runs.
	 */
	List<CollectProjectList.Data> ProjectData = new ArrayList<CollectProjectList.Data>();
	List<CollectServiceList.Data> ServiceData = new ArrayList<CollectServiceList.Data>();

	/**
	 * Caches a row's two TextViews on the row view's tag so recycled rows skip findViewById. Both
	 * adapters share this holder and the same row layout.
	 */
	class ItemHolder {
		public TextView Content;
		public TextView Date;
	}

	class ProjectListAdapter extends BaseAdapter {

		public final Context context;
		private LayoutInflater inflater;

		public ProjectListAdapter(Context context) {

			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return ProjectData.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.fav_item_templete, null);
			}
			// A recycled view already carries its holder. A fresh view gets a new holder that is
			// filled once and attached.
			ItemHolder holder = (ItemHolder) view.getTag();
			if (holder == null) {
				holder = new ItemHolder();
				InitItem(view, holder);
				view.setTag(holder);
			}
			SetViewContent(position, holder);

			return view;
		}

		public void InitItem(View view, ItemHolder holder) {

			if (view != null) {
				holder.Content = (TextView) view.findViewById(R.id.fav_item_title);
				holder.Date = (TextView) view.findViewById(R.id.fav_item_datetime);
			}
		}

		public void SetViewContent(int position, ItemHolder holder) {

			CollectProjectList.Data data = ProjectData.get(position);
			holder.Content.setText(data.title);
			// The date line is publishTime and effectiveTime joined by a wave dash, shown as
			// start～end.
			holder.Date.setText(new StringBuilder().append(data.publishTime)
					.append("～").append(data.effectiveTime).toString());
		}
	}

	class ServiceListAdapter extends BaseAdapter {

		public final Context context;
		private LayoutInflater inflater;

		public ServiceListAdapter(Context context) {

			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return ServiceData.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.fav_item_templete, null);
			}
			ItemHolder holder = (ItemHolder) view.getTag();
			if (holder == null) {
				holder = new ItemHolder();
				InitItem(view, holder);
				view.setTag(holder);
			}
			SetViewContent(position, holder);

			return view;
		}

		public void InitItem(View view, ItemHolder holder) {

			if (view != null) {
				holder.Content = (TextView) view.findViewById(R.id.fav_item_title);
				holder.Date = (TextView) view.findViewById(R.id.fav_item_datetime);
			}
		}

		public void SetViewContent(int position, ItemHolder holder) {

			CollectServiceList.Data data = ServiceData.get(position);
			// Service rows reuse the title view for the provider's name and the date view for the
			// city-and-fans text.
			holder.Content.setText(data.userName);
			holder.Date.setText(data.getCityAndFans());
		}
	}

	/**
	 * Loads one page of saved projects, with CommonData.PageSize as the page length. isLoadData
	 * true continues after the rows already held, so with 20 rows the request starts at index 20;
	 * false restarts at 0.
	 */
	void searchProjectData(boolean isLoadData) {

		parent.ShowLoading();
		CollectProjectList search = new CollectProjectList();
		if (isLoadData) {
			search.startIndex = ProjectData.size();
		} else
			search.startIndex = 0;
		search.size = CommonData.PageSize;
		search.execute();
		// The fetched page and the flag go to CommonTool.afterExecute together with ProjectData.
		// This happens before the handler message, so the adapter sees the updated list.
		CommonTool.afterExecute(ProjectData, search.data, isLoadData);
		parent.HideLoading();
		// The message kind mirrors the flag so the handler ends the matching list state.
		if (!isLoadData)
			project_handler.sendEmptyMessage(REFRESH_DATA_FINISH);
		else
			project_handler.sendEmptyMessage(LOAD_DATA_FINISH);
	}

	/**
	 * Same paging as searchProjectData, applied to ServiceData and service_handler.
	 */
	void searchServiceData(boolean isLoadData) {

		parent.ShowLoading();
		CollectServiceList search = new CollectServiceList();
		if (isLoadData) {
			search.startIndex = ServiceData.size();
		} else
			search.startIndex = 0;
		search.size = CommonData.PageSize;
		search.execute();
		CommonTool.afterExecute(ServiceData, search.data, isLoadData);
		parent.HideLoading();
		if (!isLoadData)
			service_handler.sendEmptyMessage(REFRESH_DATA_FINISH);
		else
			service_handler.sendEmptyMessage(LOAD_DATA_FINISH);
	}
}
