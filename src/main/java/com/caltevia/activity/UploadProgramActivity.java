/*
 * A form for uploading a project demo with a title, content and at most one image picked through
 * UploadImageView. Save sends a SaveShowProject request inline, closes the screen on success and
 * otherwise shows the server's error while staying open.
 */
package com.caltevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevia.job.R;
import com.caltevia.service.service.SaveShowProject;
import com.frame.views.UploadImageView;

/*
 * 上传项目演示
 */
public class UploadProgramActivity extends BaseActivity implements View.OnClickListener {

	private TextView save;
	private EditText title;
	private EditText content;
	private UploadImageView upload;
	
	private SaveShowProject request=new SaveShowProject();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_program_activity);
		InitView();
	}

	public void InitView()
	{
		save=(TextView) findViewById(R.id.upload_save);
		title=(EditText) findViewById(R.id.program_title);
		content=(EditText) findViewById(R.id.program_content);
		upload=(UploadImageView) findViewById(R.id.program_upload);
		container=(LinearLayout) findViewById(R.id.upload_container);
		
		// Only one image may be picked, and UploadProgram sends just the first URL.
		upload.SetLimit(1);
		save.setOnClickListener(this);
	}
	
	@Override
	public void BackClick(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the upload view first so it can record the image pick it started.
		upload.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void UploadProgram()
	{
		// Leading and trailing spaces are trimmed from both fields before sending.
		request.title=title.getText().toString().trim();
		request.content=content.getText().toString().trim();
		// Reset on each attempt so a URL from an earlier attempt is not sent again when no image
		// is chosen now.
		request.imgurl="";
		if(upload.GetImgsUrl()!=null&&upload.GetImgsUrl().size()>0)
			request.imgurl=upload.GetImgsUrl().get(0);
		
		ShowLoading();
		request.execute();
		// The form stays open on failure, so the user can edit and save again.
		if(request.getStatus())
		{
			finish();
		}
		else
		{
			ShowInfo(request.getErrorMsg());
		}
		HideLoading();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.upload_save:
			{
				UploadProgram();
			}
			break;
			default:
				break;
		}
	}

}
