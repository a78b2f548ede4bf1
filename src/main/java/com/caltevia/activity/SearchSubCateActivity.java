/*
 * Lists the sub-categories under a parent category taken from application params, with
 * pull-to-refresh and automatic load-more. Each page is fetched on a worker task, merged into
 * subData by CommonTool.afterExecute, and cateHandler then ends the refresh or load state on the
 * main thread. Tapping a row searches for that row's title and opens SearchResultActivity.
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
import com.caltevia.utils.BHJLog;
import com.caltevia.utils.CommonTool;
import com.caltevia.utils.TaskThread;
import com.frame.views.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

public class SearchSubCateActivity extends BaseActivity {

	/**
	 * The worker changes this list through afterExecute, and the adapter reads it directly for
	 * count, items and row content.
	 */
	List<HotTypes.Data> subData=new ArrayList<HotTypes.Data>();
	private CateListAdapter cateAdapter;
	private SingleLayoutListView cateList;
	private final static int LOAD_DATA_FINISH=10;
	private final static int REFRESH_DATA_FINISH=11;
	/**
	 * REFRESH_DATA_FINISH only stops the refresh indicator, while LOAD_DATA_FINISH also notifies
	 * the adapter before stopping load-more.
	 */
	private Handler cateHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DATA_FINISH:
			{
				cateList.onRefreshComplete();
			}
			break;
			case LOAD_DATA_FINISH:
			{
				cateAdapter.notifyDataSetChanged();
				cateList.onLoadMoreComplete();
			}
			break;
			default:
				break;
			}
		}
	};
	public int parentId=0;
	public String type="";
	public String sType="";
	
	/*
	 * 搜索任务数据
	 */
	void searchHotJobData(final boolean isLoadData){
		new TaskThread.Task() {
			@Override
			public void run() {
				int startIndex=0;
				int offset=0;
				if(isLoadData)
				{
					// For load-more, paging comes from the rows already held. With PageSize 10 and
					// 23 rows, startIndex = 2 and offset = 3. Integer division already floors, and
					// refresh sends 0 and 0.
					offset=(subData.size())%CommonData.PageSize;
					startIndex=(int) Math.floor(subData.size()/CommonData.PageSize);
				}
				
				// isLoadData is passed to afterExecute together with subData and the handler, so
				// it decides how the fetched page joins the list. The fetch uses the type chosen
				// in GetData, parentId and the derived paging.
				CommonTool.afterExecute(cateHandler, subData, HotTypes.getHotTypeData(type,"2",parentId,startIndex,offset,CommonData.PageSize),isLoadData);
				// The completion message is sent only after afterExecute returns, so the handler
				// acts on the merged list.
				if(!isLoadData)
				{
					cateHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
				}
				else
				{
					cateHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
			}
		};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_sub_cate_activity);
		InitView();
		GetData();
	}
	void searchContext(String context,String type,int id)
	{
		BHJLog.Debug("搜索："+context);
		// The history row and the "searchType" param both get the search mode sType.
		JobApplication.getDBHelper().saveHistory(context,Integer.parseInt(type));
		JobApplication.getInstance().SetParam("searchType",""+type);
		JobApplication.getInstance().SetParam("searchContext",context);
		Intent intent = new Intent(this,SearchResultActivity.class);
		startActivity(intent);
	}
	
	public void InitView()
	{
		cateList=(SingleLayoutListView) findViewById(R.id.publish_sub_cate_list);
		InitCateList();
	}
	
	@Override
	public void BackClick(View view) {
		finish();
	}

	public void GetData()
	{
		// The "CateParentID" param must hold an Integer; a null value would fail when unboxed into
		// parentId.
		parentId=(Integer) JobApplication.getInstance().GetParamObj("CateParentID");
		String searchType=JobApplication.getInstance().GetParam("searchType");
		// An empty param keeps the previous sType, which starts as "".
		if(!searchType.equalsIgnoreCase(""))
			sType=searchType;
		
		// Only "0" selects type "2". Any other mode, including an empty one, selects "3".
		if(sType.equalsIgnoreCase("0"))
			type="2";//帮助
		else 
			type="3";//任务
		
		searchHotJobData(false);
	}

	private void InitCateList(){
		cateAdapter=new CateListAdapter(this);
		cateList.setAdapter(cateAdapter);
		cateList.setCanLoadMore(true);
		cateList.setCanRefresh(true);
		cateList.setAutoLoadMore(true);
		// The list is not scrolled back to the top after a refresh, and it is not refreshed
		// automatically when the UI changes.
		cateList.setMoveToFirstItemAfterRefresh(false);
		cateList.setDoRefreshOnUIChanged(false);
		cateList.setDivider(new ColorDrawable(0xFF3838));
		cateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The data index is the list position minus one, so position 1 maps to subData[0].
				HotTypes.Data data=subData.get(position-1);
				searchContext(data.title,sType,data.id);
			}});

		// Pull-to-refresh fetches from index 0, while the load-more listener below continues from
		// the rows already held.
		cateList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				searchHotJobData(false);
			}
		});

		cateList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				searchHotJobData(true);
			}
		});
	}

	class CateListAdapter extends BaseAdapter
	{

		public final Context context;
		private LayoutInflater inflater;
		public CateListAdapter(Context con)
		{
			this.context=con;
			inflater=LayoutInflater.from(this.context); 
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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View tempView=null;
			if(convertView==null)
			{
				tempView=inflater.inflate(R.layout.publish_item_templete, null);
			}
			else
			{
				tempView=convertView;
			}

			// The holder is created lazily on the first bind of each inflated view and cached in
			// its tag.
			ItemHolder holder=(ItemHolder) tempView.getTag();
			if(holder==null)
			{
				holder=new ItemHolder();
				InitItem(tempView,holder);
				tempView.setTag(holder);
			}
			SetViewContent(position,holder);
			return tempView;
		}

		public void InitItem(View view,ItemHolder holder)
		{
			if(view!=null){
				holder.Icon=(ImageView) view.findViewById(R.id.cate_icon);
				holder.Text=(TextView) view.findViewById(R.id.cate_title);
			}
		}

		public void SetViewContent(int position,ItemHolder holder)
		{
			holder.Text.setText(subData.get(position).title);
			// Shows the default service icon when the row has no image URL.
			JobApplication.getInstance().displayDefIfNull(holder.Icon, subData.get(position).imgurl2, R.drawable.default_service_icon);
		}
	}

	class ItemHolder
	{
		public ImageView Icon;
		public TextView Text;
	}
}
