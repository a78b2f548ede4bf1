/*
 * Shows another member's profile. It reads that member's id from the application's parameter
 * store, fetches the member's info, and fills either a personal or a company layout plus
 * verification badges. A tab group switches between basic info, a showcase list and a service-log
 * list, and each list fetches its first page whenever its tab is opened while the list is empty.
 * Refresh and load-more on both lists post messages to a Handler, which runs the paged request and
 * merges pages into showData or logData, the lists the two inner adapters read. InitView must run
 * before GetData, which builds the tabs and lists only after the member request succeeds.
 */
package com.caltevia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevia.cinterface.ITabOnclickListener;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.service.MemberInfo;
import com.caltevia.service.service.ServiceList;
import com.caltevia.service.service.ShowProjectList;
import com.frame.views.RoundImageView;
import com.frame.views.SingleLayoutListView;
import com.frame.views.TabGroup;

import java.util.ArrayList;
import java.util.List;

public class PersonAccountOtherActivity extends BaseActivity
{
    TextView account_score;
    TextView account_name;
    TextView account_area;
    RoundImageView headImg;
    //审核状态
    TextView realNameStatus;//实名认证
    TextView phoneStatus;//手机认证
    TextView eduStatus;//学历认证/营业照认证
    /**
     * Badged only for personal accounts; InitData hides it for company accounts.
     */
    TextView idStatus;//身份认证
	private SingleLayoutListView showList,projectList;
	private TabGroup mTab;
	private ShowAdapter showAdapter;
	private LogAdapter logAdapter;		
	private LinearLayout personLayout,companyLayout;
	private LinearLayout infoLayout,showLayout,projectLayout;
	private TextView age,degree,major,work,sex,establishDate,serviceContent;
	/**
	 * Hidden when the OtherUserShowHire parameter is "true"; otherwise a click opens
	 * HireMeActivity for userId.
	 */
	private Button hire;//雇佣他	
	/**
	 * Page size for both lists, and also the divisor that turns a list length into the next page
	 * index.
	 */
	private int listSize = 10; 
	/**
	 * Reused request object; after a successful execute() its data holds the profile, which
	 * InitData reads again.
	 */
	private MemberInfo member = new MemberInfo();
	/**
	 * Both request objects are reused for every page, so startIndex, size and userId are
	 * overwritten before each execute().
	 */
	private ServiceList logRequest = new ServiceList();
	private ShowProjectList showRequest = new ShowProjectList();
	/**
	 * Backing lists for the two adapters; only the two handlers add to or clear them.
	 */
	private List<ServiceList.Data> logData = new ArrayList<ServiceList.Data>();	
	private List<ShowProjectList.Data> showData = new ArrayList<ShowProjectList.Data>();
	/**
	 * Stays 0 when the OtherUserId parameter is empty.
	 */
	private int userId;
	
