/*
 * Fetches hot-category lists from "search/hotTypes" through the static getHotTypeData overloads.
 * Each overload builds its own HotTypes, writes the request keys straight into json, runs execute
 * and reads data. inputValue is empty, so the public type, level, parentCode, startIndex and size
 * fields never reach the request; only keys the overloads place in json are sent. The paging
 * overloads also copy the rows into fresh Data objects, starting at offset.
 */
package com.caltevia.service.search;

import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HotTypes extends BaseResult<List<HotTypes.Data>>{
	public static final String HOT_SEARCH = "1";//热搜类别
	public static final String HOT_HELP = "2";//帮助
	public static final String HOT_JOB = "3";//招聘
	public static final String URL = "search/hotTypes";
	
	public String type;
	public String level;
	public int parentCode;
	public int startIndex;
	public int size;
	
	@Override
	protected void inputValue() throws Exception {

	}

	@Override
	protected String getUrl() {
		return URL;
	}
	
	@Override
	public String checkRequired() {
		String checkMsg = null;
		
		// Only type is required; level, parentCode, startIndex and size are optional keys.
		if(json.isNull("type")){
			checkMsg = "必填项：‘1’表示热搜类别[type]";
		}
		return checkMsg;
	}
	
	public static List<Data> getHotTypeData(String type){
		HotTypes hotTypes = new HotTypes();
		// A JSONException from put is printed, and the request still runs with whatever keys were
		// already written.
		try {
			
			hotTypes.json.put("type", type);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		hotTypes.execute();

		// Returns data unchanged, without consulting getStatus, so the result is not replaced by
		// an empty list as in the paging overloads.
		return hotTypes.data;
	}
	
	// 复制结果，跳过开头的offset项
	public static List<Data> getHotTypeData(String type, int startIndex, int offset, int size){
		HotTypes hotTypes = new HotTypes();
		try {
			
			hotTypes.json.put("type", type);
			// A startIndex of 0 is sent, but size goes out only when positive, so a size of 0 or
			// below omits the key.
			if(startIndex >= 0)
				hotTypes.json.put("startIndex", startIndex);
			if(size > 0)
				hotTypes.json.put("size", size);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		hotTypes.execute();
		List<Data> data = new ArrayList<HotTypes.Data>();
		// On a failed status or null data the fresh empty list is returned, so this overload never
		// returns null.
		if(hotTypes.getStatus()){
			List<Data> resultData = hotTypes.data;
			if(resultData != null){
				// Skips the first offset items, the rows of this page the caller already holds. For
				// example, 10 results with offset 2 copy indices 2 to 9. offset must not be negative.
				for(int i = offset; i < resultData.size(); i++)
				{
					Data info = new Data();
					info.title = resultData.get(i).title;
					info.projectType = resultData.get(i).projectType;
					info.imgurl = resultData.get(i).imgurl;
					info.id = resultData.get(i).id;
					info.imgurl1 = resultData.get(i).imgurl1;
					info.imgurl2 = resultData.get(i).imgurl2;
					data.add(info);
				}
				return data;
			}
		}
		
		return data;
	}
	
	public static List<Data> getHotTypeData(String type, String level){
		HotTypes hotTypes = new HotTypes();
		try {
			
			hotTypes.json.put("type", type);
			hotTypes.json.put("level", level);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		hotTypes.execute();

		return hotTypes.data;
	}
	
	public static List<Data> getHotTypeData(String type, String level, int parentCode, int startIndex, int offset, int size){
		HotTypes hotTypes = new HotTypes();
		try {
			
			hotTypes.json.put("type", type);
			hotTypes.json.put("level", level);
			// parentCode is sent only when positive, while level is written unconditionally.
			if(parentCode > 0)
				hotTypes.json.put("parentCode", parentCode);
			if(startIndex >= 0)
				hotTypes.json.put("startIndex", startIndex);
			if(size > 0)
				hotTypes.json.put("size", size);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		hotTypes.execute();
		List<Data> data = new ArrayList<HotTypes.Data>();
		if(hotTypes.getStatus()){
			List<Data> resultData = hotTypes.data;
			if(resultData != null){
				// This is the same copy as in the four-argument overload: rows before offset are
				// skipped, and each later row's six fields are copied into a new Data.
				for(int i = offset; i < resultData.size(); i++)
				{
					Data info = new Data();
					info.title = resultData.get(i).title;
					info.projectType = resultData.get(i).projectType;
					info.imgurl = resultData.get(i).imgurl;
					info.id = resultData.get(i).id;
					info.imgurl1 = resultData.get(i).imgurl1;
					info.imgurl2 = resultData.get(i).imgurl2;
					data.add(info);
				}
				return data;
			}
		}
		
		return data;
	}

	public static class Data{
		@SerializedName("id")
		public int id;
		@SerializedName("title")
		public String title;
		@SerializedName("projectType")
		public String projectType;
		@SerializedName("imgurl")
		public String imgurl;
		@SerializedName("imgurl1")
		public String imgurl1;
		@SerializedName("imgurl2")
		public String imgurl2;
	}
}
