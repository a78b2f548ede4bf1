/*
 * Reads the signed-in user's summary. The only request key is unit, taken from the application's
 * auth json, and getUrl gives service/userCenterInfo. The reply's data becomes a Data with an
 * avatar address, a numeric type and an amount. getUserCenterInfoData wraps the whole round trip
 * in one static call.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 * @功能：获取用户信息
 * 
 */
public class UserCenterInfo extends BaseResult<UserCenterInfo.Data> {


	public static final String URL = "service/userCenterInfo";
	/**
	 * { "imgurl":"", "type": 2, "amount":1.1 }
	 * 
	 */
	public static class Data{
		@SerializedName("imgurl")
		public String imgurl;
		@SerializedName("type")
		public int type;
		@SerializedName("amount")
		public double amount;
	}

	public Object unit;// ：JSON格式#1//是

	@Override
	protected void inputValue() throws Exception {
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	/**
	 * Builds a fresh request, runs execute and reads data straight after, so it relies on execute
	 * having set data before returning. No null check is made here, so callers handle a missing
	 * result.
	 */
	public static Data getUserCenterInfoData() {
		UserCenterInfo request = new UserCenterInfo();
		request.execute();
		return request.data;
	}
}
