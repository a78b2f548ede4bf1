/*
 * Submits a withdrawal of amount with type caseType to service/cash; the reply's Data carries the
 * updated balance.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

public class Cash extends BaseResult<Cash.Data>{
	
	public static class Data{
		@SerializedName( "amount" )
		public double amount;//最新余额
	}

	public static final String URL = "service/cash";
	public int caseType;//提现的类型
	public double amount;//提现金额
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put( "caseType", caseType );
		json.put( "amount", amount );
		json.put( "unit", JobApplication.getInstance().getAuthJson() );
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		// Both checked keys hold primitives, so they are present whenever inputValue has run, and
		// a value of 0 is not rejected here.
		if ( json.isNull( "caseType" ) ) {
			checkMsg = "必填项：提现到[caseType]";
		} else if ( json.isNull( "amount" ) ) {
			checkMsg = "必填项：提现金额，大于0，且小于账户余额[amount]";
		} 
		return checkMsg;
	}
	
}
