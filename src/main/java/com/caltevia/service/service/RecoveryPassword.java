/*
 * Sends a password recovery request: the user name, the password passed through MD5Util.MD5, and a
 * phone verification code. checkRequired checks them in that order and reports the first missing
 * one.
 */
package com.caltevia.service.service;

import com.caltevia.service.base.BaseResult;
import com.caltevia.utils.MD5Util;

public class RecoveryPassword  extends  BaseResult<Object>{

	public static final String URL = "service/recoveryPassword";

	@Override
	protected String getUrl() {
		return URL;
	}
	

	@Override
	protected void inputValue() throws Exception {
		json.put("userName", userName);
		// The password is hashed the same way as in Login, so the server receives it in the same
		// form.
		json.put("password", MD5Util.MD5(password));
		json.put("verificationCode", verificationCode);
	}

	
	public String userName;
	public String password;
	public String verificationCode;

	
	@Override
	public String checkRequired(){
		String rt = null;
		if(json.isNull("userName")){
			rt = "必填项：用户名[userName]";
		}else if(json.isNull("password")){
			rt = "必填项：MD5加密之后的密码[password]";
		}else if(json.isNull("verificationCode")){
			rt = "必填项：手机验证码[verificationCode]";
		}
		return rt;
	}
}
