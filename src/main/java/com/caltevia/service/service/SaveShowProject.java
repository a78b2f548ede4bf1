/*
 * Saves a showcase project for the signed-in member. inputValue puts title, content, an optional
 * imgurl and the application's auth json under unit, and getUrl points at member/saveShowProject.
 * checkRequired then reports the first of title, content or image that is absent.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

public class SaveShowProject extends BaseResult<Object>{

	public static final String URL = "member/saveShowProject";
	
	public Object unit;
	public int showProjectId;//	项目id
	public String title;//	项目名称
	public String content;//	项目描述
	public String imgurl;//	项目图片
	@Override
	protected void inputValue() throws Exception {
		json.put("title", title);
		json.put("content", content);
		// An empty imgurl is skipped rather than stored. So with imgurl = "" the key stays unset,
		// and checkRequired returns the no-image message.
		if (imgurl != null && !imgurl.equalsIgnoreCase("")) {
			json.put("imgurl", imgurl);
		}
		// unit is read from JobApplication's auth json at call time, not from the unit field.
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}
	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		// title and content go through the inherited CheckContain helper, while imgurl is tested
		// with isNull because inputValue may never have put it.
		if(!CheckContain("title")){
			checkMsg="标题为空";
		}else if(!CheckContain("content")){
			checkMsg="项目描述位空";
		}else if(json.isNull("imgurl")){
			checkMsg="未上传图片";
		}
		return checkMsg;
	}

	
}
