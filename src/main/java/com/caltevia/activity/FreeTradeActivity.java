/*
 * Shows a screen with two buttons that each open a popup anchored on the container layout: one
 * popup offers to call a fixed number, the other only closes itself when its item is tapped. Each
 * popup is built on first click and reused afterwards, and pause and resume are reported to
 * TCAgent.
 */
package com.caltevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caltevia.cinterface.IWindowItemOnclickListener;
import com.caltevia.job.R;
import com.frame.views.PhoneWindow;
import com.tendcloud.tenddata.TCAgent;

public class FreeTradeActivity extends Activity implements OnClickListener {

	private LinearLayout container;
	private Button contactBtn;
	private Button hireBtn;
	private PhoneWindow phone;
	private PhoneWindow guarentee;
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_parttime_job);
		InitView();
	}

	public void BackClick(View v) {
		finish();
	}

	/**
	 * Must run after setContentView, because the lookups read the inflated layout; both buttons
	 * send their clicks to onClick below.
	 */
	public void InitView() {
		container = (LinearLayout) findViewById(R.id.free_trade_container);
		contactBtn = (Button) findViewById(R.id.free_contact_btn);
		hireBtn = (Button) findViewById(R.id.free_hire_btn);
		contactBtn.setOnClickListener(this);
		hireBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.free_contact_btn:
			ShowPhoneWindow();
			break;
		case R.id.free_hire_btn:
			ShowGuarenteeWindow();
			break;
		}
	}

	/**
	 * The window, its content and its call listener are set up only on the first call; later calls
	 * show the same instance again.
	 */
	public void ShowPhoneWindow() {
		if (phone == null) {
			phone = new PhoneWindow(this);
			mobile = "13900001234";
			phone.SetContent("Lele", mobile);
			phone.SetListener(new IWindowItemOnclickListener() {

				@Override
				public void OnClick() {
					// ACTION_CALL places the call immediately rather than opening the dialer,
					// using the mobile field that was captured when the window was built.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + mobile));
					startActivity(intent);
				}
			});
		}
		phone.showPopupWindow(container);
	}

	public void ShowGuarenteeWindow() {
		if (guarentee == null) {
			guarentee = new PhoneWindow(this);
			guarentee.SetContent("Lele", "担保交易");
			guarentee.SetListener(new IWindowItemOnclickListener() {

				@Override
				public void OnClick() {
					guarentee.dismiss();
				}
			});
		}
		guarentee.showPopupWindow(container);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

}
