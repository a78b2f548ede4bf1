/*
 * Fetches one slice of projects filtered by city and category. inputValue copies cityCode,
 * typeCode, startIndex and size into json, and getUrl gives search/searchProjectByType. The reply
 * is mapped onto a list of Data, one per project.
 */
package com.caltevia.service.service;

import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @功能：查询某一类别下的项目
 * 
 */
public class SearchProjectByType extends BaseResult<List<SearchProjectByType.Data>> {


	/**
	 * One project row. Each field is bound by SerializedName to the same key in the reply, and
	 * amount arrives as a String rather than a number.
	 */
	public static class Data{
		@SerializedName("projectId")
		public int projectId;
		@SerializedName("title")
		public String title;// 项目标题
		@SerializedName("content")
		public String content;// 项目描述
		@SerializedName("imgurl")
		public String imgurl;// 图片地址
		@SerializedName("publishTime")
		public String publishTime;// 刊登时间
		@SerializedName("area")
		public String area;// 地区
		@SerializedName("amount")
		public String amount;// 总金额
		@SerializedName("city")
		public String city;// 市
		@SerializedName("userName")
		public String userName;// 用户名
		@SerializedName("province")
		public String province;// 省
		@SerializedName("categoryClassA")
		public String categoryClassA;// 一级
		@SerializedName("categoryClassB")
		public String categoryClassB;// 二级
		@SerializedName("projectType")
		public String projectType;// 项目类型
	}

	public static final String URL = "search/searchProjectByType";

	public int cityCode;// ：地区
	public int typeCode;// ：类别
	/**
	 * Start position of the page, used together with size to pick the slice. For example,
	 * startIndex 20 with size 10 asks for up to ten entries from position 20 onward.
	 */
	public int startIndex;//：当前页开始的位置
	public int size;

	@Override
	protected void inputValue() throws Exception {
		json.put("cityCode", cityCode);
		json.put("typeCode", typeCode);
		json.put("startIndex", startIndex);
		json.put("size", size);

	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;

		// All four keys come from int fields that inputValue always puts, so these checks pass for
		// any value, 0 included. The first missing key in the order shown decides the message.
		if (json.isNull("cityCode")) {
			checkMsg = "必填项：市[cityCode]";
		} else if (json.isNull("typeCode")) {
			checkMsg = "必填项：类别code[typeCode]";
		} else if (json.isNull("startIndex")) {
			checkMsg = "必填项：开始的位置[startIndex]";
		} else if (json.isNull("size")) {
			checkMsg = "必填项：一次加载的size[size]";
		}

		return checkMsg;
	}
}
