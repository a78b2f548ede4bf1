/*
 * Builds the exchange/protocol request body from projectId, amount and content, plus the auth JSON
 * as unit, and reports a missing amount before sending.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

/**
 * 提交交易协议
 */
public class Protocol extends BaseResult<Object> {

	public static final String URL = "exchange/protocol";
	public int projectId;
	public double amount;
	public String content;
	public Object unit;
	@Override
	protected void inputValue() throws Exception {
		json.put("projectId", projectId);
		json.put("amount", amount);
		json.put("content", content);
		json.put("unit",JobApplication.getInstance().getAuthJson());
	}
	/**
	 * 校验协议金额已填
	 */
	@Override
	public String checkRequired() {
		String checkMsg = null;
		// Only amount is checked here; projectId and content are not.
		if(!CheckContain("amount")) checkMsg = "协议金额未填";
		return checkMsg;
	}
 	@Override
	protected String getUrl() {
		return URL;
	}

}
