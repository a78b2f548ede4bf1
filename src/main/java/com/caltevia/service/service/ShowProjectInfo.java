/*
 * Fetches one showcase project's details by id. inputValue puts showProjectId, and getUrl gives
 * member/showProjectInfo. The reply's data becomes a Data holding title, content and imgurl.
 */
package com.caltevia.service.service;

import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * 项目的详细信息
 *
 */
public class ShowProjectInfo extends BaseResult<ShowProjectInfo.Data>{
	public static final String URL="member/showProjectInfo";
	public int showProjectId;
	
	@Override
	protected void inputValue() throws Exception {
		json.put("showProjectId", showProjectId);
	}
	
	@Override
	protected String getUrl() {
		return URL;
	}
	public static class Data{
		@SerializedName("title")
		public String title;
		@SerializedName("content")
		public String content;
		@SerializedName("imgurl")
		public String imgurl;
	}
	@Override
	public String checkRequired() {
		String checkMsg = null;

		// showProjectId is an int that inputValue always puts, so an id of 0 passes this check.
		if (json.isNull("showProjectId")) {
			checkMsg = "必填项：用户id[showProjectId]";
		}

		return checkMsg;
	}
}
