/*
 * Login screen that prefills the account, and the password when it was remembered, from
 * JobApplication's DB helper. It checks that both fields are filled and runs Login in a Task. On
 * success it registers the session with JobApplication, saves the name and the remember choice,
 * and pops itself from ActivityStack; on failure the error text goes to msgHandler. onCreate
 * pushes the activity on ActivityStack, and both the back key and BackClick pop it again.
 */
package com.caltevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.service.Login;
import com.caltevia.utils.ActivityStack;
import com.caltevia.utils.TaskThread;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private TextView forgetPwd;
	private TextView register;
	private EditText userName;
	private EditText userPwd;
	private Button loginBtn;
	private CheckBox remPwd;
	
	private LoginActivity mContext;
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.login_activity);
		ActivityStack.getInstance().pushActivity(this);
		InitView();
	}

	public void InitView() {
		container = (LinearLayout) findViewById(R.id.login_container);
		register = (TextView) findViewById(R.id.login_top_register);
		forgetPwd = (TextView) findViewById(R.id.login_forget_pwd);
		userName = (EditText) findViewById(R.id.login_username);
		userPwd = (EditText) findViewById(R.id.login_pwd);
		loginBtn = (Button) findViewById(R.id.login_btn);
		remPwd = (CheckBox)findViewById(R.id.remember_pwd);
		
		register.setOnClickListener(this);
		forgetPwd.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		
		// login_rem_psw holds the string TRUE or FALSE, login_user_name holds the last successful
		// account, and login_user_psw holds the password or an empty string.
		String rem_psw = JobApplication.getDBHelper().getCommonValue("login_rem_psw");
		String name = JobApplication.getDBHelper().getCommonValue("login_user_name");
		
		if(name!=null)
		{
			userName.setText(name);
		}
		// Only the exact string TRUE ticks the box; null or FALSE leaves it unchecked and the
		// password empty. The password is restored only when a name was stored too.
		if("TRUE".equals(rem_psw))
		{
			remPwd.setChecked(true);
			String psw = JobApplication.getDBHelper().getCommonValue("login_user_psw");
			if(name!=null && psw!=null)
				userPwd.setText(psw);
		}
		
	}
	@Override
	public void BackClick(View view) {
		ActivityStack.getInstance().popActivity(this, true);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, so even after popping on back the event is not reported as
		// consumed.
		if(keyCode==android.view.KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			ActivityStack.getInstance().popActivity(this, true);
		}
		return false;
	}

	public void LoginSuc()
	{
		final String name = userName.getText().toString();
		final String psw = userPwd.getText().toString();
		// An empty account or password stops here with a toast, before any loading indicator or
		// request.
		if(name==null || name.length()==0)
		{
			Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
			return ;
		}
		if(psw==null || psw.length()==0)
		{
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		ShowLoading();
		new TaskThread.Task() {
			
			@Override
			public void run() {
				Login login = new Login();
				login.userName = name;
				login.password = psw;
				login.execute();
				if(login.getStatus())
				{
					 JobApplication.getInstance().login(login);
					 JobApplication.getDBHelper().saveCommonData("login_user_name", name);
					 // When the box is unticked, the flag is set to FALSE and the saved password
					 // is overwritten with an empty string, so the next launch shows no password.
					 if(remPwd.isChecked())
					 {
						 JobApplication.getDBHelper().saveCommonData("login_rem_psw", "TRUE");
						 JobApplication.getDBHelper().saveCommonData("login_user_psw", psw);
					 }
					 else
					 {
						 JobApplication.getDBHelper().saveCommonData("login_rem_psw", "FALSE");
						 JobApplication.getDBHelper().saveCommonData("login_user_psw", "");
					 }
					 // mContext is used because this, inside the anonymous Task, refers to the
					 // Task rather than the activity.
					 ActivityStack.getInstance().popActivity(mContext, true);
				}
				else
				{
					// A pooled Message carries the error text, which the handler reads from
					// msg.obj.
					Message msg = Message.obtain();
					msg.obj = login.getErrorMsg();
					msgHandler.sendMessage(msg);
				}
				// Runs after both branches, so the indicator is hidden whether or not login
				// succeeded.
				HideLoading();
			}
		};
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_top_register:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.login_forget_pwd:
			Intent intent2 = new Intent(this, ForgetPwdActivity.class);
			startActivity(intent2);
			break;
		case R.id.login_btn:
			LoginSuc();
			break;
		default:
			break;
		}
	}

}
