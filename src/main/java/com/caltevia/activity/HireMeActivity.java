/*
 * Collects and submits a hire request for a service provider. onCreate prefills contact and phone
 * from the logged-in member and fills two linked category combo boxes from CommonData, where a
 * first-level pick rebuilds the second level. The chosen project and the hired user reach this
 * screen only through JobApplication params, which onResume and hire() read. hire() asks PayUtil
 * for a deposit: a positive amount opens a confirm dialog that leads to PayActivity, otherwise a
 * HireHim request is sent at once. When IsHirePay reads "true" on resume, hire() runs again.
 */
package com.caltevia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.caltevia.data.CommonData;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.base.TypeList;
import com.caltevia.service.exchange.HireHim;
import com.caltevia.service.search.AssureProvideInfo;
import com.caltevia.utils.PayUtil;
import com.frame.views.ComboBox;
import com.frame.views.MsgConfirmDialog;
import com.frame.views.MsgWindow;
import com.frame.views.WheelMain;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HireMeActivity extends BaseActivity implements View.OnClickListener {

	// intent data put
	public static final String PARAM_DATA = "HireMeActivity_Param_Data";
	
	// view
	private LinearLayout container;
	/**
	 * Created on first use in ShowNoticeWindow and reused for every later notice.
	 */
	private MsgWindow pop = null;
	private MsgConfirmDialog msgConfirmDialog;
	
	private Button hire;
	ComboBox categoryClassA;
	ComboBox categoryClassB;
	RadioButton amountType1;
	RadioButton amountType2;
	EditText amount;
	EditText content;
	EditText requestTime;
	EditText hireProject;
	EditText contact;
	EditText phone;
	WheelMain wheelMain;

	// Constant
	private static final int WHAT_HIRE_SUCCESS = 10;
	private static final int WHAT_HIRE_FAIL = 11;
	List<ComboBox.Data> classA;
	List<ComboBox.Data> classB; // 动态应用二级需求
	int classA_type;
	int classB_type;
	AssureProvideInfo.Data assureProvideInfoData;

	/**
	 * WHAT_HIRE_SUCCESS shows a notice whose confirm closes the activity; WHAT_HIRE_FAIL shows
	 * error_msg, so that field must be set before the message is sent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_HIRE_SUCCESS:
				ShowNoticeWindow("已雇佣", "您的雇佣请求已提交\n请等待供方回复!",new MsgWindow.ConfirmListener() {
					@Override
					public void onConfirm() {
						finish();
					}
				});
				break;
			case WHAT_HIRE_FAIL:
				ShowNoticeWindow("错误信息", error_msg,null);
				break;
			default:
				break;
			}
		};
	};
	String error_msg = "";

	// 雇佣需求
	private HireHim hireRequest = new HireHim();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hire_me_activity);
		// onResume runs right after onCreate, so a "true" left from an earlier visit would submit
		// at once; resetting it means only a flag set after this point triggers hire().
		JobApplication.getInstance().SetParam("IsHirePay", "false");
		InitView();
		// Cleared so that onResume fills the project field, and hire() sends, only a project picked
		// during this visit.
		JobApplication.getInstance().SetParam("hireProjectName", "");
		JobApplication.getInstance().SetParam("hireProjectId", "");
		assureProvideInfoData = (AssureProvideInfo.Data) JobApplication.getInstance()
				.GetParamObj(PARAM_DATA);
		// The next statement reads memberInfoData, so this refresh must have filled it by the time
		// it returns.
		if (JobApplication.getInstance().memberInfoData == null) {
			JobApplication.getInstance().updateUserInfo();
		}
		contact.setText(JobApplication.getInstance().memberInfoData.userName);
		// The phone comes from the personal or the public account record, chosen by isPer.
		phone.setText(JobApplication.getInstance().isPer ? JobApplication.getInstance().perAccountInfoData.phone
				: JobApplication.getInstance().pubAccountInfoData.phone);
		// 初始化动态ComboBox
		int length = CommonData.Need_Level1.size();
		// The sizes are only capacity hints; both lists start empty and are filled below.
		classA = new ArrayList<ComboBox.Data>(length);
		
		length = CommonData.Need_Level2.size();
		classB = new ArrayList<ComboBox.Data>(length);
		// 一级列表绑定
		for (TypeList.Data data : CommonData.Need_Level1) {
			classA.add(new ComboBox.Data(data.id, data.name));
		}		
		categoryClassA.setData(classA);
		categoryClassA.setCurSel(0);
		// Each pick in the first box rebuilds the second box.
		categoryClassA.setListViewOnClickListener(new ComboBox.ListViewItemClickListener() {
			@Override
			public void onItemClick(int position) {
				changeClassA();
			}
		});
		// 二级列表绑定
		changeClassA();
	}
	
	// 更改一级列表处理
	private void changeClassA(){
		// A negative index means nothing is selected, and then every Need_Level2 entry is offered;
		// otherwise only entries whose parentId string equals the selected id, e.g. a selected id
		// of 3 keeps entries with parentId "3".
		int index = categoryClassA.getCurSel();
		if(index >= 0){
			String parentId = categoryClassA.getTypeInt() + "";
			// The same classB list is cleared and refilled, then handed back to the box, so the
			// box shows the new entries.
			classB.clear();
			for (TypeList.Data data : CommonData.Need_Level2) {
				if(parentId.equals(data.parentId)){
					classB.add(new ComboBox.Data(data.id, data.name));
				}
			}
		}else{
			classB.clear();
			for (TypeList.Data data : CommonData.Need_Level2) {
				classB.add(new ComboBox.Data(data.id, data.name));
			}
		}
		
		categoryClassB.setData(classB);
		categoryClassB.setCurSel(0);
		categoryClassB.notifyDataSetChanged();		
	}

	@Override
	public void BackClick(View view) {
		finish();
	}

	public void InitView() {
		hire = (Button) this.findViewById(R.id.h_hire_me_btn);
		hire.setOnClickListener(this);
		container = (LinearLayout) findViewById(R.id.hire_me_container);
		categoryClassA = (ComboBox) this.findViewById(R.id.categoryClassA);
		categoryClassB= (ComboBox) this.findViewById(R.id.categoryClassB);
		amountType1 = (RadioButton) this.findViewById(R.id.amountType1);
		amountType2 = (RadioButton) this.findViewById(R.id.amountType2);
		amount = (EditText) this.findViewById(R.id.amount);
		// The first amount type starts checked with the amount field disabled; onClick enables the
		// field only for the second type.
		amountType1.setChecked(true);
		amount.setEnabled(false);
		amountType1.setOnClickListener(this);
		amountType2.setOnClickListener(this);
		content = (EditText) this.findViewById(R.id.content);
		requestTime = (EditText) this.findViewById(R.id.requestTime);
		requestTime.setOnClickListener(this);
		hireProject = (EditText) this.findViewById(R.id.hire_project);
		hireProject.setOnClickListener(this);
		contact = (EditText) this.findViewById(R.id.contact);
		phone = (EditText) this.findViewById(R.id.phone);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.amountType1:
			amount.setEnabled(false);
			break;
		case R.id.amountType2:
			amount.setEnabled(true);
			break;
		case R.id.requestTime:
			// Built on first tap and reused, so it stays bound to requestTime.
			if(wheelMain == null){
				wheelMain = new WheelMain(this,requestTime,true);
			}
			wheelMain.show();
			break;
		case R.id.hire_project:
			// The project picked there is seen here only through the hireProjectName and
			// hireProjectId params.
			Intent intent = new Intent(this, MyDemandsActivity.class);
			startActivity(intent);
			break;	
		case R.id.h_hire_me_btn:
			hire();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// An empty name leaves whatever the field already shows.
		if (!JobApplication.getInstance()
				.GetParam("hireProjectName").equalsIgnoreCase("")) {
			hireProject.setText(JobApplication.getInstance()
					.GetParam("hireProjectName"));
		}
		if (JobApplication.getInstance().GetParam("IsHirePay")
				.equalsIgnoreCase("true")) {
			// Cleared before calling hire(), so each "true" causes at most one submission even if
			// hire() leads to another resume.
			JobApplication.getInstance().SetParam("IsHirePay", "false");
			hire();
		}
	}
	
	public void ShowNoticeWindow(String title,String msg,MsgWindow.ConfirmListener listener){
		if(pop == null)
		{
			pop = new MsgWindow(this);
		}
		pop.SetContent(title, msg);
		pop.setConfirmListener(listener);
		pop.showPopupWindow(container);
	}
	
	private void hire() {
		// -1 marks a missing or unparsable id, since parse errors are swallowed; unless both ids
		// end up 0 or more, hire() does nothing and shows nothing.
		int userId = -1;
		int projectId = -1;
		try {
			if (!JobApplication.getInstance().GetParam("hireProjectId")
					.equalsIgnoreCase(""))
				projectId = Integer.parseInt(JobApplication.getInstance()
						.GetParam("hireProjectId"));
		} catch (Exception e) {

		}
		try {
			if (!JobApplication.getInstance().GetParam("HireUserId")
					.equalsIgnoreCase(""))
				userId = Integer.parseInt(JobApplication.getInstance()
						.GetParam("HireUserId"));
		} catch (Exception e) {
		}
		if (userId > -1 && projectId > -1) {
			double money = PayUtil.GetShouldPayAmount(projectId);
			LogUtils.e("money:" + money);
			// For example 50.0 opens the deposit dialog and sends nothing here; 0 or less sends
			// the request straight away.
			if (money > 0)// 需要交纳保证金
			{
				ShowMoneyConfirm(money);
			} else {
				hireRequest.employUserId = userId;
				hireRequest.projectId = projectId;
				// The trimmed text of the time field is sent as it is and may be empty.
				hireRequest.completeTime = requestTime.getText().toString()
						.trim();
				ShowLoading();
				hireRequest.execute();
				// The status is read straight after execute, so execute must have finished the
				// request by the time it returns.
				if (hireRequest.getStatus()) {
					// Left for another screen to read after this one closes.
					JobApplication.getInstance().SetParam("ShowHireSucMsg",
							"true");
					finish();
				}
				else
				{
					ShowNoticeWindow("错误信息",hireRequest.getErrorMsg(),null);
				}
				
				// Runs after both the success and failure branches.
				HideLoading();
			}
		}
	}

	public void ShowMoneyConfirm(final double money) {
		
		MsgConfirmDialog.Builder builder = new MsgConfirmDialog.Builder(this);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The amount is stored as text, e.g. 50.0 becomes "50.0".
						JobApplication.getInstance().SetParam(
								"banghu_pay_money", money + "");
						Intent intent = new Intent(getApplicationContext(),
								PayActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		msgConfirmDialog = builder.create();
		builder.SetContent("是否确定雇佣？", "您需要交纳" + money + "元保证金");
		msgConfirmDialog.show();
	}
}