	/**
	 * Bound to the thread that creates the activity, so each posted message runs the request later
	 * on that thread; status and data are read right after execute() returns.
	 */
	private Handler showHandler = new Handler() {
		public void handleMessage(android.os.Message msg) 
		{			
			switch (msg.what) 
			{									
			    case REFRESH_DATA_FINISH:{		 	
			    	 //更新服务展示信息列表 		    	
			    	 showRequest.startIndex = 0;
			    	 showRequest.size = listSize;
			    	 showRequest.userId = userId;
					 showRequest.execute();			
					 // The list is cleared only after a successful response, so a failed refresh
					 // keeps the old rows visible.
					 if (showRequest.getStatus())
					  {   				
					  	  showData.clear();
						  for(int i=0;i<showRequest.data.size();i++)
						  {
							  // Fields are copied into fresh Data objects, so showData keeps its
							  // own entries apart from the shared request object.
							  ShowProjectList.Data item = new ShowProjectList.Data();
							  item.showProjectId = showRequest.data.get(i).showProjectId;
							  item.title = showRequest.data.get(i).title;
							  item.imgurl = showRequest.data.get(i).imgurl;
							  item.date = showRequest.data.get(i).date;
		  
							  showData.add(item);
						  }
						  showAdapter.notifyDataSetChanged();					
					  }	
					  // Called whether or not the request succeeded, so the list always leaves its
					  // refreshing state.
					  showList.onRefreshComplete();							 	     
		             break;
			    }
			   
			    case LOAD_DATA_FINISH:
			    {		
			    	 // Integer division gives the page holding the next unseen row: with 25 rows
			    	 // held and a page size of 10, startIndex is 2.
			    	 showRequest.startIndex = (int) Math.floor(showData.size() / listSize);  //第startIndex页
			    	 showRequest.size = listSize;
			    	 showRequest.userId = userId;
			    	 showRequest.execute(); 			    	  		   
			    	 // Rows of that page already held are skipped: 25 % 10 = 5, so returned items
			    	 // 0-4 are dropped and items 5 onward are appended; with 20 rows held, nothing
			    	 // is skipped.
			    	 int diffrentnum = showData.size()%listSize;
			    	 if(showRequest.getStatus()){
			    		 for(int i=diffrentnum;i<showRequest.data.size();i++){ 					  
							  ShowProjectList.Data item = new ShowProjectList.Data();
							  item.showProjectId = showRequest.data.get(i).showProjectId;
							  item.title = showRequest.data.get(i).title;
							  item.imgurl = showRequest.data.get(i).imgurl;
							  item.date = showRequest.data.get(i).date;
		  
							  showData.add(item);
						 }
			    		 showAdapter.notifyDataSetChanged();
			    	 } 
			    	 // Ends the load-more state even when the request failed and nothing was
			    	 // appended.
			    	 showList.onLoadMoreComplete();
			    	 break;	
			    }
			}			
		}
	};	
	/**
	 * Mirror of showHandler for the service-log list, driving logRequest, logData and projectList
	 * with the same paging rules.
	 */
	private Handler logHandler = new Handler() {
	public void handleMessage(android.os.Message msg) 
		{			
			switch (msg.what) 
			{									
			    case REFRESH_DATA_FINISH:{		 	
			    	 //更新服务日记列表信息 		    	
			    	 logRequest.startIndex = 0;
			    	 logRequest.size = listSize;
			    	 logRequest.userId = userId;
					 logRequest.execute();			
					 if (logRequest.getStatus())
					  {   				
					  	  logData.clear();
						  for(int i=0;i<logRequest.data.size();i++)
						  {
							  // Eight fields are copied per entry, though LogAdapter displays only
							  // title, date and imgurl.
							  ServiceList.Data item = new ServiceList.Data();
							  item.content = logRequest.data.get(i).content;
							  item.evalutions = logRequest.data.get(i).evalutions;
							  item.title = logRequest.data.get(i).title;
							  item.imgurl = logRequest.data.get(i).imgurl;
							  item.projectId = logRequest.data.get(i).projectId;
							  item.date = logRequest.data.get(i).date;
							  item.userId = logRequest.data.get(i).userId;
							  item.userName = logRequest.data.get(i).userName;
		  
							  logData.add(item);
						  }
						  logAdapter.notifyDataSetChanged();					
					  }	
					  projectList.onRefreshComplete();							 	     
		             break;
			    }
			   
			    case LOAD_DATA_FINISH:
			    {		
			    	 // Same page arithmetic: with 13 rows held, page 1 is requested and its first
			    	 // 3 items are skipped.
			    	 logRequest.startIndex = (int) Math.floor(logData.size() / listSize);  //第startIndex页
			    	 logRequest.size = listSize;
			    	 logRequest.userId = userId;
			    	 logRequest.execute(); 			    	  		   
			    	 int diffrentnum = logData.size()%listSize;
			    	 if(logRequest.getStatus()){
			    		 for(int i=diffrentnum;i<logRequest.data.size();i++){ 					  
							  ServiceList.Data item = new ServiceList.Data();
							  item.content = logRequest.data.get(i).content;
							  item.evalutions = logRequest.data.get(i).evalutions;
							  item.title = logRequest.data.get(i).title;
							  item.imgurl = logRequest.data.get(i).imgurl;
							  item.projectId = logRequest.data.get(i).projectId;
							  item.date = logRequest.data.get(i).date;
							  item.userId = logRequest.data.get(i).userId;
							  item.userName = logRequest.data.get(i).userName;
		  
							  logData.add(item);
						 }
			    		 logAdapter.notifyDataSetChanged();
			    	 } 
			    	 projectList.onLoadMoreComplete();
			    	 break;	
			    }
			}			
		}
	};
	
