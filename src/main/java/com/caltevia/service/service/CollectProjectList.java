/*
 * Fetches a page of favourited projects from service/collectProjectList, starting at startIndex
 * with size records, and maps each entry to Data by Gson name.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectProjectList extends BaseResult<List<CollectProjectList.Data>>{
	
	public static class Data{
		@SerializedName( "effectiveTime" )
		public String effectiveTime;//有效时间
		@SerializedName( "projectId" )
		public int projectId;//项目ID
		@SerializedName( "publishTime" )
		public String publishTime;//发布时间
		@SerializedName( "title" )
		public String title;//项目标题
	}

	public static final String URL = "service/collectProjectList";
	public int startIndex;//记录开始位置
	public int size;//记录显示总数
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put( "startIndex", startIndex );
		json.put( "size", size );
		json.put( "unit", JobApplication.getInstance().getAuthJson() );
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		// startIndex is an int that inputValue always puts, so this check fails only if inputValue
		// has not run; size is not checked, so its default of 0 is sent as is.
		if ( json.isNull( "startIndex" ) ) {
			checkMsg = "必填项：记录开始位置[startIndex]";
		} 
		return checkMsg;
	}
	
}
