/*
 * Account overview screen: it shows the balance and, when present, the bound bank card and Alipay
 * account, each masked with CommonTool.changeWithStar. It reads the CaptitalAccount that another
 * screen stored in JobApplication under PARAM_DATA. GetValues reads it in onCreate and again in
 * each onResume, so a newly stored account shows up when the screen returns to the front. Tapping
 * the bank or Alipay row stores MONEY_BANK or MONEY_ALI under a shared key and then opens
 * MoneyRemainActivity. Unlike the other screens, it extends Activity directly and pairs TCAgent
 * calls with onResume and onPause.
 */
package com.caltevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.service.CaptitalAccount;
import com.caltevia.utils.CommonTool;
import com.tendcloud.tenddata.TCAgent;

public class CreditCardActivity extends Activity implements OnClickListener {

	public static final String PARAM_DATA = "CreditCardActivity_Param_Data";

	private TextView money;
	private TextView ali;
	private TextView bank;
	private TextView bankNum;
	private TextView log;

	private LinearLayout bank_layout;
	private LinearLayout ali_layout;

	private CaptitalAccount request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_card_activity);
		InitView();
		GetValues();
	}

	public void BackClick(View view) {
		this.finish();
	}

	public void InitView() {
		log = (TextView) findViewById(R.id.credit_money_log);

		bank_layout = (LinearLayout) findViewById(R.id.bank_layout);
		ali_layout = (LinearLayout) findViewById(R.id.ali_layout);
		bank = (TextView) findViewById(R.id.bank_item_name);
		bankNum = (TextView) findViewById(R.id.bank_item_num);
		money = (TextView) findViewById(R.id.account_remain);
		ali = (TextView) findViewById(R.id.ali_acount_name);

		log.setOnClickListener(this);
		bank_layout.setOnClickListener(this);
		ali_layout.setOnClickListener(this);

		// Both rows start hidden and become visible only when GetValues finds a non-empty bank
		// name or Alipay account.
		bank_layout.setVisibility(View.GONE);
		ali_layout.setVisibility(View.GONE);
	}

	public void GetValues() {
		request = (CaptitalAccount) JobApplication.getInstance().GetParamObj(
				PARAM_DATA);
		// When nothing is stored, the balance text and both rows stay as InitView left them.
		if (request != null) {
			// 截取小数点两位
			double amount = (int) (request.data.amount * 100) / 100.0;
			money.setText("余额：" + amount);
			if (request.data.bankName != null && request.data.bankName.length() > 0) {
				bank.setText(request.data.bankName);
				bankNum.setText(CommonTool.changeWithStar(request.data.bankNO));
				bank_layout.setVisibility(View.VISIBLE);
			} else {
				bank_layout.setVisibility(View.GONE);
			}
			if (request.data.alipayAccount != null && request.data.alipayAccount.length()>0) {
				ali.setText(CommonTool.changeWithStar(request.data.alipayAccount));
				ali_layout.setVisibility(View.VISIBLE);
			}else {
				ali_layout.setVisibility(View.GONE);
			}
			
			
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.credit_money_log:
			Intent intent = new Intent(this, MoneyLogActivity.class);
			this.startActivity(intent);
			break;
		case R.id.bank_layout:
			// MoneyRemainActivity learns which row was tapped through this JobApplication key, not
			// through the Intent.
			JobApplication.getInstance()
					.SetParam("MoneyHandleActivity_Param_Data2",
							"MONEY_BANK");
			intent = new Intent(this, MoneyRemainActivity.class);
			this.startActivity(intent);
			break;
		case R.id.ali_layout:
			JobApplication.getInstance()
					.SetParam("MoneyHandleActivity_Param_Data2",
							"MONEY_ALI");
			intent = new Intent(this, MoneyRemainActivity.class);
			this.startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// Rereading here refreshes the display each time the screen comes back, for example after
		// MoneyRemainActivity closes.
		GetValues();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
