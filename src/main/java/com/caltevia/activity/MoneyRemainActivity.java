/*
 * Offers a choice between two money actions on a screen without a title bar. Tapping the row for
 * money out stores "MONEY_OUT", and tapping the row for money in stores "MONEY_IN", under the
 * application-wide key MoneyHandleActivity_Param_Data. The tap then opens MoneyHandleActivity and
 * closes this screen. The choice travels through the JobApplication singleton rather than Intent
 * extras. Pause and resume are reported to the TCAgent analytics library.
 */
package com.caltevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.tendcloud.tenddata.TCAgent;

public class MoneyRemainActivity extends Activity implements OnClickListener{
	
	private RelativeLayout moneyOut;
	private RelativeLayout moneyIn;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android only accepts a window feature request before content is added, so this runs
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_remain_activity);
		InitView();
	}
	/**
	 * The public void (View) signature is the one an XML onClick attribute needs; nothing in this
	 * class calls it.
	 */
	public void BackClick(View v) {
		finish();
	}
    // 初始化界面
	public void InitView(){
		moneyOut = (RelativeLayout) findViewById(R.id.money_out);
		moneyIn = (RelativeLayout) findViewById(R.id.money_in);
		moneyOut.setOnClickListener(this);
		moneyIn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.money_out:
			// The mode must be stored before startActivity, because the Intent itself carries no
			// data.
			JobApplication.getInstance().SetParam("MoneyHandleActivity_Param_Data", "MONEY_OUT");
			Intent moneyOut = new Intent(MoneyRemainActivity.this, MoneyHandleActivity.class);
			startActivity(moneyOut);
			// Finishing here means Back from the next screen skips this chooser.
			finish();
			break;
		case R.id.money_in:
			JobApplication.getInstance().SetParam("MoneyHandleActivity_Param_Data", "MONEY_IN");
			Intent moneyIn = new Intent(MoneyRemainActivity.this, MoneyHandleActivity.class);
			startActivity(moneyIn);
			finish();
			break;
		default:
			break;
		}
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
