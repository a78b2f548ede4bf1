/*
 * Builds one publishing screen that serves either a demand post or a supply post, chosen in
 * InitView from the application-wide "PublishType" parameter, and submits it to the server. Radio
 * groups and click listeners turn each choice into an integer code kept in a field. Two
 * province/city/zone combo trios are chained so that picking a parent refills the child list. On
 * confirm, CommitData runs a TaskThread task that fetches a token, copies the views and codes into
 * a fresh ReleaseProject or ReleasePart, executes it, and reports through resultHandler. onCreate
 * must call InitView before InitData, because InitData attaches listeners to the views that
 * InitView looks up.
 */
package com.caltevia.activity;

import android.annotation.SuppressLint;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevia.data.CommonData;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.base.CityList;
import com.caltevia.service.base.TypeList;
import com.caltevia.service.release.ReleasePart;
import com.caltevia.service.release.ReleaseProject;
import com.caltevia.service.release.Token;
import com.caltevia.utils.TaskThread;
import com.frame.views.ComboBox;
import com.frame.views.MsgWindow;
import com.frame.views.UploadImageView;
import com.frame.views.WheelMain;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布
 */
public class PublishItemActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	// 需求
	private LinearLayout demain;
	// 兼职
	private LinearLayout parttime;

	// 需求表单条项
	private RelativeLayout demainArea;
	// 兼职表单条项
	private RelativeLayout partArea;

	// 个人条件
	private LinearLayout personCondition;

	private Button confirm;
	private UploadImageView upload;

	private TextView top;
	
	private TextView cate;

	private TextView title;
	private TextView validate;
	private TextView sValidate;
	private EditText content;
	private EditText partContent;
	private EditText partService;
	private EditText contact;
	private EditText mobile;
	private EditText amountText;

	private RadioGroup tradeType;
	private RadioButton tradeRadio1;
	private RadioButton tradeRadio2;

	// 性别
	private RadioGroup sex;
	private RadioButton sex1;
	private RadioButton sex2;
	private RadioButton sex3;

	// 账号类型
	private RadioGroup accountType;
	private RadioButton ac1;
	private RadioButton ac2;
	private RadioButton ac3;

	// 年龄
	private RadioGroup age;
	private RadioButton age1;
	private RadioButton age2;
	private RadioButton age3;
	private RadioButton age4;
	/**
	 * Holds age1..age4 in order, so that ShowAge and ageCode share one index from 0 to 3.
	 */
	private RadioButton[] ages = new RadioButton[4];

	// 学历
	private RadioGroup degree;
	private RadioButton dg1;
	private RadioButton dg2;
	private RadioButton dg3;

	// 月薪
	private RadioGroup money;
	private RadioButton money1;
	private RadioButton money2;
	private RadioButton money3;

	// 服务时间
	private RadioGroup serviceTime;
	private RadioButton st1;
	private RadioButton st2;
	private RadioButton st3;
	private RadioButton st4;
	private RadioButton st5;
	private RadioButton st6;
	/**
	 * Holds st1..st6 in order, so that ShowTimes and serviceTimeType share one index from 0 to 5.
	 */
	private RadioButton[] times = new RadioButton[6];

	/**
	 * Created on the first click of either date field, bound to the TextView passed on that click,
	 * and reused for every later click.
	 */
	private WheelMain wheelMain;
	private int layoutState; // 0:是需求表单 1:是兼职表单

	/**
	 * 0 for tradeRadio1 and 1 for tradeRadio2. It is sent as project.type and, plus one, as
	 * part.serverType.
	 */
	private int tType;

	/**
	 * Codes: sexCode is 1 to 3, ageCode 0 to 3, acType 1 to 3, amountType 3, 2 or 1 for money1,
	 * money2 and money3, serviceTimeType 0 to 5, and edu is an id looked up in CommonData.Degrees.
	 */
	private int sexCode;
	private int ageCode;
	private int acType;
	private int amountType;
	private int serviceTimeType;
	private int edu;

	/**
	 * Both objects are replaced on each submit by SetProjectValue or SetPartValue. resultHandler
	 * reads the error from the one that matches layoutState.
	 */
	private ReleaseProject project = new ReleaseProject();
	private ReleasePart part = new ReleasePart();
	/**
	 * One Token instance is kept, and CommitData executes it again on every submit.
	 */
	private Token token = new Token();

	private String tokenStr;
	private double amount;

	// 发布成功
	private final int PUBLISH_SUC = 1001;
	// 发布失败
	private final int PUBLISH_FALSE = 1002;

	// 三级。兼职表单
	ComboBox com_province;
	ComboBox com_city;
	ComboBox com_zone;
	/**
	 * CityData and ZoneData are single lists that both the supply and the demand cascades clear
	 * and refill.
	 */
	List<ComboBox.Data> ProvinceData;
	List<ComboBox.Data> CityData;
	List<ComboBox.Data> ZoneData;

	// 三级。需求表单
	ComboBox demand_province;
	ComboBox demand_city;
	ComboBox demand_zone;

	// 分类
	List<ComboBox.Data> intentionData1;
	List<ComboBox.Data> intentionData2;
	/**
	 * Read from application params in InitIntentionData and copied unchanged into both kinds of
	 * request.
	 */
	private int categoryClassA;
	private int categoryClassB;
	private String categoryName;
	

	/**
	 * 设置需求表单的值
	 */
	public void SetProjectValue() {

		// A fresh object means that any field not set below keeps the ReleaseProject default
		// rather than a value from an earlier attempt.
		project = null;
		project = new ReleaseProject();

		project.title = title.getText().toString().trim();
		project.categoryClassA = categoryClassA;
		project.categoryClassB = categoryClassB;
		project.content = content.getText().toString().trim();
		project.validityTime = validate.getText().toString().trim();
		project.phone = mobile.getText().toString().trim();
		project.contact = contact.getText().toString().trim();
		project.accountType = acType;

		project.amountType = amountType;
		project.sex = sexCode;
		project.age = ageCode;
		project.edu = edu;

		// Codes come from the selected combo rows. The placeholder rows are built with id -1.
		project.provinceCode = demand_province.getTypeInt();
		project.cityCode = demand_city.getTypeInt();
		project.zoneCode = demand_zone.getTypeInt();
		project.serviceTimeType = serviceTimeType;

		project.type = tType;
		project.token = tokenStr;
		// The amount text is parsed even when amountType is not 1 and the field is disabled, so
		// any leftover text is still sent.
		project.amount = this.GetDoubleValue();
		project.images = upload.GetImgsUrl();

	}

	/**
	 * 设置兼职表单的值
	 */
	public void SetPartValue() {
		part = null;
		part = new ReleasePart();

		part.title = title.getText().toString().trim();
		part.categoryClassA = categoryClassA;
		part.categoryClassB = categoryClassB;

		part.content = partContent.getText().toString().trim();
		part.contact = contact.getText().toString().trim();
		part.phone = mobile.getText().toString().trim();
		part.service = partService.getText().toString().trim();

		part.provinceCode = com_province.getTypeInt();
		part.cityCode = com_city.getTypeInt();
		part.zoneCode = com_zone.getTypeInt();

		part.token = tokenStr;
		part.validityTime = sValidate.getText().toString().trim();
		// Example: tradeRadio1 gives tType 0, which is sent as 1; tradeRadio2 gives 1, which is
		// sent as 2.
		part.serverType = tType + 1; // 服务类型比上传的服务类型 多1
		part.images = upload.GetImgsUrl();

	}

	/**
	 * 解析string 的数值
	 */
	public double GetDoubleValue() {

		// Examples: "12.5" gives 12.5 and "" gives 0. For "abc", Double.valueOf throws, the catch
		// ignores it, and the value stays 0.
		double value = 0;
		String aValue = amountText.getText().toString().trim();

		if (aValue.equalsIgnoreCase("")) {
			value = 0;
		} else {
			try {
				value = Double.valueOf(aValue);
			} catch (Exception ex) {

			}

		}

		return value;
	}

	/**
	 * 数据初始化
	 */
	public void InitData() {

		// Listeners are attached before the default checks below, so each default change fires
		// onCheckedChanged and fills its code field.
		confirm.setOnClickListener(this);

		accountType.setOnCheckedChangeListener(this);
		tradeType.setOnCheckedChangeListener(this);
		sex.setOnCheckedChangeListener(this);
		money.setOnCheckedChangeListener(this);
		degree.setOnCheckedChangeListener(this);

		validate.setOnClickListener(this);

		sValidate.setOnClickListener(this);

		// Defaults applied through the listener: money1 sets amountType 3 and disables amountText;
		// ac3 sets acType 3 and hides personCondition.
		money1.setChecked(true);
		ac3.setChecked(true);

		tradeRadio1.setChecked(true);
		// sex3 gives sexCode 3; tradeRadio1 gives tType 0.
		sex3.setChecked(true);

		// The age buttons are handled in onClick, not by a group listener, so performClick is
		// needed to run ShowAge(3) and set ageCode 3. This replaces the age1 check made in
		// InitView.
		age4.performClick();

		// dg3 makes the degree branch look up "不限" in CommonData.Degrees to set edu.
		dg3.setChecked(true);

		this.InitCityData();

		this.InitIntentionData();
	}

	/**
	 * 设置年龄选中效果
	 */
	private void ShowAge(int idx) {
		// The age buttons are managed by hand: every one is cleared, then only idx is checked. idx
		// must be from 0 to 3 or the array index throws.
		for (int i = 0; i < ages.length; i++) {
			ages[i].setChecked(false);
		}
		ages[idx].setChecked(true);
	}

	/**
	 * 设置服务时间选中效果
	 */
	private void ShowTimes(int idx) {
		// Same pattern as ShowAge over the six service-time buttons; idx must be from 0 to 5.
		for (int i = 0; i < times.length; i++) {
			times[i].setChecked(false);
		}
		times[idx].setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// code stays 0 when checkedId matches no button, for example -1 when a group's check is
		// cleared.
		int code = 0;

		switch (group.getId()) {
		case R.id.pi_acount_type:
			// Only ac2 shows the personal-condition block; ac1 and ac3 hide it.
			if (checkedId == ac1.getId()) {
				code = 1;
				personCondition.setVisibility(View.GONE);
			} else if (checkedId == ac2.getId()) {
				code = 2;
				personCondition.setVisibility(View.VISIBLE);
			} else if (checkedId == ac3.getId()) {
				code = 3;
				personCondition.setVisibility(View.GONE);
			}

			acType = code;
			break;
		case R.id.pi_sex:
			if (checkedId == sex1.getId()) { // 男
				code = 1;
			} else if (checkedId == sex2.getId()) { // 女
				code = 2;
			} else if (checkedId == sex3.getId()) { // 不限
				code = 3;
			}

			sexCode = code;
			break;
		case R.id.pi_degree:
			String eduStr = "";
			if (checkedId == dg1.getId()) { // 大专

				eduStr = "大专";
			} else if (checkedId == dg2.getId()) { // 本科

				eduStr = "本科";
			} else if (checkedId == dg3.getId()) { // 不限

				eduStr = "不限";
			}

			// Maps the label to its id. A later match overwrites an earlier one, and no match
			// leaves edu at 0.
			for (TypeList.Data item : CommonData.Degrees) {
				if (item.name.equalsIgnoreCase(eduStr)) {
					code = item.id;
				}
			}

			edu = code;
			break;
		case R.id.pi_money:
			// The order is reversed: money1 gives 3 and money3 gives 1. Only code 1 enables the
			// amount field and clicks it.
			if (checkedId == money1.getId()) {
				code = 3;
			} else if (checkedId == money2.getId()) {
				code = 2;
			} else if (checkedId == money3.getId()) {
				code = 1;
			}

			if (code == 1) {
				amountText.setEnabled(true);
				amountText.performClick();
			} else {
				amountText.setEnabled(false);
			}

			amountType = code;
			break;
		case R.id.pi_trade_type:
			if (checkedId == tradeRadio1.getId()) {
				code = 0;
			} else if (checkedId == tradeRadio2.getId()) {
				code = 1;
			}
			tType = code;
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this line
		// comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_item_activity);

		InitView();

		InitData();
	}

	/**
	 * UI初始化
	 */
	public void InitView() {
		demain = (LinearLayout) this.findViewById(R.id.publish_demand);
		parttime = (LinearLayout) this.findViewById(R.id.publish_parttime);
		personCondition = (LinearLayout) this
				.findViewById(R.id.publish_person_condition_layout);

		container = (LinearLayout) this
				.findViewById(R.id.publish_item_container);

		demainArea = (RelativeLayout) this
				.findViewById(R.id.publish_demand_area);
		partArea = (RelativeLayout) this.findViewById(R.id.publish_part_area);

		confirm = (Button) this.findViewById(R.id.publish_confirm_btn);
		upload = (UploadImageView) this.findViewById(R.id.publish_item_upload);
		top = (TextView) this.findViewById(R.id.pi_title);
		
		cate = (TextView) this.findViewById(R.id.cateName);

		title = (TextView) this.findViewById(R.id.publish_title);
		validate = (TextView) this.findViewById(R.id.pi_valid_date);
		sValidate = (TextView) this.findViewById(R.id.pi_supply_valid_date);
		content = (EditText) this.findViewById(R.id.pi_demand_content);
		partContent = (EditText) this.findViewById(R.id.pi_part_content);
		partService = (EditText) this.findViewById(R.id.pi_service);
		contact = (EditText) this.findViewById(R.id.pi_contact);
		mobile = (EditText) this.findViewById(R.id.pi_mobile);
		amountText = (EditText) this.findViewById(R.id.pi_amount);
		tradeType = (RadioGroup) this.findViewById(R.id.pi_trade_type);
		tradeRadio1 = (RadioButton) this.findViewById(R.id.pi_trade_1);
		tradeRadio2 = (RadioButton) this.findViewById(R.id.pi_trade_2);

		sex = (RadioGroup) this.findViewById(R.id.pi_sex);
		sex1 = (RadioButton) this.findViewById(R.id.pi_sex1);
		sex2 = (RadioButton) this.findViewById(R.id.pi_sex2);
		sex3 = (RadioButton) this.findViewById(R.id.pi_sex3);

		accountType = (RadioGroup) this.findViewById(R.id.pi_acount_type);
		ac1 = (RadioButton) this.findViewById(R.id.pi_ac1);
		ac2 = (RadioButton) this.findViewById(R.id.pi_ac2);
		ac3 = (RadioButton) this.findViewById(R.id.pi_ac3);

		age = (RadioGroup) this.findViewById(R.id.pi_age);
		age1 = (RadioButton) this.findViewById(R.id.pi_age1);
		age2 = (RadioButton) this.findViewById(R.id.pi_age2);
		age3 = (RadioButton) this.findViewById(R.id.pi_age3);
		age4 = (RadioButton) this.findViewById(R.id.pi_age4);
		ages[0] = age1;
		ages[1] = age2;
		ages[2] = age3;
		ages[3] = age4;
		// This default is overridden when InitData later clicks age4.
		age1.setChecked(true);
		age1.setOnClickListener(this);
		age2.setOnClickListener(this);
		age3.setOnClickListener(this);
		age4.setOnClickListener(this);

		degree = (RadioGroup) this.findViewById(R.id.pi_degree);
		dg1 = (RadioButton) this.findViewById(R.id.pi_dg1);
		dg2 = (RadioButton) this.findViewById(R.id.pi_dg2);
		dg3 = (RadioButton) this.findViewById(R.id.pi_dg3);

		money = (RadioGroup) this.findViewById(R.id.pi_money);
		money1 = (RadioButton) this.findViewById(R.id.pi_money1);
		money2 = (RadioButton) this.findViewById(R.id.pi_money2);
		money3 = (RadioButton) this.findViewById(R.id.pi_money3);

		serviceTime = (RadioGroup) this.findViewById(R.id.pi_service_time);
		st1 = (RadioButton) this.findViewById(R.id.pi_st1);
		st2 = (RadioButton) this.findViewById(R.id.pi_st2);
		st3 = (RadioButton) this.findViewById(R.id.pi_st3);
		st4 = (RadioButton) this.findViewById(R.id.pi_st4);
		st5 = (RadioButton) this.findViewById(R.id.pi_st5);
		st6 = (RadioButton) this.findViewById(R.id.pi_st6);

		times[0] = st1;
		times[1] = st2;
		times[2] = st3;
		times[3] = st4;
		times[4] = st5;
		times[5] = st6;
		st1.setOnClickListener(this);
		st2.setOnClickListener(this);
		st3.setOnClickListener(this);
		st4.setOnClickListener(this);
		st5.setOnClickListener(this);
		st6.setOnClickListener(this);
		// Must follow the listener setup above, so that onClick runs ShowTimes(5) and sets
		// serviceTimeType 5 as the default.
		st6.performClick();

		com_province = (ComboBox) this.findViewById(R.id.com_province);
		com_city = (ComboBox) this.findViewById(R.id.com_city);
		com_zone = (ComboBox) this.findViewById(R.id.com_zone);
		demand_province = (ComboBox) this
				.findViewById(R.id.publish_demand_province);
		demand_city = (ComboBox) this.findViewById(R.id.publish_demand_city);
		demand_zone = (ComboBox) this.findViewById(R.id.publish_demand_zone);

		// Compared ignoring case with "Demand". Any other value selects the supply layout.
		// layoutState then decides which request CommitData builds and which error resultHandler
		// shows.
		if (JobApplication.getInstance().GetParam("PublishType")
				.equalsIgnoreCase("Demand")) {

			demain.setVisibility(View.VISIBLE);
			parttime.setVisibility(View.GONE);

			top.setText("发布需求");

			demainArea.setVisibility(View.VISIBLE);
			partArea.setVisibility(View.GONE);

			this.layoutState = 0;
		} else {
			demain.setVisibility(View.GONE);
			parttime.setVisibility(View.VISIBLE);

			demainArea.setVisibility(View.GONE);
			partArea.setVisibility(View.VISIBLE);

			top.setText("发布供给");

			this.layoutState = 1;
		}

		this.upload.SetLimit(2);
	}

	@Override
	public void BackClick(View view) {
		this.finish();
	}

	/**
	 * 提交发布数据
	 */
	public void CommitData() {
		// The loading indicator shown here is hidden by HideLoading at the end of the task's run,
		// on both the success and token-failure paths.
		this.ShowLoading();

		// The task object is not stored. Its run method does the network requests and reports only
		// through handler messages, so all dialogs are shown from handleMessage.
		new TaskThread.Task() {

			@Override
			public void run() {

				// A new token is fetched on every submit. tokenStr must be set before
				// SetProjectValue or SetPartValue reads it. If the token request fails, its error
				// is shown through msgHandler.
				token.execute();
				// If the token request fails, neither form is built, and the token's error message
				// goes to msgHandler as the message object.
				if (token.getStatus()) {
					tokenStr = token.data.token;

					if (layoutState == 0) {// 需求表单

						SetProjectValue();
						project.execute();
						if (project.getStatus()) {
							// Only the message code is sent. The handler reads the error text back
							// from project or part.
							resultHandler.sendEmptyMessage(PUBLISH_SUC);
						} else {
							resultHandler.sendEmptyMessage(PUBLISH_FALSE);
						}
					} else {// 兼职表单

						SetPartValue();
						part.execute();
						if (part.getStatus()) {
							resultHandler.sendEmptyMessage(PUBLISH_SUC);
						} else {
							resultHandler.sendEmptyMessage(PUBLISH_FALSE);
						}
					}

				} else {
					Message msg = Message.obtain();
					msg.obj = token.getErrorMsg();
					msgHandler.sendMessage(msg);
				}
				HideLoading();
			}
		};

	}

	@SuppressLint("HandlerLeak")
	public Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case PUBLISH_SUC:
				// After the user confirms the submission notice, the activity finishes.
				ShowInfo("", "你的发布已提交， 我们将尽快审核完成，发布上线！",
						new MsgWindow.ConfirmListener() {

							@Override
							public void onConfirm() {
								finish();
							}
						});
				break;
			case PUBLISH_FALSE:
				String errStr = "";
				// Uses the same layoutState test as CommitData, so the error comes from the
				// request that was actually executed.
				if (layoutState == 0) {
					errStr = project.getErrorMsg();
				} else {
					errStr = part.getErrorMsg();
				}
				ShowInfo(errStr);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.pi_valid_date:// 有效时间
			// Only the first date click creates the wheel; later clicks on either field reuse the
			// same instance.
			if (wheelMain == null) {
				wheelMain = new WheelMain(this, this.validate, true);
			}
			wheelMain.show();
			break;
		case R.id.pi_age1:// 年龄
			ShowAge(0);
			// Each age case stores the same index it passes to ShowAge, so ageCode and the checked
			// button stay in step.
			ageCode = 0;
			break;
		case R.id.pi_age2:
			ShowAge(1);
			ageCode = 1;
			break;
		case R.id.pi_age3:
			ShowAge(2);
			ageCode = 2;
			break;
		case R.id.pi_age4:
			ShowAge(3);
			ageCode = 3;
			break;
		case R.id.pi_st1:// 服务时间
			ShowTimes(0);
			serviceTimeType = 0;
			break;
		case R.id.pi_st2:
			ShowTimes(1);
			serviceTimeType = 1;
			break;
		case R.id.pi_st3:
			ShowTimes(2);
			serviceTimeType = 2;
			break;
		case R.id.pi_st4:
			ShowTimes(3);
			serviceTimeType = 3;
			break;
		case R.id.pi_st5:
			ShowTimes(4);
			serviceTimeType = 4;
			break;
		case R.id.pi_st6:
			ShowTimes(5);
			serviceTimeType = 5;
			break;
		case R.id.pi_supply_valid_date:// 兼职有效时间
			if (wheelMain == null) {
				wheelMain = new WheelMain(this, this.sValidate, true);
			}
			wheelMain.show();
			break;
		case R.id.publish_confirm_btn: // 提交按钮

			// Every tap starts a new CommitData, including a new token fetch.
			this.CommitData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded first so that the upload view can take the picked-image result before the base
		// class handles it.
		upload.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 省市联动
	 */
	private void InitCityData() {

		// Capacities are only size hints taken from the CommonData lists. Each list then starts
		// with a "请选择" row whose id is -1.
		int size = CommonData.Province.size();
		ProvinceData = new ArrayList<ComboBox.Data>(size);

		size = CommonData.City.size();
		CityData = new ArrayList<ComboBox.Data>(size);

		size = CommonData.Zone.size();
		ZoneData = new ArrayList<ComboBox.Data>(size);

		ProvinceData.add(new ComboBox.Data(-1, "请选择"));
		ComboBox.Data cData;
		for (CityList.Data data : CommonData.Province) {
			cData = new ComboBox.Data(data.id, data.name);
			ProvinceData.add(cData);
		}
		com_province.setData(ProvinceData);
		// Selects the placeholder row. The changeProvinceData call at the end then fills the city
		// list for it.
		com_province.setCurSel(0);
		com_province
				.setListViewOnClickListener(new ComboBox.ListViewItemClickListener() {

					@Override
					public void onItemClick(int position) {
						changeProvinceData();
					}
				});

		// Choosing a city refills only the supply zone list.
		com_city.setListViewOnClickListener(new ComboBox.ListViewItemClickListener() {

			@Override
			public void onItemClick(int position) {
				changeCityData();
			}
		});

		// The demand province list shares the same ProvinceData list as the supply province list.
		demand_province.setData(ProvinceData);
		demand_province
				.setListViewOnClickListener(new ComboBox.ListViewItemClickListener() {

					@Override
					public void onItemClick(int position) {
						changeDemandProvinceData();
					}
				});
		demand_city.setListViewOnClickListener(new ComboBox.ListViewItemClickListener() {

			@Override
			public void onItemClick(int position) {
				changeDemandCityData();
			}
		});

		demand_province.setCurSel(0);
		// Both cascades run once at startup, so each city and zone combo starts with a list that
		// matches its parent's selection. Because they share CityData and ZoneData, the demand
		// cascade runs last.
		changeProvinceData();
		changeDemandProvinceData();
	}

	private void changeProvinceData() {
		// The province selection's id is used as the parent id. With the placeholder selected,
		// that id is -1, so only cities whose parentId is -1 are listed.
		int idx = com_province.getCurSel();

		// A negative index means no selection, so the child list gets only the placeholder row.
		if (idx >= 0) {
			int parentId = com_province.getTypeInt();

			CityData.clear();
			CityData.add(new ComboBox.Data(-1, "请选择"));
			ComboBox.Data cData;
			for (CityList.Data data : CommonData.City) {
				if (parentId == data.parentId) {
					cData = new ComboBox.Data(data.id, data.name);
					CityData.add(cData);
				}
			}
		} else {
			CityData.clear();
			CityData.add(new ComboBox.Data(-1, "请选择"));
		}
		// After refilling, the city is reset to the placeholder and the zone list is rebuilt
		// through changeCityData, so a stale city or zone never stays selected.
		com_city.setData(CityData);
		com_city.setCurSel(0);
		com_city.notifyDataSetChanged();

		changeCityData();
	}
	
	/**
	 * Mirrors changeProvinceData for the demand trio and refills the same CityData list.
	 */
	private void changeDemandProvinceData() {
		int idx = demand_province.getCurSel();

		if (idx >= 0) {
			int parentId = demand_province.getTypeInt();

			CityData.clear();
			CityData.add(new ComboBox.Data(-1, "请选择"));
			ComboBox.Data cData;
			for (CityList.Data data : CommonData.City) {
				if (parentId == data.parentId) {
					cData = new ComboBox.Data(data.id, data.name);
					CityData.add(cData);
				}
			}
		} else {
			CityData.clear();
			CityData.add(new ComboBox.Data(-1, "请选择"));
		}
		demand_city.setData(CityData);
		demand_city.setCurSel(0);
		demand_city.notifyDataSetChanged();

		changeDemandCityData();
	}

	/**
	 * Filters CommonData.Zone by the selected city's id, in the same way the province step filters
	 * cities.
	 */
	private void changeCityData() {
		int idx = com_city.getCurSel();

		if (idx >= 0) {
			int parentId = com_city.getTypeInt();

			ZoneData.clear();
			ZoneData.add(new ComboBox.Data(-1, "请选择"));
			ComboBox.Data cData;
			for (CityList.Data data : CommonData.Zone) {

				if (parentId == data.parentId) {
					cData = new ComboBox.Data(data.id, data.name);
					ZoneData.add(cData);
				}
			}
		} else {
			ZoneData.clear();
			ZoneData.add(new ComboBox.Data(-1, "请选择"));
		}
		com_zone.setData(ZoneData);
		com_zone.setCurSel(0);
		com_zone.notifyDataSetChanged();
	}
	
	/**
	 * Mirrors changeCityData for the demand trio and refills the same ZoneData list.
	 */
	private void changeDemandCityData() {
		int idx = demand_city.getCurSel();

		if (idx >= 0) {
			int parentId = demand_city.getTypeInt();

			ZoneData.clear();
			ZoneData.add(new ComboBox.Data(-1, "请选择"));
			ComboBox.Data cData;
			for (CityList.Data data : CommonData.Zone) {

				if (parentId == data.parentId) {
					cData = new ComboBox.Data(data.id, data.name);
					ZoneData.add(cData);
				}
			}
		} else {
			ZoneData.clear();
			ZoneData.add(new ComboBox.Data(-1, "请选择"));
		}
		demand_zone.setData(ZoneData);
		demand_zone.setCurSel(0);
		demand_zone.notifyDataSetChanged();
	}

	/**
	 * 获取上个页面传递过来得意向
	 */
	private void InitIntentionData() {


		// Each param is cast to Integer and unboxed into an int field. The sub-category title is
		// shown in cate.
		categoryClassA = (Integer)JobApplication.getInstance().GetParamObj("CateParentID");
		categoryClassB = (Integer)JobApplication.getInstance().GetParamObj("CateSubID");
		categoryName = JobApplication.getInstance().GetParam("CateSubTitle");
		cate.setText(categoryName);
	}



}
