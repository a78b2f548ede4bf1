/*
 * Collects a user name and two password entries, checks them locally, then registers and
 * immediately logs in with the same credentials. Validation stops at the first failing rule and
 * shows one toast for it. The network steps run in a TaskThread.Task body, and errors return as
 * message text through msgHandler, which shows them with ShowInfo. The activity is pushed onto
 * ActivityStack when created and popped on back, either from the back button or the hardware key.
 */
package com.caltevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.service.Login;
import com.caltevia.service.service.Register;
import com.caltevia.utils.ActivityStack;
import com.caltevia.utils.Rex;
import com.caltevia.utils.TaskThread;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText userName;
	private EditText userPwd;
	private EditText userPwdConfirm;
	private Button registerBtn;
	/**
	 * Created during field initialization on the UI thread, so messages posted from the worker
	 * task are shown on the UI thread.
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
		setContentView(R.layout.register_activity);
		
		ActivityStack.getInstance().pushActivity(this);
		
		InitView();
	}

	private void InitView() {
		container = (LinearLayout) findViewById(R.id.register_container);
		userName = (EditText) findViewById(R.id.register_username);
		userPwd = (EditText) findViewById(R.id.register_login_pwd);
		userPwdConfirm = (EditText) findViewById(R.id.register_confirm_pwd);
		registerBtn = (Button) findViewById(R.id.register_btn);
		registerBtn.setOnClickListener(this);
	}

	@Override
	public void BackClick(View view) {
		ActivityStack.getInstance().popActivity(this, true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pops this activity from ActivityStack only on the key-down of the back key. It returns
		// false, so the event is not reported as handled.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			ActivityStack.getInstance().popActivity(this, true);
		}
		return false;
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			doRegister();
			break;
		}
	}
	
	private void doRegister(){
		final String name = userName.getText().toString().trim();
		final String psw = userPwd.getText().toString().trim();
		final String pswOK = userPwdConfirm.getText().toString().trim();
		
		// The checks run in this order: the name is present, the name matches Rex.rex_mail or
		// Rex.rex_username, the password is present, the password matches Rex.rex_password, the
		// confirmation is present, and the confirmation equals the password.
		if(name==null||name.length()==0){
			Toast.makeText(this, "请输入用户名！", Toast.LENGTH_SHORT).show();
		}else if(!name.matches(Rex.rex_mail)&&!name.matches(Rex.rex_username)){
			Toast.makeText(this, "账号：字母加数字6~15位(首位字母)或邮箱！", Toast.LENGTH_SHORT).show();
		}else if(psw==null||psw.length()==0){
			Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
		}else if(!psw.matches(Rex.rex_password)){
			Toast.makeText(this, "密码：字母加数字(包含特殊字符@!#$%^&*.~-)6~15位！", Toast.LENGTH_SHORT).show();
		}else if(pswOK==null||pswOK.length()==0){
			Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
		}else if(!pswOK.equals(psw)){
			Toast.makeText(this, "密码与确认密码不一致", Toast.LENGTH_SHORT).show();
		}else{

			// Registers, then logs in with the same credentials. Only when both succeed is the
			// session stored and the success screen opened; otherwise the error is shown.
			new TaskThread.Task(){
				@Override
				public void run() {
					
					Register result = new Register();
					result.userName=name;
					result.password=psw;
					

					ShowLoading();
						result.execute();

						// The login runs only after registration succeeds. If the login then
						// fails, the login error is shown, even though registration already went
						// through.
						if (result.getStatus()) {
							Login login=new Login();
							login.userName=name;
							login.password=psw;
							login.execute();
							if(login.getStatus()){
								// The session is stored before the success screen starts, and this
								// form finishes so back does not return to it.
								JobApplication.getInstance().login(login);
								// 注册成功跳转到注册成功的界面
								Intent intent = new Intent(RegisterActivity.this, RegisterSucAcitivity.class);
								startActivity(intent);
								finish();
							}else{
								Message msg=Message.obtain();
								msg.obj=login.getErrorMsg();
								msgHandler.sendMessage(msg);
							}
						}else{
							Message msg=Message.obtain();
							msg.obj=result.getErrorMsg();
							msgHandler.sendMessage(msg);
						}
						HideLoading();
				}
			};
		}
	}
}
