/*
 * Lets the user rate a project as good, normal or bad with optional text, then submits the rating.
 * The project id and type come from JobApplication's parameter store in onCreate. evaluate builds
 * an Evaluate request from them and the form, runs it inside a TaskThread task, and reports the
 * result through handler, which opens a MsgWindow. On success the screen closes once the window is
 * confirmed; on failure the stored error text is shown.
 */
package com.caltevia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.exchange.Evaluate;
import com.caltevia.utils.TaskThread;
import com.frame.views.MsgWindow;

@SuppressLint("HandlerLeak")
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Both keys must hold Integer values before this screen opens; a missing value fails when it
	 * is unboxed into the int fields.
	 */
	public static final String PARAM_PROJECT_ID = "EvaluateActivity_project_ID";
	public static final String PARAM_PROJECT_TYPE = "EvaluateActivity_project_Type";
	/**
	 * Codes sent from the submit task to handler.
	 */
	private static final int WHAT_SUCCESS = 10;
	private static final int WHAT_FAIL = 11;
	private LinearLayout container;
	// 评分内容
	private EditText content;
	// 好评
	private RadioButton eva_good;
	// 中评
	private RadioButton eva_normal;
	// 差评
	private RadioButton eva_bad;
	// 提交评价
	private Button evaluate_btn;

	private MsgWindow pop;

	int projectId;

	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.evaluate_activity);
		InitView();

		this.projectId = (Integer) JobApplication.getInstance().GetParamObj(
				PARAM_PROJECT_ID);
		this.type = (Integer) JobApplication.getInstance().GetParamObj(
				PARAM_PROJECT_TYPE);

	}

	@Override
	public void BackClick(View view) {
		finish();
	}

	public void InitView() {
		container = (LinearLayout) this.findViewById(R.id.container);
		content = (EditText) this.findViewById(R.id.content);
		eva_good = (RadioButton) this.findViewById(R.id.eva_good);
		eva_normal = (RadioButton) this.findViewById(R.id.eva_normal);
		eva_bad = (RadioButton) this.findViewById(R.id.eva_bad);
		evaluate_btn = (Button) this.findViewById(R.id.evaluate_btn);
		evaluate_btn.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.evaluate_btn:
			evaluate();
			break;
		}
	}

	public void ShowNoticeWindow(String title, String content,
			MsgWindow.ConfirmListener listener) {
		// One MsgWindow is reused: title, text and listener are replaced on every call, and the
		// error path passes a null listener.
		if (pop == null) {
			pop = new MsgWindow(this);
		}
		pop.SetContent(title, content);
		pop.setConfirmListener(listener);
		pop.showPopupWindow(container);
	}

	private void evaluate() {
		ShowLoading();
		new TaskThread.Task() {
			@Override
			public void run() {
				Evaluate evaluate = new Evaluate();
				evaluate.projectId = projectId;
				evaluate.content = content.getText().toString();
				// Maps the checked button to a score: good 1, normal 2, bad 3. If none is checked,
				// score is left unassigned.
				if (eva_good.isChecked()) {
					evaluate.score = 1;
				} else if (eva_normal.isChecked()) {
					evaluate.score = 2;
				} else if (eva_bad.isChecked()) {
					evaluate.score = 3;
				}
				evaluate.type = type;
				evaluate.execute();
				if (evaluate.getStatus()) {
					handler.sendEmptyMessage(WHAT_SUCCESS);
				} else {
					// Stored before the message is sent, so handler's failure branch reads the
					// current text.
					error_msg = evaluate.getErrorMsg();
					handler.sendEmptyMessage(WHAT_FAIL);
				}
				HideLoading();
			}
		};
	}

	/**
	 * Shared between the task and handler and written only on failure.
	 */
	String error_msg = "";
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_SUCCESS:
				ShowNoticeWindow("信息", "评价成功",
						new MsgWindow.ConfirmListener() {

							@Override
							public void onConfirm() {
								finish();
							}
						});
				break;
			case WHAT_FAIL:
				ShowNoticeWindow("错误信息", error_msg, null);
				break;
			}
		}
	};
}
