/*
 * Sends the recharge amount, with the auth JSON as unit, to exchange/recharge; the reply is parsed
 * into Data, which carries a title, an order number and the amount.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 申请充值
 */
public class Recharge extends BaseResult<Recharge.Data> {

	public static final String URL = "exchange/recharge";
	public double amount;
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("amount", amount);
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		if (json.isNull("amount")) {
			checkMsg = "必填项：充值金额[amount]";
		}
		return checkMsg;
	}

	/**
	 * Gson fills these fields by the SerializedName keys of the reply.
	 */
	public static class Data {
		@SerializedName("title")
		public String title;
		@SerializedName("orderNum")
		public int orderNum;
		@SerializedName("amount")
		public double amount;
	}
}
