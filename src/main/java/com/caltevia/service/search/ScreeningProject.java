/*
 * Sends a filtered project search to "search/screeningProject" and decodes a list of Data rows.
 * inputValue writes the filter fields into the shared json. It always includes content, cityCode,
 * projectType, startIndex and size, and adds the rest only when they carry a value. checkRequired
 * looks in that json for four keys and returns the first missing one's message. Data offers two
 * ways to name the location.
 */
package com.caltevia.service.search;

import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScreeningProject extends BaseResult<List<ScreeningProject.Data>>{

	public static final String URL = "search/screeningProject";

	public int projectType;
	public String content;
	public int seviceTime;
	public int cityCode;
	public int zoneCode;
	public double X;
	public double Y;
	public int raidus;
	public int amount1;
	public int amount2;
	public String person;
	public String business;
	public int startIndex;
	public int size;

	@Override
	protected void inputValue() throws Exception {

		json.put("content", content);
		// seviceTime, zoneCode, X, Y, raidus, amount1 and amount2 are each sent only when greater
		// than 0.
		if(seviceTime > 0)
			json.put("seviceTime", seviceTime);
		json.put("cityCode", cityCode);
		if(zoneCode > 0)
			json.put("zoneCode", zoneCode);
		json.put("projectType", projectType);
		
		if(X > 0)
			json.put("X", X);
		if(Y > 0)
			json.put("Y", Y);
		if(raidus > 0)
			json.put("raidus", raidus);
		
		if(amount1 > 0)
			json.put("amount1", amount1);
		if(amount2 > 0)
			json.put("amount2", amount2);
		// person and business must be non-null here because equals is called on them; an empty
		// string leaves the key out.
		if(!person.equals(""))
			json.put("person", person);
		if(!business.equals(""))
			json.put("business", business);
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

		if (json.isNull("cityCode")) {
			checkMsg = "必填项：市[cityCode]";
		} else if(json.isNull("projectType")){
			checkMsg = "必填项：0[projectType]";
		} else if(json.isNull("startIndex")){
			checkMsg = "必填项：开始的位置[startIndex]";
		} else if(json.isNull("size")){
			checkMsg = "必填项：一次加载的size[size]";
		}
		
		return checkMsg;
	}

	public static class Data {
		@SerializedName("projectId")
		public int projectId;
		@SerializedName("title")
		public String title;
		@SerializedName("userName")
		public String userName;
		@SerializedName("content")
		public String content;
		@SerializedName("categoryClassB")
		public String categoryClassB;
		@SerializedName("projectType")
		public String projectType;
		@SerializedName("categoryClassA")
		public String categoryClassA;
		@SerializedName("imgurl")
		public String imgurl;
		@SerializedName("city")
		public String city;
		@SerializedName("area")
		public String area;
		@SerializedName("province")
		public String province;
		@SerializedName("publishTime")
		public String publishTime;
		@SerializedName("amount")
		public String amount;
		
		/**
		 * Concatenates province, city and area, dropping parts equal to "''". When all three equal
		 * "''", the fallback text is returned.
		 */
		public String getCityMaxName(){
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
		
		/**
		 * Picks the most specific part not equal to "''": area, else city, else province, else the
		 * fallback. For example, area "''" and city "C" gives "C".
		 */
		public String getCityMinName(){
			return !"''".equals(area) ? area : (!"''".equals(city) ? city : (!"''".equals(province) ? province : "不限"));
		}
	}
}
