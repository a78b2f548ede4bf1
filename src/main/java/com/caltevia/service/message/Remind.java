/*
 * Asks message/remind for the unread message count, sending only the auth JSON as unit.
 */
package com.caltevia.service.message;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 消息提醒
 */
public class Remind extends BaseResult<Remind.Data> {

	public static final String URL = "message/remind";
 	public Object unit;

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	protected void inputValue() throws Exception {
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	/**
	 * Runs a fresh request and reads size once execute returns; if getStatus is false it returns
	 * 0, so a failed call looks the same as having no unread messages.
	 */
	public static int getUnReadSize(){
		Remind request = new Remind();
		request.execute();
		return request.getStatus() ? request.data.size : 0;
	}
	
	public static class Data {
		@SerializedName("size")
		public int size;
	}
}
