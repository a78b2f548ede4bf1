/*
 * Collects an ID number, a real name and uploaded images, and submits them through IdAuth inside a
 * Task. On success the screen closes itself and opens IdentityAuthSucActivity; on failure it shows
 * the error text from IdAuth. UploadImageView needs the activity's results, which onActivityResult
 * forwards to it.
 */
package com.caltevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caltevia.job.R;
import com.caltevia.service.service.IdAuth;
import com.caltevia.utils.TaskThread.Task;
import com.frame.views.UploadImageView;

public class IdentityValidateActivity extends BaseActivity implements android.view.View.OnClickListener {
	
	private Button commit;
	private EditText idnum;
	private EditText name ;
	private UploadImageView upload;
	
	private IdAuth auth = new IdAuth();

	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity_validate_activity);
		InitView();
	}
	
	@Override
	public void BackClick(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarding first lets the upload view handle image results for its own request codes.
		upload.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void InitView() {
		container = (LinearLayout) findViewById(R.id.id_valid_container);
		commit = (Button) findViewById(R.id.id_commit);
		idnum = (EditText)findViewById(R.id.id_id);
		name = (EditText)findViewById(R.id.id_name);
		upload = (UploadImageView)findViewById(R.id.id_upload);
		
		commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.id_commit:
			// Both text fields are trimmed before being stored, so surrounding spaces never reach
			// the request.
			auth.idCardNO = idnum.getText().toString().trim();
			auth.realName = name.getText().toString().trim();
			auth.images = upload.GetImgsUrl();
			ShowLoading();
			new Task() {

				@Override
				public void run() {
					auth.execute();
					// Back on the UI thread, the status decides between the success screen and the
					// error popup. The loading indicator is hidden in both cases.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (auth.getStatus()) {
								finish();
								Intent intent = new Intent(IdentityValidateActivity.this , IdentityAuthSucActivity.class);
								startActivity(intent);
							} else {
								ShowInfo(auth.getErrorMsg());
							}
							HideLoading();
						}
					});
				}
			};
			break;
		default:
			break;
		}
	}


}
