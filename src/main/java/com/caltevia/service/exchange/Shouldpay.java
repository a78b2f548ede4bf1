/*
 * Asks exchange/shouldpay for the amount due on one project, sending projectId and the auth JSON
 * as unit, and reads the single amount back into Data.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 查询应有支付
 */
public class Shouldpay extends BaseResult<Shouldpay.Data> {

	public static final String URL = "exchange/shouldpay";
	public int  projectId;
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("projectId", projectId);
		json.put("unit",JobApplication.getInstance().getAuthJson());
	}

	@Override
	protected String getUrl() {
		return URL;
	}
	
	@Override
	public String checkRequired() {
		String checkMsg = null;
		// Only projectId is required; the message names it as the hired project.
		if (json.isNull("projectId")) {
			checkMsg = "必填项：雇佣项目[projectId]";
		}
		return checkMsg;
	}

	public static class Data {
		@SerializedName("amount")
		public double amount;
	}
}
