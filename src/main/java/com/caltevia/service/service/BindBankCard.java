/*
 * Collects bank card details and an SMS code into the request JSON for service/bindBankCard, with
 * the auth JSON as "unit".
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

public class BindBankCard extends BaseResult<Object>{

	public static final String URL = "service/bindBankCard";
	public String ownerName;//持卡人姓名
	public String bank;//所属银行名称
	public String bankAddr;//开户行地址
	public String cardNO;//银行卡号码
	public String verificationCode;//短信验证码
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put( "ownerName", ownerName );
		json.put( "bank", bank );
		json.put( "bankAddr", bankAddr );
		json.put( "cardNO", cardNO );
		json.put( "verificationCode", verificationCode );
		json.put( "unit", JobApplication.getInstance().getAuthJson() );
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		// Fields are checked in the order they are put, and only the first missing one is
		// reported; with ownerName set but bank and cardNO both null, the result is the bank
		// message.
		String checkMsg = null;
		if ( json.isNull( "ownerName" ) ) {
			checkMsg = "必填项：持卡人姓名[ownerName]";
		} else if ( json.isNull( "bank" ) ) {
			checkMsg = "必填项：所属银行名称[bank]";
		} else if ( json.isNull( "bankAddr" ) ) {
			checkMsg = "必填项：开户行地址[bankAddr]";
		} else if ( json.isNull( "cardNO" ) ) {
			checkMsg = "必填项：银行卡号码[cardNO]";
		} else if ( json.isNull( "verificationCode" ) ) {
			checkMsg = "必填项：短信验证码[verificationCode]";
		} 
		return checkMsg;
	}
	
}
