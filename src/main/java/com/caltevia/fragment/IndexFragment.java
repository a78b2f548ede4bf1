/*
 * Builds the home screen: a looping banner pager that advances on its own, four hot-search
 * shortcut slots, and two switchable category lists (help and job) that support pull-to-refresh
 * and load-more. Each list is fetched by HotTypes.getHotTypeData inside a TaskThread.Task body,
 * which then posts message codes to a Handler that refreshes the adapter and ends the list's
 * loading state. The banner list advs holds a copy of the last image at its start and a copy of
 * the first at its end; landing on either copy makes groupHandler jump, without animation, to the
 * matching real page. NextAdv's sleeper thread drives auto-advance: onPageSelected restarts it, a
 * touch on the pager interrupts it, and isAdvRun gates it by lifecycle. Tapping the city label
 * opens CityListActivity and sets doSelectCity, so the next onResume reads the chosen city from
 * JobApplication params.
 */
package com.caltevia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevia.activity.SearchActivity;
import com.caltevia.activity.SearchResultActivity;
import com.caltevia.activity.SearchSubCateActivity;
import com.caltevia.citylist.CityListActivity;
import com.caltevia.data.CommonData;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.search.HotTypes;
import com.caltevia.utils.BHJLog;
import com.caltevia.utils.CommonTool;
import com.caltevia.utils.Constant;
import com.caltevia.utils.TaskThread;
import com.frame.views.AdvViewPager;
import com.frame.views.SingleLayoutListView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers are anonymous inner classes, so they keep a reference to this fragment while messages
 * are queued.
 */
@SuppressLint("HandlerLeak")
public class IndexFragment extends BaseFragment implements View.OnClickListener,View.OnTouchListener
{
	/**
	 * Cached root view, so a second onCreateView returns the same view and does not build the
	 * adapters and listeners again.
	 */
	private View mView;
	private LayoutInflater mInflater;

	private TextView helpBtn;
	private TextView jobBtn;

	private View help_title_line;
	private View job_title_line;
	
	private TextView searchInput;

	private AdvViewPager advPage;
	private Thread advThread;
	/**
	 * Gate for auto-advance: NextAdv starts a new thread only while this is true, and onResume and
	 * onPause toggle it.
	 */
	private boolean isAdvRun;
	/**
	 * Index into advs, written both by the advance thread and by onPageSelected; it starts at 0
	 * and is set to 1 once the pager selects its first real page.
	 */
	private int currentItem = 0;//广告轮播

	private JobListAdapter jobAdapter;
	private SingleLayoutListView jobListView;
	private HelpListAdapter helpAdapter;
	private SingleLayoutListView helpListView;

	/**
	 * Delay each advance thread sleeps before it moves the banner one page.
	 */
	private long duration = 5000; // 切换的毫秒数

	/**
	 * Message codes shared by helpHandler and jobHandler; only helpHandler handles
	 * REFRESH_HOT_SEARCH_FINISH.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int REFRESH_HOT_SEARCH_FINISH=12;
	/**
	 * Pager pages, including the two wrap copies. For the three banners this holds five views:
	 * banner3, banner1, banner2, banner3, banner1.
	 */
	private List<View> advs = new ArrayList<View>();
	
	private String[] advImgs = { Constant.apiAddr + "/Images/banner1.jpg",
			Constant.apiAddr + "/Images/banner2.jpg",
			Constant.apiAddr + "/Images/banner3.jpg"};
	
	private int pageSize = 10;

	/**
	 * Four shortcut slots, filled in order from the first four HotDataSearch entries; index i of
	 * hotTypes pairs with index i of hotTypeImg.
	 */
	TextView[] hotTypes = new TextView[4];
	ImageView[] hotTypeImg = new ImageView[4];
	
	
	 
	 TextView search_city;
	 /**
	  * Reset to "7" each time InitView runs, and replaced in onResume after a city pick.
	  */
	 public static String search_city_code="7";
	 public static String search_city_name; 


	/**
	 * Stays null until the hot-search fetch assigns it; the slot-filling code and the slot click
	 * cases check for null first.
	 */
	List<HotTypes.Data> HotDataSearch;
	/**
	 * Backing lists for the help and job adapters; each fetch hands its list to
	 * CommonTool.afterExecute together with the new page.
	 */
	List<HotTypes.Data> HotDataHelp = new ArrayList<HotTypes.Data>();
	List<HotTypes.Data> HotDataJob = new ArrayList<HotTypes.Data>();

