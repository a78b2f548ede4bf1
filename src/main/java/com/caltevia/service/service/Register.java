/*
 * Registration request. inputValue writes userName and an MD5 digest of password into json, and
 * getUrl gives service/register. checkRequired reports the first of those two keys that is
 * missing. The reply's data is left untyped as Object.
 */
package com.caltevia.service.service;

import com.caltevia.service.base.BaseResult;
import com.caltevia.utils.MD5Util;

/**
 * @功能：注册或者找回密码
 * 
 */
public class Register extends BaseResult<Object> {

	/**
	 * { "result":false, "message":"", "data":{ } }
	 */

	public static final String URL = "service/register";

	public String userName;// ：用户名
	public String password;// ：密码（提交时MD5加密）

	@Override
	protected void inputValue() throws Exception {
		json.put("userName", userName);
		// The MD5Util.MD5 digest is what gets sent, not the plain password, and it is also the
		// value checkRequired tests under the password key.
		json.put("password", MD5Util.MD5(password));
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;

		// Returns at most one message, with userName reported before password; null means both
		// keys are set.
		if (json.isNull("userName")) {
			checkMsg = "必填项：用户名[userName]";
		} else if (json.isNull("password")) {
			checkMsg = "必填项：MD5加密之后的密码[password]";
		}

		return checkMsg;
	}
}
