/*
 * Builds the request body for submitting a company profile. inputValue copies the public fields
 * into the inherited json object, adds the image list as a JSON array, and puts the current auth
 * JSON under "unit". checkRequired reads only that json, so it sees values only after inputValue
 * has filled it. It returns the first missing-field message, or null when everything passes. After
 * the required-field chain it also checks the phone and email format, and a failed format check
 * replaces whatever message the chain picked.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONArray;

public class ImproveEntInfo  extends BaseResult<Object>{

	public static final String URL = "service/improveEntInfo";

	@Override
	protected String getUrl() {
		return URL;
	}
	
	public Object unit;
	
	/**用于存储服务相关图片**/
	public List<String> images;


	@Override
	protected void inputValue() throws Exception {
		// When images is null the "images" key is left out of the body, not sent as an empty
		// array.
		if(images!=null){
			JSONArray imagesArr = new JSONArray(images);
			json.put("images", imagesArr);
		}
		json.put("companyName", companyName);
		json.put("establishTime", establishTime);
		json.put("provinceCode", provinceCode);
		json.put("cityCode", cityCode);
		json.put("zoneCode", zoneCode);
		json.put("addressDetail", addressDetail);
		json.put("industryClassA", industryClassA);
		json.put("industryClassB", industryClassB);
		json.put("service", service);
		json.put("contact", contact);
		json.put("tel", tel);
		json.put("email", email);
		json.put("QQ", QQ);
		json.put("url", url);
		json.put("introduction", introduction);
		json.put("referee", referee);
		json.put("phone", phone);
		json.put("verificationCode", verificationCode);
		
		// The auth data comes from the application's current login state, not from the unit field,
		// so a login must already exist when the body is built.
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	public String companyName;
	public String establishTime;
	public int provinceCode;
	public int cityCode;
	public int zoneCode ;
	public String addressDetail;
	public int industryClassA;
	public int industryClassB;
	public String service;
	public String contact;
	public String tel;
	public String email;
	public String QQ;
	public String url;
	public String introduction;/*介绍公司*/
	public int referee;
	public String phone;
	public String verificationCode;
	
	@Override
	public String checkRequired(){
		String rt = null;
		if(!CheckContain("companyName")){
			rt = "公司名称为空";
		}else if(!CheckContain("establishTime")){
			rt = "成立时间为空";
		}else if(json.isNull("provinceCode")){
			rt = "必填项：省[provinceCode]";
		}else if(json.isNull("cityCode")){
			rt = "必填项：市[cityCode]";
		}else if(json.isNull("zoneCode")){
			rt = "必填项：区[zoneCode]";
		}else if(!CheckContain("addressDetail")){
			rt = "公司详细地址为空";
		}else if(json.isNull("industryClassA")){
			rt = "必填项：一级行业代码[industryClassA]";
		}else if(json.isNull("industryClassB")){
			rt = "必填项：二级行业代码[industryClassB]";
		}else if(!CheckContain("service")){
			rt = "产品服务描述为空";
		}else if(!CheckContain("contact")){
			rt = "联系人为空";
		}else if(!CheckContain("tel")){
			rt = "联系电话为空";
		}else if(!CheckContain("email")){
			rt = "email地址为空";
		}else if(!CheckContain("phone")){
			rt = "绑定手机为空";
		}else if(!CheckContain("verificationCode")){
			rt = "验证码为空";
		}
		
		// This runs whatever the chain above returned. If both the phone and email format checks
		// fail, the email message is returned, because it is assigned last.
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
