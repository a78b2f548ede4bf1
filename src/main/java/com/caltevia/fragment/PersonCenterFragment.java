/*
 * Shows the signed-in user's account page with avatar, name and balance, plus rows that open other
 * screens or host pages and a logout button. The view is inflated once and kept in mView, so
 * InitView wires the listeners only the first time. Both onCreateView and onResume call
 * updateAccout, whose task refreshes user info and then posts REFRESH_FINISH to helpHandler, which
 * fills the header views from JobApplication's shared user data.
 */
package com.caltevia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevia.activity.AboutActivity;
import com.caltevia.activity.HomeActivity;
import com.caltevia.activity.LoginActivity;
import com.caltevia.activity.PersonAccountActivity;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.utils.TaskThread;
import com.frame.views.RoundImageView;
import com.lidroid.xutils.util.LogUtils;

@SuppressLint("HandlerLeak")
public class PersonCenterFragment extends BaseFragment implements View.OnClickListener
{
	private static final int REFRESH_FINISH = 0;
	private View mView;
	private RelativeLayout account;
	private RelativeLayout feedback;
	private RelativeLayout trade;
	private RelativeLayout fav;
	private RelativeLayout about;
	private Button logout;
	TextView account_name;
	TextView account_amount;
	RoundImageView headImg;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		if(mView == null)
		{
			mView = inflater.inflate(R.layout.person_center_fragment, null);
			InitView(mView);
		}
		else
		{
			// Reusing the cached view means detaching it from its previous container first,
			// because Android throws if a view that already has a parent is added to another one.
			ViewGroup parent = (ViewGroup)mView.getParent();
			if(parent != null)
				parent.removeView(mView);
		}
		updateAccout();
		return mView;
	}
	
	public void InitView(View view)
	{
		account = (RelativeLayout)view.findViewById(R.id.pc_account);
		feedback = (RelativeLayout)view.findViewById(R.id.pc_feedback);
		trade = (RelativeLayout)view.findViewById(R.id.pc_trade);
		fav = (RelativeLayout)view.findViewById(R.id.pc_fav);
		about = (RelativeLayout)view.findViewById(R.id.pc_about);
		logout = (Button)view.findViewById(R.id.logout_btn);
		
		account.setOnClickListener(this);
		feedback.setOnClickListener(this);
		trade.setOnClickListener(this);
		fav.setOnClickListener(this);
		about.setOnClickListener(this);
		logout.setOnClickListener(this);
		
		headImg = (RoundImageView)view.findViewById(R.id.headImg);
		account_name = (TextView)view.findViewById(R.id.account_name);		
		account_amount = (TextView)view.findViewById(R.id.account_amount);
		// Upload mode is switched on for the avatar view; its result comes back through
		// onActivityResult below, which forwards to it.
		headImg.SetUpload(true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The avatar view handles the returned result first; isOk is read only after that call,
		// and the success message appears only when it is set.
		headImg.onActivityResult(requestCode, resultCode, data);
		if(headImg.isOk)
		{
			parent.ShowInfo("头像上传成功！");
		}
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.pc_account:
				Intent intent = new Intent(getActivity(),PersonAccountActivity.class);
				startActivity(intent);
				break;
			case R.id.pc_feedback:
				HomeActivity parentActivity = (HomeActivity)getActivity();
				parentActivity.ChangeFragment(FragmentType.FeedBackCenter, true);
				break;
			case R.id.pc_trade:
				HomeActivity parent2 = (HomeActivity)getActivity();
				parent2.ChangeFragment(FragmentType.Trade, true);
				break;
			case R.id.pc_fav:
				HomeActivity parent3 = (HomeActivity)getActivity();
				parent3.ChangeFragment(FragmentType.Fav, true);
				break;
			case R.id.pc_about:
				Intent intentAbout = new Intent(getActivity(),AboutActivity.class);
				startActivity(intentAbout);
				break;
			case R.id.logout_btn:
				// The logout calls run in this order: end the session in the application, set the
				// host's bottom bar to entry 0, empty its fragment queue, show the index page,
				// then open the login screen.
				JobApplication.getInstance().loginout();
				parent.ChangeBottomViewOn(0);
				parent.PopAllQueue();
				parent.ChangeFragment(FragmentType.Index, true);
				Intent intentLogout = new Intent(getActivity(),LoginActivity.class);
				startActivity(intentLogout);
				break;
			default:
				break;
		}
	}
		
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the fragment, and handleMessage runs there.
	 */
	private Handler helpHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case REFRESH_FINISH:
					JobApplication app=JobApplication.getInstance();
					if(app.UserInfoData!=null){
						if(app.UserInfoData.imgurl!=null&&app.UserInfoData.imgurl.length()>0){
							JobApplication.getInstance().displayDefIfNull(headImg, app.UserInfoData.imgurl, 0);
							LogUtils.e("app url:"+app.UserInfoData.imgurl);
						}else{
							headImg.setImageResource(R.drawable.hire_icon);
						}
						account_name.setText(app.memberInfoData==null?"":app.memberInfoData.userName);
						// Truncates to two decimals instead of rounding: 12.349 becomes 1234.9,
						// the int cast gives 1234, and dividing by 100.0 yields 12.34; negative
						// values truncate toward zero.
						double amount=(int)(app.UserInfoData.amount*100.0)/100.0;
						account_amount.setText("余额："+ amount);
					}else{
						// With no user data both labels are blanked, and the avatar keeps whatever
						// image it already shows.
						account_name.setText("");
						account_amount.setText("");
					}
					break;
			}
		}
	};
	
	private void updateAccout()
	{		
		new TaskThread.Task()
		{	
			public void run()
			{
				// User info is refreshed before REFRESH_FINISH is posted, so helpHandler reads the
				// updated data.
				JobApplication.getInstance().updateUserInfo();
				helpHandler.sendEmptyMessage(REFRESH_FINISH);
			}
		};
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// When the view is first created, both onCreateView and onResume start a refresh.
		updateAccout();
	}
}
