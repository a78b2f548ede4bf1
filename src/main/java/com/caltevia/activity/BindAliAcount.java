/*
 * Screen for binding an Alipay account. The user first requests a verification code for a mobile
 * number, then submits the account and the code. verificationCode() fetches the code for the
 * signed-in user's id inside a Task and drives a 60-second countdown on getValid by posting
 * messages to mHandler. Bind() fills the shared BindAlipay request, executes it in a Task and
 * shows the result through runOnUiThread.
 */
package com.caltevia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.service.BindAlipay;
import com.caltevia.service.service.Verification;
import com.caltevia.utils.TaskThread.Task;
import com.frame.views.MsgWindow.ConfirmListener;

public class BindAliAcount extends BaseActivity implements OnClickListener {

	private EditText account;
	private EditText mobile;
	private EditText validcode;
	private Button bind;
	private Button getValid;
    private static final int WHAT_WAITING = 10;
    private static final int WHAT_OK = 11;
	/**
	 * One request object per activity instance; Bind() overwrites its account and code on every
	 * press.
	 */
	private BindAlipay pay = new BindAlipay();
	/**
	 * Static, so the last fetched code is shared by every instance of this class; it is reset to
	 * empty when a fetch throws.
	 */
	private static String VerifCode = "";
	/**
	 * WHAT_WAITING disables the button and shows the remaining seconds; WHAT_OK re-enables it with
	 * the text carried in obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_WAITING:
				getValid.setEnabled(false);
				getValid.setText((String) msg.obj);
				break;
			case WHAT_OK:
				getValid.setEnabled(true);
				getValid.setText((String) msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_ali_activity);
		
		InitView();
	}
	
	public void InitView(){
		account = (EditText)findViewById(R.id.bind_ali_account);
		mobile = (EditText)findViewById(R.id.bind_ali_mobile);
		validcode = (EditText)findViewById(R.id.bind_ali_valicode);
		bind = (Button) findViewById(R.id.bind_ali_btn);
		getValid = (Button) findViewById(R.id.bind_ali_valid);
		container = (LinearLayout)findViewById(R.id.bind_ali_container);
		bind.setOnClickListener(this);
		getValid.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.bind_ali_valid:
			verificationCode();
			break;
		case R.id.bind_ali_btn:
			Bind();
			break;
		}
		
	}
	public void Bind(){
		// Values are read and trimmed on the click, before the Task runs, so the request carries
		// the form as it was at that moment.
		pay.alipayAccount = account.getText().toString().trim();
		pay.verificationCode = validcode.getText().toString().trim();
		ShowLoading();
		new Task() {

			@Override
			public void run() {
				pay.execute();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Success shows pay.msg with a confirm that finishes the screen; failure
						// shows getErrorMsg; HideLoading follows either notice.
						if (pay.getStatus()) {
							ShowInfo("", pay.msg,new ConfirmListener() {
								@Override
								public void onConfirm() {
									BindAliAcount.this.finish();
								}
							});
						}else {
							ShowInfo("", pay.getErrorMsg());
						}
						HideLoading();
					}
				});
			}
		};
	}

	
	private void verificationCode() {
		final String phoneNum = mobile.getText().toString().trim();
		// A blank number stops here before any request is made or any countdown starts.
		if (phoneNum==null || phoneNum.length()==0) {
			ShowInfo("请输入手机号");

			return;
		}
		
		new Task() {

			@Override
			public void run() {
				try {
					String uid = JobApplication.getInstance().getAuth().userId+"";
					// If this call throws, the catch clears VerifCode and skips the countdown, so
					// the button is never disabled.
					VerifCode = Verification.getVerificationData(uid, phoneNum);
					// Countdown: recLen 60 posts "60s再重试", then 59, down to 1, one second apart,
					// so after about 60 seconds WHAT_OK restores the label.
					int recLen = 60;
					
					Message msg;
					// 倒计时期间禁用获取验证码按钮
					while (recLen>0) {
						msg = Message.obtain(mHandler, WHAT_WAITING,recLen+"s再重试");
						mHandler.sendMessage(msg);
						recLen--;
						try {
							// An interrupt only cuts that one second short; the loop keeps
							// counting down.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							
						}
					}
					msg = Message.obtain(mHandler, WHAT_OK,"获取验证码");
					mHandler.sendMessage(msg);
					
					
				} catch (Exception e) {
					VerifCode = "";
					e.printStackTrace();
				}
			}
		};
	}
	
}
