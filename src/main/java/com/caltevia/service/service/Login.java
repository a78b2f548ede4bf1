/*
 * Sends a login request made of the user name, the password run through MD5Util.MD5, and device
 * details. The response body is parsed into Data, whose userId and effectiveKey are bound to the
 * JSON keys of the same names.
 */
package com.caltevia.service.service;

import android.os.Build;

import com.caltevia.service.base.BaseResult;
import com.caltevia.utils.MD5Util;
import com.google.gson.annotations.SerializedName;

public class Login extends BaseResult<Login.Data> {

	public static final String URL = "service/login";

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	protected void inputValue() throws Exception {
		json.put("userName", userName);
		// The plain password never goes into json. checkRequired therefore checks the MD5Util
		// output rather than the raw field.
		json.put("password", MD5Util.MD5(password));
		json.put("phoneVesion", phoneVesion);
		json.put("phoneOS", phoneOS);
		json.put("phoneName", phoneName);
	}

	/**
	 * 登录成功后返回的用户信息
	 * 
	 **/
	public static class Data {

		@SerializedName(value="userId")
		public int userId;
		
		@SerializedName(value="effectiveKey")
		public String effectiveKey;

	}

	/**
	 * Callers set only these two fields. The device fields below default from android.os.Build at
	 * construction, and phoneOS is always non-null unless it is overwritten.
	 */
	public String userName;
	public String password;

	// 手机版本信息
	public String phoneVesion = Build.VERSION.RELEASE;
	// 手机平台
	public String phoneOS =  "android";
	// 手机名称
	public String phoneName =  Build.MODEL;

	@Override
	public String checkRequired() {
		String rt = null;
		if (json.isNull("userName")) {
			rt = "必填项：用户名[userName]";
		} else if (json.isNull("password")) {
			rt = "必填项：MD5加密之后的密码[password]";
		} else if (json.isNull("phoneOS")) {
			rt = "必填项：手机系统[phoneOS]";
		}
		return rt;
	}

}
