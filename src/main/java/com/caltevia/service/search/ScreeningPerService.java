/*
 * Sends a filtered search to "search/screeningPerService" and decodes a list of Data rows.
 * inputValue writes the public filter fields into json, and checkRequired looks in that same json
 * for cityCode, startIndex and size.
 */
package com.caltevia.service.search;

import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScreeningPerService extends BaseResult<List<ScreeningPerService.Data>> {

	public static final String URL = "search/screeningPerService";

	public String content;
	public int type;
	public int sex;
	public int edu;
	public int age;
	public int cityCode;
	public int startIndex;
	public int size;
	public double X;
	public double Y;
	public int raidus;

	@Override
	protected void inputValue() throws Exception {
		// These eight keys are always written, so an int of 0 is sent as 0 rather than left out.
		json.put("content", content);
		json.put("type", type);
		json.put("sex", sex);
		json.put("edu", edu);
		json.put("age", age);
		json.put("cityCode", cityCode);
		json.put("startIndex", startIndex);
		json.put("size", size);

		// The coordinates and raidus go out only when positive, so an X of 0 or below omits the
		// key.
		if (X > 0)
			json.put("X", X);

		if (Y > 0)
			json.put("Y", Y);

		if (raidus > 0)
			json.put("raidus", raidus);
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		// The checks run in order and only the first missing key's message is returned; null means
		// all three are present.
		String checkMsg = null;
		if (json.isNull("cityCode")) {
			checkMsg = "必填项：城市代码[cityCode]";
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
		@SerializedName("imgurl")
		public String imgurl;
		@SerializedName("title")
		public String title;
		@SerializedName("userName")
		public String userName;
		@SerializedName("date")
		public String date;
		@SerializedName("type")
		public int type;
		@SerializedName("content")
		public String content;
	}
}
