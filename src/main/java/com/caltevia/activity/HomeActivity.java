/*
 * Hosts the main screen: four bottom tabs swap fragments into one content frame. ChangeFragment
 * maps a FragmentType to a fragment, keeping only the four tab fragments for reuse, may record the
 * type in fragmentQueue, and switchContent replaces the frame while adding each change to the back
 * stack. The back key and BackClick both go through PopQueue, which uses the queue size to choose
 * between undoing the last change and asking to quit. The Message and PersonCenter tabs require a
 * login, otherwise LoginActivity is opened. onResume refreshes the unread badge and jumps to the
 * person tab once after a login.
 */
package com.caltevia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltevia.fragment.ApplyHireFragment;
import com.caltevia.fragment.FavFragment;
import com.caltevia.fragment.FeedBackCenterFragment;
import com.caltevia.fragment.FragmentType;
import com.caltevia.fragment.IndexFragment;
import com.caltevia.fragment.MessageFragment;
import com.caltevia.fragment.MyPublishFragment;
import com.caltevia.fragment.ObjectionFragment;
import com.caltevia.fragment.PersonCenterFragment;
import com.caltevia.fragment.PublishFragment;
import com.caltevia.fragment.ReceiveApplyFragment;
import com.caltevia.fragment.ReceiveHireFragment;
import com.caltevia.fragment.SendHireDetailFragment;
import com.caltevia.fragment.ServiceNotifyFragment;
import com.caltevia.fragment.TradeFinishFragment;
import com.caltevia.fragment.TradeFragment;
import com.caltevia.fragment.TradeHandleFragment;
import com.caltevia.fragment.TradePauseFragment;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.message.Remind;
import com.caltevia.utils.ActivityStack;
import com.caltevia.utils.CommonTool;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class HomeActivity extends HomeBaseActivity implements View.OnClickListener {

	// 4个底部菜单项
	public TextView BottomMenu1;
	public TextView BottomMenu2;
	public TextView BottomMenu3;
	public TextView BottomMenu4;
	public TextView newMessage;

	public ImageView BottomIcon1;
	public ImageView BottomIcon2;
	public ImageView BottomIcon3;
	public ImageView BottomIcon4;

	/**
	 * Set in onCreate and not reset in onDestroy, so it refers to the most recently created
	 * instance.
	 */
	public static HomeActivity Instance;

	private List<TextView> BottomMenus;

	/**
	 * Starts as a plain Fragment so the first switchContent comparison never matches and
	 * onActivityResult never calls getClass on null.
	 */
	private Fragment mFragment = new Fragment();
	/**
	 * Holds only the four tab fragments; other types get a new fragment on every ChangeFragment
	 * call.
	 */
	private HashMap<FragmentType, Fragment> fragments = new HashMap<FragmentType, Fragment>();
	/**
	 * Used only for its size: the number of screens pushed since the last tab click.
	 */
	private Queue<FragmentType> fragmentQueue = new LinkedList<FragmentType>();

	/**
	 * Both arrays follow the order of BottomMenus, so one index picks a tab and its two icons.
	 */
	private int[] OffImgs = { R.drawable.home_off, R.drawable.publish_off,
			R.drawable.message_off, R.drawable.person_off };
	private int[] FocusImgs = { R.drawable.home_on, R.drawable.publish_on,
			R.drawable.message_on, R.drawable.person_on };
	
	private boolean isRoot = true;
	private Handler mHandler;

	private void initView() {

		BottomMenus = new ArrayList<TextView>();

		// container is not declared in this class, so the field comes from the base class.
		container = (FrameLayout) findViewById(R.id.content);

		BottomMenu1 = (TextView) findViewById(R.id.bottom_menu1);
		BottomMenu2 = (TextView) findViewById(R.id.bottom_menu2);
		BottomMenu3 = (TextView) findViewById(R.id.bottom_menu3);
		BottomMenu4 = (TextView) findViewById(R.id.bottom_menu4);
		newMessage = (TextView) findViewById(R.id.new_message_num);

		// 底部菜单click
		BottomMenu1.setOnClickListener(this);
		BottomMenu2.setOnClickListener(this);
		BottomMenu3.setOnClickListener(this);
		BottomMenu4.setOnClickListener(this);

		BottomMenus.add(BottomMenu1);
		BottomMenus.add(BottomMenu2);
		BottomMenus.add(BottomMenu3);
		BottomMenus.add(BottomMenu4);
		// Goes through onClick, so tab 0 is highlighted and Index is shown; it must come after
		// BottomMenus is filled because ChangeBottomViewOn indexes that list.
		BottomMenu1.performClick();
	}

	public void BackClick(View view) {
		PopQueue();
	}

	public void UpdateMessageNum() {
		// The count is read synchronously, so the loading indicator is shown and hidden within
		// this call.
		int unReadSize = Remind.getUnReadSize();
		ShowLoading();
		if (unReadSize == 0)
			newMessage.setVisibility(View.GONE);
		else {
			newMessage.setVisibility(View.VISIBLE);
			newMessage.setText("" + unReadSize);
		}
		HideLoading();
	}

	public void PushInQueue(FragmentType type) {
		fragmentQueue.add(type);
	}

	public void PopQueue() {
		// e.g. queue [Index, Trade]: size 2, one entry dropped and the Trade change undone; queue
		// [Index]: the exit dialog is shown instead.
		if (fragmentQueue.size() > 1) {
			// poll removes the oldest entry; only the count matters. onBackPressed then undoes the
			// last fragment transaction from the back stack, and the fragment shown again becomes
			// the current one.
			fragmentQueue.poll();
			onBackPressed();
			mFragment = getSupportFragmentManager().findFragmentById(R.id.content);
		} else {
			// 经确认需要退出
			new AlertDialog.Builder(this).setTitle("帮互网").setMessage("确认退出应用？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Ends the whole process, not just this activity.
							System.exit(0);
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	public void PopAllQueue() {
		// Only the counter queue is emptied; fragment back stack entries stay.
		fragmentQueue.clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Exact class comparison: only these three fragment types receive the result here, and
		// their subclasses would not match.
		if(mFragment.getClass() == TradeHandleFragment.class){
			((TradeHandleFragment)mFragment).onActivityResult(requestCode, resultCode, data);
		}
		else if(mFragment.getClass() == ServiceNotifyFragment.class){
			((ServiceNotifyFragment)mFragment).onActivityResult(requestCode, resultCode, data);
		}
		else if(mFragment.getClass() == PersonCenterFragment.class){
			((PersonCenterFragment)mFragment).onActivityResult(requestCode, resultCode, data);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on key down through PopQueue; every key, back included, returns false as
		// not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			PopQueue();
		}
		return false;
	}

	public void ChangeBottomViewOn(int index) {
		// index must be 0 to 3; a larger one throws from the list and the arrays.
		TextView view = BottomMenus.get(index);
		Resources res = getResources();
		Drawable icon = res.getDrawable(FocusImgs[index]);
		// setCompoundDrawables draws using the bounds already set, so each icon is sized to its
		// minimum size first.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		// Every tab is reset to its off icon and grey text before the chosen one is turned on.
		for (int i = 0; i < BottomMenus.size(); i++) {
			Drawable tmpIcon = res.getDrawable(OffImgs[i]);
			tmpIcon.setBounds(0, 0, tmpIcon.getMinimumWidth(),
					tmpIcon.getMinimumHeight());
			BottomMenus.get(i).setCompoundDrawables(null, tmpIcon, null, null);
			BottomMenus.get(i).setTextColor(res.getColor(R.color.grey_text));
		}
		view.setCompoundDrawables(null, icon, null, null);
		view.setTextColor(res.getColor(R.color.blue_bg));
	}

	/**
	 * 改变显示的Fragment
	 */
	public void ChangeFragment(FragmentType tag, boolean push) {
		Fragment target = null;
		// Defaults to false; only Index, Message, PersonCenter and Publish count as root.
		isRoot = false;
		switch (tag) {
		case Index:
			isRoot = true;
			break;
		case Message:
			isRoot = true;
			break;
		case PersonCenter:
			isRoot = true;
			break;
		case Publish:
			isRoot = true;
			break;
		default:
			break;
		}
		if (fragments.containsKey(tag)) {
			target = fragments.get(tag);
		} else {
			switch (tag) {
			case Index:
				target = new IndexFragment();
				break;
			case Message:
				target = new MessageFragment();
				break;
			case PersonCenter:
				target = new PersonCenterFragment();
				break;
			case Publish:
				target = new PublishFragment();
				break;
			case FeedBackCenter:
				target = new FeedBackCenterFragment();
				break;
			case Fav:
				target = new FavFragment();
				break;
			case MyPublish:
				target = new MyPublishFragment();
				break;
			case Trade:
				target = new TradeFragment();
				break;
			case TradePause:
				target = new TradePauseFragment();
				break;
			case TradeFinish:
				target = new TradeFinishFragment();
				break;
			case TradeHandle:
				target = new TradeHandleFragment();
				break;
			case Objection:
				target = new ObjectionFragment();
				break;
			case ServiceNotify:
				target = new ServiceNotifyFragment();
				break;
			case SendHireDetail:
				target = new SendHireDetailFragment();
				break;
			case ReceiveHire:
				target = new ReceiveHireFragment();
				break;
			case ReceiveApply:
				target = new ReceiveApplyFragment();
				break;
			case ApplyHire:
				target = new ApplyHireFragment();
				break;
			default:
				break;
			}
		}
		
		// e.g. TradeFragment is never stored, so opening Trade twice builds two instances, while
		// Index is built once.
		if (target != null && !fragments.containsKey(tag) && isRoot) {
			fragments.put(tag, target);
		}
		
		// Types with no case leave target null, so nothing is pushed or shown.
		if (target != null) {
			if (push)
				PushInQueue(tag);
			switchContent(target, isRoot);
		}
	}

	public void switchContent(Fragment to, boolean isRoot) {
		// Asking for the fragment already shown, such as tapping the current tab again, makes no
		// transaction.
		if (mFragment != to) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			LogUtils.e("replace" + to.toString());
			transaction.replace(R.id.content, to);
			// Every change is put on the back stack so the onBackPressed call in PopQueue can undo
			// it; commitAllowingStateLoss lets the commit go through after state has been saved.
			transaction.addToBackStack(null);
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transaction.commitAllowingStateLoss();
			mFragment = to;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UpdateMessageNum();
		// "login" opens the person tab once, and clearing the value keeps later resumes from doing
		// it again.
		if (JobApplication.getInstance().GetParam("Action")
				.equalsIgnoreCase("login")) {
			BottomMenu4.performClick();
			JobApplication.getInstance().SetParam("Action", "");
		}
	}

	public void back_click(View v) {
		ActivityStack.getInstance().popActivity(this, true);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Registered so back_click can later remove it through ActivityStack.
		ActivityStack.getInstance().pushActivity(this);
		Instance = this;
		initView();
		mHandler = new Handler();
		// CommonTool.scale keeps its old value for one second after creation, until this runs.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				CommonTool.scale = getResources().getDisplayMetrics().density;			
			}
		}, 1000);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_menu1:
			ChangeBottomViewOn(0);
			// The queue is emptied and the tab is then pushed, leaving one entry, so back from a
			// tab asks to quit.
			PopAllQueue();
			ChangeFragment(FragmentType.Index, true);
			break;
		case R.id.bottom_menu2:
			ChangeBottomViewOn(1);
			PopAllQueue();
			ChangeFragment(FragmentType.Publish, true);
			break;
		case R.id.bottom_menu3:
			if (JobApplication.isLogin()) {
				ChangeBottomViewOn(2);
				PopAllQueue();
				ChangeFragment(FragmentType.Message, true);
			} else {
				Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.bottom_menu4:
			if (JobApplication.isLogin()) {
				ChangeBottomViewOn(3);
				PopAllQueue();
				ChangeFragment(FragmentType.PersonCenter, true);
			} else {
				Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
