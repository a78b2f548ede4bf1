/*
 * Shows one project's title, content and image, looked up by the id stored in the JobApplication
 * parameter "ShowProjectId". onCreate calls InitView, which calls GetData. GetData fills in the
 * ShowProjectInfo request, reads its result right after execute(), and shows the request's error
 * message if it fails.
 */
package com.caltevia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.service.ShowProjectInfo;

public class ProgramDetailActivity extends BaseActivity {
	private int projectId;
	private TextView title, content;
	private ImageView img;
	private ShowProjectInfo request = new ShowProjectInfo();

	/**
	 * Shows the text of a message's obj in an info popup, so any message sent here must carry a
	 * non-null obj.
	 */
	private Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ShowInfo(msg.obj.toString());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_detail_activity);
		InitView();
	}

	public void InitView() {
		// container is a field inherited from BaseActivity.
		container = (LinearLayout) findViewById(R.id.program_container);

		title = (TextView) findViewById(R.id.pd_title);
		content = (TextView) findViewById(R.id.pd_content);
		img = (ImageView) findViewById(R.id.pd_img);

		GetData();
	}

	public void GetData() {
		if (!JobApplication.getInstance().GetParam("ShowProjectId")
				.equalsIgnoreCase("")) {
			// When the parameter is empty, projectId stays at its default of 0 and 0 is sent as
			// showProjectId.
			this.projectId = Integer.parseInt(JobApplication.getInstance()
					.GetParam("ShowProjectId"));
		}

		request.showProjectId = this.projectId;
		ShowLoading();
		request.execute();
		if (request.getStatus()) {
			ShowProjectInfo.Data data = request.data;
			title.setText(data.title);
			content.setText(data.content);
			// The image is only loaded for a non-empty URL; otherwise the ImageView keeps what the
			// layout gives it.
			if (!data.imgurl.equalsIgnoreCase("")) {
				JobApplication.getInstance().displayDefIfNull(img, data.imgurl,
						R.drawable.default_service_icon);
			}
		} else {
			ShowInfo(request.getErrorMsg());
		}
		// The loading indicator is hidden after both the success and the error branch.
		HideLoading();
	}

	@Override
	public void BackClick(View v) {
		ProgramDetailActivity.this.finish();
	}

}
