/*
 * Runs the search screen: a history list read from the app database, a grid of hot search terms,
 * and a text field for free queries. The search mode seType (0 or 1) is picked from a dropdown
 * popup, and dismissing that popup relabels the mode button and refetches hot terms for the new
 * mode. Hot terms are fetched on a worker task into HotData, then helpHandler filters them into
 * hotItems on the thread that built the activity. A history tap, a hot-term tap and the Enter key
 * all go through searchContext, which records the query and opens SearchResultActivity.
 */
package com.caltevia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevia.data.SerachHistoryData;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.search.Hot;
import com.caltevia.utils.BHJLog;
import com.caltevia.utils.TaskThread;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面类
 */
@SuppressLint("HandlerLeak")
public class SearchActivity extends Activity implements View.OnClickListener{

	/**
	 * Message code that tells helpHandler fresh hot terms are waiting in HotData.
	 */
	private static final int WHAT_HOT_DATA=10;
	/**
	 * The adapters read these fields on every call, so replacing a list and then calling
	 * notifyDataSetChanged is enough to show the new data.
	 */
	public List<SerachHistoryData> historyItems;
	public List<Hot.Data> hotItems;
	
	LogAdapter logAdapter;
	HotAdapter hotAdapter;
	/**
	 * Written by the worker in updateHotData and read only by helpHandler, which filters it into
	 * hotItems rather than showing it directly.
	 */
	List<Hot.Data> HotData;
	private GridView hotItemGrid;
	private PopupWindow searchTypeWindow;
	private TextView searchTypeText;
	private EditText searchContent;
	private TextView cancelText;
	//查询类型
	private int seType=0;
	private TextView clearLogText;
	private ListView logList;
	private TextView help;
	private TextView job;
	
	 
	/**
	 * A no-argument Handler binds to the thread that creates the activity, so the list and adapter
	 * changes below run there and not on the worker. hotItems is rebuilt from HotData, keeping
	 * entries whose type equals seType. For example, with seType 1 only type-1 terms stay, and a
	 * null HotData leaves the grid empty.
	 */
	private Handler helpHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_HOT_DATA:
				hotItems.clear();
				if(HotData!=null)
				{
					for (Hot.Data data : HotData) {
						if(data.type==seType)
						{
							hotItems.add(data);
						}
					}
				}
				hotAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or the framework rejects them.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		InitView();
	}
	public void CancelSearch()
	{
		finish();
	}
	/**
	 * 初始化数据
	 */
	public void InitItems()
	{
		//从数据库中获取历史数据
		historyItems=JobApplication.getDBHelper().getSerachHistory();
		// Starts as an empty list so HotAdapter.getCount works before the first fetch returns.
		hotItems=new ArrayList<Hot.Data>();
		//每次取时候更新后来的数据，不关注获取结果
		updateHotData();
	}
	
	public void InitView()
	{
		// Must run before the adapters are attached, since both getCount methods dereference
		// historyItems and hotItems.
		InitItems();
		cancelText=(TextView) this.findViewById(R.id.search_cancel);
		searchTypeText=(TextView) this.findViewById(R.id.se_type);
		clearLogText=(TextView) this.findViewById(R.id.clear_search_log);
		searchContent=(EditText) this.findViewById(R.id.search_content);
		
		logList=(ListView) this.findViewById(R.id.log_item_list);
		logAdapter=new LogAdapter(this);
		logList.setAdapter(logAdapter);
		logList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A history tap searches with the mode stored in that row, not the current seType.
				searchContext(historyItems.get(position).context,historyItems.get(position).type);
			}
		});
		
		hotItemGrid=(GridView) this.findViewById(R.id.hot_search_item);
		hotAdapter=new HotAdapter(this);
		hotItemGrid.setAdapter(hotAdapter);
		
		hotItemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Hot items were filtered by seType, so this type equals the mode shown on screen.
				searchContext(hotItems.get(position).content,hotItems.get(position).type);
			}
		});
		
		cancelText.setOnClickListener(this);
		clearLogText.setOnClickListener(this);
		searchTypeText.setOnClickListener(this);
		
		Drawable leftDrawable=getResources().getDrawable(R.drawable.clear_icon);
		// A compound drawable is drawn only with explicit bounds; here it is 30 by 30 pixels,
		// placed left of the clear-history text.
		leftDrawable.setBounds(new Rect(0,0,30,30));
		clearLogText.setCompoundDrawables(leftDrawable, null, null, null);
		
		
		searchContent.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN triggers a search, so one Enter press does not search twice on
				// down and up. Returning false still lets the EditText handle the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER&&event.getAction()== KeyEvent.ACTION_DOWN)
				{
					InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchContent.getWindowToken(), 0);
					
					searchContext(searchContent.getText().toString(),seType);
				}
				return false;
			}});
		
	}


	
	public void ShowSearchType(View view)
	{
		// The popup and its help and job views are built once and reused; onDismiss depends on
		// those two fields, which are set only here.
		if(searchTypeWindow==null)
		{
			View tempView = ((LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.search_pop_window, null);
			help=(TextView) tempView.findViewById(R.id.search_dialog_help);
			job=(TextView) tempView.findViewById(R.id.search_dialog_job);
			help.setOnClickListener(this);
			job.setOnClickListener(this);
			// Fixed width of 310 pixels; the height follows the inflated content.
			searchTypeWindow=new PopupWindow(tempView,310, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		searchTypeWindow.setFocusable(true);
		searchTypeWindow.setOutsideTouchable(true);     
		// With a background drawable set, outside touches dismiss the focusable popup.
		searchTypeWindow.setBackgroundDrawable(new BitmapDrawable());
        // The listener is set again on every show. Any dismissal, whether from a choice or an
        // outside touch, relabels the button, highlights the chosen option and reloads hot terms.
        searchTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				String content="";
				if(seType==0)
					content="找帮助";
				else
					content="找事做";
				Resources resource=getResources();
				searchTypeText.setText(content);
				if(seType==0){
					help.setTextColor(resource.getColor(R.color.blue_bg));
					job.setTextColor(resource.getColor(R.color.person_h_text));
				}
				else{
					job.setTextColor(resource.getColor(R.color.blue_bg));
					help.setTextColor(resource.getColor(R.color.person_h_text));
				}
				updateHotData();
			}
		});
		
        searchTypeWindow.showAsDropDown(view,view.getLeft(),0);
	}


	@Override
	public void onClick(View view) {
		// The popup's help and job views also send their clicks here.
		switch (view.getId()) {
			case R.id.se_type:
			{
				ShowSearchType(view);
			}
			break;
			case R.id.search_cancel:
			{
				CancelSearch();
			}
			break;
			case R.id.clear_search_log:
			{
				clearSearchHistory();
			}
			break;
			
			case R.id.search_dialog_help:
			{
				// seType must be set before dismiss, because onDismiss reads it to relabel and
				// refilter.
				seType=0;
				searchTypeWindow.dismiss();
			}
			break;
			case R.id.search_dialog_job:
			{
				seType=1;
				searchTypeWindow.dismiss();
			}
			break;
			default:
				break;
		}
	}
	void clearSearchHistory()
	{
		JobApplication.getDBHelper().clearSerachHistory();
		// The history is reloaded from the database instead of cleared in memory, so the list
		// shows whatever the helper returns after clearing.
		historyItems=JobApplication.getDBHelper().getSerachHistory();
		logAdapter.notifyDataSetChanged();
	}
	void updateHotData(){
		// The task is only constructed here; its run does the network fetch off the main thread
		// and does not block this method.
		new TaskThread.Task() {
			@Override
			public void run() {
				
				HotData=Hot.getHotData();
				// HotData is assigned before the message is sent, so the handler filters the new
				// result.
				helpHandler.sendEmptyMessage(WHAT_HOT_DATA);
			}
		};
	}
	
	/**
	 * Passes the query to SearchResultActivity through application params, not intent extras. The
	 * type is stored as text, so 1 becomes "1". The query is saved to history before the result
	 * screen starts.
	 */
	void searchContext(String context,int type)
	{
		BHJLog.Debug("搜索："+context);
		JobApplication.getDBHelper().saveHistory(context,type);
		JobApplication.getInstance().SetParam("searchType",""+type);
		JobApplication.getInstance().SetParam("searchContext",context);
		Intent intent = new Intent(getApplicationContext(),SearchResultActivity.class);
		startActivity(intent);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// Reloads history each time the screen returns, which picks up the query saved by
		// searchContext, and refetches hot terms.
		historyItems=JobApplication.getDBHelper().getSerachHistory();
		logAdapter.notifyDataSetChanged();
		updateHotData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	
	/**
	 * Shows each history row with a mode prefix. Every item id is 0, and the inflated row caches
	 * its holder in the view tag.
	 */
	class LogAdapter extends BaseAdapter
	{
		public Context context;
		public LayoutInflater inflater;
		
		public LogAdapter(Context con)
		{
			this.context=con;
			inflater=LayoutInflater.from(this.context); 
		}
		@Override
		public int getCount() {
			return historyItems.size();
		}

		@Override
		public Object getItem(int position) {
			return historyItems.get(position);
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
				tempView=inflater.inflate(R.layout.search_log_item, null);
				LogHolder holder=new LogHolder();
				holder.content=(TextView) tempView.findViewById(R.id.search_log_keywords);
				tempView.setTag(holder);
			}
			else
			{
				tempView=convertView;
			}
			LogHolder holder=(LogHolder) tempView.getTag();
			SetContentView(position,holder);
			return tempView;
		}
		
		public void SetContentView(int position,LogHolder holder)
		{
			SerachHistoryData data=historyItems.get(position);
			// Type 0 gets the help label; any other value gets the job label.
			if(data.type==0)
				holder.content.setText("找帮助:"+data.context);
			else
				holder.content.setText("找事做:"+data.context);
		}
		
	}
	public class LogHolder
	{
		public TextView content;
	}
	
	
	
	/**
	 * Shows each hot term's content in the grid, reading hotItems as filtered by helpHandler.
	 */
	class HotAdapter extends BaseAdapter
	{

		public Context context;
		private LayoutInflater inflater;
		@Override
		public int getCount() {
			return hotItems.size();
		}

		public HotAdapter(Context context)
		{
			super();
			this.context=context;
			inflater=LayoutInflater.from(this.context);
		}
		
		@Override
		public Object getItem(int position) {
			return hotItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View contentview, ViewGroup parent) {
			View myview;
			if(contentview==null){
				myview=inflater.inflate(R.layout.hot_item_text, null);
			}
			else
				myview=contentview;
			
			// A recycled or fresh view gets its holder lazily, so the findViewById lookup happens
			// once per inflated view.
			HotItemHolder holder=(HotItemHolder) myview.getTag();
			if(holder==null){
				holder=new HotItemHolder();
				holder.content=(TextView) myview.findViewById(R.id.hot_item_text);
				myview.setTag(holder);
			}
			setViewContent(position,holder);
			return myview;
		}
		private void setViewContent(int position, HotItemHolder holder) {
			holder.content.setText(hotItems.get(position).content);	
		}
	}
	
	
	public class HotItemHolder
	{
		public TextView content;
	}
	
}
