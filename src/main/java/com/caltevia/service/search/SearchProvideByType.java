/*
 * Requests a paged list of Data rows from "search/searchProvideByType" for one city and typeCode.
 * inputValue writes cityCode, typeCode, startIndex and size into json unconditionally, and
 * checkRequired checks the same four keys in that order.
 */
package com.caltevia.service.search;

import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchProvideByType extends BaseResult<List<SearchProvideByType.Data>>{

	public static final String URL = "search/searchProvideByType";

	public int cityCode;
	public int typeCode;
	public int startIndex;
	public int size;

	@Override
	protected void inputValue() throws Exception {
		// Being ints, these are never left out, and 0 is sent when a field is unset.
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
		// Returns the message of the first missing key, or null when all four are present.
		String checkMsg = null;
		if (json.isNull("cityCode")) {
			checkMsg = "必填项：城市代码[cityCode]";
		} else if (json.isNull("typeCode")) {
			checkMsg = "必填项：类别[typeCode]";
		} else if (json.isNull("startIndex")) {
			checkMsg = "必填项：开始位置[startIndex]";
		} else if (json.isNull("size")) {
			checkMsg = "必填项：结果集大小[size]";
		}
		return checkMsg;
	}

	public static class Data {
		@SerializedName("id")
		public int id;
		@SerializedName("date")
		public String date;
		@SerializedName("title")
		public String title;
		@SerializedName("type")
		public int type;
		@SerializedName("content")
		public String content;
		@SerializedName("userName")
		public String userName;
		@SerializedName("imgurl")
		public String imgurl;

	}
}
