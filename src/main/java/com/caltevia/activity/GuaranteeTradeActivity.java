/*
 * Shows the details of one service provider. Another screen leaves the provider data in
 * JobApplication's parameter store under PARAM_DATA and the page title under PARAM_TITLE. onCreate
 * reads both and uses the provider's type to choose which action button to show. The contact, hire
 * and profile actions each need a login; without one they open a popup that leads to the login
 * screen. Whenever onResume finds the shared ShowHireSucMsg flag set to "true", it clears the flag
 * and shows a payment-success note once.
 */
package com.caltevia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevia.cinterface.IWindowItemOnclickListener;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.search.AssureProvideInfo;
import com.frame.views.MsgWindow;
import com.frame.views.PhoneWindow;

/**
 * 服务提供者详情
 */
public class GuaranteeTradeActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Keys into the JobApplication parameter store. The caller must store the provider data under
	 * PARAM_DATA before starting this screen, because onCreate reads fields of that data directly.
	 */
	public static final String PARAM_DATA = "GuaranteeTradeActivity_Param_Data";
	public static final String PARAM_TITLE = "GuaranteeTradeActivity_Param_Title";
	AssureProvideInfo.Data assureProvideInfoData;
	String title_str = "";
	String type_str = "个人";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guarantee_trade);
		this.InitView();
		// Cleared before anything else so that a flag left over from earlier cannot trigger the
		// success note in the onResume that follows this onCreate.
		JobApplication.getInstance().SetParam("ShowHireSucMsg", "false");
		this.assureProvideInfoData = (AssureProvideInfo.Data) JobApplication.getInstance()
				.GetParamObj(PARAM_DATA);
		title_str = JobApplication.getInstance().GetParam(PARAM_TITLE);
		// Type 1 is the guaranteed-trade mode, which offers hiring instead of direct contact; any
		// other value shows the contact button and hides hiring.
		if(assureProvideInfoData.type==1){
			top.setText("担保交易");
			contactBtn.setVisibility(View.GONE);
			hireMeBtn.setVisibility(View.VISIBLE);
		}
		else{
			top.setText("自由交易");
			contactBtn.setVisibility(View.VISIBLE);
			hireMeBtn.setVisibility(View.GONE);
		}
		if("2".equals(assureProvideInfoData.userType)){
			type_str = "商家";
		}
		title.setText(title_str);
		userName.setText(assureProvideInfoData.userName);
		userName.setOnClickListener(this);
		// Truncates the score to two decimals instead of rounding: 97.456 becomes 9745.6, is cast
		// to 9745, and ends as 97.45.
		double rate = ((int)(assureProvideInfoData.score*100))/100.0;
		score.setText("好评率：" + rate + "%");
		city.setText("所在地区：" + assureProvideInfoData.getCityName());
		times.setText("服务次数：" + assureProvideInfoData.times + "次");
		content.setText(assureProvideInfoData.content);
		JobApplication.getInstance().displayDefIfNull(headimg,
				assureProvideInfoData.imgurl, R.drawable.default_service_icon);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (JobApplication.getInstance().GetParam("ShowHireSucMsg")
				.equalsIgnoreCase("true")) {
			JobApplication.getInstance().SetParam("ShowHireSucMsg", "false");
			ShowInfo("你的支付已成功，雇佣通知已发给供方，请等待供方回复！");
		}
	}

	// 返回
	@Override
	public void BackClick(View v) {
		finish();
	}

	private Button contactBtn;
	private Button hireMeBtn;
	private MsgWindow nologinWindow;
	TextView top;
	TextView info;
	TextView title;
	TextView userName;
	TextView score;
	TextView city;
	TextView times;
	TextView content;
	ImageView headimg;
	TextView type;

	public void InitView() {
		top = (TextView) findViewById(R.id.guarantee_trade_title);
		info = (TextView) findViewById(R.id.guarantee_member);
		info.setOnClickListener(this);
		contactBtn = (Button) findViewById(R.id.g_contact_me_btn);
		hireMeBtn = (Button) findViewById(R.id.g_hire_me_btn);
		contactBtn.setOnClickListener(this);
		hireMeBtn.setOnClickListener(this);
		container = (LinearLayout) findViewById(R.id.container);
		headimg=(ImageView) findViewById(R.id.headimg);
		title = (TextView) findViewById(R.id.title);
		userName = (TextView) findViewById(R.id.userName);
		score = (TextView) findViewById(R.id.score);
		city = (TextView) findViewById(R.id.city);
		times = (TextView) findViewById(R.id.times);
		content = (TextView) findViewById(R.id.content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.g_contact_me_btn: {
			if (JobApplication.isLogin()) {
				ShowPhoneWindow();
			} else {
				ShowNoLoginWindow();
			}
		}
			break;
		case R.id.g_hire_me_btn: {
			// The provider's id reaches HireMeActivity as a string in the parameter store, not as
			// an Intent extra.
			if (JobApplication.isLogin()) {
				JobApplication.getInstance().SetParam("HireUserId",
						assureProvideInfoData.userId + "");
				Intent intent = new Intent(this, HireMeActivity.class);
				startActivity(intent);
			} else {
				ShowNoLoginWindow();
			}
		}
			break;
		case R.id.guarantee_member:
		case R.id.userName:
			// Both the guarantee_member and userName views land here. They store the full provider
			// data and its id as a string before opening the other user's account screen.
			if (JobApplication.isLogin()) {
				ShowLoading();
				JobApplication.getInstance().SetParam(
						"HireMeActivity_Param_Data", this.assureProvideInfoData);
				JobApplication.getInstance().SetParam("OtherUserId", this.assureProvideInfoData.userId+"");
				HideLoading();
				Intent intent = new Intent(this, PersonAccountOtherActivity.class);
				startActivity(intent);
			} else {
				ShowNoLoginWindow();
			}
			break;
		}
	}

	/**
	 * The window is created once, but the confirm listener is attached again on every call;
	 * confirming goes to the login screen.
	 */
	public void ShowNoLoginWindow() {
		if (nologinWindow == null) {
			nologinWindow = new MsgWindow(this);
			nologinWindow.SetContent("未登陆", "请登陆！");
		}
		nologinWindow
				.setConfirmListener(new MsgWindow.ConfirmListener() {

					@Override
					public void onConfirm() {
						GoToLogin();
					}
				});
		nologinWindow.showPopupWindow(container);
	}

	private String mobile;
	private PhoneWindow phone;

	/**
	 * Built on the first call from the provider's name and phone. mobile is captured at that
	 * point, so later calls reuse the same number and the same window.
	 */
	public void ShowPhoneWindow() {
		if (phone == null) {
			phone = new PhoneWindow(this);
			mobile = assureProvideInfoData.phone;
			phone.SetContent(assureProvideInfoData.userName, mobile);
			phone.SetListener(new IWindowItemOnclickListener() {

				@Override
				public void OnClick() {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + mobile));
					startActivity(intent);
				}
			});
		}
		phone.showPopupWindow(container);
	}
}
