/*
 * Shows a screen with two tappable rows: the company row opens CompanyActivity and the help row
 * opens GuideActivity, both through the single onClick handler that InitView registers, while
 * onPause and onResume report the screen's lifecycle to TCAgent.
 */
package com.caltevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.caltevia.job.R;
import com.tendcloud.tenddata.TCAgent;

public class AboutActivity extends Activity implements View.OnClickListener 
{
	private RelativeLayout com,help;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature has to be requested before the content view is set, because Android
		// rejects window features requested after setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		InitView();
	}
	
	public void InitView()
	{
		com = (RelativeLayout) findViewById(R.id.about_com_layout);
		help = (RelativeLayout) findViewById(R.id.about_help_layout);
		
		com.setOnClickListener(this);
		help.setOnClickListener(this);
	}
	
	public void BackClick(View view)
	{
		this.finish();
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = null;
		// Dispatches by view id, so a click from any view other than the two rows falls through
		// without starting a screen.
		switch (view.getId()) 
		{
			case R.id.about_com_layout:
							intent = new Intent(this, CompanyActivity.class);
							startActivity(intent);
				break;
			case R.id.about_help_layout:
							intent = new Intent(this, GuideActivity.class);
							startActivity(intent);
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
