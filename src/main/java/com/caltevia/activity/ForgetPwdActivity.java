/*
 * Resets a password in two steps. The code button obtains a verification code and keeps it in
 * VerifCode: by phone when the username matches Rex.rex_phone, otherwise by username through
 * Recoveryvalid. The phone path also runs a 60-second countdown on the button through mHandler.
 * The reset button validates the form locally, compares the typed code against whatever code the
 * last request stored, and only then sends a RecoveryPassword request. That request's outcome goes
 * to handler and a MsgWindow.
 */
package com.caltevia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.service.RecoveryPassword;
import com.caltevia.service.service.Recoveryvalid;
import com.caltevia.service.service.Verification;
import com.caltevia.utils.Rex;
import com.caltevia.utils.TaskThread;
import com.frame.views.MsgWindow;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText username; 

	private EditText pwd; 

	private EditText confirm_pwd; 

	private EditText verificationCode; 

	private Button vCodeBtn; 

	private Button recoveryPassword_btn; 

	private MsgWindow pop;

	/**
	 * Holds the last code received from either path; reset to empty when fetching it throws.
	 */
	private String VerifCode="";
	/**
	 * WHAT_WAITING and WHAT_OK go only to mHandler, and WHAT_SUCCESS and WHAT_FAIL only to
	 * handler, so their equal values do not clash.
	 */
	private static final int WHAT_WAITING = 10;
	private static final int WHAT_OK = 11;
	private static final int WHAT_SUCCESS = 10;
	private static final int WHAT_FAIL = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forget_pwd_activity);
		InitView();
	}

	public void InitView() {
		container = (LinearLayout) this.findViewById(R.id.forget_container);
		username = (EditText) this.findViewById(R.id.username);
		pwd = (EditText) this.findViewById(R.id.pwd);
		confirm_pwd = (EditText) this.findViewById(R.id.confirm_pwd);
		verificationCode = (EditText) this.findViewById(R.id.verificationCode);
		vCodeBtn = (Button) this.findViewById(R.id.vCodeBtn);
		recoveryPassword_btn = (Button) this
				.findViewById(R.id.recoveryPassword_btn);
		vCodeBtn.setOnClickListener(this);
		recoveryPassword_btn.setOnClickListener(this);
	}

	@Override
	public void BackClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vCodeBtn:
			verificationCode();
			break;
		case R.id.recoveryPassword_btn:
			recoveryPassword();
			break;

		}
	}

	/**
	 * 验证码获取方法
	 */
	private void verificationCode() {
		final String name = username.getText().toString().trim();
		if (name != null && name.length() != 0) {
			if (name.matches(Rex.rex_phone)) {
				new TaskThread.Task() {
					@Override
					public void run() {
						try {
							// The code is returned directly here; the countdown below starts only
							// if this call doesn't throw.
							VerifCode=Verification.getVerificationData(""+JobApplication.getInstance().getAuth().userId, name);
							// Sends 60 updates one second apart, labelled 60s再重试 down to 1s再重试,
							// then the WHAT_OK label; the button stays disabled until that last
							// message.
							int i = 60;
							while (i > 0) {
								Message msg = Message.obtain(mHandler,
										WHAT_WAITING, i + "s再重试");
								mHandler.sendMessage(msg);
								i--;
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									// do nothing
								}
							}
							Message msg = Message.obtain(mHandler, WHAT_OK,
									"获取验证码");
							mHandler.sendMessage(msg);
						} catch (Exception e) {
							VerifCode="";
							e.printStackTrace();
						}
					}
				};
			} else {
				new TaskThread.Task() {
					@Override
					public void run() {
						try {
							Recoveryvalid recoveryvalid = new Recoveryvalid();
							recoveryvalid.userName = name;
							ShowLoading();
							recoveryvalid.execute();
							Message msg = Message.obtain();
							if (recoveryvalid.getStatus()) {
								// Either the success text or the error text goes to msgHandler in
								// the message's obj.
								msg.obj = recoveryvalid.msg;
								msgHandler.sendMessage(msg);
							} else {
								msg.obj = recoveryvalid.getErrorMsg();
								msgHandler.sendMessage(msg);
							}
							// The code is read from data on both outcomes; if reading it throws,
							// the catch clears VerifCode.
							Recoveryvalid.Data data = recoveryvalid.data;
							VerifCode=data.verificationCode;
						} catch (Exception e) {
							VerifCode="";
							e.printStackTrace();
						}
						HideLoading();
					}
				};
			}
		} else {
			ShowInfo("请输入用户名或请输入手机号");
		}
	}

	/**
	 * 找回密码方法
	 */
	private void recoveryPassword() {
		final String name = username.getText().toString().trim();
		final String psw = pwd.getText().toString().trim();
		String pswOK = confirm_pwd.getText().toString().trim();

		// Checks run in order and stop at the first failure: username, password present, password
		// format, confirmation present, confirmation equal.
		if (name == null || name.length() == 0) {
			ShowInfo("请输入用户名！");
			return;
		}
		if (psw == null || psw.length() == 0) {
			ShowInfo("请输入密码！");
			return;
		}
		if (!psw.matches(Rex.rex_password)) {
			ShowInfo("密码：字母加数字(包含特殊字符@!#$%^&*.~-)6~15位！");
			return;
		}
		if (pswOK == null || pswOK.length() == 0) {
			ShowInfo("请输入确认密码");
			return;
		}
		if (!pswOK.equals(psw)) {
			ShowInfo("密码与确认密码不一致");
			return;
		}
		final String inputVerifCode=verificationCode.getText().toString();
			// This is a local check only; the typed code is also sent with the request.
			if(!VerifCode.equals(inputVerifCode))
				ShowInfo("验证码不匹配，请确认！");//验证码错误
			else{
				new TaskThread.Task() {
					@Override
					public void run() {
						RecoveryPassword result = new RecoveryPassword();
						result.userName = name;
						result.password = psw;
						result.verificationCode = inputVerifCode;
						ShowLoading();
						result.execute();
						if (result.getStatus()) {
							handler.sendEmptyMessage(WHAT_SUCCESS);
						} else {
							// error_msg is set before sending because handler's failure branch
							// shows this field; the same text also travels in obj.
							error_msg = result.getErrorMsg();
							Message msg = Message.obtain(handler, WHAT_FAIL,
									error_msg);

							handler.sendMessage(msg);
						}
						HideLoading();
					}
				};
			}
	}

	String error_msg = "";

	/**
	 * Drives only the code button: disabled and showing the countdown while waiting, then
	 * re-enabled with its normal label at the end.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_WAITING:
				vCodeBtn.setEnabled(false);
				vCodeBtn.setText((String) msg.obj);
				break;
			case WHAT_OK:
				vCodeBtn.setEnabled(true);
				vCodeBtn.setText((String) msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	};
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_SUCCESS:
				// Confirming the success notice closes the screen; the error notice has no
				// listener.
				ShowNoticeWindow("确认", "修改密码请求发送成功",
						new MsgWindow.ConfirmListener() {

							@Override
							public void onConfirm() {
								finish();
							}
						});
				break;
			case WHAT_FAIL:
				ShowNoticeWindow("错误信息", error_msg, null);
				break;
			}
		}
	};

	/**
	 * 弹窗提示
	 */
	public void ShowNoticeWindow(String title, String content,
			MsgWindow.ConfirmListener listener) {
		if (pop == null) {
			pop = new MsgWindow(this);
		}
		pop.SetContent(title, content);
		pop.setConfirmListener(listener);
		pop.showPopupWindow(container);
	}
}
