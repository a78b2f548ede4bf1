/*
 * Sets the user's avatar. inputValue puts imgurl and the auth json under unit, and getUrl gives
 * service/uploadAvatar. checkRequired rejects the request while imgurl is null. Only the image
 * address is sent, not image bytes.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

/**
 * @功能：上传头像
 * 
 */
public class UploadAvatar extends BaseResult<Object> {
	
	public static final String URL = "service/uploadAvatar";

	public String imgurl;
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("imgurl", imgurl);
		// unit comes from the application's auth json, not from the unit field.
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;

		if (json.isNull("imgurl")) {
			checkMsg = "必填项：头像地址[imgurl]";
		}

		return checkMsg;
	}

}
