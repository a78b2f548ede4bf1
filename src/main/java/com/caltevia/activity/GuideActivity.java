/*
 * Shows the guide layout without a title bar and has no behaviour of its own.
 */
package com.caltevia.activity;

import android.os.Bundle;
import android.view.Window;

import com.caltevia.job.R;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
	}
}
