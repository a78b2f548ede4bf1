/*
 * Shows search results for a query taken from application parameters, in one of two modes chosen
 * by the searchType parameter. Type 0 shows two service lists; any other value shows two project
 * lists. A toggle picks which list of the mode is visible. Filter popups in an ExpandTabView store
 * their choices in fields and rerun the search for the visible list. The four search methods run
 * as TaskThread tasks, page by the size of the list already held, and post completion codes to
 * per-list Handlers that refresh the adapters on the UI thread. Item clicks fetch details in a
 * task and pass them to a detail activity through application parameters.
 */
package com.caltevia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevia.cinterface.ToggleClickListener;
import com.caltevia.data.CommonData;
import com.caltevia.fragment.IndexFragment;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.search.AssureProvideInfo;
import com.caltevia.service.search.ScreeningPerService;
import com.caltevia.service.search.ScreeningProject;
import com.caltevia.service.search.ScreeningPubService;
import com.caltevia.service.service.ProjectInfo;
import com.caltevia.utils.BHJLog;
import com.caltevia.utils.CommonTool;
import com.caltevia.utils.TaskThread;
import com.frame.views.AreaView;
import com.frame.views.ExpandTabView;
import com.frame.views.SelectTradeWindow;
import com.frame.views.SelectTypeWindow;
import com.frame.views.ServiceTimeWindow;
import com.frame.views.SingleLayoutListView;
import com.frame.views.ToggleBtn;

import java.util.ArrayList;
import java.util.List;