	private Handler advHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			// msg.what carries the target page index, not a message type, and the pager scrolls
			// there with animation.
			advPage.setCurrentItem(msg.what, true);
		};
	};
	private Handler groupHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			// Same index-in-what form, but the jump is instant, so swapping a wrap copy for its
			// real page cannot be seen.
			advPage.setCurrentItem(msg.what, false);
		};
	};
	@SuppressLint("HandlerLeak")
	private Handler helpHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case LOAD_DATA_FINISH:
					helpAdapter.notifyDataSetChanged();
					helpListView.onLoadMoreComplete();
					break;
				case REFRESH_DATA_FINISH:
					helpListView.onRefreshComplete();
					break;
				case REFRESH_HOT_SEARCH_FINISH:
					if(HotDataSearch!=null){
						int i=0;
						// Fills as many slots as there are entries, up to four, then clears the
						// rest. With two entries, slots 0 and 1 get titles and images, and slots 2
						// and 3 get empty text and no bitmap.
						for (i=0;i<HotDataSearch.size()&&i<4;i++){
							HotTypes.Data item=HotDataSearch.get(i);
							JobApplication.getInstance().displayDefIfNull(hotTypeImg[i],item.imgurl1,0);
							hotTypes[i].setText(item.title);
						}
						for(;i<4;i++){
							hotTypes[i].setText("");
							hotTypeImg[i].setImageBitmap(null);
						}
					
					}
					break;
			}
		}
	};
	
	private Handler jobHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case LOAD_DATA_FINISH:
					jobAdapter.notifyDataSetChanged();
					jobListView.onLoadMoreComplete();
					break;
				case REFRESH_DATA_FINISH:
					jobListView.onRefreshComplete();
					break;
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returning false leaves the event to the views' own handling.
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.search_city:
				// The picker opens only once CommonData.City is loaded. doSelectCity makes the
				// next onResume read the chosen city.
				if(CommonData.City!=null){
					Intent intent = new Intent(getActivity(), CityListActivity.class);
					startActivity(intent);
					doSelectCity=true;
				}else{
					Toast.makeText(getActivity(), "数据加载中，请稍后。", Toast.LENGTH_SHORT).show();
				}
				
				break;
		case R.id.index_search_input:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
			case R.id.hotTypeImg1:{
				// A tap before the hot entries are loaded, or on a slot cleared for want of an
				// entry, does nothing; the same holds for the second to fourth slots.
				if(HotDataSearch==null||HotDataSearch.size()<1)
					break;
				data=HotDataSearch.get(0);
				// projectType is parsed and lowered by one to form the search type, so projectType
				// "3" searches type "2". A non-numeric projectType throws NumberFormatException.
				searchContext(data.title,(Integer.parseInt(data.projectType)-1)+"",data.id);
				break;
			}

			case R.id.hotTypeImg2:{
				if(HotDataSearch==null||HotDataSearch.size()<2)
					break;
				data=HotDataSearch.get(1);
				searchContext(data.title,(Integer.parseInt(data.projectType)-1)+"",data.id);
				break;
			}

			case R.id.hotTypeImg3:{
				if(HotDataSearch==null||HotDataSearch.size()<3)
					break;
				data=HotDataSearch.get(2);
				searchContext(data.title,(Integer.parseInt(data.projectType)-1)+"",data.id);
				break;
			}
			case R.id.hotTypeImg4:{
				if(HotDataSearch==null||HotDataSearch.size()<4)
					break;
				data=HotDataSearch.get(3);
				searchContext(data.title,(Integer.parseInt(data.projectType)-1)+"",data.id);
				break;
			}

			// Tab switch: the help list and its underline are shown and the job pair is hidden;
			// the next case does the reverse.
			case R.id.help_title_text:
				helpListView.setVisibility(View.VISIBLE);
				jobListView.setVisibility(View.GONE);
				
				help_title_line.setVisibility(View.VISIBLE);
				job_title_line.setVisibility(View.GONE);
				
				break;
			case R.id.job_title_text:
				helpListView.setVisibility(View.GONE);
				jobListView.setVisibility(View.VISIBLE);
				
				help_title_line.setVisibility(View.GONE);
				job_title_line.setVisibility(View.VISIBLE);
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LogUtils.e("homeactivity--------------init!!");

	}
	
	  @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	        if (mView == null) {
	        	mInflater = inflater;
	            mView = mInflater.inflate(R.layout.index_fragment, null);
	            InitView(mView);
	        } else {
	            // A view can have only one parent, so the cached view is detached from the
	            // container it was last added to before it is returned again.
	            ViewGroup parent = (ViewGroup) mView.getParent();
	            if (parent != null) {
	                parent.removeView(mView);
	            }
	        }

	        return mView;
	    }

	
	/**
	 * Inflates one banner page, starts its image load from advImgs, and appends it to advs. If the
	 * load throws OutOfMemoryError, a GC is requested and the page is still added, without its
	 * image.
	 */
	private void AddViewToAds(int position)
	{
		View convertView = mInflater.inflate(R.layout.adv_item, null);
		AdvHolder viewHolder = new AdvHolder();
		viewHolder.AdvImg = (ImageView) convertView.findViewById(R.id.imageViewAD);
		try
		{
			JobApplication.getInstance().bitmapUtils.display(viewHolder.AdvImg, advImgs[position]);

		} catch (OutOfMemoryError error)
		{
			System.gc();
		}

		this.advs.add(convertView);
	}

	public void NextAdv()
	{
		// Interrupting the previous thread means at most one pending advance runs, so a restart
		// from onPageSelected or a touch resets the timer.
		if (isAdvRun)
		{
			if (advThread != null)
			{
				advThread.interrupt();
			}

			// 线程的作用 自动轮播
			advThread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Thread.sleep(duration);

						// Wraps the index by advs.size(). With five pages, index 3 becomes 4 and
						// index 4 becomes 0; the pager listener then jumps those wrap copies to
						// real pages.
						currentItem = (currentItem + 1) % advs.size();
						advHandler.sendEmptyMessage(currentItem);
					} catch (InterruptedException e)
					{
					}
				}

			});
			advThread.start();
		}
	}

	/**
	 * 初始化视图
	 * 
	 * @param view
	 */
	private void InitView(View view)
	{
		// mInflater must already be set by onCreateView, because InitAdvPager inflates banner
		// pages with it.
		advPage = (AdvViewPager) view.findViewById(R.id.adv_pager);

		helpListView = (SingleLayoutListView) view.findViewById(R.id.help_list);
		jobListView = (SingleLayoutListView) view.findViewById(R.id.job_list);

		helpBtn = (TextView) view.findViewById(R.id.help_title_text);
		jobBtn = (TextView) view.findViewById(R.id.job_title_text);

		help_title_line=view.findViewById(R.id.help_title_line);
		job_title_line=view.findViewById(R.id.job_title_line);

		searchInput = (TextView) view.findViewById(R.id.index_search_input);
		
		//搜索栏自定义样式
		Drawable leftDraw=getResources().getDrawable(R.drawable.search_icon);
		// setCompoundDrawables draws with the drawable's own bounds, so without bounds the icon
		// would not appear; 40 by 40 pixels fixes its size.
		leftDraw.setBounds(0,0,40,40);
		searchInput.setCompoundDrawables(leftDraw,null,null,null);

		InitAdvPager();

		InitHelpList();
		InitJobList();
		helpBtn.setOnClickListener(this);
		jobBtn.setOnClickListener(this);

		help_title_line.setVisibility(View.VISIBLE);
		job_title_line.setVisibility(View.GONE);
		
		
		searchInput.setOnClickListener(this);
		hotTypes[0]=(TextView)view.findViewById(R.id.hotType1);
		hotTypes[1]=(TextView)view.findViewById(R.id.hotType2);
		hotTypes[2]=(TextView)view.findViewById(R.id.hotType3);
		hotTypes[3]=(TextView)view.findViewById(R.id.hotType4);
		hotTypeImg[0]=(ImageView)view.findViewById(R.id.hotTypeImg1);
		hotTypeImg[1]=(ImageView)view.findViewById(R.id.hotTypeImg2);
		hotTypeImg[2]=(ImageView)view.findViewById(R.id.hotTypeImg3);
		hotTypeImg[3]=(ImageView)view.findViewById(R.id.hotTypeImg4);

		hotTypeImg[0].setOnClickListener(this);
		hotTypeImg[1].setOnClickListener(this);
		hotTypeImg[2].setOnClickListener(this);
		hotTypeImg[3].setOnClickListener(this);

		// Runs after the hotTypes and hotTypeImg arrays are filled, because the hot-search result
		// writes into them through helpHandler.
		updateHotData();
		
		search_city=(TextView) view.findViewById(R.id.search_city);
		search_city.setOnClickListener(this);
		// Defaults shown until the user picks a city; onResume overwrites both after a pick.
		search_city_code="7";
		search_city_name="深圳";
		search_city.setText(search_city_name);
	}

	/**
	 * 工作列表
	 */
	private void InitJobList()
	{
		// Job list setup: a refresh calls searchHotJobData(false) and load-more calls
		// searchHotJobData(true).
		jobAdapter = new JobListAdapter(getActivity());
		jobListView.setAdapter(jobAdapter);
		jobListView.setCanLoadMore(true);// 设置支持加载更多
		jobListView.setCanRefresh(true);// 设置支持刷新
		jobListView.setAutoLoadMore(true);// 设置自动加载更多
		jobListView.setMoveToFirstItemAfterRefresh(false);
		jobListView.setDoRefreshOnUIChanged(false);
		jobListView.setDivider(new ColorDrawable(0xff3838));
		jobListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// Clicks are offset by one, so the row at list position 1 opens HotDataJob entry
				// 0. searchType "1" marks a job category, and CateParentID passes the entry id to
				// SearchSubCateActivity.
				data=HotDataJob.get(position - 1);
				JobApplication.getInstance().SetParam("searchType","1");
				JobApplication.getInstance().SetParam("CateParentID",data.id);
				Intent intent = new Intent(getActivity(), SearchSubCateActivity.class);
				startActivity(intent);
			}
		});

		jobListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				searchHotJobData(false);
			}
		});

		jobListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				searchHotJobData(true);
			}
		});
	}

	/**
	 * 生活帮助列表
	 */
	private void InitHelpList()
	{
		// Mirrors the job list setup, but over HotDataHelp and searchHotHelpData.
		helpAdapter = new HelpListAdapter(getActivity());
		helpListView.setAdapter(helpAdapter);
		helpListView.setCanLoadMore(true);// 设置支持加载更多
		helpListView.setCanRefresh(true);// 设置支持刷新
		helpListView.setAutoLoadMore(true);// 设置自动加载更多
		helpListView.setMoveToFirstItemAfterRefresh(false);
		helpListView.setDoRefreshOnUIChanged(false);
		helpListView.setDivider(new ColorDrawable(0xff3838));
		helpListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				data=HotDataHelp.get(position - 1);
				// searchType "0" marks a help category; the job list uses "1".
				JobApplication.getInstance().SetParam("searchType","0");
				JobApplication.getInstance().SetParam("CateParentID",data.id);
				Intent intent = new Intent(getActivity(), SearchSubCateActivity.class);
				startActivity(intent);
			}

		});
		helpListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				searchHotHelpData(false);
			}
		});
		helpListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				searchHotHelpData(true);
			}
		});
	}

	/**
	 * Re-enables auto-advance and starts a timer. After a city pick, the code and name are read
	 * from the params CityListActivity is expected to set. An empty name keeps the label text, but
	 * the code is still replaced.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		this.isAdvRun = true;
		NextAdv();
		if(doSelectCity){
			doSelectCity=false;
			search_city_code=JobApplication.getInstance().GetParam("searchCityID");
			search_city_name=JobApplication.getInstance().GetParam("searchCityName");
			if(!search_city_name.equalsIgnoreCase("")){
				 search_city.setText(search_city_name);
			}
		}
	}

	/**
	 * 暂停时停止广告轮播
	 */
	@Override
	public void onPause()
	{
		// Clearing isAdvRun stops NextAdv from starting new timers while the fragment is not
		// visible.
		super.onPause();
		this.isAdvRun = false;
	}
	/**
	 * Last hot entry picked by a slot tap or a list click; all those handlers share it.
	 */
	HotTypes.Data data;
	boolean doSelectCity=false;

	/**
	 * 首次加载广告界面
	 */
	private void InitAdvPager()
	{
		// 广告栏
		AddViewToAds(advImgs.length - 1);
		// Together with the copy of the last image added just before the loop and the copy of the
		// first added after it, this builds the wrapped page list. Three images give five pages.
		for (int i = 0; i < advImgs.length; i++)
		{
			AddViewToAds(i);
		}
		AddViewToAds(0);
		isAdvRun = true;
		LogUtils.e("advPage:-----------------");
		advPage.setAdapter(new AdvAdapter());
		advPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				currentItem = position;
				// Wrap jumps for three images: position 0, the copy of banner3, jumps to 3, the
				// real banner3; position 4, the copy of banner1, jumps to 1. With fewer than two
				// images no jump is made.
				if (advImgs.length >= 2)
				{
					if (position == 0)
						groupHandler.sendEmptyMessage(advImgs.length);
					else if (position == advs.size() - 1)
						groupHandler.sendEmptyMessage(1);
				}
				// Each page change, by swipe or by timer, restarts the timer from zero.
				NextAdv();

			}

			public void onPageScrollStateChanged(int arg0)
			{

			}

			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}
		});
		// A finger down on the banner cancels the pending advance and a finger up starts a new
		// one; returning false lets the pager still handle the swipe.
		advPage.setOnTouchListener(new View.OnTouchListener()
		{
			float startX = 0;
			float startY = 0;
			float endX = 0;
			float endY = 0;
			double move = 0;

			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						if (advThread != null)
						{
							advThread.interrupt();
							advThread = null;
						}

						startX = event.getX();
						startY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						NextAdv();

						endX = event.getX();
						endY = event.getY();

						move = Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY));
						break;
				}
				return false;
			}
		});
		// Starts on page 1, the first real banner, so a swipe back reaches the wrap copy at 0.
		advPage.setCurrentItem(1);
	}

	/**
	 * Serves the fixed views in advs rather than creating pages. The pager is taken from the first
	 * container passed in and kept for later add and remove calls.
	 */
	class AdvAdapter extends PagerAdapter
	{
		public int position;
		private ViewPager mPager;

		@Override
		public int getCount()
		{
			return advs.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		};

		/**
		 * Older View-based overload; it removes the page only when there is more than one page.
		 */
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			if (mPager == null)
				mPager = (ViewPager) container;

			if (getCount() > 1)
			{
				mPager.removeView(advs.get(position));
			}
		}

		public int getPosition()
		{
			return position;
		}

		public void setPosition(int position)
		{
			this.position = position;
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			if (mPager == null)
				mPager = (ViewPager) container;
			View view = advs.get(position);
			// The same view object can still be attached from an earlier instantiate, so it is
			// detached before it is added again.
			if (view.getParent() != null)
			{
				((ViewPager) view.getParent()).removeView(view);
			}
			mPager.addView(advs.get(position));
			this.position = position;
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			if (mPager == null)
				mPager = (ViewPager) container;

			mPager.removeView(advs.get(position));

		}

		@Override
		public Parcelable saveState()
		{
			return null;
		}

		@Override
		public int getItemPosition(Object object)
		{
			// POSITION_NONE makes the pager treat every page as changed whenever the data set is
			// notified.
			return POSITION_NONE;
		}

	}

	public class AdvHolder
	{
		/**
		 * Holds the banner image view only while AddViewToAds loads the image into it.
		 */
		public ImageView AdvImg;
	}

	class ItemHolder
	{
		public ImageView Icon;
		public TextView Text;
	}

	/**
	 * ListView的适配器
	 * 
	 */
	class JobListAdapter extends BaseAdapter
	{
		/**
		 * Rows reuse a convertView when given one. The ItemHolder kept in the view tag avoids
		 * repeated findViewById calls, and each call rebinds the title and imgurl2 icon for the
		 * position.
		 */
		private LayoutInflater inflater;
		public final Context context;

		public JobListAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		public int getCount()
		{
			return HotDataJob.size();
		}

		public Object getItem(int position)
		{
			return HotDataJob.get(position);
		}

		public long getItemId(int position)
		{
			// Every row reports id 0.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = null;
			if (convertView == null)
			{
				view = inflater.inflate(R.layout.cate_item, null);
			} else
			{
				view = convertView;
			}

			ItemHolder holder = (ItemHolder) view.getTag();

			if (holder == null)
			{
				holder = new ItemHolder();
				InitItem(view, holder); // 初始化viewholder对象
				view.setTag(holder); // 保存起来
			}
			SetViewContent(position, holder);
			return view;
		}

		/**
		 * 初始化viewholder对象
		 * 
		 * @param view
		 * @param holder
		 */
		public void InitItem(View view, ItemHolder holder)
		{
			if (view != null)
			{
				holder.Icon = (ImageView) view.findViewById(R.id.cate_icon);// 获取图标
				holder.Text = (TextView) view.findViewById(R.id.cate_title);// 获取标题
			}
		}

		/**
		 * 设置条目内容
		 * 
		 * @param position
		 * @param holder
		 */
		public void SetViewContent(int position, ItemHolder holder)
		{
			holder.Text.setText(HotDataJob.get(position).title);
			JobApplication.getInstance().displayDefIfNull(holder.Icon,
					HotDataJob.get(position).imgurl2, 0);

		}
	}
	class HelpListAdapter extends BaseAdapter
	{
		/**
		 * Same recycling and binding as JobListAdapter, but reads HotDataHelp.
		 */
		private LayoutInflater inflater;
		public final Context context;

		public HelpListAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		public int getCount()
		{
			return HotDataHelp.size();
		}

		public Object getItem(int position)
		{
			return HotDataHelp.get(position);
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = null;
			if (convertView == null)
			{
				view = inflater.inflate(R.layout.cate_item, null);
			} else
			{
				view = convertView;
			}

			ItemHolder holder = (ItemHolder) view.getTag();

			if (holder == null)
			{
				holder = new ItemHolder();
				InitItem(view, holder); // 初始化viewholder对象
				view.setTag(holder); // 保存起来
			}
			SetViewContent(position, holder);
			return view;
		}

		/**
		 * 初始化viewholder对象
		 * 
		 * @param view
		 * @param holder
		 */
		public void InitItem(View view, ItemHolder holder)
		{
			if (view != null)
			{
				holder.Icon = (ImageView) view.findViewById(R.id.cate_icon);// 获取图标
				holder.Text = (TextView) view.findViewById(R.id.cate_title);// 获取标题
			}
		}

		/**
		 * 设置条目内容
		 * 
		 * @param position
		 * @param holder
		 */
		public void SetViewContent(int position, ItemHolder holder)
		{
			holder.Text.setText(HotDataHelp.get(position).title);
			JobApplication.getInstance().displayDefIfNull(holder.Icon,
					HotDataHelp.get(position).imgurl2, 0);

		}
	}

