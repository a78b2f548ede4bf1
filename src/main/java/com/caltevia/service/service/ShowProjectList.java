/*
 * Lists a user's showcase projects page by page. inputValue puts userId, startIndex and size, and
 * getUrl gives member/showProjectList. Each reply item becomes a Data whose showProjectId matches
 * the key that ShowProjectInfo sends.
 */
package com.caltevia.service.service;

import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShowProjectList extends BaseResult<List<ShowProjectList.Data>>{

	public static final String URL = "member/showProjectList";
	public int userId;
	public int startIndex;
	public int size;
	
	
	@Override
	protected void inputValue() throws Exception {
		json.put("userId", userId);
		json.put("startIndex", startIndex);
		json.put("size", size);
	}
	
	@Override
	protected String getUrl() {
		return URL;
	}
	
	/**
	 * Summary row without content; the full text is carried by ShowProjectInfo.Data.
	 */
	public static  class Data{
		@SerializedName("showProjectId")
		public int showProjectId;
		@SerializedName("title")
		public String title;
		@SerializedName("date")
		public String date;
		@SerializedName("imgurl")
		public String imgurl;
		
	}
	@Override
	public String checkRequired() {
		String checkMsg = null;

		// Only userId is checked, and startIndex and size, being ints, are always present in json.
		if (json.isNull("userId")) {
			checkMsg = "必填项：用户id[userId]";
		}

		return checkMsg;
	}

}
