/*
 * Logs the current user out. The request body holds only the auth JSON under "unit", and doLogout
 * runs the request inside a TaskThread.Task.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.caltevia.utils.TaskThread;

/**
 * 注销
 * 
 */
public class Logout extends BaseResult<Object> {

	public static final String URL = "service/logout";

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
	 * 执行注销
	 */
	public static void doLogout(){
		
		new TaskThread.Task() {
			
			@Override
			public void run() {
				Logout request = new Logout();
				request.execute();
				// Local login state is cleared through loginout only when the server reports
				// success. A failed call leaves the user logged in locally.
				if (request.getStatus()) {
					JobApplication.getInstance().loginout();
				}
			}
		};
	}

}
