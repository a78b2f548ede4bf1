/*
 * Shows a swipeable three-image guide with a row of indicator dots, then opens HomeActivity. The
 * page views are inflated once into advs, and the adapter adds and removes those same views. The
 * page-change listener keeps currentItem in step with the pager, and the touch listener reads it
 * to end the guide. A stored firstGuide flag skips the guide on later launches.
 */
package com.caltevia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.Window;
import android.widget.ImageView;

import com.caltevia.job.R;
import com.frame.views.AdvViewPager;

import java.util.ArrayList;
import java.util.List;

public class UserGuideActivity extends BaseActivity {
	private AdvViewPager guidePage;
	/**
	 * Only the first three slots are filled, one per guide image, so the dot count must match
	 * advImgs.
	 */
	private ImageView[] dots;
	private LayoutInflater mInflater;
	private List<View> advs = new ArrayList<View>();
	private int[] advImgs = { R.drawable.guide1, R.drawable.guide2,
			R.drawable.guide3 };
	private int currentItem = 0;
	private SharedPreferences Setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar must be removed before the content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_guide_activity);

		InitView();
		// The firstGuide flag is written to this same file when the guide ends.
		Setting = getSharedPreferences("banghujob", MODE_PRIVATE);
		// The default of true means a first launch, with no stored flag, shows the guide.
		if (!Setting.getBoolean("firstGuide", true))
			GotoHomePage();
	}

	private void InitView() {
		mInflater = LayoutInflater.from(this);
		guidePage = (AdvViewPager) findViewById(R.id.guide_pager);
		dots = new ImageView[advImgs.length];
		dots[0] = (ImageView) findViewById(R.id.guide_dot_1);
		dots[1] = (ImageView) findViewById(R.id.guide_dot_2);
		dots[2] = (ImageView) findViewById(R.id.guide_dot_3);

		InitguidePager();
	}

	private void SetCurrPage() {
		for (int i = 0; i < dots.length; ++i) {
			if (i == currentItem) {
				// For example, with currentItem 1, dots[1] shows circle_blank and dots 0 and 2
				// show radio_off.
				dots[i].setImageResource(R.drawable.circle_blank);
			} else {
				dots[i].setImageResource(R.drawable.radio_off);
			}
		}
	}

	private void AddViewToAds(int position) {
		View convertView = mInflater.inflate(R.layout.adv_item, null);

		AdvHolder viewHolder = new AdvHolder();
		viewHolder.AdvImg = (ImageView) convertView
				.findViewById(R.id.imageViewAD);
		try {
			viewHolder.AdvImg.setImageResource(this.advImgs[position]);
		} catch (OutOfMemoryError e) {

			// The page is still added without its image, so the page count stays equal to
			// advImgs.length.
			System.gc();
		}

		advs.add(convertView);
	}

	private void InitguidePager() {
		for (int i = 0; i < advImgs.length; i++) {
			AddViewToAds(i);
		}

		// 设置一个监听器，当ViewPager中的页面改变时调用
		guidePage.setAdapter(new AdvAdapter());
		guidePage
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						currentItem = position;
						SetCurrPage();

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}

				});
		guidePage.setOnTouchListener(new View.OnTouchListener() {
			float startX = 0;
			float startY = 0;
			float endX = 0;
			float endY = 0;
			double move = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					startY = event.getY();
					break;

				case MotionEvent.ACTION_UP:

					endX = event.getX();
					endY = event.getY();
					// Straight-line distance between touch down and touch up, in pixels.
					move = Math.sqrt((endX - startX) * (endX - startX)
							+ (endY - startY) * (endY - startY));

					// 在最后一页向左滑动足够距离时进入首页
					if (!(move < 50)) {
						// For example, down at (300,100) and up at (250,100) gives a move of 50,
						// which passes the threshold; on page index 2 with a negative dx, the
						// guide ends.
						if (currentItem == advImgs.length - 1) {
							if (endX - startX < 0) {
								SharedPreferences.Editor editor = Setting.edit();
								editor.putBoolean("firstGuide", false);
								// commit writes the flag synchronously before leaving, so the next
								// launch skips the guide.
								editor.commit();
								GotoHomePage();
							}
						}
					}
					break;
				}
				// Returning false lets the pager still handle the swipe itself.
				return false;
			}
		});

		// 设置“加载”显示的ViewPager元素项(即为第一个显示加载数据项)
		guidePage.setCurrentItem(0);
		SetCurrPage();
	}

	public void GotoHomePage() {
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);

		startActivity(intent);
		// Finishing removes the guide from the back stack.
		finish();
	}

	public class AdvHolder {
		public ImageView AdvImg;
	}

	class AdvAdapter extends PagerAdapter {
		private ViewPager mPager;
		public int position;

		// ViewPager中的项数
		@Override
		public int getCount() {

			return advs.size();
		}

		// 由对象instantiateItem(View collection, int position)产生
		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the page view itself, so identity is the match.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			if (mPager == null) {
				mPager = (ViewPager) container;
			}
			// A lone page is never removed by this overload.
			if (getCount() > 1) {
				mPager.removeView(advs.get(position));
			}
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			if (mPager == null) {
				mPager = (ViewPager) container;
			}

			View view = advs.get(position);
			// 视图已有父容器时先移除，防止重复添加导致崩溃
			if (view.getParent() != null) {
				ViewPager parent = (ViewPager) view.getParent();
				parent.removeView(view);
			}

			mPager.addView(advs.get(position));
			this.position = position;
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (mPager == null) {
				mPager = (ViewPager) container;
			}
			mPager.removeView(advs.get(position));
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reports every page as changed, so the pager rebuilds its pages whenever the data set
			// changes.
			return POSITION_NONE;
		}

	}

	private Handler advHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// msg.what is the target page index; true scrolls there smoothly.
			guidePage.setCurrentItem(msg.what, true);
		}

	};
}