/**
 * Declares the hot-search fetch with arguments "1" and "2" from offset 0, whose result goes to
 * helpHandler as REFRESH_HOT_SEARCH_FINISH. It then requests the help and job lists in load mode;
 * while those lists are empty, start and startIndex stay 0.
 */
void updateHotData(){
	new TaskThread.Task()
	{
		@Override
		public void run()
		{
			HotDataSearch = HotTypes.getHotTypeData("1",  "2", 0,0, 0, CommonData.PageSize);
			helpHandler.sendEmptyMessage(REFRESH_HOT_SEARCH_FINISH);
		}
	};
	searchHotHelpData(true);
	searchHotJobData(true);
}
 /**
  * Load-more (isLoadData true) continues after what HotDataHelp already holds; a refresh (false)
  * asks from the beginning. Both completion codes are sent after every fetch, so the refresh and
  * load-more indicators are both closed.
  */
 void searchHotHelpData(final boolean isLoadData)
	{	new TaskThread.Task()
	{
			@Override
			public void run()
			{

		int start = 0, startIndex = 0;
		if (isLoadData)
		{
			// Paging position comes from what is already loaded: start is the remainder and
			// startIndex the number of full pages. If PageSize were 10, 23 loaded items give start 3
			// and startIndex 2. With isLoadData false both stay 0.
			start += HotDataHelp.size() % CommonData.PageSize;
			startIndex = (int) Math.floor(HotDataHelp.size() / CommonData.PageSize);
		}
		CommonTool.afterExecute(helpHandler, HotDataHelp, HotTypes.getHotTypeData("2", "1", 0,startIndex, start,   CommonData.PageSize), isLoadData);
		helpHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
		helpHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
	};
	}

 /**
  * Same paging and message flow as searchHotHelpData, with category argument "3", HotDataJob and
  * jobHandler.
  */
 void searchHotJobData(final boolean isLoadData)
	{	new TaskThread.Task()
	{
			@Override
			public void run()
			{

		int start = 0, startIndex = 0;
		if (isLoadData)
		{
			start += HotDataJob.size() % CommonData.PageSize;
			startIndex = (int) Math.floor(HotDataJob.size() / CommonData.PageSize);
		}
		CommonTool.afterExecute(jobHandler, HotDataJob, HotTypes.getHotTypeData("3", "1", 0,startIndex, start,  CommonData.PageSize), isLoadData);
		jobHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
		jobHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
	};
	}
 /**
  * Records the query in history under the numeric type, publishes the type and text as searchType
  * and searchContext params, and opens SearchResultActivity. type must be a numeric string, or
  * Integer.parseInt throws.
  */
 void searchContext(String context,String type,int id){
	 BHJLog.Debug("搜索："+context);
	 JobApplication.getDBHelper().saveHistory(context,Integer.parseInt(type));
	 JobApplication.getInstance().SetParam("searchType",type+"");
	 JobApplication.getInstance().SetParam("searchContext",context);
		Intent intent = new Intent(getActivity(), SearchResultActivity.class);
		startActivity(intent);
 }
}
