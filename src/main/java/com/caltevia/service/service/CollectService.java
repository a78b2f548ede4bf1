/*
 * Adds a user to favourites through service/collectService by their userId in collectedId, with
 * the auth JSON as "unit".
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

public class CollectService extends BaseResult<Object>{
	
	public static final String URL = "service/collectService";
	public int collectedId;//被收藏用户的userId
	public Object unit;
	
	@Override
	protected void inputValue() throws Exception {
		json.put( "collectedId", collectedId );
		json.put( "unit", JobApplication.getInstance().getAuthJson() );
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		// collectedId is a primitive, so the key is present whenever inputValue has run, and a
		// value of 0 passes.
		if ( json.isNull( "collectedId" ) ) {
			checkMsg = "必填项：被收藏用户的userId[collectedId]";
		} 
		return checkMsg;
	}
	
}
