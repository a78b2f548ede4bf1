/*
 * Runs a search against "search/search" and decodes a list of Data rows. inputValue writes all
 * five public fields into json, and checkRequired looks there for type and cityCode.
 */
package com.caltevia.service.search;

import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Search extends BaseResult<List<Search.Data>> {

	public static final String URL = "search/search";

	public int type;
	public String content;
	public int cityCode;
	public int startIndex;
	public int size;

	@Override
	protected void inputValue() throws Exception {
		// All five keys are always written, so unset ints go out as 0.
		json.put("type", type);
		json.put("content", content);
		json.put("cityCode", cityCode);
		json.put("startIndex", startIndex);
		json.put("size", size);
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		// Only type and cityCode are checked, type first; startIndex and size are not required
		// here.
		String checkMsg = null;
		if (json.isNull("type")) {
			checkMsg = "必填项：0[type]";
		} else if (json.isNull("cityCode")) {
			checkMsg = "必填项：城市代码[cityCode]";
		}
		return checkMsg;
	}

	public static class Data {
		@SerializedName("id")
		public int id;
		@SerializedName("type")
		public int type;
		@SerializedName("imgurl")
		public String imgurl;//图片URL
		@SerializedName("title")
		public String title;//标题
		@SerializedName("userName")
		public String userName;
		@SerializedName("date")
		public String date;
		@SerializedName("content")
		public String content;
	}

}
