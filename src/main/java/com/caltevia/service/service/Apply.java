/*
 * Builds the request for exchange/apply from a project id, amount and remark, with the auth JSON
 * from JobApplication under "unit"; checkRequired reads the json that inputValue fills.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

public class Apply extends BaseResult<Object>{

	public static final String URL = "exchange/apply";
	public double amount;
	public int projectId;//投标项目ID
	public String remark;//投标备注
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put( "projectId", projectId );
		json.put( "amount", amount );
		json.put( "remark", remark );
		json.put( "unit", JobApplication.getInstance().getAuthJson() );
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		// projectId and amount are primitives, so once inputValue has run both keys are present
		// and a value of 0 still passes.
		if ( json.isNull( "projectId" ) ) {
			checkMsg = "必填项：投标项目id[projectId]";
		} else if ( json.isNull( "amount" ) ) {
			checkMsg = "必填项：投标金额[amount]";
		} 
		return checkMsg;
	}
	
}
