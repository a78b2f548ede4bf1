/*
 * Fetches the hot list from "search/hot" with no request parameters, because no inputValue
 * override adds any, and returns the decoded list of Data entries.
 */
package com.caltevia.service.search;

import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Hot extends BaseResult<List<Hot.Data>>
{
	public static final int HELP = 0; 				//帮助
	public static final int JOB = 1; 					//招聘
	public static final String URL = "search/hot";
	
	@Override
	protected String getUrl() 
	{
		return URL;
	}
	
	/**
	 * Returns data right after execute without checking getStatus, so callers get whatever the
	 * call left there.
	 */
	public static List<Data> getHotData() {
		Hot hot = new Hot();
		hot.execute();

		return hot.data;
	}

	public static class Data
	{
		@SerializedName("content")
		public String content;
		@SerializedName("id")
		public int id;
		@SerializedName("type")
		public int type;
	}
}
