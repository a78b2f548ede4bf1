/*
 * Adds a project to favourites via service/collectProject, sending projectId and the auth JSON;
 * collect wraps one blocking call.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

public class CollectProject extends BaseResult<Object>{
	
	public static final String URL = "service/collectProject";
	public int projectId;//收藏的项目ID
	public Object unit;
	
	@Override
	protected void inputValue() throws Exception {
		json.put( "projectId", projectId );
		json.put( "unit", JobApplication.getInstance().getAuthJson() );
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		if ( json.isNull( "projectId" ) ) {
			checkMsg = "必填项：需求项目id[projectId]";
		} 
		return checkMsg;
	}
	
	/**
	 * 同步执行收藏
	 * @param projectId 收藏的项目ID
	 * @return 请求状态
	 */
	public static boolean collect(int projectId ){
		CollectProject collectProject = new CollectProject();
		// projectId is set on the new request before execute, and the status returned is read from
		// the same object after execute returns.
		collectProject.projectId = projectId;
		collectProject.execute();
		return collectProject.getStatus();
	}
	
}
