/*
 * Collects either company details or personal details on one screen, switched by two radio buttons
 * that show one pair of layouts and hide the other. After a phone verification code check, it
 * submits the chosen set to the server. On create, the views are bound and each drop-down is
 * filled from the shared CommonData tables. Click listeners keep the province, city and zone boxes
 * and the two-level industry and intention boxes in step by rebuilding the child list. Requesting
 * a code stores the server's reply in a static field and runs a sixty-second countdown on both
 * code buttons through a main-thread handler. Submitting compares the typed code with that stored
 * value, copies the form into an ImproveEntInfo or ImprovePerInfo, runs it in a TaskThread task
 * and opens HomeActivity on success.
 */
package com.caltevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevia.data.CommonData;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.base.CityList;
import com.caltevia.service.base.TypeList;
import com.caltevia.service.service.ImproveEntInfo;
import com.caltevia.service.service.ImprovePerInfo;
import com.caltevia.service.service.Verification;
import com.caltevia.utils.TaskThread;
import com.frame.views.ComboBox;
import com.frame.views.UploadImageView;
import com.frame.views.WheelMain;

import java.util.ArrayList;
import java.util.List;

public class ImproveInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Sent by the countdown with a label such as "37s再重试" in msg.obj; mHandler then disables both
	 * code buttons and shows that label.
	 */
	private static final int WHAT_WAITING = 10;		//验证码正在获取中
	private static final int WHAT_OK = 11;			//验证码返回正常
	/**
	 * Static, so one value is shared by every instance of this activity. The task in
	 * verificationCode writes it, and both submit methods compare the typed code against it.
	 */
	private static String VerifCode = "";					//验证码
	
	TextView info_page_title;
	RadioButton radioButton1,radioButton2;
	/**
	 * Two pairs of sections: onClick keeps one pair visible and the other gone, and
	 * verificationCode reads company_info's visibility to tell which tab is active.
	 */
	LinearLayout company_info,company_info1,person_info,person_info1;
	
	//公司信息
	ImproveEntInfo entInfo = new ImproveEntInfo();
	EditText companyName;
	EditText establishTime;
	EditText addressDetail;
	EditText service;
	EditText contact;
	EditText tel;
	EditText email;
	EditText url;
	String QQ;
    String introduction;
    String qualification;							//资质
    int referee ;									//推荐人
	EditText phone ;								//注册手机号
	EditText verificationCode;						//手机验证码
	Button	vCodeBtn, improve_company_submit;		//获取验证码按钮，提交按钮
	ComboBox com_province, com_city, com_zone;		//省- 县-市
	/**
	 * Backing lists for the company cascade; changeProvinceData and changeCityData clear and
	 * refill the city and zone lists in place, then pass them to setData again.
	 */
	List<ComboBox.Data> ZoneData,CityData, ProvinceData; //省- 县-市-数据源
	ComboBox industryA, industryB;					//行业分类
	List<ComboBox.Data> industryAData,industryBData;
	
	//个人信息
	int personality;		//性格
	int p_referee;			//推荐人
	
	EditText realName;			//姓名
	RadioButton radioMale,radioFemale;	//性别
	EditText birthday;			//出生日期
	
	EditText p_email,p_phone;			//电子邮箱  手机号码
	EditText p_verificationCode;		//手机验证码
	Button	p_vCodeBtn, improve_person_submit;				//手机验证码获取按钮，提交按钮
	ComboBox educationCode,language;			//最高学历, 精通语种
	List<ComboBox.Data> DegreesData,LanguageData;			//最高学历, 精通语种
	
	EditText specialty,languageGrade,job;		//专业,  精通语言语种级别,  目前任职情况
	EditText workExp;							//工作经验年限
	int workExperience;	//工作经验 年限
	ComboBox intention1, intention2;			//工作意向1，工作意向2
	List<ComboBox.Data> intentionData1,intentionData2;
	String intention3;							//工作意向3
	String p_QQ;								//QQ
	
	ComboBox p_com_province, p_com_city, p_com_zone;		//省- 县-市
	List<ComboBox.Data> p_CityData, p_ProvinceData, p_ZoneData;		//省- 县-市
	
	/**
	 * Assigned to perInfo.images in setPerInfo before the upload view's list may replace it.
	 */
	List<String> images;                   //人员图片
	List<ImageView> imageViewList;
	/**
	 * Limited to one image by initUploadImgLayout. setEntInfo and setPerInfo both read its URLs,
	 * and onActivityResult forwards picker results to it.
	 */
	UploadImageView upload_img_layout;     //图片上传view
	ImageView addImageView;
	
	WheelMain wheelMain;
	WheelMain birthdayWheel;
	
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may change views; the countdown task posts here instead of touching buttons itself. Both
	 * code buttons get the same state, so a running countdown blocks requests from either tab.
	 */
	private Handler mHandler = new Handler()
	{
	  public void handleMessage(Message msg)
	  {
	    switch (msg.what)
	    {
	    case WHAT_WAITING:
	    	vCodeBtn.setEnabled(false);
	    	vCodeBtn.setText((String)msg.obj);
	    	p_vCodeBtn.setEnabled(false);
	    	p_vCodeBtn.setText((String)msg.obj);
	    	break;
	    case WHAT_OK:
	    	vCodeBtn.setEnabled(true);
	    	vCodeBtn.setText((String)msg.obj);
	    	p_vCodeBtn.setEnabled(true);
	    	p_vCodeBtn.setText((String)msg.obj);
			break;
	    default:
		    	break;
	    	}
		    super.handleMessage(msg);
	  	}
	};
	
	/**
	 * Copies every company value into entInfo, trimming text and taking each combo box's selected
	 * id as an int. It runs on the main thread before the background task starts, so that task
	 * reads only entInfo and never the views.
	 */
	private void setEntInfo(){
		entInfo.companyName = companyName.getText().toString().trim();
		entInfo.establishTime = establishTime.getText().toString().trim();
		entInfo.provinceCode = com_province.getTypeInt();
		entInfo.cityCode = com_city.getTypeInt();
		entInfo.zoneCode = com_zone.getTypeInt();
		entInfo.addressDetail = addressDetail.getText().toString().trim();
		entInfo.industryClassA = industryA.getTypeInt();
		entInfo.industryClassB = industryB.getTypeInt();
		entInfo.service = service.getText().toString().trim();
		entInfo.contact = contact.getText().toString().trim();
		entInfo.tel = tel.getText().toString().trim();
		entInfo.email = email.getText().toString().trim();
		// QQ and introduction are taken from fields of this class, not from any view bound in
		// InitView.
		entInfo.QQ = QQ;
		entInfo.url = url.getText().toString().trim();
		entInfo.introduction = introduction;
		//设置推荐人
		entInfo.referee = referee;
		
		//设置手机号码  验证码
		entInfo.phone = phone.getText().toString().trim();
		entInfo.verificationCode = verificationCode.getText().toString().trim();
		
		// Images are assigned only when the upload view holds at least one URL; otherwise
		// entInfo.images keeps whatever it already held.
		if(upload_img_layout.GetImgsUrl()!=null && upload_img_layout.GetImgsUrl().size()>0)
			entInfo.images = upload_img_layout.GetImgsUrl();
	}
	
	
	/**
	 * Same role as setEntInfo for the personal form, filling perInfo from the person views.
	 */
	private void setPerInfo(){
		perInfo.realName = realName.getText().toString().trim();
		// Sex goes out as a code: "1" when the male button is checked, "2" in every other case.
		if(radioMale.isChecked())
			perInfo.sex = "1";
		else
			perInfo.sex = "2";
		perInfo.birthday = birthday.getText().toString().trim();
		perInfo.provinceCode = p_com_province.getTypeInt();
		perInfo.cityCode = p_com_city.getTypeInt();
		perInfo.zoneCode = p_com_zone.getTypeInt();
		// The degree id is sent as text, e.g. id 4 becomes "4".
		perInfo.educationCode = educationCode.getTypeInt()+"";
		perInfo.specialty = specialty.getText().toString().trim();
		// getTypeStr returns the string id, which InitLanguageData makes equal to the shown
		// language name.
		perInfo.language = language.getTypeStr();
		perInfo.languageGrade = languageGrade.getText().toString().trim();
		perInfo.qualification =  qualification;
		perInfo.images = images;		
		perInfo.job = job.getText().toString().trim();
		// Any text that is not a whole number falls back to 0 years. An empty box, "3 years" or a
		// value too big for an int such as "99999999999" all end at 0, while "5" gives 5.
		try {
			perInfo.workExperience = Integer.parseInt(workExp.getText().toString().trim());
		} catch (Exception e) {
			perInfo.workExperience = 0;
		}
		perInfo.intention1 = intention1.getTypeInt();
		perInfo.intention2 = intention2.getTypeInt();
		perInfo.intention3 = intention3;
		perInfo.QQ = p_QQ;
		//个人信息
		perInfo.email = p_email.getText().toString().trim();
		perInfo.personality = personality;                 //性格
		perInfo.referee = p_referee;	  		//推荐人
		
		//设置手机号码  验证码
		perInfo.phone = p_phone.getText().toString().trim();
		perInfo.verificationCode = p_verificationCode.getText().toString().trim();
		
		// Replaces the images list assigned above only when the upload view has at least one URL.
		if(upload_img_layout.GetImgsUrl()!=null &&upload_img_layout.GetImgsUrl().size()>0)
			perInfo.images = upload_img_layout.GetImgsUrl();
	}
	
	/**
	 * Declared after the methods that use it, but as a field initializer it is built before
	 * onCreate runs.
	 */
	ImprovePerInfo perInfo = new ImprovePerInfo();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title window feature has to be requested before setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.improve_info_activity);
		// InitView must come first, because every Init*Data call below fills combo boxes that
		// InitView looks up.
		InitView();
		//初始化城市数据
		InitCityData();
		//初始化 行业数据
		InitIndustryData();	
		//初始化城市数据
		p_InitCityData();
		//初始化 学历数据
		InitDegreeData();
		//初始化 语言数据
		InitLanguageData();
		//初始化 工作意向数据
		InitIntentionData();
	}
	
	/**
	 * Binds the views of both forms and starts on the company tab, with its layouts shown and the
	 * personal ones gone. Clicks on the tab buttons, date fields, code buttons and submit buttons
	 * are routed to onClick.
	 */
	private void InitView(){
		info_page_title = (TextView) findViewById(R.id.info_page_title);
		company_info = (LinearLayout) findViewById(R.id.company_info);
		company_info1 = (LinearLayout) findViewById(R.id.company_info1);
		person_info = (LinearLayout) findViewById(R.id.person_info);
		person_info1 = (LinearLayout) findViewById(R.id.person_info1);
		container = (LinearLayout) findViewById(R.id.improve_container);
		
		info_page_title.setText("公司信息完善");
		company_info.setVisibility(LinearLayout.VISIBLE);
		company_info1.setVisibility(LinearLayout.VISIBLE);
		person_info.setVisibility(LinearLayout.GONE);
		person_info1.setVisibility(LinearLayout.GONE);
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		// Text colours for the active and inactive tab are set by hand here and again in onClick
		// each time the tab changes.
		radioButton1.setChecked(true);
		radioButton1.setTextColor(getResources().getColor(R.color.blue_text));
		radioButton2.setTextColor(getResources().getColor(R.color.grey_text));
		radioButton1.setOnClickListener(this);
		radioButton2.setOnClickListener(this);
		//公司信息完善
		companyName =  (EditText) findViewById(R.id.companyName);
		establishTime =  (EditText) findViewById(R.id.establishTime);
		establishTime.setOnClickListener(this);
		addressDetail =  (EditText) findViewById(R.id.addressDetail);
		service =  (EditText) findViewById(R.id.service);
		contact =  (EditText) findViewById(R.id.contact);
		tel =  (EditText) findViewById(R.id.tel);
		email =  (EditText) findViewById(R.id.email);
		url =  (EditText) findViewById(R.id.url);
		phone =  (EditText) findViewById(R.id.phone);
		verificationCode =  (EditText) findViewById(R.id.verificationCode);
		workExp = (EditText) findViewById(R.id.improve_work_year);
		vCodeBtn =  (Button) findViewById(R.id.vCodeBtn);
		improve_company_submit =  (Button) findViewById(R.id.improve_company_submit);
		vCodeBtn.setOnClickListener(this);
		improve_company_submit.setOnClickListener(this);
		//个人信息完善
		
		realName =  (EditText) findViewById(R.id.realName);
		radioMale = (RadioButton) findViewById(R.id.radioMale);
		radioFemale = (RadioButton) findViewById(R.id.radioFemale);
		// Male starts checked, so setPerInfo sends "1" unless the user picks female.
		radioMale.setChecked(true);
		radioMale.setOnClickListener(this);
		radioFemale.setOnClickListener(this);
		radioMale.setTextColor(getResources().getColor(R.color.blue_text));
		radioFemale.setTextColor(getResources().getColor(R.color.grey_text));
		birthday = (EditText) findViewById(R.id.birthday);
		birthday.setOnClickListener(this);
		
		p_com_province = (ComboBox) findViewById(R.id.p_com_province);
		p_com_city = (ComboBox) findViewById(R.id.p_com_city);
		p_com_zone = (ComboBox) findViewById(R.id.p_com_zone);
		educationCode =  (ComboBox) findViewById(R.id.improve_degrees);
		specialty =  (EditText) findViewById(R.id.improve_major);
		language = (ComboBox) findViewById(R.id.language);
		languageGrade = (EditText) findViewById(R.id.languageGrade);
		job = (EditText) findViewById(R.id.job);
		intention1 =  (ComboBox) findViewById(R.id.intention1);
		intention2 =  (ComboBox) findViewById(R.id.intention2);
		p_email =  (EditText) findViewById(R.id.p_email);
		p_phone =  (EditText) findViewById(R.id.p_phone);
		p_verificationCode =  (EditText) findViewById(R.id.p_verificationCode);
		
		industryA = (ComboBox) findViewById(R.id.industryA);
		industryB = (ComboBox) findViewById(R.id.industryB);
		com_province = (ComboBox) findViewById(R.id.com_province);
		com_city = (ComboBox) findViewById(R.id.com_city);
		com_zone = (ComboBox) findViewById(R.id.com_zone);
		p_vCodeBtn =  (Button) findViewById(R.id.p_vCodeBtn);
		improve_person_submit =  (Button) findViewById(R.id.improve_person_submit);
		p_vCodeBtn.setOnClickListener(this);
		improve_person_submit.setOnClickListener(this);
		// Must run before onActivityResult can forward results to the upload view.
		initUploadImgLayout();
	}

	/*** 省市区 联动
	 * 取得省列表,市列表,区域列表
	 * */
	private void p_InitCityData(){
		// Each list is sized to its whole table because a child list may hold every entry when its
		// parent has no selection.
		int count = CommonData.Province.size();
		p_ProvinceData = new ArrayList<ComboBox.Data>(count);
		count = CommonData.City.size();
		p_CityData = new ArrayList<ComboBox.Data>(count);
		count = CommonData.Zone.size();
		p_ZoneData = new ArrayList<ComboBox.Data>(count);
		
		//初始化 省列表
		for(CityList.Data element : CommonData.Province){
			ComboBox.Data cData = new ComboBox.Data(element.id, element.name);
			p_ProvinceData.add(cData);
		}
		p_com_province.setData(p_ProvinceData);
		// Selecting the first province lets p_changeProvinceData build the cities for it.
		p_com_province.setCurSel(0);
		p_com_province.setListViewOnClickListener(new ComboBox.ListViewItemClickListener() {
			@Override
			public void onItemClick(int pos) {
				p_changeProvinceData();
			}
		});
		p_com_city.setListViewOnClickListener(new ComboBox.ListViewItemClickListener() {
			@Override
			public void onItemClick(int pos) {
				p_changeCityData();
			}
		});
		// Runs the cascade once so the city and zone boxes are filled before any click.
		p_changeProvinceData();
	}
	
	/***
	 *根据省篮子选择的ID ,  查找所有 pid = ID的字典, 组成列表
	 */
	private void p_changeProvinceData(){
		// A negative index means no province is selected, and then every city in the table is
		// listed.
		int index = p_com_province.getCurSel();
		//判断是否有选择
		if(index >= 0){
			int parentId = p_com_province.getTypeInt();
			p_CityData.clear();
		   //获得 pid = parentId 的 城市
			for(CityList.Data element : CommonData.City){
				// For example, with a province whose id is 11 selected, only cities whose parentId
				// is 11 are kept.
				if(parentId == element.parentId){
					ComboBox.Data  data = new ComboBox.Data(element.id, element.name);
					p_CityData.add(data);
				}
			}
		}else{
			p_CityData.clear();
			for(CityList.Data element : CommonData.City){
				ComboBox.Data  data = new ComboBox.Data(element.id, element.name);
				p_CityData.add(data);
			}
		}
		p_com_city.setData(p_CityData);
		// Resetting to the first city and then calling p_changeCityData keeps the zone list
		// matching the city now shown.
		p_com_city.setCurSel(0);
		p_com_city.notifyDataSetChanged();
		p_changeCityData();
	}
	
	/***
	 *根据城市选择的ID ,  查找所有 pid = ID的字典, 组成列表
	 */
	private void p_changeCityData(){
		// Same filtering one level down: zones whose parentId equals the selected city's id, or
		// every zone when no city is selected.
		int index = p_com_city.getCurSel();
		//判断是否有选择
		if(index >= 0){
			int parentId = p_com_city.getTypeInt();
			p_ZoneData.clear();
		   //获得 pid = parentId 的 区域
			for(CityList.Data element : CommonData.Zone){
				if(parentId == element.parentId){
					ComboBox.Data  data = new ComboBox.Data(element.id, element.name);
					p_ZoneData.add(data);
				}
			}
		}else{
			p_ZoneData.clear();
			for(CityList.Data element : CommonData.Zone){
				ComboBox.Data  data = new ComboBox.Data(element.id, element.name);
				p_ZoneData.add(data);
			}
		}
		// Zone is the last level, so nothing cascades further from here.
		p_com_zone.setData(p_ZoneData);
		p_com_zone.setCurSel(0);
		p_com_zone.notifyDataSetChanged();
	}
	
	
	/*** 省市区 联动
	 * 取得省列表,市列表,区域列表
	 * */
	private void InitCityData(){
		// Same cascade as p_InitCityData but for the company boxes and lists; the two sets share
		// only the CommonData tables.
		int count = CommonData.Province.size();
		ProvinceData = new ArrayList<ComboBox.Data>(count);
		count = CommonData.City.size();
		CityData = new ArrayList<ComboBox.Data>(count);
		count = CommonData.Zone.size();
		ZoneData = new ArrayList<ComboBox.Data>(count);
		
		//初始化 省列表
		for(CityList.Data element : CommonData.Province){
			ComboBox.Data cData = new ComboBox.Data(element.id, element.name);
			ProvinceData.add(cData);
		}
		com_province.setData(ProvinceData);
		com_province.setCurSel(0);
		com_province.setListViewOnClickListener(new ComboBox.ListViewItemClickListener() {
			@Override
			public void onItemClick(int pos) {
				changeProvinceData();
			}
		});
		com_city.setListViewOnClickListener(new ComboBox.ListViewItemClickListener() {
			@Override
			public void onItemClick(int pos) {
				changeCityData();
			}
		});
		changeProvinceData();
	}
	
	/***
	 *根据省篮子选择的ID ,  查找所有 pid = ID的字典, 组成列表
	 */
	private void changeProvinceData(){
		int index = com_province.getCurSel();
		//判断是否有选择
		if(index >= 0){
			int parentId = com_province.getTypeInt();
			CityData.clear();
		   //获得 pid = parentId 的 城市
			for(CityList.Data element : CommonData.City){
				if(parentId == element.parentId){
					ComboBox.Data  data = new ComboBox.Data(element.id, element.name);
					CityData.add(data);
				}
			}
		}else{
			CityData.clear();
			for(CityList.Data element : CommonData.City){
				ComboBox.Data  data = new ComboBox.Data(element.id, element.name);
				CityData.add(data);
			}
		}
		com_city.setData(CityData);
		com_city.setCurSel(0);
		com_city.notifyDataSetChanged();
		// Keeps the zone list in step with the city that was just reset to index 0.
		changeCityData();
	}
	
	/***
	 *根据城市选择的ID ,  查找所有 pid = ID的字典, 组成列表
	 */
	private void changeCityData(){
		int index = com_city.getCurSel();
		//判断是否有选择
		if(index >= 0){
			int parentId = com_city.getTypeInt();
			ZoneData.clear();
		   //获得 pid = parentId 的 区域
			for(CityList.Data element : CommonData.Zone){
				if(parentId == element.parentId){
					ComboBox.Data  data = new ComboBox.Data(element.id, element.name);
					ZoneData.add(data);
				}
			}
		}else{
			ZoneData.clear();
			for(CityList.Data element : CommonData.Zone){
				ComboBox.Data  data = new ComboBox.Data(element.id, element.name);
				ZoneData.add(data);
			}
		}
		com_zone.setData(ZoneData);
		com_zone.setCurSel(0);
		com_zone.notifyDataSetChanged();
	}
	
	
	/*** 
	 * 行业分类
	 * 取得行业分类列表
	 * */
	private void InitIndustryData(){
		// Both lists are sized to the whole table. industryA gets only top-level entries, those
		// whose parentId is null or empty.
		int count = CommonData.Industry.size();
		industryAData = new ArrayList<ComboBox.Data>(count);
		industryBData = new ArrayList<ComboBox.Data>(count);
		
		for(TypeList.Data element : CommonData.Industry){
			if(element.parentId == null || element.parentId.length() == 0){
				ComboBox.Data cData = new ComboBox.Data(element.id, element.name);
				industryAData.add(cData);
			}
		}
		industryA.setData(industryAData);
		industryA.setCurSel(0);
		industryA.setListViewOnClickListener(new ComboBox.ListViewItemClickListener() {
			@Override
			public void onItemClick(int pos) {
				changeIndustryAData();
			}
		});
		changeIndustryAData();
	}
	
	private void changeIndustryAData(){
		int index = industryA.getCurSel();
		if(index >= 0){
			// TypeList parent ids are strings, so the selected int id is turned into text before
			// matching, e.g. 7 becomes "7" and matches entries whose parentId is "7".
			String parentId = industryA.getTypeInt() + "";
			industryBData.clear();
			for(TypeList.Data element : CommonData.Industry){
				if(parentId.equals(element.parentId)){
					ComboBox.Data  data = new ComboBox.Data(element.id, element.name);
					industryBData.add(data);
				}
			}
		}else{
			industryBData.clear();
			for(TypeList.Data element : CommonData.Industry){
				ComboBox.Data  data = new ComboBox.Data(element.id, element.name);
				industryBData.add(data);
			}
		}
		industryB.setData(industryBData);
		industryB.setCurSel(0);
		industryB.notifyDataSetChanged();
		// The second box is hidden when the chosen top-level entry has no children and shown again
		// when a later choice has some.
		if(industryBData.size() == 0){
			industryB.setVisibility(View.GONE);
		}else{
			industryB.setVisibility(View.VISIBLE);
		}
	}
	
	/*** 
	 * 最高学历
	 * */
	private void InitDegreeData(){
		// A flat list with no cascade; the first degree is preselected.
		int count = CommonData.Degrees.size();
		DegreesData = new ArrayList<ComboBox.Data>(count);
		
		for(TypeList.Data element : CommonData.Degrees){
			ComboBox.Data cData = new ComboBox.Data(element.id, element.name);
			DegreesData.add(cData);
		}
		educationCode.setData(DegreesData);
		educationCode.setCurSel(0);
	}
	/*** 
	 * 精通语种
	 * */
	private void InitLanguageData(){
		int i;
		// Language is an array of names, and each name serves as both id and label.
		int count = CommonData.Language.length;
		LanguageData = new ArrayList<ComboBox.Data>(count);
		
		for(i = 0; i< count; i++){
			ComboBox.Data cData = new ComboBox.Data(CommonData.Language[i], CommonData.Language[i]);
			LanguageData.add(cData);
		}
		language.setData(LanguageData);
		language.setCurSel(0);
	}
	
	
	/***
	 * 工作意向1
	 * */
	private void InitIntentionData(){
		// Works like the industry boxes: level 1 fills intention1, and changeIntentionData1 keeps
		// the level-2 entries whose parentId equals the chosen id as text.
		int count = CommonData.Need_Level1.size();
		intentionData1 = new ArrayList<ComboBox.Data>(count);
		count = CommonData.Need_Level2.size();
		intentionData2 = new ArrayList<ComboBox.Data>(count);
		
		for(TypeList.Data element : CommonData.Need_Level1){
			ComboBox.Data cData = new ComboBox.Data(element.id, element.name);
			intentionData1.add(cData);
		}
		intention1.setData(intentionData1);
		intention1.setCurSel(0);
		intention1.setListViewOnClickListener(new ComboBox.ListViewItemClickListener() {
			@Override
			public void onItemClick(int pos) {
				changeIntentionData1();
			}
		});
		changeIntentionData1();
	}
	
	private void changeIntentionData1(){
		int index = intention1.getCurSel();
		if(index >= 0){
			String parentId = intention1.getTypeInt() + "";
			intentionData2.clear();
			for(TypeList.Data element : CommonData.Need_Level2){
				if(parentId.equals(element.parentId)){
					ComboBox.Data  data = new ComboBox.Data(element.id, element.name);
					intentionData2.add(data);
				}
			}
		}else{
			intentionData2.clear();
			for(TypeList.Data element : CommonData.Need_Level2){
				ComboBox.Data  data = new ComboBox.Data(element.id, element.name);
				intentionData2.add(data);
			}
		}
		intention2.setData(intentionData2);
		intention2.setCurSel(0);
		intention2.notifyDataSetChanged();
		// intention2 is hidden while the chosen level-1 entry has no level-2 entries.
		if(intentionData2.size() == 0){
			intention2.setVisibility(View.GONE);
		}else{
			intention2.setVisibility(View.VISIBLE);
		}
	}

	private void initUploadImgLayout() {
		upload_img_layout = (UploadImageView) findViewById(R.id.upload_img_layout);
		// At most one image can be chosen for either form.
		upload_img_layout.SetLimit(1);
	}
	
	@Override
	public void BackClick(View v) {
		// Closes the screen without submitting anything.
		this.finish();
	}
	@Override
	public void onClick(View v) {
		// One handler for every view registered in InitView, chosen by view id.
		switch (v.getId()) {
		case R.id.vCodeBtn:
			verificationCode();
			break;
		case R.id.radioButton1:
			// Switching tabs only swaps visibility, title and colours; values typed into the
			// hidden form stay in their views.
			info_page_title.setText("公司信息完善");
			radioButton1.setTextColor(getResources().getColor(R.color.blue_text));
			radioButton2.setTextColor(getResources().getColor(R.color.grey_text));
			company_info.setVisibility(LinearLayout.VISIBLE);
			company_info1.setVisibility(LinearLayout.VISIBLE);
			person_info1.setVisibility(LinearLayout.GONE);
			person_info.setVisibility(LinearLayout.GONE);
			break;
		case R.id.radioButton2:
			info_page_title.setText("完善注册信息");
			radioButton1.setTextColor(getResources().getColor(R.color.grey_text));
			radioButton2.setTextColor(getResources().getColor(R.color.blue_text));			
			company_info.setVisibility(LinearLayout.GONE);
			company_info1.setVisibility(LinearLayout.GONE);
			person_info.setVisibility(LinearLayout.VISIBLE);
			person_info1.setVisibility(LinearLayout.VISIBLE);
			break;
		case R.id.establishTime:
			// The date picker is created on first use and reused afterwards, bound to the field it
			// writes into.
			if(wheelMain == null)
				wheelMain = new WheelMain(this, establishTime, true);
			wheelMain.show();
			break;
		case R.id.improve_company_submit:
			//验证
			improveCompanySubmit();
			break;
		case R.id.radioMale:
			radioMale.setTextColor(getResources().getColor(R.color.blue_text));
			radioFemale.setTextColor(getResources().getColor(R.color.grey_text));
			break;
		case R.id.radioFemale:
			radioFemale.setTextColor(getResources().getColor(R.color.blue_text));
			radioMale.setTextColor(getResources().getColor(R.color.grey_text));
			break;
		case R.id.birthday:
			if(birthdayWheel == null)
				birthdayWheel = new WheelMain(this, birthday, true);
			birthdayWheel.show();
			break;
		// Both code buttons share one request method, which picks the phone box by which tab is
		// visible.
		case R.id.p_vCodeBtn:
			verificationCode();
			break;
		case R.id.improve_person_submit:
			//验证
			improvePersonSubmit();
			break;
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void verificationCode(){
		// Reads the phone number from the visible tab, asks the server for a code inside the
		// task's run method and then counts down sixty seconds.
		String phoneNum;
		if(company_info.getVisibility() == View.VISIBLE)
			phoneNum = phone.getText().toString().trim();
		else
			phoneNum = p_phone.getText().toString().trim();
		
		// An empty or blank phone box stops here with a toast, and nothing is requested.
		if(phoneNum == null || phoneNum.length()==0){
			Toast.makeText(ImproveInfoActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		
		new TaskThread.Task() {
			@Override
			public  void run(){
				try{
					// The server's code is stored in the static VerifCode for the submit methods;
					// the user id comes from the application's auth record.
					ImproveInfoActivity.VerifCode = Verification.getVerificationData(String.valueOf(JobApplication.getInstance().getAuth().userId), phoneNum);//验证码
					//倒计时 60 秒后才可重新获取
					for(int i = 60; i>0; i--){
						Message msg = Message.obtain(mHandler, WHAT_WAITING,
								i + "s再重试");
						mHandler.sendMessage(msg);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
					}
					Message msg = Message.obtain(mHandler, WHAT_OK,
							"获取验证码");
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// If the request throws, the stored code is cleared and no countdown message
					// is sent.
					VerifCode = "";
					e.printStackTrace();
				}
			}
		};
	}
	
	/**
	 * 完善信息提交
	 */
	private void improveCompanySubmit(){
		//先验证 验证码是否匹配
		if(!VerifCode.equals(verificationCode.getText().toString())){
			// A mismatch with the code stored by verificationCode stops here, before any form
			// value is read.
			Toast.makeText(this, "验证码不匹配，请确认！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Form values are copied on the main thread before the task starts.
		setEntInfo();
		ShowLoading();
		// 成功以后再 跳转
		new TaskThread.Task() {
			@Override
			public void run() {
				// Status and error message are read only after execute has run the request.
				entInfo.execute();
				if(entInfo.getStatus()){
					Intent intent = new Intent(ImproveInfoActivity.this.getApplicationContext(), HomeActivity.class);
					ImproveInfoActivity.this.startActivity(intent);
					ImproveInfoActivity.this.finish();
				}else{
					String error_msg = entInfo.getErrorMsg();
					Message msg = Message.obtain();
					msg.obj = error_msg;
					// The error text from the request goes to msgHandler as msg.obj.
					msgHandler.sendMessage(msg);
				}
				// HideLoading runs on both the success and the failure path.
				HideLoading();
			}
		};
	}
	
	/**
	 * 完善信息 人才提交
	 */
	private void improvePersonSubmit(){
		//先验证 验证码是否匹配
		if(!VerifCode.equals(p_verificationCode.getText().toString())){
			// Same check as the company form, against the personal code box.
			Toast.makeText(this, "验证码不匹配，请确认！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Personal values are copied on the main thread before the task starts.
		setPerInfo();
		ShowLoading();
		// 成功以后再 跳转
		new TaskThread.Task() {
			@Override
			public void run() {
				// The person path calls checkRequired before execute; the company path goes
				// straight to execute.
				perInfo.checkRequired();   //个人信息验证
				perInfo.execute();
				if(perInfo.getStatus()){
					Intent intent = new Intent(ImproveInfoActivity.this.getApplicationContext(), HomeActivity.class);
					ImproveInfoActivity.this.startActivity(intent);
					ImproveInfoActivity.this.finish();
				}else{
					String error_msg = perInfo.getErrorMsg();
					Message msg = Message.obtain();
					msg.obj = error_msg;
					msgHandler.sendMessage(msg);
				}
				HideLoading();
			}
		};
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// The upload view receives the result first, so an image picked for it is handled before
		// the default processing.
		upload_img_layout.onActivityResult(requestCode, responseCode, intent);
		super.onActivityResult(requestCode, responseCode, intent);
	}
}
