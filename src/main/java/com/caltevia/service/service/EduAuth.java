/*
 * Submits education verification, a certificate number and image addresses, to service/eduAuth
 * along with the auth JSON.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

import java.util.List;

import org.json.JSONArray;

public class EduAuth extends BaseResult<Object>{

	public static final String URL = "service/eduAuth";
	public String eduNO;//学历编号
	public List<String> images;//图片地址列表，限制一张
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put( "eduNO", eduNO );
		// images is put only when non-null, so a null list reaches checkRequired as a missing key,
		// while an empty list is sent and passes.
		if (images != null) {
			JSONArray jsonArray = new JSONArray(images);
			json.put( "images", jsonArray );
		}
		json.put( "unit", JobApplication.getInstance().getAuthJson() );
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		if ( json.isNull( "eduNO" ) ) {
			checkMsg = "必填项：学历编号[eduNO]";
		} else if ( json.isNull( "images" ) ) {
			checkMsg = "必填项：限制一张[images]";
		} 
		return checkMsg;
	}
	
}
