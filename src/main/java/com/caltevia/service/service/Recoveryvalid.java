/*
 * Request for the password-recovery check. inputValue puts userName into json, and getUrl supplies
 * the service/recoveryvalid path. The reply's data is mapped onto Data, whose verificationCode
 * carries the code returned. No required-field check is overridden here.
 */
package com.caltevia.service.service;

import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * @功能：找回密码验证接口 
 *
 */
public class Recoveryvalid extends BaseResult<Recoveryvalid.Data> {

	/**
	 * { "result":true, "message":"", "data": { "verificationCode":"123456" } }
	 * 
	 */

	public static class Data {
		@SerializedName("verificationCode")
		public String verificationCode;
	}

	public static final String URL = "service/recoveryvalid";

	public String userName;

	@Override
	protected void inputValue() throws Exception {
		json.put("userName", userName);
	}

	@Override
	protected String getUrl() {
		return URL;
	}
}
