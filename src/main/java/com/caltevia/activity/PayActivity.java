/*
 * Lets the user pay an amount for a project by bank, Ali or account balance, with both values read
 * from JobApplication parameters. A click parses "banghu_pay_money" and "hireProjectId", then
 * hands them to PayUtil. A balance payment returns its result directly and is handled in onClick.
 * For the other two, onResume checks the shared "IsPaySuc" flag each time the screen returns.
 * Either way, a success sets "IsHirePay" to "true" and closes the activity.
 */
package com.caltevia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.utils.PayUtil;
import com.frame.views.MsgWindow;
import com.lidroid.xutils.util.LogUtils;

public class PayActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout ali, union, remain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title bar has to be removed before any content is added, so this call comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_type_fragment);
		InitView();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// On the first resume the flag is seeded with false, so the toString() call below never
		// runs on null.
		if (JobApplication.getInstance().GetParamObj("IsPaySuc") == null) {
			JobApplication.getInstance().SetParam("IsPaySuc", false);
		}

		if (JobApplication.getInstance().GetParamObj("IsPaySuc").toString()
				.equalsIgnoreCase("true")) {
			// The flag is cleared before the dialog is shown, so a later resume does not report
			// the same payment a second time.
			JobApplication.getInstance().SetParam("IsPaySuc", false);
			// 支付成功后，则调用支付成功的结果
			JobApplication.getInstance().SetParam("IsHirePay", "true");
			ShowInfo("支付结果", "订单支付成功",
					new MsgWindow.ConfirmListener() {
						@Override
						public void onConfirm() {
							super.onConfirm();
							PayActivity.this.finish();
						}
					});
		}

	}

	public void InitView() {
		// container is a field inherited from BaseActivity.
		container = (LinearLayout) findViewById(R.id.pay_activity_container);

		ali = (RelativeLayout) findViewById(R.id.ali_pay);
		union = (RelativeLayout) findViewById(R.id.union_pay);
		remain = (RelativeLayout) findViewById(R.id.remain_pay);

		// All three rows share this listener, and onClick tells them apart by view id.
		remain.setOnClickListener(this);
		ali.setOnClickListener(this);
		union.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// If a parameter is empty or fails to parse, the exception is swallowed and the default is
		// kept. For example, "12.5" gives 12.5, while "abc" leaves money at 0 and projectId at -1.
		double money = 0;
		try {
			if (!JobApplication.getInstance().GetParam("banghu_pay_money")
					.equalsIgnoreCase("")) {
				money = Double.parseDouble(JobApplication.getInstance()
						.GetParam("banghu_pay_money"));
			}
		} catch (Exception ex) {

		}

		int projectId = -1;
		try {
			if (!JobApplication.getInstance().GetParam("hireProjectId")
					.equalsIgnoreCase("")) {
				projectId = Integer.parseInt(JobApplication.getInstance()
						.GetParam("hireProjectId"));
			}
		} catch (Exception ex) {

		}

		LogUtils.e("money:" + money + ",projectId:" + projectId);

		// The loading indicator is hidden right after the switch, whichever branch was taken.
		ShowLoading();
		switch (v.getId()) {
		case R.id.union_pay:
			PayUtil.PayByBank(2, money, projectId, this);
			break;
		case R.id.ali_pay:
			PayUtil.PayByAli(2, money, projectId, this);
			break;
		case R.id.remain_pay:
			PayUtil.PayResult result = PayUtil.PayByBanlance(money, projectId);
			// On success the activity closes without a dialog. On failure it stays open and shows
			// the returned errorMsg.
			if (result.isSuc) {
				String tip = result.resultMsg;
				JobApplication.getInstance().SetParam("IsHirePay", "true");
				PayActivity.this.finish();
			} else {
				String errorMsg = result.errorMsg;
				ShowInfo("支付结果", errorMsg);
			}
			break;
		}
		HideLoading();
	}

}