/**
 * The four Handlers below are anonymous inner classes that hold a reference to this activity; the
 * annotation silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class SearchResultActivity extends BaseActivity {	
	
	private ToggleBtn title_toggle;
	private LinearLayout help_layout;
	private LinearLayout job_layout;
	
	private ExpandTabView help_select_tab;
	private ExpandTabView job_select_tab;
	
	private SingleLayoutListView help_person_list;
	private SingleLayoutListView help_seller_list;
	private SingleLayoutListView job_free_list;
	private SingleLayoutListView job_trade_list;
	
	/**
	 * Filter views for the active mode, in tab order. The index of each view must match the title
	 * index given to setTitle. Only one mode's views are ever added, because InitView takes only
	 * one branch.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private AreaView help_area;
	private SelectTypeWindow help_select;
	private AreaView job_area;
	private ServiceTimeWindow job_time;
	private SelectTradeWindow job_select;
	
	/**
	 * Stays 0 when the searchType parameter is empty, so an empty parameter shows the service
	 * lists.
	 */
	private int serach_type;
	/**
	 * Query text copied into every search request, in both modes and for every page.
	 */
	private String serach_context;
	
	@Override
    public void BackClick(View v){
		if(!isShowPopup())
		{
			finish();
		}		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {        
        // Finishes only when the event's action is ACTION_DOWN. In every case the event is then
        // passed to the superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before content is added, so it comes ahead of
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_list_fragment);
        
        this.InitView();
    }
	
	public void InitView(){
		
		title_toggle = (ToggleBtn)findViewById(R.id.title_toggle);
		help_layout = (LinearLayout)findViewById(R.id.help_layout);
		job_layout = (LinearLayout)findViewById(R.id.job_layout);
		help_select_tab = (ExpandTabView) findViewById(R.id.help_select_tab);
		job_select_tab = (ExpandTabView) findViewById(R.id.job_select_tab);
		help_person_list = (SingleLayoutListView)findViewById(R.id.help_person_list);
		help_seller_list = (SingleLayoutListView)findViewById(R.id.help_seller_list);
		job_free_list = (SingleLayoutListView)findViewById(R.id.job_free_list);
		job_trade_list = (SingleLayoutListView)findViewById(R.id.job_trade_list);
		
		String type_str = JobApplication.getInstance().GetParam("searchType");
		serach_context = JobApplication.getInstance().GetParam("searchContext");
		// An empty parameter leaves serach_type at 0. Any other text must parse as an int, or
		// parseInt throws NumberFormatException.
		if(!type_str.equalsIgnoreCase(""))
		{
			serach_type = Integer.parseInt(type_str);
		}
		
		// Service mode: the person and seller lists live in help_layout, and the person list is
		// shown first.
		if(serach_type == 0){
			title_toggle.SetContent("个人服务", "商家服务");
			
			help_layout.setVisibility(View.VISIBLE);
			job_layout.setVisibility(View.GONE);
			help_person_list.setVisibility(View.VISIBLE);
			help_seller_list.setVisibility(View.GONE);
			
		    // Position 0 shows the person list and help_select's extra select layout; position 1
		    // shows the seller list with that layout hidden. Each switch runs the search with
		    // isLoadData true, which pages on from the size of the list already held. The listener
		    // reads help_select, which is only assigned further down in this method, so no click
		    // may reach it before then.
		    title_toggle.SetOnClickEvent(new ToggleClickListener() {
				@Override
				public void OnClick(int pos) {
					if(pos==0){
						help_person_list.setVisibility(View.VISIBLE);
						help_seller_list.setVisibility(View.GONE);
						help_select.show_select_layout.setVisibility(View.VISIBLE);
						searchHelpPersonData(true,0);
					}
					else{
						help_person_list.setVisibility(View.GONE);
						help_seller_list.setVisibility(View.VISIBLE);
						help_select.show_select_layout.setVisibility(View.GONE);
						searchHelpSellerData(true,0);
					}
				}
		     });
		    
		    // One entry per filter view, in the same order as mViewArray. setTitle then sets each
		    // tab's title from its view's getShowText.
		    ArrayList<String> mTextArray = new ArrayList<String>();
			mTextArray.add("距离");
			mTextArray.add("距离2");						
			
			help_area = new AreaView(this);
			help_select = new SelectTypeWindow(this);
			
			mViewArray.add(help_area);
			mViewArray.add(help_select);
			
			help_select_tab.setValue(mTextArray, mViewArray);
			help_select_tab.setTitle(help_area.getShowText(),0);
			help_select_tab.setTitle(help_select.getShowText(),1);
			
			// Adapters and listeners are set up before SetPosition(0), so anything that position
			// change starts finds the lists and help_select in place.
			InitHelpPersonList();
			InitHelpSellerList();
			initHelpListener();
			
			title_toggle.SetPosition(0);
		}
		else{
			// Project mode: any non-zero type uses job_layout, with the free list shown first and
			// the trade list hidden.
			title_toggle.SetContent("自由展示", "担保交易");
			
			help_layout.setVisibility(View.GONE);
			job_layout.setVisibility(View.VISIBLE);
			
			job_free_list.setVisibility(View.VISIBLE);
			job_trade_list.setVisibility(View.GONE);
			
			// Same switching as in service mode, minus the select-layout step, and with the two
			// project searches.
			title_toggle.SetOnClickEvent(new ToggleClickListener() {
				@Override
				public void OnClick(int pos) {
					if(pos==0){
						job_free_list.setVisibility(View.VISIBLE);
						job_trade_list.setVisibility(View.GONE);
						searchJobFreeData(true,0);
					}
					else{
						job_free_list.setVisibility(View.GONE);
						job_trade_list.setVisibility(View.VISIBLE);
						searchJobTradeData(true,0);
					}
				}
		     });
			
			// Three entries, one per filter view added below, in matching order.
			ArrayList<String> mTextArray = new ArrayList<String>();
			mTextArray.add("距离1");
			mTextArray.add("距离2");
			mTextArray.add("距离3");						
			
			job_area = new AreaView(this);
			job_time = new ServiceTimeWindow(this);
			job_select = new SelectTradeWindow(this);
			
			mViewArray.add(job_area);
			mViewArray.add(job_time);
			mViewArray.add(job_select);
			
			job_select_tab.setValue(mTextArray, mViewArray);
			job_select_tab.setTitle(job_area.getShowText(),0);
			job_select_tab.setTitle(job_time.getShowText(),1);
			job_select_tab.setTitle(job_select.getShowText(),2);
			
			InitJobFreeList();
			InitJobTradeList();
			initJobListener();
			
			title_toggle.SetPosition(0);
		}
		
		// On ACTION_DOWN with a popup open, the popup is closed and true consumes the press, so
		// the button's own handling never sees it. Every other case returns false and lets the
		// button handle the touch.
		title_toggle.leftBtn.setOnTouchListener(new View.OnTouchListener() {   
            @Override
            public boolean onTouch(View v, MotionEvent event) {   
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: 
                	return isShowPopup();
                }  
                return false;   
            }
        });
		
		// Same popup-closing guard as the left button.
		title_toggle.rightBtn.setOnTouchListener(new View.OnTouchListener() {   
            @Override
            public boolean onTouch(View v, MotionEvent event) {   
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: 
                	return isShowPopup();
                }  
                return false;   
            }
        });
	}
	
	/**
	 * Reruns the search for whichever service list is visible. isLoadData is false, so the request
	 * starts at index 0 and the held rows are replaced. tab is passed on as sType.
	 */
	void searchHelp(int tab){
		if(help_person_list.getVisibility() == View.VISIBLE){
			searchHelpPersonData(false,tab);
		}
		else{
			searchHelpSellerData(false,tab);
		}
	}
	
	/**
	 * Project-mode counterpart of searchHelp: the free list if visible, otherwise the trade list,
	 * always as a refresh from index 0.
	 */
	void searchJob(int tab){
		if(job_free_list.getVisibility() == View.VISIBLE){
			searchJobFreeData(false,tab);
		}
		else{
			searchJobTradeData(false,tab);
		}
	}
	
	/**
	 * Each flag is set to true by its filter's selection listener and is never cleared in this
	 * class. While a flag is false, the search methods send zeros or empty strings for that filter
	 * instead of the stored choice.
	 */
	private boolean serviceArea = false;
	private boolean serviceSelect = false;	
	private boolean tradeArea = false;
	private boolean tradeTime = false;
	private boolean tradeSelect = false;
	
	/**
	 * Last zone code and radius picked in the service-mode area view. The radius is truncated to
	 * int when sent, so 2.7 goes out as 2.
	 */
	int help_area_zoneCode;
	double help_area_raidus;
	
	/**
	 * Same pair for the project-mode area view, read only while tradeArea is true.
	 */
	int job_area_zoneCode;
	double job_area_raidus;
	
	private void initHelpListener(){
		// Each listener closes the popup through onPressBack, stores the choice in fields, raises
		// the flag, and only then reruns the search. The task built by searchHelp reads those
		// fields, so storing must come first.
		help_area.setOnSelectListener(new AreaView.OnSelectListener() {
			@Override
			public void OnSelected(int zoneCode,double raidus) {				
				help_select_tab.onPressBack();
				help_area_zoneCode = zoneCode;
				help_area_raidus = raidus;
				BHJLog.Debug("help_area");
				serviceArea = true;
				searchHelp(1);
			}			
	    });
		
		// All five choices are copied out of help_select at once. The search tasks read these
		// copies, never the window itself.
		help_select.setOnSelectListener(new SelectTypeWindow.OnSelectListener() {
			@Override
			public void OnSelected() {
				help_select_tab.onPressBack();
				help_select_type_trade = help_select.type_trade;
				help_select_type_free = help_select.type_free;
				help_select_sex = help_select.sex;
				help_select_edu = help_select.edu;
				help_select_age = help_select.age;
				serviceSelect = true;
				BHJLog.Debug("help_select");
				searchHelp(2);
			}			
	    });
	}
	
	private void initJobListener(){
		// Stores the area choice and refreshes the visible project list with tab 0.
		job_area.setOnSelectListener(new AreaView.OnSelectListener() {
			@Override
			public void OnSelected(int zoneCode,double raidus){
				job_select_tab.onPressBack();
				job_area_zoneCode = zoneCode;
				job_area_raidus = raidus;
				BHJLog.Debug("job_area");
				tradeArea = true;
				searchJob(0);
			}			
	    });
		
		// Stores the selected time type from getSelType before refreshing with tab 1.
		job_time.setOnSelectListener(new ServiceTimeWindow.OnSelectListener() {
			@Override
			public void OnSelected() {
				job_select_tab.onPressBack();
				job_time_type = job_time.getSelType();
				tradeTime = true;
				BHJLog.Debug("job_time");
				searchJob(1);
			}			
	    });
		
		// Copies the person and business choices and the two amount bounds before refreshing with
		// tab 2.
		job_select.setOnSelectListener(new SelectTradeWindow.OnSelectListener() {
			@Override
			public void OnSelected() {
				job_select_tab.onPressBack();
				job_select_person = job_select.person;
				job_select_business = job_select.business;
				job_select_amount1 = job_select.amount1;
				job_select_amount2 = job_select.amount2;
				tradeSelect = true;
				BHJLog.Debug("job_select");
				searchJob(2);		
			}			
	    });
	}
	
	/**
	 * Each adapter reads one of the four data lists declared near the end of the class. Each is
	 * refreshed by its own handler's notifyDataSetChanged.
	 */
	private HelpPersonAdapter help_person_adapter;
	private HelpSellerAdapter help_seller_adapter;
	private JobFreeAdapter job_free_adapter;
	private JobTradeAdapter job_trade_adapter;
	
	private int personPos = -1;
	private int servicePos = -1;
	private int freePos = -1;
	private int guarPos = -1;
	
	/** 初始化个人服务List*/
	public void InitHelpPersonList(){
		// Enables pull-to-refresh and automatic load-more. The list keeps its scroll position
		// after a refresh and does not refresh on UI changes.
		help_person_adapter = new HelpPersonAdapter(this);
		help_person_list.setAdapter(help_person_adapter);
		help_person_list.setCanLoadMore(true);
		help_person_list.setCanRefresh(true);
		help_person_list.setAutoLoadMore(true);
		help_person_list.setMoveToFirstItemAfterRefresh(false);
		help_person_list.setDoRefreshOnUIChanged(false);
		
		help_person_list.setDivider(new ColorDrawable(0xFF3838));
		help_person_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if (!isShowPopup()) {
					// position minus one gives the data index, so the row at position 1 opens data
					// item 0.
					final ScreeningPerService.Data data = (ScreeningPerService.Data)help_person_adapter.getItem(position-1);			
					
					// The detail request runs inside a task. The title and fetched data are stored
					// as application parameters before startActivity, so GuaranteeTradeActivity
					// can read them when it opens. The loading indicator spans both the request
					// and the activity start.
					new TaskThread.Task() {
						public void run() {
							AssureProvideInfo search = new AssureProvideInfo();
							search.id = data.id;
							ShowLoading();
							search.execute();
							JobApplication.getInstance().SetParam("GuaranteeTradeActivity_Param_Title", data.title);
							JobApplication.getInstance().SetParam("GuaranteeTradeActivity_Param_Data", search.data);
							Intent intent = new Intent(getApplicationContext(),GuaranteeTradeActivity.class);
							startActivity(intent);
							HideLoading();
						};
					};					
				}
			}
	    });
		
		// Pull-to-refresh reloads from index 0; load-more asks for the next page based on how many
		// rows are already held.
		help_person_list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
	        public void onRefresh() {//执行刷新操作
	        	searchHelpPersonData(false,0);
	        }
	    });
		
		help_person_list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            public void onLoadMore() {//执行加载更多
            	searchHelpPersonData(true,0);
            }
       
        });
	}
	
	/** 初始化商家服务List*/
	public void InitHelpSellerList(){		
		help_seller_adapter = new HelpSellerAdapter(this);
		help_seller_list.setAdapter(help_seller_adapter);
		help_seller_list.setCanLoadMore(true);
		help_seller_list.setCanRefresh(true);
		help_seller_list.setAutoLoadMore(true);
		help_seller_list.setMoveToFirstItemAfterRefresh(false);
		help_seller_list.setDoRefreshOnUIChanged(false);
		
		help_seller_list.setDivider(new ColorDrawable(0xFF3838));
		// Opens the same activity with the same parameter keys as the person list, so both service
		// lists lead to one detail screen. Here the loading indicator is hidden before
		// startActivity rather than after it.
		help_seller_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
            	if (!isShowPopup()) {
					final ScreeningPubService.Data data = (ScreeningPubService.Data)help_seller_adapter.getItem(position-1); 
					
					new TaskThread.Task() {
						public void run() {
							AssureProvideInfo search = new AssureProvideInfo();
							search.id = data.id;
							ShowLoading();
							search.execute();							
							JobApplication.getInstance().SetParam("GuaranteeTradeActivity_Param_Title", data.title);
							JobApplication.getInstance().SetParam("GuaranteeTradeActivity_Param_Data", search.data);
							Intent intent = new Intent(getApplicationContext(),GuaranteeTradeActivity.class);
							HideLoading();
							startActivity(intent);
						};
					};					
				}
			}
	    });
		
		help_seller_list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
	        public void onRefresh() {//执行刷新操作
	        	searchHelpSellerData(false,0);
	        }
	    });
		
		help_seller_list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            public void onLoadMore() {//执行加载更多
            	searchHelpSellerData(true,0);
            }
        });
	}
	
	/** 初始化项目交易List*/
	public void InitJobFreeList(){
		job_free_adapter = new JobFreeAdapter(this);
		job_free_list.setAdapter(job_free_adapter);
		job_free_list.setCanLoadMore(true);
		job_free_list.setCanRefresh(true);
		job_free_list.setAutoLoadMore(true);
		job_free_list.setMoveToFirstItemAfterRefresh(false);
		job_free_list.setDoRefreshOnUIChanged(false);
		
		job_free_list.setDivider(new ColorDrawable(0xFF3838));
		// Looks up the project by projectId with ProjectInfo and opens DemandDetailActivity with
		// the result. No loading indicator is shown for this request.
		job_free_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
            	if (!isShowPopup()) {
            		final ScreeningProject.Data data = (ScreeningProject.Data)job_free_adapter.getItem(position-1); 
            		
            		new TaskThread.Task() {
						public void run() {
							ProjectInfo search = new ProjectInfo();
							search.projectId = data.projectId;
							search.execute();
							JobApplication.getInstance().SetParam("DemandDetailActivity_Param_Data", search.data);
							Intent intent = new Intent(getApplicationContext(),DemandDetailActivity.class);	
							startActivity(intent);
						};
					};					
				}
			}
	    });
		
		job_free_list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
	        public void onRefresh() {//执行刷新操作
	        	searchJobFreeData(false,-1);
	        }
	    });
		
		job_free_list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            public void onLoadMore() {//执行加载更多
            	searchJobFreeData(true,-1);
            }
        });
	}
	
	/** 初始化担保交易List*/
	public void InitJobTradeList(){
		job_trade_adapter = new JobTradeAdapter(this);
		job_trade_list.setAdapter(job_trade_adapter);
		job_trade_list.setCanLoadMore(true);
		job_trade_list.setCanRefresh(true);
		job_trade_list.setAutoLoadMore(true);
		job_trade_list.setMoveToFirstItemAfterRefresh(false);
		job_trade_list.setDoRefreshOnUIChanged(false);
		
		job_trade_list.setDivider(new ColorDrawable(0xFF3838));
		// Same lookup as the free list, but the data goes under its own parameter key to
		// GuarenteeTradeDetailActivity.
		job_trade_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
            	if (!isShowPopup()) {
            		final ScreeningProject.Data data = (ScreeningProject.Data)job_trade_adapter.getItem(position-1);             		
            		
            		new TaskThread.Task() {
						public void run() {
							ProjectInfo search = new ProjectInfo();
							search.projectId = data.projectId;
							search.execute();
							JobApplication.getInstance().SetParam("GuarenteeTradeDetailActivity_Param_Data", search.data);
							Intent intent = new Intent(getApplicationContext(),GuarenteeTradeDetailActivity.class);
							startActivity(intent);
						};
					};					
				}
			}
	    });
		
		job_trade_list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
	        public void onRefresh() {//执行刷新操作
	        	searchJobTradeData(false,-1);
	        }
	    });
		
		job_trade_list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            public void onLoadMore() {//执行加载更多
            	searchJobTradeData(true,-1);
            }
        });
	}
	
	/** 搜索个人服务*/
	void searchHelpPersonData(final boolean isLoadData,final int sType){
		new TaskThread.Task(){
			public void run() {
				ScreeningPerService search = new ScreeningPerService();
				search.content = serach_context;
				// The two type choices are added into one value. With free 1 and trade 0 the
				// request sends 1; when both are 0 the sum is 0 and 3 is sent instead.
				search.type = help_select_type_free + help_select_type_trade;
        		if(search.type == 0)
        			search.type = 3;
				search.sex = help_select_sex;
				search.edu = help_select_edu;
				search.age = help_select_age;
				// The city code is stored as text and must parse as an int; otherwise parseInt
				// throws NumberFormatException inside the task.
				search.cityCode = Integer.parseInt(IndexFragment.search_city_code);
				// With an area chosen, the coordinates are set only when the GPS provider name is
				// non-empty. With an empty provider, X and Y keep the request object's own values
				// while the radius is still sent.
				if(serviceArea){
					JobApplication.GpsInfo gps = JobApplication.getInstance().GetGpsPos();
	        		if(!gps.providerName.equalsIgnoreCase("")){
	        			search.X = gps.X;
	        			search.Y = gps.Y;
	        		}
	        		search.raidus = (int)help_area_raidus;
				}
				else{
					search.X = 0.0;
					search.Y = 0.0;
					search.raidus = 0;
				}
	        	
				int more = 0;
				if(isLoadData)
				{
					// Integer division gives the page to request. With PageSize 10 and 23 rows
					// held, startIndex is 2.
					int startindex = (int)Math.floor(help_person_data.size()/CommonData.PageSize);
					// This is the count of items already held from a partly loaded page. The copy
					// loop starts at this index of the returned page and runs to its end. With more
					// at 3 and 10 entries returned, indices 3 to 9 are copied.
					more = help_person_data.size()%CommonData.PageSize;
					search.startIndex = startindex;
				}
				else
				{
					search.startIndex =0;
				}
				// Every request, first page or later, asks for one full page of
				// CommonData.PageSize entries.
				search.size = CommonData.PageSize;				
				search.execute();
				
				// On failure only the completion message is sent, so the list ends its refresh or
				// load-more state and keeps the rows it held.
				if(search.getStatus()){					
					List<ScreeningPerService.Data> results = new ArrayList<ScreeningPerService.Data>();
					List<ScreeningPerService.Data> sData = search.data;
					{
						// A null or empty page still passes an empty results list to afterExecute.
						// If more is at least the page length, the loop copies nothing.
						if(sData != null&&sData.size()>0){
							//表明返回的数据正常
							for (int i = more; i < sData.size(); i++) {
								// Only title, imgurl, content, userName, date, id and type are
								// copied into the fresh Data object; no other field is carried
								// over.
								ScreeningPerService.Data info = new ScreeningPerService.Data();
								info.title = sData.get(i).title;
								info.imgurl = sData.get(i).imgurl;
								info.content = sData.get(i).content;
								info.userName = sData.get(i).userName;
								info.date = sData.get(i).date;
								info.id = sData.get(i).id;
								info.type = sData.get(i).type;
								
								results.add(info);
							}
						}
						
						// On a refresh afterExecute clears the held list, on the UI thread.
						CommonTool.afterExecute(help_person_handler, help_person_data, results, isLoadData);
						
						// The code tells the handler which state to end: load-more after an
						// isLoadData call, refresh otherwise.
						if(isLoadData)
						{
							help_person_handler.sendEmptyMessage(LOAD_DATA_FINISH);							
						}
						else
						{
							help_person_handler.sendEmptyMessage(REFRESH_DATA_FINISH);
						}
					}
				}
				else
					help_person_handler.sendEmptyMessage(isLoadData ? LOAD_DATA_FINISH : REFRESH_DATA_FINISH);
			}
		};
	}
	
	/** 搜索商家服务*/
	void searchHelpSellerData(final boolean isLoadData,final int sType){
		// Same flow as searchHelpPersonData, but with ScreeningPubService, whose two type choices
		// are sent as separate flags.
		new TaskThread.Task(){
			public void run() {
				
				ScreeningPubService search = new ScreeningPubService();
				search.content = serach_context;
				// Each choice is reduced to 0 or 1: a stored 2 sends 1, and 0 sends 0.
				search.type1 = help_select_type_free>0?1:0;
				search.type2 = help_select_type_trade>0?1:0;
				search.cityCode = Integer.parseInt(IndexFragment.search_city_code);
				// The zone code is sent whether or not an area was chosen; before any choice it is
				// 0.
				search.zoneCode = help_area_zoneCode;
				if(serviceArea){
					JobApplication.GpsInfo gps = JobApplication.getInstance().GetGpsPos();
	        		if(!gps.providerName.equalsIgnoreCase("")){
	        			search.X = gps.X;
	        			search.Y = gps.Y;
	        		}
	        		search.raidus = (int)help_area_raidus;
				}
				else{
					search.X = 0.0;
					search.Y = 0.0;
					search.raidus = 0;
				}
				int more = 0;
				if(isLoadData)
				{
					// Same paging rule as searchHelpPersonData: page index from integer division,
					// with more entries skipped at the start of the returned page.
					int startindex = (int)Math.floor(help_seller_data.size()/CommonData.PageSize);
					more = help_seller_data.size()%CommonData.PageSize;
					search.startIndex = startindex;
				}
				else
				{
					search.startIndex = 0;
				}
				search.size = CommonData.PageSize;		
				search.execute();
				
				if(search.getStatus()){					
					List<ScreeningPubService.Data> results = new ArrayList<ScreeningPubService.Data>();
					List<ScreeningPubService.Data> sData = search.data;
					{
						if(sData != null&&sData.size()>0){
							//表明返回的数据正常
							for (int i = more; i < sData.size(); i++) {
								ScreeningPubService.Data info = new ScreeningPubService.Data();
								info.title = sData.get(i).title;
								info.imgurl = sData.get(i).imgurl;
								info.content = sData.get(i).content;
								info.userName = sData.get(i).userName;
								info.date = sData.get(i).date;
								info.id = sData.get(i).id;
								info.type = sData.get(i).type;
								// userId is copied too, because HelpSellerAdapter returns it as
								// the item id.
								info.userId = sData.get(i).userId;
								
								results.add(info);
							}
						}
						
						CommonTool.afterExecute(help_seller_handler, help_seller_data, results, isLoadData);
						
						if(isLoadData)
						{
							help_seller_handler.sendEmptyMessage(LOAD_DATA_FINISH);							
						}
						else
						{
							help_seller_handler.sendEmptyMessage(REFRESH_DATA_FINISH);
						}
					}
				}
				else
					help_seller_handler.sendEmptyMessage(isLoadData ? LOAD_DATA_FINISH : REFRESH_DATA_FINISH);
			}
		};
	}
	
	/** 搜索项目服务*/
	void searchJobFreeData(final boolean isLoadData,final int sType){
		// Builds a ScreeningProject request from the query and the area, time and trade filters,
		// with projectType fixed at 1. It pages and posts to job_free_handler like the service
		// searches.
		new TaskThread.Task(){
			public void run() {
				
				ScreeningProject search = new ScreeningProject();
				search.content = serach_context;
				search.cityCode = Integer.parseInt(IndexFragment.search_city_code);
				// Only the free search sets projectType; the trade search leaves it at whatever
				// the request object starts with.
				search.projectType = 1;
				
				if(tradeArea){
					JobApplication.GpsInfo gps = JobApplication.getInstance().GetGpsPos();
	        		if(!gps.providerName.equalsIgnoreCase("")){
	        			search.X = gps.X;
	        			search.Y = gps.Y;
	        		}
	        		// Unlike the seller search, the zone code goes out only while tradeArea is
	        		// true; otherwise 0 is sent.
	        		search.zoneCode = job_area_zoneCode;
	        		search.raidus = (int)job_area_raidus;
				}
				else{
					search.X = 0.0;
					search.Y = 0.0;
					search.zoneCode = 0;
					search.raidus = 0;
				}
				// A time type of 0 is sent until a time has been chosen.
				if(tradeTime){
					search.seviceTime = job_time_type;
				}
				else{
					search.seviceTime = 0;
				}
				if(tradeSelect){
					search.amount1 = job_select_amount1;
					search.amount2 = job_select_amount2;
					// Concatenation turns the int choice into its decimal text, so 1 is sent as
					// "1". Before any selection, empty strings are sent.
					search.person = ""+job_select_person;
					search.business = ""+job_select_business;
				}
				else{
					search.amount1 = 0;
					search.amount2 = 0;					
					search.person = "";
					search.business = "";
				}
				
				int more = 0;
				if(isLoadData)
				{
					// Same paging as the service searches: page from integer division, and more
					// rows skipped at the start of the returned page.
					int startindex = (int)Math.floor(job_free_data.size()/CommonData.PageSize);
					more = job_free_data.size()%CommonData.PageSize;
					search.startIndex = startindex;
				}
				else
				{
					search.startIndex =0;
				}
				search.size = CommonData.PageSize;		
				search.execute();
				
				if(search.getStatus()){					
					List<ScreeningProject.Data> results = new ArrayList<ScreeningProject.Data>();
					List<ScreeningProject.Data> sData = search.data;
					{
						if(sData != null&&sData.size()>0){
							//表明返回的数据正常
							for (int i = more; i < sData.size(); i++) {
								// Copies thirteen fields, including amount (which JobFreeAdapter
								// formats) and projectId (used for item ids and detail lookups).
								ScreeningProject.Data info = new ScreeningProject.Data();
								info.title = sData.get(i).title;
								info.projectId = sData.get(i).projectId;
								info.imgurl = sData.get(i).imgurl;
								info.amount = sData.get(i).amount;
								info.area = sData.get(i).area;
								info.categoryClassA = sData.get(i).categoryClassA;
								info.categoryClassB = sData.get(i).categoryClassB;
								info.city = sData.get(i).city;
								info.content = sData.get(i).content;
								info.projectType = sData.get(i).projectType;
								info.province = sData.get(i).province;
								info.publishTime = sData.get(i).publishTime;
								info.userName = sData.get(i).userName;
								
								results.add(info);
							}
						}
						
						CommonTool.afterExecute(job_free_handler, job_free_data, results, isLoadData);
						
						if(isLoadData)
						{
							job_free_handler.sendEmptyMessage(LOAD_DATA_FINISH);							
						}
						else
						{
							job_free_handler.sendEmptyMessage(REFRESH_DATA_FINISH);
						}
					}
				}
				else
					job_free_handler.sendEmptyMessage(isLoadData ? LOAD_DATA_FINISH : REFRESH_DATA_FINISH);
			}
		};
	}
	
	/** 搜索项目交易*/
	void searchJobTradeData(final boolean isLoadData,final int sType){
		// Same request as searchJobFreeData except that projectType is not set. Results go to
		// job_trade_data and job_trade_handler.
		new TaskThread.Task(){
			public void run() {	
				ScreeningProject search = new ScreeningProject();
				search.content = serach_context;
				search.cityCode = Integer.parseInt(IndexFragment.search_city_code);
				
				if(tradeArea){
					JobApplication.GpsInfo gps = JobApplication.getInstance().GetGpsPos();
	        		if(!gps.providerName.equalsIgnoreCase("")){
	        			search.X = gps.X;
	        			search.Y = gps.Y;
	        		}
	        		search.zoneCode = job_area_zoneCode;
	        		search.raidus = (int)job_area_raidus;
				}
				else{
					search.X = 0.0;
					search.Y = 0.0;
					search.zoneCode = 0;
					search.raidus = 0;
				}
				if(tradeTime){
					search.seviceTime = job_time_type;
				}
				else{
					search.seviceTime = 0;
				}
				if(tradeSelect){
					search.amount1 = job_select_amount1;
					search.amount2 = job_select_amount2;
					search.person = ""+job_select_person;
					search.business = ""+job_select_business;
				}
				else{
					search.amount1 = 0;
					search.amount2 = 0;					
					search.person = "";
					search.business = "";
				}
				
				int more = 0;
				if(isLoadData)
				{
					// Same paging rule as the other three searches.
					int startindex = (int)Math.floor(job_trade_data.size()/CommonData.PageSize);
					more = job_trade_data.size()%CommonData.PageSize;
					search.startIndex = startindex;
				}
				else
				{
					search.startIndex = 0;
				}
				search.size = CommonData.PageSize;				
				search.execute();
				
				if(search.getStatus()){					
					List<ScreeningProject.Data> results = new ArrayList<ScreeningProject.Data>();
					List<ScreeningProject.Data> sData = search.data;
					{
						if(sData != null&&sData.size()>0){
							//表明返回的数据正常
							for (int i = more; i < sData.size(); i++) {
								ScreeningProject.Data info = new ScreeningProject.Data();
								info.title = sData.get(i).title;
								info.projectId = sData.get(i).projectId;
								info.imgurl = sData.get(i).imgurl;
								info.amount = sData.get(i).amount;
								info.area = sData.get(i).area;
								info.categoryClassA = sData.get(i).categoryClassA;
								info.categoryClassB = sData.get(i).categoryClassB;
								info.city = sData.get(i).city;
								info.content = sData.get(i).content;
								info.projectType = sData.get(i).projectType;
								info.province = sData.get(i).province;
								info.publishTime = sData.get(i).publishTime;
								info.userName = sData.get(i).userName;
								
								results.add(info);
							}
						}
						
						CommonTool.afterExecute(job_trade_handler, job_trade_data, results, isLoadData);
						
						if(isLoadData)
						{
							job_trade_handler.sendEmptyMessage(LOAD_DATA_FINISH);							
						}
						else
						{
							job_trade_handler.sendEmptyMessage(REFRESH_DATA_FINISH);
						}
					}
				}
				else
					job_trade_handler.sendEmptyMessage(isLoadData ? LOAD_DATA_FINISH : REFRESH_DATA_FINISH);
			}
		};
	}
	
	/**
	 * The handler is created in a field initializer, so it binds to the looper of the thread
	 * constructing the activity, the main thread. handleMessage therefore runs where
	 * notifyDataSetChanged and the list's completion calls are allowed.
	 */
	private Handler help_person_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOAD_DATA_FINISH:
					help_person_adapter.notifyDataSetChanged();
					help_person_list.onLoadMoreComplete();				
					break;
				case REFRESH_DATA_FINISH:
					help_person_adapter.notifyDataSetChanged();
					help_person_list.onRefreshComplete();
					break;
	            default:
	            	break;
	        }
		}
	};
	
	/**
	 * Seller-list copy of help_person_handler, ending help_seller_list's load or refresh state.
	 */
	private Handler help_seller_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOAD_DATA_FINISH:
					help_seller_adapter.notifyDataSetChanged();
					help_seller_list.onLoadMoreComplete();				
					break;
				case REFRESH_DATA_FINISH:
					help_seller_adapter.notifyDataSetChanged();					
					help_seller_list.onRefreshComplete();
					break;
	            default:
	            	break;
	        }
		}
	};
	
	/**
	 * Ends job_free_list's load-more or refresh state after notifying its adapter.
	 */
	private Handler job_free_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOAD_DATA_FINISH:
					job_free_adapter.notifyDataSetChanged();
					job_free_list.onLoadMoreComplete();				
					break;
				case REFRESH_DATA_FINISH:
					job_free_adapter.notifyDataSetChanged();					
					job_free_list.onRefreshComplete();
					break;
	            default:
	            	break;
	        }
		}
	};
	
	/**
	 * Ends job_trade_list's load-more or refresh state after notifying its adapter.
	 */
	private Handler job_trade_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOAD_DATA_FINISH:
					job_trade_adapter.notifyDataSetChanged();
					job_trade_list.onLoadMoreComplete();				
					break;
				case REFRESH_DATA_FINISH:
					job_trade_adapter.notifyDataSetChanged();
					job_trade_list.onRefreshComplete();
					break;
	            default:
	            	break;
	        }
		}
	};
	
	/**
	 * Message codes shared by all four handlers. They only need to differ from each other.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;	
	
	/**
	 * Adapter over help_person_data. Count and items come straight from the shared list, so the
	 * list view sees changes only after help_person_handler calls notifyDataSetChanged. Item ids
	 * are entry ids.
	 */
	class HelpPersonAdapter extends BaseAdapter {		
		private LayoutInflater inflater;
		public final Context context;
		
		public HelpPersonAdapter(Context context){
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return help_person_data.size();
		}

		@Override
		public Object getItem(int position) {
			return help_person_data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return help_person_data.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			if(convertView == null){
				v = inflater.inflate(R.layout.service_item_templete, null);
			}
			
			// A recycled row already carries its holder in the tag. A newly inflated row gets a
			// holder filled once by InitItem, so findViewById runs only once per row view.
			HelpHolder help_holder = (HelpHolder)v.getTag();

			if (null == help_holder) {
				help_holder = new HelpHolder();
				InitItem(v, help_holder);
				v.setTag(help_holder);
			}

			SetViewContent(position, help_holder);
			return v;
		}

		public void InitItem(final View view,HelpHolder holder) {
			if (null != view) {
				holder.title = (TextView) view.findViewById(R.id.service_item_title);
				holder.head = (ImageView)view.findViewById(R.id.service_head_img);
				holder.content = (TextView) view.findViewById(R.id.service_item_content);
				holder.datetime = (TextView) view.findViewById(R.id.service_item_datetime);
				holder.user = (TextView) view.findViewById(R.id.service_item_user);
			}
		}

		/**
		 * A null entry leaves the holder's views untouched, so a recycled row keeps its previous
		 * text.
		 */
		public void SetViewContent(final int position,HelpHolder holder) {	
			final ScreeningPerService.Data entry = help_person_data.get(position);
			if (entry != null) {
				holder.title.setText(entry.title);
				holder.content.setText(entry.content);
				holder.datetime.setText(entry.date);
				holder.user.setText(entry.userName);
				// Loads the image from imgurl, passing the default service icon as the fallback
				// drawable.
				JobApplication.getInstance().displayDefIfNull(holder.head,entry.imgurl,R.drawable.default_service_icon);				
			}
		}

	}
	/**
	 * Same row layout and holder as HelpPersonAdapter, but reads help_seller_data.
	 */
	class HelpSellerAdapter extends BaseAdapter {		
		private LayoutInflater inflater;
		public final Context context;
				
		public HelpSellerAdapter(Context context){
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return help_seller_data.size();
		}

		@Override
		public Object getItem(int position) {
			return help_seller_data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is the entry's userId, not its id.
			return help_seller_data.get(position).userId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			if(convertView == null){
				v = inflater.inflate(R.layout.service_item_templete, null);
			}
			
			HelpHolder help_holder = (HelpHolder)v.getTag();

			if (null == help_holder) {
				help_holder = new HelpHolder();
				InitItem(v, help_holder);
				v.setTag(help_holder);
			}

			SetViewContent(position, help_holder);
			return v;
		}

		public void InitItem(final View view,HelpHolder holder) {
			if (null != view) {
				holder.title = (TextView) view.findViewById(R.id.service_item_title);
				holder.head = (ImageView)view.findViewById(R.id.service_head_img);
				holder.content = (TextView) view.findViewById(R.id.service_item_content);
				holder.datetime = (TextView) view.findViewById(R.id.service_item_datetime);
				holder.user = (TextView) view.findViewById(R.id.service_item_user);
			}
		}

		public void SetViewContent(final int position,HelpHolder holder) {	
			final ScreeningPubService.Data entry = help_seller_data.get(position);
			if (entry != null) {
				holder.title.setText(entry.title);
				holder.content.setText(entry.content);
				holder.datetime.setText(entry.date);
				holder.user.setText(entry.userName);
				JobApplication.getInstance().displayDefIfNull(holder.head,entry.imgurl,R.drawable.default_service_icon);			
			}
		}

	}
	
	/**
	 * Adapter over job_free_data using the job row layout and JobHolder. Item ids are project ids.
	 */
	class JobFreeAdapter extends BaseAdapter {		
		private LayoutInflater inflater;
		public final Context context;
		
		public JobFreeAdapter(Context context){
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return job_free_data.size();
		}

		@Override
		public Object getItem(int position) {
			return job_free_data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return job_free_data.get(position).projectId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			if(convertView == null){
				v = inflater.inflate(R.layout.job_item_templete, null);
			}
			
			JobHolder job_holder = (JobHolder)v.getTag();

			if (null == job_holder) {
				job_holder = new JobHolder();
				InitItem(v, job_holder);
				v.setTag(job_holder);
			}
			
			SetViewContent(position, job_holder);
			return v;
		}

		public void InitItem(final View view,JobHolder holder) {
			if (null != view) {
				holder.title = (TextView) view.findViewById(R.id.job_item_title);
				holder.head = (ImageView)view.findViewById(R.id.job_head_img);
				holder.content = (TextView) view.findViewById(R.id.job_item_content);
				holder.datetime = (TextView) view.findViewById(R.id.job_item_datetime);
				holder.price = (TextView)view.findViewById(R.id.job_item_price);
			}
		}

		public void SetViewContent(final int position,JobHolder holder) {
			final ScreeningProject.Data entry = job_free_data.get(position);
			if (entry != null) {
				holder.title.setText(entry.title);
				holder.content.setText(entry.content);
				holder.datetime.setText(entry.publishTime);
				// A numeric amount gets a currency prefix, so "200" shows as "¥ 200". Any other
				// text is shown as it is.
				if(CommonTool.isNumeric(entry.amount)){
					holder.price.setText("¥ "+entry.amount);
				}
				else{
					holder.price.setText(entry.amount);
				}
				JobApplication.getInstance().displayDefIfNull(holder.head,entry.imgurl,R.drawable.default_service_icon);		
			}
		}

	}
	
	/**
	 * Same as JobFreeAdapter, but over job_trade_data.
	 */
	class JobTradeAdapter extends BaseAdapter {		
		private LayoutInflater inflater;
		public final Context context;
		
		public JobTradeAdapter(Context context){
			this.context = context;
			inflater = LayoutInflater.from(this.context); 
		}

		@Override
		public int getCount() {
			return job_trade_data.size();
		}

		@Override
		public Object getItem(int position) {
			return job_trade_data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return job_trade_data.get(position).projectId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			if(convertView == null){
				v = inflater.inflate(R.layout.job_item_templete, null);
			}
			
			JobHolder job_holder = (JobHolder)v.getTag();
			if (null == job_holder) {
				job_holder = new JobHolder();
				InitItem(v, job_holder);
				v.setTag(job_holder);
			}
			
			SetViewContent(position, job_holder);
			return v;
		}

		public void InitItem(final View view,JobHolder holder) {
			if (null != view) {
				holder.title = (TextView) view.findViewById(R.id.job_item_title);
				holder.head = (ImageView)view.findViewById(R.id.job_head_img);
				holder.content = (TextView) view.findViewById(R.id.job_item_content);
				holder.datetime = (TextView) view.findViewById(R.id.job_item_datetime);
				holder.price = (TextView)view.findViewById(R.id.job_item_price);
			}
		}

		public void SetViewContent(final int position,JobHolder holder) {
			final ScreeningProject.Data entry = job_trade_data.get(position);
			if (entry != null) {
				holder.title.setText(entry.title);
				holder.content.setText(entry.content);
				holder.datetime.setText(entry.publishTime);
				// Same price rule as the free list: numeric amounts get the "¥ " prefix, other
				// text is shown unchanged.
				if(CommonTool.isNumeric(entry.amount)){
					holder.price.setText("¥ "+entry.amount);
				}
				else{
					holder.price.setText(entry.amount);
				}
				JobApplication.getInstance().displayDefIfNull(holder.head,entry.imgurl,R.drawable.default_service_icon);	
			}
		}

	}
	
	/**
	 * View references cached in each service row's tag, so a recycled row skips the lookups.
	 */
	public class HelpHolder {		
		public ImageView head;
		public TextView title;
		public TextView content;
		public TextView datetime;
		public TextView user;
	}
	
	/**
	 * Row cache for project lists. InitItem fills every field except city.
	 */
	public class JobHolder {
		public ImageView head;
		public TextView title;
		public TextView content;
		public TextView datetime;
		public TextView price;
		public TextView city;
	}
	
	/**
	 * Service filter choices copied from help_select. The person search sends sex, edu, age and
	 * the type sum whether or not a selection has been made, so these start values (sex 3, the
	 * others 0) go out before any choice.
	 */
	int help_select_type_trade = 0;
	int help_select_type_free = 0;
	int help_select_sex = 3;
	int help_select_edu = 0;
	int help_select_age = 0;
	
	/**
	 * Project filter choices, read only while tradeTime or tradeSelect is true. The amount bounds
	 * start at the int default 0.
	 */
	int job_time_type = 0;
	int job_select_person = 0;
	int job_select_business = 0;
	int job_select_amount1;
	int job_select_amount2;
	
	/**
	 * Row lists shared between threads. Search tasks read their size for paging and hand them to
	 * afterExecute; adapters read them on the UI thread.
	 */
	List<ScreeningPerService.Data> help_person_data = new ArrayList<ScreeningPerService.Data>();
	List<ScreeningPubService.Data> help_seller_data = new ArrayList<ScreeningPubService.Data>();
	List<ScreeningProject.Data> job_free_data = new ArrayList<ScreeningProject.Data>();
	List<ScreeningProject.Data> job_trade_data = new ArrayList<ScreeningProject.Data>();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(isShowPopup())
			{
				return true;
			}
			else
			{
				return super.onKeyDown(keyCode, event);
			}
        }

        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
    	switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN: 
         	if(isShowPopup())
			{
				return true;
			}
			else
			{
				return super.onTouchEvent(event);
			}
        }
        return super.onTouchEvent(event);
	}
	
	/** 有弹出窗口时关闭它并返回true */
	private boolean isShowPopup(){
		if (help_select_tab.isShowPopup()) {
			help_select_tab.onPressBack();
			return true;
		} else if(job_select_tab.isShowPopup()) {
			job_select_tab.onPressBack();
			return true;
		}

		return false;
	}

}
