/*
 * Lists the sub-categories under the parent chosen on the previous screen and lets the user pick
 * one to publish under. GetData reads the parent id and publish type from JobApplication
 * parameters and loads the first page. Pull-to-refresh and load-more call searchHotJobData, which
 * runs HotTypes.getHotTypeData in a TaskThread.Task and passes the result and subData to
 * CommonTool.afterExecute. It then posts a finish message that cateHandler handles on the UI
 * thread. The adapter renders straight from the shared subData list, and a tapped row stores its
 * id and title as parameters before PublishItemActivity opens.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevia.data.CommonData;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.search.HotTypes;
import com.caltevia.utils.CommonTool;
import com.caltevia.utils.TaskThread;
import com.frame.views.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

public class PublishSubCateActivity extends BaseActivity{

	/**
	 * Message codes for cateHandler. LOAD_DATA_FINISH also refreshes the adapter, while
	 * REFRESH_DATA_FINISH only ends the pull gesture.
	 */
	private static final int LOAD_DATA_FINISH = 10;	
	private static final int REFRESH_DATA_FINISH = 11;		
	private SingleLayoutListView cateList;
	
	private CateListAdapter cateAdapter;
	
	/**
	 * Shared between the worker tasks that fill it and the adapter that reads it. Its size also
	 * sets the paging start for load-more.
	 */
	List<HotTypes.Data> subData = new ArrayList<HotTypes.Data>();
	
	/**
	 * Finishes list loading and refreshing on the UI thread
	 */
	private Handler cateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				cateAdapter.notifyDataSetChanged();
				cateList.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				cateList.onRefreshComplete();
				break;
			}
		}
	};
	
	public int parentId=0;
	public String type="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_sub_cate_activity);
		InitView();
		GetData();
	}
	
	public void InitView(){
		cateList = (SingleLayoutListView) findViewById(R.id.publish_sub_cate_list);
		InitCateList();
	}
	
	@Override
	public void BackClick(View view) {
		finish();
	}
	
	public void GetData(){
		// The stored "CateParentID" object must be an Integer. Unboxing a null here throws
		// NullPointerException.
		parentId = (Integer) JobApplication.getInstance().GetParamObj("CateParentID");
		// "Demand" (any letter case) queries type "2"; every other publish type queries "3".
		if(JobApplication.getInstance().GetParam("PublishType").equalsIgnoreCase("Demand")){
			type="2";
		}else{
			type="3";
		}
		searchHotJobData(false);
	}
	
	/**
	 * Job Data 
	 */
	private void InitCateList() {
		cateAdapter = new CateListAdapter(this);
		cateList.setAdapter(cateAdapter);
		cateList.setCanLoadMore(true);
		cateList.setCanRefresh(true);
		cateList.setAutoLoadMore(true);
		cateList.setMoveToFirstItemAfterRefresh(false);
		cateList.setDoRefreshOnUIChanged(false);
		cateList.setDivider(new ColorDrawable(0xFF3838));

		cateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted by one leading row in the list view, so position 1 maps to
				// subData[0].
				HotTypes.Data data = subData.get(position - 1);
				// Parameters are set before the next screen starts, so PublishItemActivity can
				// read the chosen sub-category.
				JobApplication.getInstance().SetParam("CateSubID", Integer.valueOf(data.id));
				JobApplication.getInstance().SetParam("CateSubTitle", data.title);
				Intent intent = new Intent(getApplicationContext(),PublishItemActivity.class);
				startActivity(intent);
			}
		});

		cateList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
					public void onRefresh() {
						searchHotJobData(false);
					}
				});
		cateList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			public void onLoadMore() {
				searchHotJobData(true);
			}
		});
	}

	/**
	 * search job
	 */
	void searchHotJobData(final boolean isLoadData) {
		new TaskThread.Task() {
			@Override
			public void run() {
				int startIndex = 0;
				int offset = 0;
				if (isLoadData) {
					// The page index and the remainder come from the current row count. With 23
					// rows and a page size of 10, startIndex is 2 and offset is 3.
					offset = subData.size() % CommonData.PageSize;
					startIndex = (int) Math.floor(subData.size()
							/ CommonData.PageSize);
				}
				
				// Runs on the task's thread. The fetched rows, subData and the load flag go
				// together to CommonTool.afterExecute before the finish message is posted.
				CommonTool.afterExecute(cateHandler, subData, HotTypes.getHotTypeData(type, "2", parentId, startIndex, offset, CommonData.PageSize), isLoadData);

				if (!isLoadData) {
					cateHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
				} else {
					cateHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
			}
		};
	}
	
	class CateListAdapter extends BaseAdapter{
		public final Context context;
		private LayoutInflater inflater;
		
		public CateListAdapter(Context context){
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return subData.size();
		}

		@Override
		public Object getItem(int position) {
			return subData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so click handling relies on the position, never on the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled. A new view is inflated only when none is supplied, and its
			// holder is built once and cached in the view tag.
			if (convertView == null){
			    convertView = inflater.inflate(R.layout.publish_item_templete,null);
			}
			
			ItemHolder holder = (ItemHolder) convertView.getTag();
			if (holder == null){
			    holder = new ItemHolder();
			    this.InitItem(convertView, holder);
			    convertView.setTag(holder);
			}
			
			this.SetViewContent(position, holder);
			
			return convertView;
		}
	    
	    public void InitItem(View view,ItemHolder holder){
	    	// Leaves the holder fields null if no view is given.
	    	if (view != null){
	    		holder.Icon = (ImageView) view.findViewById(R.id.cate_icon);
	    		holder.Text = (TextView) view.findViewById(R.id.cate_title);
	    	}
	    }
	    
	    public void SetViewContent(int position,ItemHolder holder){
	    	holder.Text.setText(subData.get(position).title);
	    	// R.drawable.default_service_icon is passed as the fallback image for the row's
	    	// imgurl2.
	    	JobApplication.getInstance().displayDefIfNull(holder.Icon,subData.get(position).imgurl2, R.drawable.default_service_icon);
	    }
	}
	
	class ItemHolder{
		public TextView Text;
		public ImageView Icon;
	}
}
