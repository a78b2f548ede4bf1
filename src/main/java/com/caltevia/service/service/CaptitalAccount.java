/*
 * Requests the account summary from service/captitalAccount.do, sending only the auth JSON, and
 * maps the reply into Data by the Gson field names.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

public class CaptitalAccount extends BaseResult<CaptitalAccount.Data>{
	
	public static class Data{
		@SerializedName( "alipayAccount" )
		public String alipayAccount;//支付宝账号
		@SerializedName( "amount" )
		public double amount;//当前账户余额
		@SerializedName( "bankNO" )
		public String bankNO;//银行账号
		@SerializedName( "bankName" )
		public String bankName;//银行名称
	}

	public static final String URL = "service/captitalAccount.do";

	@Override
	protected void inputValue() throws Exception {
		json.put( "unit", JobApplication.getInstance().getAuthJson() );
	}

	@Override
	protected String getUrl() {
		return URL;
	}
	
	/**
	 * 同步获取账户信息
	 * @return CaptitalAccount.Data
	 */
	public static CaptitalAccount.Data getCaptitalAccountData(){
		CaptitalAccount request = new CaptitalAccount();
		// execute is called before data is read, so the caller waits for the request; the returned
		// Data is the request's data field after execute returns.
		request.execute();
		return request.data;
	}
}
