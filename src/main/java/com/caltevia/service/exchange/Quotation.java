/*
 * Builds the exchange/accept request body: supplierId and status are always put, amount only when
 * it is positive, and the auth JSON goes in as unit.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

public class Quotation extends BaseResult<Object> {

	public static final String URL = "exchange/accept";
	public int supplierId;
	public int status;
	public double amount;
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("supplierId", supplierId);
		json.put("status", status);
		// An amount of 0 or below is left out entirely, e.g. 0.0 sends no amount key at all.
		if(amount>0)
		json.put("amount", amount);
		json.put("unit",JobApplication.getInstance().getAuthJson());
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		if (json.isNull("supplierId")) {
			checkMsg = "必填项：应求的id[supplierId]";
		} else if (json.isNull("status")) {
			checkMsg = "必填项：是否受雇1[status]";
		}
		return checkMsg;
	}

}
