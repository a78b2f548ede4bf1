/*
 * Screen for submitting business verification: the user enters a registration number and company
 * name and attaches images through an UploadImageView. Pressing commit copies those values and the
 * image URLs into the BussAuth request, which is sent inside a Task. The result returns to the UI
 * thread through runOnUiThread, and the screen finishes only after the success notice is
 * confirmed.
 */
package com.caltevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caltevia.job.R;
import com.caltevia.service.service.BussAuth;
import com.caltevia.utils.TaskThread.Task;
import com.frame.views.MsgWindow.ConfirmListener;
import com.frame.views.UploadImageView;

public class CompanyValidateActivity extends BaseActivity implements
		OnClickListener {

	private EditText codeNum;
	private EditText name;
	private UploadImageView upload;
	private Button commit;

	private BussAuth auth = new BussAuth();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_validate_activity);

		InitView();
	}

	@Override
	public void BackClick(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded to the UploadImageView before the default handling, so the view
		// receives the images chosen from it.
		upload.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void InitView() {
		container = (LinearLayout) findViewById(R.id.company_valid_container);
		commit = (Button) findViewById(R.id.company_commit);
		codeNum = (EditText) findViewById(R.id.company_id);
		name = (EditText) findViewById(R.id.company_name);
		upload = (UploadImageView) findViewById(R.id.company_upload);

		commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.company_commit:
			// Form values and image URLs are captured here on the click; the Task only sends the
			// request.
			auth.bussNO = codeNum.getText().toString().trim();
			auth.componyName = name.getText().toString().trim();
			auth.images = upload.GetImgsUrl();

			this.ShowLoading();
			new Task() {

				@Override
				public void run() {
					auth.execute();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// HideLoading runs first. Then either auth.msg is shown with a confirm
							// that finishes the screen, or the error message is shown alone.
							HideLoading();

							if (auth.getStatus()) {
								ShowInfo("", auth.msg, new ConfirmListener() {

									@Override
									public void onConfirm() {
										finish();
									}
								});
							} else {
								ShowInfo(auth.getErrorMsg());
							}
						}
					});
				}
			};
			break;

		}

	}

}
