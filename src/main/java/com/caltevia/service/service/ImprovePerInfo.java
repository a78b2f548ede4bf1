/*
 * Builds the request body for submitting a personal profile. inputValue copies the fields into the
 * inherited json and appends the current auth JSON under "unit". checkRequired then checks that
 * json field by field and returns the first missing item as a message, or null. As in the company
 * form, the phone and email format checks run after the chain and can overwrite its message, with
 * email taking precedence over phone.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONArray;

public class ImprovePerInfo  extends  BaseResult<Object>{

	public static final String URL = "service/improvePerInfo";

	@Override
	protected String getUrl() {
		return URL;
	}
	
	public Object unit ;
	
	

	@Override
	protected void inputValue() throws Exception {
		json.put("realName", this.realName);
		json.put("sex", this.sex);
		json.put("birthday", this.birthday);
		json.put("provinceCode", this.provinceCode);
		json.put("cityCode", this.cityCode);
		json.put("zoneCode", this.zoneCode);
		json.put("educationCode", this.educationCode);
		json.put("specialty", this.specialty);
		json.put("language", this.language);
		json.put("languageGrade", this.languageGrade);
		json.put("qualification", this.qualification);
		// Images are optional. With a null list the key is simply absent.
		if(images!=null){
			JSONArray imagesArr = new JSONArray(images);
			json.put("images", imagesArr);
		}
		json.put("job", this.job);
		json.put("workExperience", this.workExperience);
		json.put("intention1", this.intention1);
		json.put("intention2", this.intention2);
		json.put("intention3", this.intention3);
		
		json.put("QQ", this.QQ);
		json.put("email", this.email);
		json.put("personality", personality);
		json.put("referee", this.referee);
		json.put("phone", this.phone);
		json.put("verificationCode", this.verificationCode);
		
		// The auth JSON is taken from the application's login state at the moment the body is
		// built.
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	public String realName;
	public String sex;
	public String birthday;
	public int provinceCode;
	public int cityCode;
	public int zoneCode;
	public String educationCode;
	public String specialty;
	public String language;
	public String languageGrade;
	/**资质证书*/
	public String qualification;
	
	/**
	 * Image strings are sent as a JSON array, and only when the list is non-null.
	 */
	public List<String> images;
	
	public String job;
	/**工作经验*/
	public int workExperience;
	/**意向1*/
	public int intention1;
	/**意向2*/
	public int intention2;
	/**意向3*/
	public String intention3;
	public String QQ;
	public String email;
	/**
	 * personality is sent as given and is not checked in checkRequired.
	 */
	public int personality;
	public int referee;
	public String phone;
	
	public String verificationCode;
	
	@Override
	public String checkRequired(){
		String rt = null;
		if(!CheckContain("realName")){
			rt = "姓名为空";
		}else if(json.isNull("sex")){
			rt = "必填项：性别[sex]";
		}else if(!CheckContain("birthday")){
			rt = "出生年月日为空";
		}else if(json.isNull("provinceCode")){
			rt = "必填项：现居地省代码[provinceCode]";
		}else if(json.isNull("cityCode")){
			rt = "必填项：现居地市代码[cityCode]";
		}else if(json.isNull("zoneCode")){
			rt = "必填项：现居地区域代码[zoneCode]";
		}else if(json.isNull("educationCode")){
			rt = "必填项：学历代码[educationCode]";
		}else if(!CheckContain("specialty")){
			rt = "专业为空";
		}else if(json.isNull("language")){
			rt = "必填项：语言代码[language]";
		}else if(!CheckContain("languageGrade")){
			rt = "语言水平为空";
		}else if(!CheckContain("job")){
			rt = "目前工作为空";
		}else if(json.isNull("workExperience")){
			rt = "工作经验为空";
		}else if(json.isNull("intention1")){
			rt = "必填项：一级兼职意向[intention1]";
		}else if(json.isNull("intention2")){
			rt = "必填项：二级兼职意向[intention2]";
		}else if(!CheckContain("email")){
			rt = "email地址为空";
		}else if(!CheckContain("phone")){
			rt = "必填项：绑定手机为空";
		}else if(!CheckContain("verificationCode")){
			rt = "验证码为空";
		}
		// If the phone is present but its format is invalid, this message replaces any earlier
		// missing-field result. A failing email check below would replace it again.
		if(CheckContain("phone")){
			boolean isPhone = isMobileNO(phone);
			if(!isPhone){
				rt = "请填写正确手机号码";
			}
			LogUtils.e("isMobileNO:"+isMobileNO(phone));
		}
		if(CheckContain("email")){
			boolean isEmail=isValidEmail(email);
			if(!isEmail){
				rt="请填写正确的邮箱地址";
			}
			LogUtils.e("isMobileNO:"+isMobileNO(email));
		}

		return rt;
	}
}
