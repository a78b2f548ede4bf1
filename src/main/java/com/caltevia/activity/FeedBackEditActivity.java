/*
 * Collects a feedback title, text and email and submits them through a FeedBack request inside a
 * TaskThread task. The screen closes on success; otherwise the returned error is shown.
 */
package com.caltevia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caltevia.job.R;
import com.caltevia.service.service.FeedBack;
import com.caltevia.utils.TaskThread.Task;

public class FeedBackEditActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText content; //内容

	private EditText email; //邮箱

	private EditText title; //标题

	private Button commit;

	/**
	 * One request object is reused; each submit overwrites its three fields before execute.
	 */
	private FeedBack fbInfo = new FeedBack();

	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.feedback_edit_activity);
		InitView();
	}

	@Override
	public void BackClick(View view) {
		finish();
	}

	public void InitView() {
		container = (LinearLayout) this.findViewById(R.id.fb_container);
		commit = (Button) this.findViewById(R.id.fb_commit_btn);
		title = (EditText) this.findViewById(R.id.fb_edit_title);
		content = (EditText) this.findViewById(R.id.fb_edit_content);
		email = (EditText) this.findViewById(R.id.fb_edit_email);
		commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fb_commit_btn:
			fbInfo.email = email.getText().toString().trim();
			fbInfo.title = title.getText().toString().trim();
			fbInfo.content = content.getText().toString().trim();
			ShowLoading();
			new Task() {

				@Override
				public void run() {
					fbInfo.execute();
					// The outcome is handled through runOnUiThread so that finish, ShowInfo and
					// HideLoading run on the main thread; the loading indicator is hidden on both
					// outcomes.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (fbInfo.getStatus()) {
								finish();
							} else {
								ShowInfo("", fbInfo.getErrorMsg());
							}
							HideLoading();
						}
					});
				}
			};
			break;
		}
	}

}