	/**
	 * Message codes shared by both handlers: LOAD appends the next page, and REFRESH reloads page
	 * 0.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;

	/**
	 * Account type taken from MemberInfo: 1 selects the personal layout and badges, and any other
	 * value selects the company ones.
	 */
	private int AcType = 1;
	
	/**
	 * Back button handler; it simply closes this screen.
	 */
	@Override
	public void BackClick(View view)
	{
		 finish();
	}	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        //去掉标题栏  
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        super.onCreate(savedInstanceState);
        // The title bar is removed before setContentView, because Android requires window features
        // to be requested before content is added.
        setContentView(R.layout.person_account_detail);                  
        // InitView binds every view and then calls GetData, which loads the profile into them.
        InitView();
    }
     
    /**
     * Looks up all views by id; they must all be bound before GetData writes into them.
     */
    public void InitView()
    {	
    	showList = (SingleLayoutListView)findViewById(R.id.account_show_list);
    	projectList = (SingleLayoutListView)findViewById(R.id.account_service_log_list);
    	infoLayout = (LinearLayout)findViewById(R.id.acount_info_layout);
    	showLayout = (LinearLayout)findViewById(R.id.acount_service_show_layout);
    	projectLayout = (LinearLayout)findViewById(R.id.acount_service_log_layout);
    	//身份标识
    	personLayout = (LinearLayout)findViewById(R.id.acount_person_layout);
    	companyLayout = (LinearLayout)findViewById(R.id.acount_company_layout);   	
    	//个人信息
    	age = (TextView)findViewById(R.id.other_account_age);
    	degree = (TextView)findViewById(R.id.other_account_degree);
    	establishDate = (TextView)findViewById(R.id.other_account_establish);
    	major= (TextView)findViewById(R.id.other_account_major);
    	serviceContent = (TextView)findViewById(R.id.other_account_service_content);
    	sex = (TextView)findViewById(R.id.other_account_sex);
    	work = (TextView)findViewById(R.id.other_account_work);   	
        headImg = (RoundImageView)findViewById(R.id.headImg);
        account_name = (TextView) findViewById(R.id.account_name);
        account_area = (TextView) findViewById(R.id.account_area);
        account_score = (TextView) findViewById(R.id.account_score);
        realNameStatus = (TextView) findViewById(R.id.realNameStatus);
        phoneStatus = (TextView) findViewById(R.id.phoneStatus);
        eduStatus = (TextView) findViewById(R.id.eduStatus);
        idStatus = (TextView) findViewById(R.id.idStatus);
        hire = (Button)findViewById(R.id.person_other_hire_btn);     
 
        GetData();
    }
    /**
     * Runs the member request on the calling thread between ShowLoading and HideLoading. If the
     * request fails, the tabs, lists and InitData are all skipped, so the adapters stay unset and
     * the views keep their layout defaults.
     */
    public void GetData()
    {    
    	// An empty id leaves userId at 0; a non-numeric id makes parseInt throw
    	// NumberFormatException.
    	if(!JobApplication.getInstance().GetParam("OtherUserId").equalsIgnoreCase("")){
    	    userId = Integer.parseInt(JobApplication.getInstance().GetParam("OtherUserId")); 
    	}
    	//是否显示雇佣他按键
    	if(JobApplication.getInstance().GetParam("OtherUserShowHire").equalsIgnoreCase("true")){
    		// A "true" flag hides the hire button and is reset to "false", so it affects only this
    		// one opening.
    		hire.setVisibility(View.GONE);
    		JobApplication.getInstance().SetParam("OtherUserShowHire", "false");
    	}  	    	    		
		hire.setOnClickListener(new View.OnClickListener()
		 {
			 @Override
			 public void onClick(View arg0)
			 {
				 // The target id travels to the next screen through the parameter store as text,
				 // not as an Intent extra.
				 JobApplication.getInstance().SetParam("HireUserId", userId + "");
				 Intent intent = new Intent(getApplicationContext(),HireMeActivity.class);		   
				 startActivity(intent);
			 }
		 });    	    	
    	    	
    	member.userId = userId; 
    	ShowLoading();
    	member.execute();    	
    	if (member.getStatus())
  	    {   
    		MemberInfo.Data data = member.data;
        	//身份识别
        	AcType = Integer.parseInt(data.type);
	    	
        	if(AcType == 1){
        		personLayout.setVisibility(View.VISIBLE);
        		companyLayout.setVisibility(View.GONE);        		
        		
        		//get the data
        		age.setText(data.age);	
        		degree.setText(data.edu);
        		major.setText(data.specialty);
        		work.setText(data.job);        		
        		sex.setText(data.sex);             	                	         	         	         
        	}
        	else{
        		personLayout.setVisibility(View.GONE);
        		companyLayout.setVisibility(View.VISIBLE);
        		
        		//get the data
        		establishDate.setText(data.establishDate);
        		serviceContent.setText(data.service);        		
        	}  
        	
        	// Tabs and lists are set up only after the profile has loaded; the list tabs fetch
        	// their data on first opening.
        	InitTab();    
    		InitShowList();
    		InitLogList();  	

  			InitData(); 
  	    }
  	    HideLoading();
    }
    
    
    /**
     * Fills the header (avatar, name, city, score) and the verification badges. The null branches
     * clear the header and give every badge the default icon.
     */
    public void InitData()
	{
      if(member.data != null)
      {    	   
    	JobApplication.getInstance().displayDefIfNull(headImg, member.data.imgurl, 0);
	    
	    account_name.setText(member.data.userName);	     
	    account_area.setText(member.data.getCityName()); 
	   	    
	    // Truncates rather than rounds to two decimals: a score of 87.456 becomes 8745, then
	    // 87.45, shown as 87.45%.
	    double score = (int)(member.data.score * 100) / 100.00;	      
	    account_score.setText("好评率：" + score + "%");
      }
      else
      {	 	
    	headImg.setImageResource(R.drawable.hire_icon);  	
 	    account_name.setText("");
 	    account_area.setText(""); 
 	    account_score.setText("");	 
      } 
      // Personal accounts get four badges from the per* and phone statuses. Company accounts
      // relabel eduStatus, hide idStatus and use pubRealNameStatus and bussStatus instead.
      if(AcType == 1){
  	  	if(member.data != null)
  	  	{
  	      setCompoundDrawables(realNameStatus,member.data.perRealNameStatus);
  	      setCompoundDrawables(phoneStatus,member.data.phoneStatus);
  	      setCompoundDrawables(eduStatus,member.data.perEduStatus);
  	      setCompoundDrawables(idStatus,member.data.perIdStatus);
  	  	}
  	  	else
  	  	{	 	
  	  	  setCompoundDrawables(realNameStatus,null);
  	  	  setCompoundDrawables(phoneStatus,null);
  	  	  setCompoundDrawables(eduStatus,null);
  	  	  setCompoundDrawables(idStatus,null);	 
  	  	}     
      } else {
    	  eduStatus.setText("营业照已认证");
   		  idStatus.setVisibility(View.GONE);
      	  if(member.data != null)
       	  {
	       		setCompoundDrawables(realNameStatus,member.data.pubRealNameStatus);
	       		setCompoundDrawables(phoneStatus,member.data.phoneStatus);
	       		setCompoundDrawables(eduStatus,member.data.bussStatus);
      	  }
       	  else
       	  {	 
       		  setCompoundDrawables(realNameStatus,null);
       		  setCompoundDrawables(phoneStatus,null);
       		  setCompoundDrawables(eduStatus,null);    		 
       	  }	
      }
	}
    /**
     * Maps a status string to a left-hand icon: "3" gives valid_ok, "2" gives valid_not, and
     * anything else, including null, gives radio_off. Bounds are set to the drawable's minimum
     * size because setCompoundDrawables draws nothing without bounds.
     */
    private void setCompoundDrawables(TextView view, String status) {
       	// Comparing from the literal side keeps a null status from throwing.
       	if("3".equals(status)){
       		Drawable drawable= getResources().getDrawable(R.drawable.valid_ok);
       		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
       		view.setCompoundDrawables(drawable, null , null , null );
       	} else if("2".equals(status)){
       		Drawable drawable= getResources().getDrawable(R.drawable.valid_not);
       		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
       		view.setCompoundDrawables(drawable, null , null , null );
       	}else{
       		Drawable drawable= getResources().getDrawable(R.drawable.radio_off);
       		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
       		view.setCompoundDrawables(drawable, null , null , null );
       	}	
	   }
    /**
     * Builds three tabs in the order info, showcase, service items. Click position 0 shows
     * infoLayout, 1 shows showLayout, and any other position shows projectLayout.
     */
    public void InitTab()
    {
    	 mTab = (TabGroup)findViewById(R.id.ac_tab);    
    	 mTab.SetEntity(new String[]{"基本资料", "服务展示", "服务项目"});
    	 mTab.SetOnclickListener(new ITabOnclickListener()
		 {
			 @Override
			 public void OnClick(int pos)
			 {
				 if(pos == 0)
				 {
					 infoLayout.setVisibility(View.VISIBLE); 
					 showLayout.setVisibility(View.GONE); 
					 projectLayout.setVisibility(View.GONE); 
				 }
				 else if(pos == 1)
				 {					 
					 infoLayout.setVisibility(View.GONE); 
					 showLayout.setVisibility(View.VISIBLE); 
					 projectLayout.setVisibility(View.GONE); 
					 // Fetches only when the list is empty, so switching back to a loaded tab
					 // keeps its rows.
					 if(showData.size() == 0){
						 showHandler.sendEmptyMessage(REFRESH_DATA_FINISH); 
					 }
				 }
				 else
				 {					
					 infoLayout.setVisibility(View.GONE); 
					 showLayout.setVisibility(View.GONE); 
					 projectLayout.setVisibility(View.VISIBLE); 
					 if(logData.size() == 0){
						 logHandler.sendEmptyMessage(REFRESH_DATA_FINISH); 		
					 }
				 }
			 }		 
		 });    
    	 // Selects the first tab at start.
    	 mTab.Focus(0);
    }
    /**
     * Connects the showcase list to its adapter with pull-to-refresh and automatic load-more, both
     * handled by showHandler.
     */
    public void InitShowList()
    {
    	showAdapter = new ShowAdapter(this); 
   	    showList.setAdapter(showAdapter);   
   	    showList.setCanLoadMore(true);  
   	    showList.setCanRefresh(true);  
   	    showList.setAutoLoadMore(true);
   	    showList.setMoveToFirstItemAfterRefresh(false);
   	    showList.setDoRefreshOnUIChanged(false); 
   	    showList.setDivider(new ColorDrawable(0xff3838));
   	    showList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
  	    {
  		   @Override
  		   public void onItemClick(AdapterView<?> arg0, View arg1,
  					int arg2, long arg3) 
  		   {  				
  				// The click position is one ahead of the showData index, so position 1 opens
  				// showData[0]; the chosen id is stored as ShowProjectId before
  				// ProgramDetailActivity starts.
  				JobApplication.getInstance().SetParam("ShowProjectId", showData.get(arg2 - 1).showProjectId + "");								
				Intent intent = new Intent(getApplicationContext(),ProgramDetailActivity.class);		   
				startActivity(intent);
  		   }
  	    });
     
  	    showList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {  
  		    @Override  
  		    public void onRefresh() {				  						
						showHandler.sendEmptyMessage(REFRESH_DATA_FINISH); 							  					
  		    }
  	    });
        showList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() 
		{  
			 @Override  
			 public void onLoadMore() {
					showAdapter.notifyDataSetChanged();
					// The message is queued, so the request runs after this callback returns
					// rather than inside it.
					showHandler.sendEmptyMessage(LOAD_DATA_FINISH); 				 
			 }
        });
    }
    /**
     * Same setup as InitShowList for the service-log list, driven by logHandler.
     */
    public void InitLogList()
    {
    	logAdapter = new LogAdapter(this); 
   	    projectList.setAdapter(logAdapter);   
   	    projectList.setCanLoadMore(true);  
   	    projectList.setCanRefresh(true);  
   	    projectList.setAutoLoadMore(true);
   	    projectList.setMoveToFirstItemAfterRefresh(false);
   	    projectList.setDoRefreshOnUIChanged(false); 
   	    projectList.setDivider(new ColorDrawable(0xff3838));
   	    projectList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
 	    {
 		   @Override
 		   public void onItemClick(AdapterView<?> arg0, View arg1,
 					int arg2, long arg3) 
 		   {  				 
				 // Same offset of one: position 1 maps to logData[0], and that entry's projectId
				 // is stored as ServiceLogId before ServiceLogActivity starts.
				 JobApplication.getInstance().SetParam("ServiceLogId", logData.get(arg2 - 1).projectId + "");								
				 Intent intent = new Intent(getApplicationContext(),ServiceLogActivity.class);		   
				 startActivity(intent);
 		   }
 	    });
    
 	    projectList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {  
 		    @Override  
 		    public void onRefresh() {				 						 				   				    
 					logHandler.sendEmptyMessage(REFRESH_DATA_FINISH); 						 				  					
 		    }
 	    });
       projectList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() 
		{  
			 @Override  
			 public void onLoadMore() {
				logAdapter.notifyDataSetChanged();
				logHandler.sendEmptyMessage(LOAD_DATA_FINISH); 				 
			 }
       });
    }
    
    /**
     * Plain holder of six strings, assigned in constructor order.
     */
    class PicItem{
    	public String img,title,content,datetime,price,order;
    	public PicItem(String h,String t,String c,String d,String p,String o){
    		img = h;
    		title = t;
    		content = c;
    		datetime = d;
    		price = p;
    		order = o;
    	}
    }
    /**
     * Cached child views of one showcase row, stored as that row's tag.
     */
    class ShowHolder {  
        public TextView title;  
        public ImageView img;  
        public TextView datetime;   
    }  
    /**
     * Same view cache for service-log rows.
     */
    class TextHolder {  
        public TextView title,datetime;  
        public ImageView img;  
    }  
    /**
     * Adapter over showData that holds no copy of it, so every change to showData must be followed
     * by notifyDataSetChanged, as the handlers do.
     */
    class ShowAdapter extends BaseAdapter 
    {  
        private LayoutInflater inflater;  
  
        public ShowAdapter(Context context) {  
            this.inflater = LayoutInflater.from(context);            
        } 
        @Override  
        public int getCount() {  
            return showData.size();  
        }  
  
        @Override  
        public Object getItem(int position) {  
          return showData.get(position); 
        }  
  
        /**
         * Every row reports id 0.
         */
        @Override  
        public long getItemId(int position) {  
            return 0;  
        }  
  
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {  
            // A ViewHolder keeps references to children views to avoid unneccessary calls  
            // to findViewById() on each row.  
            ShowHolder holder = null;  
              
            // When convertView is not null, we can reuse it directly, there is no need  
            // to re-inflate it. We only inflate a new View when the convertView supplied  
            // by ListView is null.  
            View view = convertView;
            // A recycled row is reused; a new row is inflated only when none is supplied.
            if (view == null) {  
                view = inflater.inflate(R.layout.service_show_templete, null);  
            }  
  
            // Get the ViewHolder back to get fast access to the TextView  
            // and the ImageView.  
            holder = (ShowHolder)view.getTag();  
            // A row without a tag is new, so its child views are looked up once and cached on it.
            if (holder == null) {  
                holder = new ShowHolder();  
                InitItem(view,holder);                                            
                view.setTag(holder);  
            }   
  
            // Bind the data efficiently with the holder.  
            SetViewContent(position,holder); 

            return view;  
        }
        
        public void InitItem(View view,ShowHolder holder)
        {  
        	if(view != null){
        	    holder.title = (TextView) view.findViewById(R.id.service_show_title);
                holder.img = (ImageView) view.findViewById(R.id.service_show_img);              
                holder.datetime = (TextView) view.findViewById(R.id.service_show_date);
            }
        }
        /**
         * A null entry leaves the recycled row's views showing whatever they last held.
         */
        public void SetViewContent(int position,ShowHolder holder)
        {  	           		
        	ShowProjectList.Data msg = showData.get(position);        	                        
            if (msg != null) 
            {  
            	 holder.title.setText(msg.title);
            	 holder.datetime.setText(msg.date);
            	 JobApplication.getInstance().displayDefIfNull(holder.img, msg.imgurl, R.drawable.default_service_icon);                                           
            } 
        }
                 
    }  
    /**
     * Adapter over logData, built like ShowAdapter but inflating service_log_templete and caching
     * views in a TextHolder.
     */
    class LogAdapter extends BaseAdapter 
    {  
        private LayoutInflater inflater;  
  
        public LogAdapter(Context context) {  
            this.inflater = LayoutInflater.from(context);            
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
        public long getItemId(int position) {  
            return 0;  
        }  
  
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {  
            // A ViewHolder keeps references to children views to avoid unneccessary calls  
            // to findViewById() on each row.  
            TextHolder holder = null;  
              
            // When convertView is not null, we can reuse it directly, there is no need  
            // to re-inflate it. We only inflate a new View when the convertView supplied  
            // by ListView is null.  
            View view = convertView;
            if (view == null) {  
                view = inflater.inflate(R.layout.service_log_templete, null);  
            }  
  
            // Get the ViewHolder back to get fast access to the TextView  
            // and the ImageView.  
            holder = (TextHolder)view.getTag();  
            if (holder == null) {  
                holder = new TextHolder();  
                InitItem(view,holder);                                            
                view.setTag(holder);  
            }   
  
            // Bind the data efficiently with the holder.  
            SetViewContent(position,holder); 

            return view;  
        }
        
        public void InitItem(View view,TextHolder holder)
        {  
        	if(view != null){
        	    holder.title = (TextView) view.findViewById(R.id.service_log_title);
                holder.img = (ImageView) view.findViewById(R.id.service_log_img);              
                holder.datetime = (TextView) view.findViewById(R.id.service_log_date);
            }
        }
        /**
         * Shows only the title, date and image of each entry; the other copied fields are not
         * displayed here.
         */
        public void SetViewContent(int position,TextHolder holder)
        {  	           		
        	ServiceList.Data msg = logData.get(position);        	                        
            if (msg != null) 
            {  
            	 holder.title.setText(msg.title);
            	 holder.datetime.setText(msg.date);
            	 JobApplication.getInstance().displayDefIfNull(holder.img, msg.imgurl, R.drawable.default_service_icon);                                           
            } 
        }
                 
    } 
}
