/*
 * Fetches a page of favourited users from service/collectServiceList; each Data entry can also
 * format its location and fan count for display.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectServiceList extends BaseResult<List<CollectServiceList.Data>>{
	
	public static class Data{
		@SerializedName( "city" )
		public String city;//所在城市
		@SerializedName( "fans" )
		public int fans;//粉丝数量
		@SerializedName( "imgurl" )
		public String imgurl;//用户头像地址
		@SerializedName( "provice" )
		public String provice;//所在省份
		@SerializedName( "userId" )
		public int userId;//用户的userId
		@SerializedName( "userName" )
		public String userName;//用户名称
		
		/**
		 * Joins province and city, each followed by a space and skipped when null, then appends
		 * the fan count; provice "A", city null and fans 12 give "A 粉(12)".
		 */
		public String getCityAndFans(){
			String temp = "";
			if(provice != null){
				temp += provice + " ";
			}
			if(city != null){
				temp += city + " ";
			}
			return temp + "粉(" + fans + ")";
		}
	}

	public static final String URL = "service/collectServiceList";
	public int startIndex;//记录开始位置
	public int size;//记录显示总数
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		// startIndex and size are sent exactly as set; only startIndex is checked below.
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
		if ( json.isNull( "startIndex" ) ) {
			checkMsg = "必填项：记录开始位置[startIndex]";
		} 
		return checkMsg;
	}
	
}
