/*
 * Loads the recommended service-provider list for a user, one page at a time. inputValue puts
 * userId, startIndex and size, and getUrl gives member/serviceList. Each reply item becomes a Data
 * that carries its own list of Evalution entries.
 */
package com.caltevia.service.service;

import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceList extends BaseResult<List<ServiceList.Data>>{

	
	/**
	 * 服务商推荐列表
	 */
	public static final String URL="member/serviceList";
	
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
	 * One recommended entry. userId arrives here as a String, although the request sends it as an
	 * int.
	 */
	public static class Data{
		@SerializedName("projectId")
		public int projectId;
		@SerializedName("title")
		public String title;
		@SerializedName("content")
		public String content;
		@SerializedName("date")
		public String date;
		@SerializedName("imgurl")
		public String imgurl;
		@SerializedName("userName")
		public String userName;
		@SerializedName("userId")
		public String userId;
		/**
		 * The key must match the reply's spelling exactly. Each element is parsed into an
		 * Evalution holding its author's id, name and text.
		 */
		@SerializedName("evalutions")
		public List<Evalution> evalutions;

	}
	public static class Evalution{
		@SerializedName("userId")
		public String userId;
		@SerializedName("userName")
		public String userName;
		@SerializedName("content")
		public String content;
		
	}
	@Override
	public String checkRequired() {
		String checkMsg = null;

		// userId is an int that inputValue always puts, so a userId of 0 still passes this check.
		if (json.isNull("userId")) {
			checkMsg = "必填项：用户id[userId]";
		}

		return checkMsg;
	}
	
}
