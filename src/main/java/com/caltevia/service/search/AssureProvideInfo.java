/*
 * Requests one record by id from the "search/assureProvideInfo" endpoint and maps the reply into a
 * single Data object. inputValue copies the public id field into the shared json request body, and
 * checkRequired looks in that same json for the id key.
 */
package com.caltevia.service.search;

import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

public class AssureProvideInfo extends BaseResult<AssureProvideInfo.Data>
{

	public static final int TYPE_TRADE = 1; 						//交易
	public static final int TYPE_FREE = 2; 						//兼职
	public static final String URL = "search/assureProvideInfo";

	public int id;

	@Override
	protected void inputValue() throws Exception
	{
		// Because id is an int, this always writes a number, and it writes 0 when the caller never
		// set it.
		json.put("id", id);
	}
	
	@Override
	protected String getUrl() 
	{
		return URL;
	}
	
	@Override
	public String checkRequired() {
		String checkMsg = null;
		
		if(json.isNull("id"))
		{
			checkMsg = "必填项：要查看供给/兼职的id[id]";
		}
	
		return checkMsg;
	}
	
	public static class Data
	{
		@SerializedName("area")
		public String area;
		@SerializedName("city")
		public String city;
		@SerializedName("content")
		public String content;
		@SerializedName("imgurl")
		public String imgurl;
		@SerializedName("province")
		public String province;
		@SerializedName("score")
		public double score;
		@SerializedName("times")
		public int times;
		@SerializedName("type")
		public int type;
		@SerializedName("userId")
		public int userId;
		@SerializedName("userName")
		public String userName;
		@SerializedName("userType")
		public String userType;
		@SerializedName("phone")
		public String phone;
		
		/**
		 * Joins province, city and area in that order, skipping any part equal to the
		 * two-apostrophe string "''". For example "P", "''", "A" gives "PA", and three "''" parts
		 * give the fixed fallback text.
		 */
		public String getCityName(){
			String rt = "";
			if(!"''".equals(province)){
				rt += province;
			}
			if(!"''".equals(city)){
				rt += city;
			}
			if(!"''".equals(area)){
				rt += area;
			}
			if(rt.length() == 0){
				rt = "不限";
			}
			return rt;
		}

	}
}
