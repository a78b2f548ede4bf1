/*
 * Publishes a short-term hire request from a form: two linked category boxes, a validity field, an
 * amount with a pricing option, contact details and content. onCreate binds the views, then
 * InitData wires listeners and fills the category boxes, and the second box is refilled whenever
 * the first changes. On confirm, CommitData shows loading, copies every field into the shared
 * request through SetValue, then runs request.execute() inside a TaskThread.Task body. That body
 * closes the screen on success or posts the error text to msgHandler.
 */
package com.caltevia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltevia.data.CommonData;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.base.TypeList;
import com.caltevia.service.release.ShortProject;
import com.caltevia.utils.TaskThread;
import com.frame.views.ComboBox;
import com.frame.views.WheelMain;

import java.util.ArrayList;
import java.util.List;

/*
 * 发布短期雇员
 */
public class PublishShortProjectActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * One instance is reused for every submit. SetValue overwrites all its fields before each
	 * execute, so values from an earlier attempt never carry over.
	 */
	private ShortProject request = new ShortProject();// 定义一个请求实例
	private ComboBox intent1;
	private ComboBox intent2;
	private int categoryClassA;
	private int categoryClassB;
	private List<ComboBox.Data> intentionData1;
	private List<ComboBox.Data> intentionData2;

	private TextView validate;
	private TextView money;
	private TextView content;
	private TextView mobile;
	private TextView contact;

	private RadioGroup amountType;
	private RadioButton amountRadio1;
	private RadioButton amountRadio2;
	/**
	 * Set only by the radio group listener: 3 when the first option is checked, 1 for any other
	 * option. It is sent as request.amountType.
	 */
	private int moneyType;
	
	private Button confirm;
    WheelMain wheelMain;
	/**
	 * 初始化意向数据
	 */
	private void InitIntentionData() {
		// 创建意向算法数据
		int length = CommonData.Need_Level1.size();
		// Both lists are sized from the level tables they are built from. intentionData2 is only
		// sized here and is filled later by changeIntentionData1.
		intentionData1 = new ArrayList<ComboBox.Data>(length);
		length = CommonData.Need_Level2.size();
		intentionData2 = new ArrayList<ComboBox.Data>(length);

		ComboBox.Data cData = null;
		for (TypeList.Data data : CommonData.Need_Level1) {
			cData = new ComboBox.Data(data.id, data.name);
			intentionData1.add(cData);
		}

		intent1.setData(intentionData1);
		intent1.setCurSel(0);
		// Each new pick in the first box refills the second box. The direct call below covers the
		// initial selection, because setCurSel(0) is made before this listener exists.
		intent1.setListViewOnClickListener(new ComboBox.ListViewItemClickListener() {

			@Override
			public void onItemClick(int position) {
				changeIntentionData1();
			}
		});
		
		changeIntentionData1();
	}

	/**
	 * Rebuilds the second box from CommonData.Need_Level2. With a selection, only entries whose
	 * parentId string equals the first box's type id survive. For example, type id 5 becomes "5"
	 * and keeps the entries whose parentId is "5". With no selection (index below 0), every
	 * level-2 entry is listed.
	 */
	private void changeIntentionData1() {
		int index = intent1.getCurSel();
		
		if(index>=0){
			String parentId = intent1.getTypeInt()+"";
			intentionData2.clear();
			for (TypeList.Data data : CommonData.Need_Level2) {
				if(parentId.equals(data.parentId)){
					ComboBox.Data cData = new ComboBox.Data(data.id, data.name);
					intentionData2.add(cData);
				}
			}
		}else{
			intentionData2.clear();
			for (TypeList.Data data : CommonData.Need_Level2) {
				ComboBox.Data cData = new ComboBox.Data(data.id, data.name);
				intentionData2.add(cData);
			}
		}
		
		intent2.setData(intentionData2);
		intent2.setCurSel(0);
		intent2.notifyDataSetChanged();
		// A parent with no children hides the second box instead of showing it empty.
		if(intentionData2.size()==0){
			intent2.setVisibility(View.GONE);
		}else{
			intent2.setVisibility(View.VISIBLE);
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_short_project);

		InitView();
		InitData();
	}
	
	private void InitView() {
		intent1 = (ComboBox) findViewById(R.id.intent1);
    	intent2 = (ComboBox) findViewById(R.id.intent2);
    	
		validate = (TextView) findViewById(R.id.short_valid_date);
		money = (TextView) findViewById(R.id.short_money);
		// The content, contact and mobile fields are EditTexts held through TextView references;
		// only getText is used on them.
		content = (EditText) findViewById(R.id.short_content);
		
		container = (LinearLayout) findViewById(R.id.publish_short_container);

		confirm = (Button) findViewById(R.id.short_confirm_btn);

		contact = (EditText) findViewById(R.id.short_contact);
		mobile = (EditText) findViewById(R.id.short_mobile);
		
		amountType = (RadioGroup) findViewById(R.id.short_option);
		amountRadio1 = (RadioButton) findViewById(R.id.short_op1);
		amountRadio2 = (RadioButton) findViewById(R.id.short_op2);
	}

	public void InitData() {
		// The amount field is editable only when the second option is checked; the first option
		// disables it and sets moneyType to 3.
		amountType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == amountRadio1.getId()) {
                            money.setEnabled(false);
                            moneyType = 3;
                    }else {
                    		money.setEnabled(true);
                    		moneyType = 1;
                    }
            }
    });
    
    money.setEnabled(false);
    // Runs after the listener is registered, so a state change here goes through the listener. The
    // field is also disabled explicitly on the line above in case no change fires.
    amountRadio1.setChecked(true);

    	confirm.setOnClickListener(this);
    	validate.setOnClickListener(this);
    	InitIntentionData();
	}

	/**
	 * Reads all views on the calling thread, which is the UI thread when reached from CommitData,
	 * so the worker task touches only the request object.
	 */
	public void SetValue() {
		int userId=-1;
		// userId stays -1 when "HireUserId" is empty, not numeric, or missing. A null from
		// GetParam throws inside the try, and the catch swallows it.
		try{
			if(!JobApplication.getInstance().GetParam("HireUserId").equalsIgnoreCase("")){
				userId=Integer.parseInt(JobApplication.getInstance().GetParam("HireUserId"));
			}
		}catch(Exception e){
			
		}
		request.employUserId = userId;
		request.categoryClassA = intent1.getTypeInt();
		request.categoryClassB = intent2.getTypeInt();
		request.content = content.getText().toString().trim();
		request.validityTime = validate.getText().toString().trim();
		request.phone = mobile.getText().toString().trim();
		request.contact = contact.getText().toString().trim();
		request.amount = GetDoubleValue();
		request.amountType = moneyType;
	}

	/**
	 * Returns 0 for empty text or text that does not parse. "12.5" gives 12.5, while "abc" throws
	 * NumberFormatException, which is swallowed, so the result is 0. The field is read even while
	 * it is disabled.
	 */
	public double GetDoubleValue() {
		double value = 0;
		String aValue = money.getText().toString().trim();
		if (aValue.equalsIgnoreCase(""))
			return value;
		try {
			value = Double.valueOf(aValue);
		} catch (Exception ex) {

		}
		return value;
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.short_valid_date:
				// The WheelMain bound to the validity field is created on the first tap and reused
				// for every later tap.
				if(wheelMain==null){
					wheelMain = new WheelMain(PublishShortProjectActivity.this,validate,true);
				}
				wheelMain.show();
				break;
			case R.id.short_confirm_btn:
				CommitData();
				break;
		}
	}
	
	public void CommitData() {
		// Loading is shown and the form is captured on the UI thread before the task body is
		// created. HideLoading runs in the task after either outcome.
		ShowLoading();
		SetValue();
		new TaskThread.Task() {
			@Override
			public void run() {
				request.execute();
				// The request runs on the worker pool. The screen closes only on success;
				// otherwise the server message is shown through msgHandler and the form is kept.
				if (request.getStatus()) {
					finish();
				} else {
					Message msg = Message.obtain();
					msg.obj = request.getErrorMsg();
					msgHandler.sendMessage(msg);
				}
				HideLoading();
			}
		};
	}
}
