/*
 * Fetches the personal account's phone number and its status flags. The request sends only the
 * auth JSON, and the helper returns the parsed Data directly.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

public class PerAccountInfo extends BaseResult<PerAccountInfo.Data> {

	public static final String URL = "service/perAccountInfo";

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	protected void inputValue() throws Exception {
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	public Object unit ;
	
	
	/**
	 * The status fields are parsed as ints here, while MemberInfo reads similar statuses as
	 * Strings.
	 */
	public static class Data {

		@SerializedName(value="phone")
		public String phone;
		@SerializedName(value="phoneStatus")
		public int phoneStatus;
		@SerializedName(value="realNameStatus")
		public int realNameStatus;
		@SerializedName(value="idStatus")
		public int idStatus;
		@SerializedName(value="eduStatus")
		public int eduStatus;
		
	}

	
	/**
	 * There is no try/catch here, unlike MemberInfo's helpers, so any unchecked exception from
	 * execute reaches the caller.
	 */
	public static PerAccountInfo.Data getPerAccountInfoData(){
			PerAccountInfo request = new PerAccountInfo();
			request.execute();
			
			return request.data;
	}

}
