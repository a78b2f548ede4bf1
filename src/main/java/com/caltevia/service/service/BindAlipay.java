/*
 * Sends an Alipay account and SMS verification code to service/bindAlipay, with the auth JSON as
 * "unit"; checkRequired reports only the first missing field.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

public class BindAlipay extends BaseResult<Object>{

	public static final String URL = "service/bindAlipay";
	public String alipayAccount;//支付宝账号
	public String verificationCode;//短信验证码
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put( "alipayAccount", alipayAccount );
		json.put( "verificationCode", verificationCode );
		json.put( "unit", JobApplication.getInstance().getAuthJson() );
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		// org.json's put removes a key when given null, so a null String field shows up here as
		// isNull and produces that field's message.
		if ( json.isNull( "alipayAccount" ) ) {
			checkMsg = "必填项：支付包账号[alipayAccount]";
		} else if ( json.isNull( "verificationCode" ) ) {
			checkMsg = "必填项：短信验证码[verificationCode]";
		} 
		return checkMsg;
	}
	
}
