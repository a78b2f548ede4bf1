/*
 * Fetches a page of feedback records from service/feedBackList, starting at startIndex and asking
 * for size records, each mapped to Data by Gson name.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedBackList extends BaseResult<List<FeedBackList.Data>>{
	
	public static class Data{
		@SerializedName( "content" )
		public String content;//反馈内容
		@SerializedName( "createTime" )
		public String createTime;//创建时间
		@SerializedName( "email" )
		public String email;//电子邮箱地址
		@SerializedName( "feedbackId" )
		public int feedbackId;//反馈ID
		@SerializedName( "title" )
		public String title;//反馈标题
	}

	public static final String URL = "service/feedBackList";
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
		// Only startIndex is checked, and as an int it is always present after inputValue; a size
		// of zero or below is sent unchanged.
		if ( json.isNull( "startIndex" ) ) {
			checkMsg = "必填项：记录开始位置[startIndex]";
		} 
		return checkMsg;
	}
	
}
