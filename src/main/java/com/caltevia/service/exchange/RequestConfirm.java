/*
 * Builds the exchange/requestConfirm body from userId and projectId plus the auth JSON as unit;
 * checkRequired tests userId before projectId and returns the message for the first missing one,
 * or null.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

public class RequestConfirm extends BaseResult<Object> {

	public static final String URL = "exchange/requestConfirm";
	public int userId;
	public int projectId;
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("userId", userId);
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
		if (json.isNull("userId")) {
			checkMsg = "必填项：用户id[userId]";
		} else if (json.isNull("projectId")) {
			checkMsg = "必填项：项目id[projectId]";
		}
		return checkMsg;
	}

}
