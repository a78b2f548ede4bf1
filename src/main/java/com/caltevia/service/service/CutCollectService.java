/*
 * Removes a favourited user via service/cutCollectService, sending one userId as the int ids with
 * the auth JSON.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

public class CutCollectService extends BaseResult<Object>{
	
	public static final String URL = "service/cutCollectService";
	public int ids;//取消的服务商userId
	public Object unit;
	
	@Override
	protected void inputValue() throws Exception {
		json.put( "ids", ids );
		json.put( "unit", JobApplication.getInstance().getAuthJson() );
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		// Because ids is an int, isNull is false once inputValue has run, so this message appears
		// only if checkRequired sees the json before that.
		if ( json.isNull( "ids" ) ) {
			checkMsg = "必填项：服务商userId集合[ids]";
		} 
		return checkMsg;
	}
	
}
