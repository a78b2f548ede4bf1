/*
 * Requests the details for one project from exchange/requestInfo, sending projectId and the auth
 * JSON as unit; the reply is mapped into Data.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 应求界面信息接口
 */
public class RequestInfo extends BaseResult<RequestInfo.Data> {

	public static final String URL = "exchange/requestInfo";
	public int projectId;
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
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
		// Returns null when projectId is present, otherwise the message naming it.
		if (json.isNull("projectId")) {
			checkMsg = "必填项：项目id[projectId]";
		}
		return checkMsg;
	}

	/**
	 * Keys are matched exactly as the SerializedName values are spelled, e.g. centent; amount and
	 * employed arrive as strings, not numbers.
	 */
	public static class Data {
		@SerializedName("title")
		public String title;
		@SerializedName("applyNum")
		public int applyNum;
		@SerializedName("centent")
		public String centent;
		@SerializedName("imgurl")
		public String imgurl;
		@SerializedName("employed")
		public String employed;
		@SerializedName("projectId")
		public int projectId;
		@SerializedName("type1")
		public String type1;
		@SerializedName("type2")
		public String type2;
		@SerializedName("amount")
		public String amount;
	}
}
