/*
 * Fetches the company account's phone number and its status flags. The body sends the logged-in
 * user's id and auth JSON, and the helper returns the parsed Data.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

public class PubAccountInfo extends BaseResult<PubAccountInfo.Data> {

	public static final String URL = "service/pubAccountInfo";

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	protected void inputValue() throws Exception {
		// The id comes from the current auth, not from the userId field, so checkRequired sees the
		// logged-in user's id.
		json.put("userId", JobApplication.getInstance().getAuth().userId);
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	public Object unit ;
	
	public int userId;
	
	
	public static class Data {

		@SerializedName(value="phone")
		public String phone;
		@SerializedName(value="phoneStatus")
		public int phoneStatus;
		@SerializedName(value="realNameStatus")
		public int realNameStatus;
		@SerializedName(value="bussStatus")
		public int bussStatus;
		
	}

	
	/**
	 * There is no try/catch, so unchecked exceptions from execute propagate to the caller.
	 */
	public static PubAccountInfo.Data getPubAccountInfoData(){
			PubAccountInfo request = new PubAccountInfo();
			request.execute();
			
			return request.data;
	}

	

	@Override
	public String checkRequired() {
		String rt = null;
		if (json.isNull("userId")) {
			rt = "必填项：用户id[userId]";
		}
		return rt;
	}

}
