/*
 * Sends a position as X and Y plus the application's auth JSON under unit to the gis-upload
 * endpoint; checkRequired stops the call when X or Y is missing from json.
 */
package com.caltevia.service.base;

import com.caltevia.job.JobApplication;

public class UplaodGis extends BaseResult<Object> {
	//上传用户位置
	public double X;
	public double Y;
	public Object unit;
	public static final String URL = "base/uplaodGis";

	@Override
	protected void inputValue() throws Exception {
		json.put("X", X);
		json.put("Y", Y);
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		if (json.isNull("X"))
			checkMsg = "必填项：维度[X]";
		else if (json.isNull("Y"))
			checkMsg = "必填项：经度[Y]";
		return checkMsg;
	}
}
