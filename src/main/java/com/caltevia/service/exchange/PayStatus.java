/*
 * Sends an order number and the unit auth JSON to exchange/payStatus. The reply is typed as a
 * plain Object, so no fields are mapped here. checkRequired fails only when json.isNull reports
 * orderNum, and an unset orderNum goes out as 0.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

/**
 * 查询支付结果
 */
public class PayStatus extends BaseResult<Object> {

	public static final String URL = "exchange/payStatus";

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
