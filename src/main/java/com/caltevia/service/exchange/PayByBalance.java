/*
 * Sends an order number and the unit auth JSON to exchange/payByBalance and expects no typed
 * reply. checkRequired fails only when json.isNull reports orderNum. An unset orderNum is sent as
 * 0.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

/**
 * 余额支付
 */
public class PayByBalance extends BaseResult<Object> {

	public static final String URL = "exchange/payByBalance";

	/** 订单编号 */
	public int orderNum;
	/** 单位信息 */
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("orderNum", orderNum);
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		if (json.isNull("orderNum")) {
			checkMsg = "必填项：订单编号[orderNum]";
		}
		return checkMsg;
	}

}
