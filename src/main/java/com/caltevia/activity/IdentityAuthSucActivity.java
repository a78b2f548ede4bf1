/*
 * Shows a fixed screen with no title bar; the no-title feature is requested before super.onCreate
 * and setContentView, as Android requires.
 */
package com.caltevia.activity;

import android.os.Bundle;
import android.view.Window;

import com.caltevia.job.R;

/**
 * 实名认证提交成功，等待审核；返回按钮调用BackClick
 */
public class IdentityAuthSucActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity_auth_suc_activity);
	}
}
