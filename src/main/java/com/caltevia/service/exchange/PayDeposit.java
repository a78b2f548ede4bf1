/*
 * Sends a deposit amount and a projectId, together with the unit auth JSON, to exchange/payDeposit
 * and maps the reply into Data, which carries an amount, an orderNum and a title. checkRequired
 * checks only amount, so projectId goes out as 0 if never set.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 充值保证金
 */
public class PayDeposit extends BaseResult<PayDeposit.Data> {

	public static final String URL = "exchange/payDeposit";
	/** 充值金额 */
	public double amount;
	/** 项目id */
	public int projectId;

	/** 单位信息 */
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("amount", amount);
		json.put("projectId", projectId);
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
	 * orderNum here is an int, the same type that PayByBalance and PayStatus send as their own
	 * orderNum.
	 */
	public static class Data {
		/** 金额 */
		@SerializedName("amount")
		public double amount;
		/** 订单号 */
		@SerializedName("orderNum")
		public int orderNum;
		/** 标题名称 */
		@SerializedName("title")
		public String title;
	}
}
