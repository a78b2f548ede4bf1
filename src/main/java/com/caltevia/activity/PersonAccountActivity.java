/*
 * Shows the signed-in user's account page (avatar, name, verification statuses and bound Ali
 * account) and routes taps to the card, program, verification and Ali-binding screens. InitData
 * runs the CaptitalAccount request once from onCreate and keeps it in ca. onClick later reuses ca
 * to choose between the card detail and card binding screens. The isPer flag picks the status set
 * that is shown and the verification screen that opens. The Ali label's visibility also acts as
 * the bound/unbound marker for the binding row.
 */
package com.caltevia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.service.CaptitalAccount;
import com.frame.views.RoundImageView;
import com.lidroid.xutils.util.LogUtils;

public class PersonAccountActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds the Ali account taken from ca. An empty or null value means no account is bound.
	 */
	String aliStr = "";
	RoundImageView headImg;
	TextView account_name;
	TextView eduStatus;
	TextView idStatus;
	TextView phoneStatus;
	TextView realNameStatus;
	TextView ali;
	TextView ali2;
	TextView ali3;
	TextView validTxt;

	ImageView aliArrow;
	private RelativeLayout account;
	private RelativeLayout alipay;
	private RelativeLayout valid;
	private RelativeLayout myProgram;

	/**
	 * Filled by execute() in InitData and read again in onClick for the card row.
	 */
	CaptitalAccount ca = new CaptitalAccount();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activity);
		InitView();
		// InitData writes into the views found by InitView, so it must run after it.
		InitData();
	}

	@Override
	public void BackClick(View v) {
		finish();
	}

	public void InitView() {

		headImg = (RoundImageView) findViewById(R.id.headImg);

		account_name = (TextView) findViewById(R.id.account_name);

		aliArrow = (ImageView) findViewById(R.id.account_ali_arrow);
		
		realNameStatus = (TextView) findViewById(R.id.realNameStatus);
		phoneStatus = (TextView) findViewById(R.id.phoneStatus);
		eduStatus = (TextView) findViewById(R.id.eduStatus);
		idStatus = (TextView) findViewById(R.id.idStatus);

		ali = (TextView) findViewById(R.id.acount_ali);
		ali2 = (TextView) findViewById(R.id.acount_ali2);
		ali3 = (TextView) findViewById(R.id.acount_ali3);

		alipay = (RelativeLayout) findViewById(R.id.ac_bind_ali);
		account = (RelativeLayout) findViewById(R.id.ac_money);
		valid = (RelativeLayout) findViewById(R.id.ac_id_valid);
		validTxt = (TextView) findViewById(R.id.ac_id_valid_text);
		
		myProgram = (RelativeLayout) findViewById(R.id.ac_my_program);

		account.setOnClickListener(this);
		valid.setOnClickListener(this);
		myProgram.setOnClickListener(this);
		alipay.setOnClickListener(this);

	}

	public void InitData() {
		JobApplication jApp = JobApplication.getInstance();
		// When UserInfoData is null, ca is never executed and every view keeps its layout
		// defaults.
		if (jApp.UserInfoData != null) {
			// ca.data is read straight after execute(), so this code relies on the result being
			// filled in by the time execute() returns.
			ca.execute();
			aliStr = ca.data.alipayAccount;
			/**
			 * 设置头像
			 */
			if (jApp.UserInfoData.imgurl != null
					&& jApp.UserInfoData.imgurl.length() > 0) {
				JobApplication.getInstance().displayDefIfNull(headImg,
						jApp.UserInfoData.imgurl,
						0);
				LogUtils.e(jApp.UserInfoData.imgurl);
			} else {
				// A null or empty image URL falls back to the built-in hire_icon.
				headImg.setImageResource(R.drawable.hire_icon);
			}

			// The name is left blank when memberInfoData is missing.
			account_name
					.setText(jApp.memberInfoData == null ? "" : jApp.memberInfoData.userName);

			// A personal account shows four status rows. If no status data is loaded, each row
			// gets status 1, which maps to radio_off.
			if (jApp.isPer) {
				validTxt.setText("身份认证");
				if (jApp.perAccountInfoData != null) {

					setCompoundDrawables(realNameStatus,jApp.perAccountInfoData.realNameStatus);
					setCompoundDrawables(phoneStatus,jApp.perAccountInfoData.phoneStatus);
					setCompoundDrawables(eduStatus,jApp.perAccountInfoData.eduStatus);
					setCompoundDrawables(idStatus,jApp.perAccountInfoData.idStatus);

				} else {
					setCompoundDrawables(realNameStatus,1);
					setCompoundDrawables(phoneStatus,1);
					setCompoundDrawables(eduStatus,1);
					setCompoundDrawables(idStatus,1);
				}
			} else {
				
				// A company account reuses the eduStatus row for the business licence status
				// (bussStatus) and hides the idStatus row.
				eduStatus.setText("营业照已认证");
				idStatus.setVisibility(View.GONE);
				
				validTxt.setText("营业照认证");
				if (jApp.pubAccountInfoData != null) {
					setCompoundDrawables(realNameStatus,jApp.pubAccountInfoData.realNameStatus);
					setCompoundDrawables(phoneStatus,jApp.pubAccountInfoData.phoneStatus);
					setCompoundDrawables(eduStatus,jApp.pubAccountInfoData.bussStatus);
				} else {
					setCompoundDrawables(realNameStatus,1);
					setCompoundDrawables(phoneStatus,1);
					setCompoundDrawables(eduStatus,1);
				}

			}

			// When an Ali account is bound, the account is shown followed by "(", the two
			// companion labels appear and the arrow is hidden. The binding row in onClick checks
			// this ali visibility.
			if (aliStr != null && aliStr.length() > 0) {
				ali.setVisibility(View.VISIBLE);
				ali.setText(aliStr + "(");
				ali2.setVisibility(View.VISIBLE);
				ali3.setVisibility(View.VISIBLE);
				aliArrow.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 根据状态在文字左边设置图标
	 */
	private void setCompoundDrawables(TextView tv, int status) {
		// Status 3 maps to valid_ok and status 2 to valid_not; any other value, including 1, gets
		// radio_off. setCompoundDrawables draws using the drawable's current bounds, so each
		// branch sets the bounds first or the icon would have no size.
		if (status == 3) {
			Drawable img = getResources().getDrawable(R.drawable.valid_ok);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			tv.setCompoundDrawables(img, null, null, null); // 设置图片在左边
		} else if (status == 2) {
			Drawable img = getResources().getDrawable(R.drawable.valid_not);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			tv.setCompoundDrawables(img, null, null, null); // 设置图片在左边
		} else {
			Drawable img = getResources().getDrawable(R.drawable.radio_off);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			tv.setCompoundDrawables(img, null, null, null); // 设置图片在左边
		}
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		
			case R.id.ac_money:

				// A card counts as bound only when the request succeeded and bankName is
				// non-empty. In that case ca is passed to the card screen through the shared
				// parameter "CreditCardActivity_Param_Data".
				if (ca.getStatus()
						&& !ca.data.bankName.equalsIgnoreCase(""))
					{
					JobApplication.getInstance().SetParam(
							"CreditCardActivity_Param_Data", ca);

					intent = new Intent(PersonAccountActivity.this,
							CreditCardActivity.class);
				} else {
					intent = new Intent(PersonAccountActivity.this,
							BindCreaditCardActivity.class);
				}
				startActivity(intent);
				break;
			case R.id.ac_my_program:
				intent = new Intent(PersonAccountActivity.this,
						MyProgramActivity.class);
				startActivity(intent);
				break;
			case R.id.ac_id_valid:

				// 进入认证界面
				if (JobApplication.getInstance().isPer) {
					intent = new Intent(PersonAccountActivity.this,
							IdentityValidateActivity.class);
				} else {
					intent = new Intent(PersonAccountActivity.this,
							CompanyValidateActivity.class);
				}
				startActivity(intent);
				break;

			case R.id.ac_bind_ali:
				// 尚未绑定时才进入绑定界面
				if (ali.getVisibility()==View.GONE) {
					// InitData is only called from onCreate, so the visibility checked here
					// reflects the account as it was loaded when this activity was created.
					intent = new Intent(PersonAccountActivity.this,
							BindAliAcount.class);
					startActivity(intent);
				}
				break;

			default:
				break;
		}
	
	}
}
