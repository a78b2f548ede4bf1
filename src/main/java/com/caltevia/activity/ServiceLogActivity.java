/*
 * Shows a project's progress log. The project id is read from the "ServiceLogId" param, and a
 * ProjectInfo request runs inline inside GetData. On success the text views get the title,
 * category, amount, completion time, content and joined evaluations, and the image view is hidden
 * when there is no image URL.
 */
package com.caltevia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.service.ProjectInfo;

import java.util.List;

/*
 * 进展日志
 */
public class ServiceLogActivity extends BaseActivity{

	private int projectId;
	private ProjectInfo request=new ProjectInfo();
	private TextView name;
	private TextView cate;
	private TextView amount;
	private TextView completeDate;
	private TextView detail;
	private TextView comment;
	private ImageView imgs;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_log_activity);
		InitView();
	}
	
	public void InitView()
	{
		name=(TextView) findViewById(R.id.sl_name);
		cate=(TextView) findViewById(R.id.sl_cate);
		amount=(TextView) findViewById(R.id.sl_amount);
		completeDate=(TextView) findViewById(R.id.sl_complete_date);
		detail=(TextView) findViewById(R.id.sl_detail);
		comment=(TextView) findViewById(R.id.sl_comment);
		imgs=(ImageView) findViewById(R.id.sl_img);
		
		GetData();
	}
	
	public void GetData()
	{
		// An empty param leaves projectId at 0, and that value is still sent.
		if(!JobApplication.getInstance().GetParam("ServiceLogId").equalsIgnoreCase(""))
			projectId=Integer.parseInt(JobApplication.getInstance().GetParam("ServiceLogId"));
		
		request.projectId=projectId;
		ShowLoading();
		// The request runs inline and its status is read right after, with the loading indicator
		// shown for the whole call. On failure every view keeps its layout text.
		request.execute();
		if (request.getStatus())
		{
			ProjectInfo.Data data=request.data;
			name.setText(data.title);
			cate.setText(data.categoryClassA);
			amount.setText(data.amount);
			completeDate.setText(data.completeTime);
			detail.setText(data.content);
			comment.setText(GetComment(data.evalutions));
			// An empty URL hides the image view entirely; otherwise the image loads with a default
			// icon as fallback.
			if(data.imgurl.equalsIgnoreCase(""))
			{
				imgs.setVisibility(View.GONE);
			}
			else
			{
				JobApplication.getInstance().displayDefIfNull(imgs, data.imgurl,R.drawable.default_service_icon);
			}
		}
		HideLoading();
	}
	
	/**
	 * Builds one line per evaluation as "name:content" with a trailing newline; an empty list
	 * gives "".
	 */
	public String GetComment(List<ProjectInfo.Evalution> evalutions)
	{
		String comment="";
		for (int i = 0; i <evalutions.size(); i++) {
			comment+=evalutions.get(i).userName+":"+evalutions.get(i).content+"\n";
		}
		return comment;
	}
	
	@Override
	public void BackClick(View view) {
		finish();
	}
}
