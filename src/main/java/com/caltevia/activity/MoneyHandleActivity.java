/*
 * Top-up and withdrawal screen. Its direction and channel come from two string parameters read
 * from JobApplication, and the CaptitalAccount comes from the object stored under
 * CreditCardActivity_Param_Data. onCreate labels the action and shows either the bank name with
 * the card's last four digits, or the Ali account passed through CommonTool.changeWithStar.
 * confirm validates the typed amount, then a Task calls PayUtil for one of four combinations of
 * direction and channel.
 */
package com.caltevia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.service.CaptitalAccount;
import com.caltevia.utils.CommonTool;
import com.caltevia.utils.PayUtil;
import com.caltevia.utils.TaskThread;
import com.tendcloud.tenddata.TCAgent;

public class MoneyHandleActivity extends Activity implements View.OnClickListener{

	public static final String MONEY_IN = "MONEY_IN";
	public static final String MONEY_OUT = "MONEY_OUT";
	public static final String MONEY_BANK = "MONEY_BANK";
	public static final String MONEY_ALI = "MONEY_ALI";
	public static final String PARAM_DATA = "MoneyHandleActivity_Param_Data";
	public static final String PARAM_DATA2 = "MoneyHandleActivity_Param_Data2";
	
	private Button confirm;	
	private boolean isMoneyIn;
	private boolean doWithBank = true ;
	
	private CaptitalAccount account ;
	
	RelativeLayout change_type ;
	ImageView bank_img;
	TextView bank_name;
	TextView bank_no_tail;
	TextView action_txt;
	
	EditText action_amount;
	
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_handle);
		InitView();
		
		String type = JobApplication.getInstance().GetParam(PARAM_DATA);
		// Any value other than MONEY_IN, including null, means withdrawal. Likewise, anything but
		// MONEY_BANK selects the Ali channel, so the initial true of doWithBank is always
		// overwritten.
		isMoneyIn = MONEY_IN.equals(type);
		
		type = JobApplication.getInstance().GetParam(PARAM_DATA2);
		doWithBank = MONEY_BANK.equals(type);
		// account must be non-null here, because both display branches below dereference
		// account.data.
		account = (CaptitalAccount) JobApplication.getInstance().GetParamObj("CreditCardActivity_Param_Data");
		
		if(isMoneyIn)
		{
			action_txt.setText("充值");
			action_amount.setHint("请输入充值金额");
		}
		else
		{
			action_txt.setText("提现");
			action_amount.setHint("请输入转出金额");
		}
		if(doWithBank){
			bank_name.setText(account.data.bankName);
			int len = account.data.bankNO.length();
			// Shows the last four characters: a bankNO of length 10 gives substring(6, 10). bankNO
			// needs at least four characters, otherwise substring throws.
			bank_no_tail.setText("尾号"+account.data.bankNO.substring(len-4,len));
		}
		else
		{
			bank_name.setText("支付宝");
			bank_no_tail.setText(CommonTool.changeWithStar(account.data.alipayAccount));
		}
			
	}

	public void BackClick(View view) {
		finish();
	}
	
	public void InitView() {
		confirm = (Button) findViewById(R.id.mh_confirm);
		confirm.setOnClickListener(this);
		
		change_type =  (RelativeLayout)findViewById(R.id.change_type);
		change_type.setOnClickListener(this);
		
		bank_img = (ImageView)findViewById(R.id.bank_img);
		bank_name = (TextView)findViewById(R.id.bank_name);
		bank_no_tail = (TextView)findViewById(R.id.bank_no_tail);
		action_txt = (TextView)findViewById(R.id.action_txt);
		
		action_amount = (EditText)findViewById(R.id.action_amount);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.mh_confirm:
			confirm();
			break;

		default:
			break;
		}
	}

	private void confirm() {
		String input = action_amount.getText().toString().trim();
		// Checks run in order: empty text, then parse failure, then a non-positive value, each
		// with its own toast. For example, "abc" fails parsing, "0" and "-5" fail the sign check,
		// and "12.50" passes as 12.5.
		if(input == null || input.length() == 0){
			Toast.makeText(this, "金额不能为空", Toast.LENGTH_SHORT).show();
			return ;
		}
		final double amount;
		try {
			amount = Double.parseDouble(input);
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
			return ;
		}
		if(amount <= 0)
		{
			Toast.makeText(this, "金额不能小于零", Toast.LENGTH_SHORT).show();
			return ;
		}
		new TaskThread.Task() {
		
			@Override
			public void run() {
				// Exactly one of the four branches runs, chosen by doWithBank and isMoneyIn from
				// onCreate. Bank withdrawal passes 2 to WithDrawCash and Ali withdrawal passes 1.
				if(doWithBank && isMoneyIn)
				{
					PayUtil.PayByBank(1, amount, 0, MoneyHandleActivity.this);
					finish();
				}
				else if(doWithBank && !isMoneyIn)
				{
					double balance = PayUtil.WithDrawCash(2, amount);
					CaptitalAccount account = (CaptitalAccount) JobApplication.getInstance().GetParamObj("CreditCardActivity_Param_Data");
					// A negative result leaves the cached balance unchanged. Zero or more replaces
					// account.data.amount on the object fetched from
					// CreditCardActivity_Param_Data, and the screen closes either way.
					if (balance >= 0)
						account.data.amount = balance;
					finish();
				}
				else if(!doWithBank && isMoneyIn)
				{
					// Unlike the other three branches, this one does not call finish, so the
					// screen stays open after PayByAli returns.
					PayUtil.PayByAli(1, amount,0, MoneyHandleActivity.this);
				}
				else if(!doWithBank && !isMoneyIn)
				{
					double balance = PayUtil.WithDrawCash(1, amount);
					CaptitalAccount account = (CaptitalAccount) JobApplication.getInstance().GetParamObj("CreditCardActivity_Param_Data");
					if (balance >= 0)
						account.data.amount = balance;
					finish();
				}
				 
				
			}
		};
		
		
	}
	/**
	 * The class extends Activity directly, so the TCAgent pause and resume calls are made here.
	 */
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
