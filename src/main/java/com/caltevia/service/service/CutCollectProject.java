/*
 * Removes a favourited project via service/cutCollectProject, sending the single int ids and the
 * auth JSON.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

public class CutCollectProject extends BaseResult<Object>{
	
	public static final String URL = "service/cutCollectProject";
	public int ids;//取消收藏的项目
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
		// ids is a primitive, so the key is always present after inputValue, and 0 is not rejected
		// here.
		if ( json.isNull( "ids" ) ) {
			checkMsg = "必填项：需求项目id集合[ids]";
		} 
		return checkMsg;
	}
	
}
