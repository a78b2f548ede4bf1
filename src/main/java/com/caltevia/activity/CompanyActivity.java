/*
 * Displays a fixed company screen: the window title is removed before super.onCreate, then the
 * company layout is inflated with no further setup.
 */
package com.caltevia.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.caltevia.job.R;

public class CompanyActivity extends BaseActivity {

	private TextView introduce;
	
	public Resources resource;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_activity);
		
	}
}
