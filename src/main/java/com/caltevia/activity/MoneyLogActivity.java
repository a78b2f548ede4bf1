/*
 * Paged list of payment records. Two handler messages drive loading: REFRESH_DATA_FINISH requests
 * from index 0 and replaces logData, while LOAD_DATA_FINISH requests the next chunk and appends to
 * it. The list view's pull-to-refresh and load-more callbacks send these messages, and one refresh
 * is sent right after setup. Each load runs request.execute() inside a Task, then switches back
 * with runOnUiThread before changing logData, which the adapter reads by position, and calls
 * notifyDataSetChanged. updateRecord separately fetches the first ten records into recordList.
 */
package com.caltevia.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevia.job.R;
import com.caltevia.service.service.PaymentsRecordList;
import com.caltevia.utils.TaskThread.Task;
import com.frame.views.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

public class MoneyLogActivity extends BaseActivity {

	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	

	private logListAdapter logAdapter;
	private SingleLayoutListView logListView;
	/**
	 * Chunk size used for both refresh and load-more requests, and for computing the load-more
	 * position.
	 */
	private int listSize = 10;
	
	/**
	 * One request object is reused by every refresh and load-more, so each load overwrites its
	 * startIndex, size and data.
	 */
	private PaymentsRecordList request = new  PaymentsRecordList();
	private List<PaymentsRecordList.Data> logData = new ArrayList<PaymentsRecordList.Data>();
	PaymentsRecordList recordList = new PaymentsRecordList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_log_activity);
		InitView();
		updateRecord();

	}

	@Override
	public void BackClick(View view) {
		finish();
	}
	
	public void InitView() {
		logListView = (SingleLayoutListView) findViewById(R.id.money_log_list);
		
		InitlogList();
		
	}
	
	private void InitlogList()
	{
		logAdapter = new logListAdapter(this);
		
		logListView.setAdapter(logAdapter);
		logListView.setCanLoadMore(true);
		logListView.setCanRefresh(true);
		logListView.setAutoLoadMore(true);
		logListView.setMoveToFirstItemAfterRefresh(false);
		logListView.setDoRefreshOnUIChanged(false);
		 
		
		logListView.setDivider(new ColorDrawable(0xff3838));
		
		
		logListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				logHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}
		});
		logListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				logHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
		});
		// Triggers the first list load as soon as the listeners are attached.
		logHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
	}
	private Handler logHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case REFRESH_DATA_FINISH:
				
				// A refresh always restarts at index 0 with one chunk, and only this path shows
				// the loading indicator.
				request.startIndex = 0;
				request.size = listSize;
				
				ShowLoading();
				new Task() {

					@Override
					public void run() {
						request.execute();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if(request.getStatus())
								{
									// On success the list is cleared and rebuilt from copies of
									// the returned items. TranType is stored via toString(), so
									// each returned TranType must be non-null. On failure logData
									// keeps its old contents.
									logData.clear();
									for (int i = 0; i < request.data.size(); i++) {
										PaymentsRecordList.Data item = new PaymentsRecordList.Data();
										item.amount = request.data.get(i).amount;
										item.TranType = request.data.get(i).TranType.toString();
										item.type = request.data.get(i).type;
										item.title = request.data.get(i).title;
										item.id = request.data.get(i).id;
										item.tranTime = request.data.get(i).tranTime;
										logData.add(item);
									}
									logAdapter.notifyDataSetChanged();
								}
								// The indicator is hidden and the refresh is marked complete
								// whether or not the request succeeded.
								HideLoading();
								logListView.onRefreshComplete();
							}
						});
					}
				};
				break;
			case LOAD_DATA_FINISH:
				// 加载更多数据
				int startIndex = (int) Math.floor(logData.size() / listSize);
				int remain = logData.size() % listSize;
				request.startIndex = startIndex;
				request.size = listSize ;
				new Task() {

					@Override
					public void run() {
						request.execute();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if(request.getStatus())
								{
									// Copying starts at remain, so the first remain items of the
									// returned chunk are skipped. With remain 5 and ten returned
									// items, items 5 to 9 are appended; with remain 0, all of them
									// are.
									for (int i = remain; i < request.data.size(); i++) {
										PaymentsRecordList.Data item = new PaymentsRecordList.Data();
										item.amount = request.data.get(i).amount;
										item.TranType = request.data.get(i).TranType.toString();
										item.type = request.data.get(i).type;
										item.title = request.data.get(i).title;
										item.id = request.data.get(i).id;
										item.tranTime = request.data.get(i).tranTime;
										logData.add(item);
									}
									logAdapter.notifyDataSetChanged();
								}	
								// Load-more is marked complete even on failure, and logData is
								// left unchanged.
								logListView.onLoadMoreComplete();
							}
						});
					}
				};
				break;
			}
		
		};
	};
	class logListAdapter extends BaseAdapter{
		private Resources resource ;
		private final Context context;
		private LayoutInflater inflater;
		
		public logListAdapter(Context context)
		{
			this.context = context ;
			inflater = LayoutInflater.from(context);
			// Amount colors are read from the activity's resources.
			resource = getResources();
			
		}
		
		@Override
		public int getCount() {
			return logData.size();
		}

		@Override
		public Object getItem(int position) {
			return logData.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0.
			return 0;
		}
		@Override
		public View getView(int position, View v, ViewGroup arg2) {
			// Reuses the convert view and its logHolder tag, so the four findViewById lookups run
			// only once per inflated row.
			if (null == v) {
				v = inflater.inflate(R.layout.money_log_templete, null);
			}
			logHolder holder = (logHolder) v.getTag();
			if (null == holder) {
				holder = new logHolder();
				InitItem(v, holder);
				v.setTag(holder);
			}
			SetViewContent(position,holder);
			return v;
		}
		public void InitItem(View view, logHolder holder) {
			if (null == view)
				return;
			holder.action = (TextView) view.findViewById(R.id.mlog_action);
			holder.date = (TextView) view.findViewById(R.id.mlog_date);
			holder.order = (TextView) view.findViewById(R.id.mlog_order_id);
			holder.money = (TextView) view.findViewById(R.id.mlog_money);
		}
		
		public void SetViewContent(int position,logHolder logHolder){
			logHolder.action.setText(logData.get(position).TranType);
			logHolder.date.setText(logData.get(position).tranTime);
			// Type O, in any case, is shown with a minus sign and the person_h_text color;
			// anything else gets a plus sign and money_in. For example, amount 50 with type o
			// shows -50. The color is set on both paths because a recycled row keeps its previous
			// one, and type must be non-null.
			if(logData.get(position).type.equalsIgnoreCase("O")){
				logHolder.money.setTextColor(resource.getColor(R.color.person_h_text));
				logHolder.money.setText("-"+logData.get(position).amount);
			}
			else
			{
				logHolder.money.setText("+"+logData.get(position).amount);
				logHolder.money.setTextColor(resource.getColor(R.color.money_in));
			}
			// Concatenating with an empty string makes the argument a String, whatever type id
			// has.
			logHolder.order.setText(logData.get(position).id+"");
		}
	}
	/**
	 * Holds a row's four TextViews and is kept in the row view's tag.
	 */
	class logHolder{
		public TextView action;
		public TextView date;
		public TextView order;
		public TextView money;
	}
	class logItem{
		public String action;
		public String date;
		public String order;
		public String money ;
	}
	
	/**
	 * Requests the first ten records into recordList inside a Task. This is separate from the
	 * request object that fills the list.
	 */
	public void updateRecord()
	{
		recordList.startIndex = 0 ;
		recordList.size = 10 ;
		new Task() {

			@Override
			public void run() {
				recordList.execute();
			}
		};
		
	}

}
