/*
 * SMS verification request. inputValue puts userId, phone and the auth json as unit, and getUrl
 * gives service/verification. checkRequired reports a missing userId before a missing phone, and
 * the reply's data yields verificationCode. getVerificationData runs the whole request in one
 * static call and returns just the code.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * @方法名称：verification
 * @功能：短信验证接口
 * 
 */
public class Verification extends BaseResult<Verification.Data> {

	/**
	 * { "result":true, "message":"", "data": { "verificationCode":"123456" } }
	 * 
	 */

	public static class Data {
		@SerializedName("verificationCode")
		public String verificationCode;
	}

	public static final String URL = "service/verification";

	public String userId;// ：用户id//是
	public String phone;// ：要验证的手机号码//是
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("userId", userId);
		json.put("phone", phone);
		// Unlike userId and phone, unit is taken from JobApplication's auth json rather than from
		// its field.
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;

		if (json.isNull("userId")) {
			checkMsg = "必填项：用户id[userId]";
		} else if (json.isNull("phone")) {
			checkMsg = "必填项：要验证手机号码[phone]";
		}

		return checkMsg;
	}

	/**
	 * Fills userId and phone, then calls execute. Returns null when execute left data unset;
	 * otherwise returns data.verificationCode.
	 */
	public static String getVerificationData(String userId, String phone) {
		Verification request = new Verification();
		request.userId = userId;
		request.phone = phone;
		request.execute();
		return request.data != null ? request.data.verificationCode : null;
	}
}
