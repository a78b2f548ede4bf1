/*
 * Screen for binding a bank card from bank, owner name, card number, address, mobile and a
 * verification code. verificationCode() fetches a code into the static VerifCode and runs a
 * 60-second countdown on validBtn through mHandler. bind() goes ahead only when the typed code
 * equals VerifCode, then fills bindCard through SetValue and executes it in a Task. On success it
 * loads a CaptitalAccount, stores it under CreditCardActivity.PARAM_DATA, starts that screen and
 * finishes this one. On failure it passes the error text to msgHandler.
 */
package com.caltevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.service.BindBankCard;
import com.caltevia.service.service.CaptitalAccount;
import com.caltevia.service.service.Verification;
import com.caltevia.utils.TaskThread.Task;

public class BindCreaditCardActivity extends BaseActivity implements
		OnClickListener {

	private static final int WHAT_WAITING = 10;
	private static final int WHAT_OK = 11;

	private EditText bank;
	private EditText name;
	private EditText cardNum;
	private EditText address;
	private EditText mobile;
	private EditText validCode;

	private Button bind;
	private Button validBtn;

	/**
	 * Reused across presses; SetValue overwrites every field it sends, while the mobile number is
	 * used only for the code request.
	 */
	private BindBankCard bindCard = new BindBankCard();

	/**
	 * Holds the code from the last successful fetch; it is reset to empty when a fetch throws, and
	 * bind() compares the typed code against it.
	 */
	private static String VerifCode = "";
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_WAITING:
				validBtn.setEnabled(false);
				validBtn.setText((String) msg.obj);
				break;
			case WHAT_OK:
				validBtn.setEnabled(true);
				validBtn.setText((String) msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_credit_card_activity);

		InitView();
	}

	@Override
	public void BackClick(View view) {
		this.finish();
	}

	/**
	 * Must run before bindCard.execute(), because the request carries only the values copied here.
	 */
	private void SetValue() {
		bindCard.bank = bank.getText().toString().trim();
		bindCard.ownerName = name.getText().toString().trim();
		bindCard.cardNO = cardNum.getText().toString().trim();
		bindCard.bankAddr = address.getText().toString().trim();
		bindCard.verificationCode = validCode.getText().toString().trim();
	}

	public void InitView() {
		container = (LinearLayout) findViewById(R.id.bind_credit_container);
		bind = (Button) findViewById(R.id.bind_credit_next);
		bank = (EditText) findViewById(R.id.credit_bank);
		name = (EditText) findViewById(R.id.credit_name);
		cardNum = (EditText) findViewById(R.id.credit_num);
		address = (EditText) findViewById(R.id.credit_address);
		mobile = (EditText) findViewById(R.id.credit_mobile);
		validCode = (EditText) findViewById(R.id.credit_valicode);
		validBtn = (Button) findViewById(R.id.bind_credit_valid);
		validBtn.setOnClickListener(this);

		bind.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bind_credit_valid:
			verificationCode();
			break;
		case R.id.bind_credit_next:
			bind();

			break;
		}

	}

	private void bind() {

		// The typed code must equal VerifCode exactly, with no trimming; a mismatch shows a toast
		// and sends nothing.
		if (!VerifCode.equals(validCode.getText().toString())) {
			Toast.makeText(this, "验证码不匹配，请确认！", Toast.LENGTH_SHORT).show();
		} else {
			SetValue();
			ShowLoading();
			new Task() {

				@Override
				public void run() {
					bindCard.execute();

					if (bindCard.getStatus()) {
						// The account summary is loaded right after a successful bind, so
						// CreditCardActivity, which reads it in GetValues, shows the newly bound
						// card.
						CaptitalAccount ca = new CaptitalAccount();
						ca.execute();
						JobApplication.getInstance().SetParam(
								CreditCardActivity.PARAM_DATA, ca);

						Intent intent = new Intent(
								BindCreaditCardActivity.this,
								CreditCardActivity.class);
						BindCreaditCardActivity.this.startActivity(intent);
						// Finishing removes this form from the back stack, so pressing back on
						// CreditCardActivity does not return to it.
						BindCreaditCardActivity.this.finish();

					} else {
						// msgHandler reads only obj, so this message carries no what code and
						// needs no target.
						Message msg = Message.obtain();
						msg.obj = bindCard.getErrorMsg();
						msgHandler.sendMessage(msg);
					}

					HideLoading();
				}

			};

		}

	}

	private void verificationCode() {
		final String phoneNum = mobile.getText().toString().trim();
		if (phoneNum == null || phoneNum.length() == 0) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}

		new Task() {

			@Override
			public void run() {
				try {
					String uid = JobApplication.getInstance().getAuth().userId
							+ "";
					VerifCode = Verification.getVerificationData(uid, phoneNum);
					// 60 messages are sent one second apart, from "60s再重试" down to "1s再重试", and
					// then WHAT_OK re-enables the button.
					int recLen = 60;

					Message msg;
					// 倒计时期间禁用获取验证码按钮
					while (recLen > 0) {
						msg = Message.obtain(mHandler, WHAT_WAITING, recLen
								+ "s再重试");
						mHandler.sendMessage(msg);
						recLen--;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {

						}
					}
					msg = Message.obtain(mHandler, WHAT_OK, "获取验证码");
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					VerifCode = "";
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Every message is shown as a notice built from obj.toString(), whatever its what code.
	 */
	private Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			String content = msg.obj.toString();
			ShowInfo("", content);
		}
	};

}
