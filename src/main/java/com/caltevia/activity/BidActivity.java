/*
 * Screen for placing a bid on a project. onCreate wires the confirm button, then reads the project
 * that the caller stored in JobApplication under PARAM_DATA. Pressing confirm runs apply(), which
 * validates the amount and sends an Apply request inside a Task. The Task reports back by posting
 * WHAT_APPLY_SUCCESS or WHAT_APPLY_FAIL to handler, and handler shows the outcome through
 * ShowNoticeWindow.
 */
package com.caltevia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.service.Apply;
import com.caltevia.service.service.ProjectInfo;
import com.caltevia.utils.TaskThread.Task;
import com.frame.views.MsgWindow;
import com.frame.views.MsgWindow.ConfirmListener;

public class BidActivity extends BaseActivity implements OnClickListener {

	/**
	 * Key under which the launching screen stores a ProjectInfo.Data in JobApplication; apply()
	 * takes projectId from it.
	 */
	public static final String PARAM_DATA = "BidActivity_Param_Data";

	ProjectInfo.Data projectInfoData;

	private LinearLayout container;

	private static final int WHAT_APPLY_SUCCESS = 10;
	private static final int WHAT_APPLY_FAIL = 11;

	private EditText amount;
	private EditText remark;

	private Button confirm;

	private MsgWindow pop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 去掉Activity窗口标题（左上角程序名称）
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.bid_activity);

		InitView();

		projectInfoData = (ProjectInfo.Data) JobApplication.getInstance()
				.GetParamObj(PARAM_DATA);

	}

	public void BackClick(View view) {
		finish();
	}

	public void InitView() {
		container = (LinearLayout) findViewById(R.id.container);
		confirm = (Button) findViewById(R.id.bid_confirm);
		amount = (EditText) this.findViewById(R.id.amount);
		remark = (EditText) this.findViewById(R.id.remark);

		confirm.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bid_confirm:
			apply();
			break;
		default:
			break;
		}
	}

	public void ShowNoticeWindow(String title, String content,
			ConfirmListener confirmListener) {
		// The popup is created on first use and then reused, so each later call only replaces its
		// text and listener.
		if (pop == null) {
			pop = new MsgWindow(BidActivity.this);
		}
		pop.SetContent(title, content);
		pop.setConfirmListener(confirmListener);
		pop.showPopupWindow(container);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_APPLY_SUCCESS:
				// On success, BidSuc is recorded in JobApplication and the screen closes only
				// after the notice is confirmed.
				JobApplication.getInstance().SetParam("BidSuc", "true");
				ShowNoticeWindow("提示", "应标成功!", new ConfirmListener() {

					@Override
					public void onConfirm() {
						BidActivity.this.finish();
					}
				});
				break;

			case WHAT_APPLY_FAIL:
				// apply() fills error_msg before posting this message, with either the parse-error
				// text or the request's own error message.
				ShowNoticeWindow("错误信息", "应标失败：" + error_msg, null);
				break;
			}
		}
	};

	String error_msg = "";

	// 投标申请
	void apply() {
		// Only emptiness is checked here; a value such as "12a" passes and is caught by
		// parseDouble inside the Task.
		if (amount.getText().length() == 0) {
			ShowNoticeWindow("提示", "投标金额必填！", null);
			return;
		}

		new Task() {
			@Override
			public void run() {
				Apply apply = new Apply();
				apply.projectId = projectInfoData.projectId;
				try {
					// A NumberFormatException ends the Task before ShowLoading, so no request is
					// sent and no loading state is shown.
					apply.amount = Double.parseDouble(amount.getText().toString());
				} catch (NumberFormatException e) {
					error_msg = "投标金额有误";
					handler.sendEmptyMessage(WHAT_APPLY_FAIL);
					return;
				}
				apply.remark = remark.getText().toString();

				ShowLoading();
				apply.execute();
				// getStatus picks the branch; on failure the request's error text is copied into
				// error_msg before WHAT_APPLY_FAIL is posted.
				if (apply.getStatus()) {
					handler.sendEmptyMessage(WHAT_APPLY_SUCCESS);
				} else {
					error_msg = apply.getErrorMsg();
					handler.sendEmptyMessage(WHAT_APPLY_FAIL);
				}
				HideLoading();
			}
		};
	}

}
