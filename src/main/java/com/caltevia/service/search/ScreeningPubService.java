/*
 * Sends a filtered search to "search/screeningPubService" and decodes a list of Data rows.
 * inputValue writes content, startIndex and size every time, and writes each numeric filter only
 * when it is positive. Both go into the shared json that checkRequired inspects.
 */
package com.caltevia.service.search;

import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScreeningPubService extends BaseResult<List<ScreeningPubService.Data>> {

	public static final String URL = "search/screeningPubService";

	public String content;
	public int type1;
	public int type2;
	public int cityCode;
	public int zoneCode;
	public double X;
	public double Y;
	public int raidus;
	public int startIndex;
	public int size;

	@Override
	protected void inputValue() throws Exception {
		json.put("content", content);
		if (type1 > 0)
			json.put("type1", type1);
		if (type2 > 0)
			json.put("type2", type2);
		// cityCode is conditional here, so a cityCode of 0 leaves the key absent, and a later
		// checkRequired on this json returns the city-code message.
		if (cityCode > 0)
			json.put("cityCode", cityCode);
		if (zoneCode > 0)
			json.put("zoneCode", zoneCode);
		if (X > 0)
			json.put("X", X);
		if (Y > 0)
			json.put("Y", Y);
		if (raidus > 0)
			json.put("raidus", raidus);
		json.put("startIndex", startIndex);
		json.put("size", size);
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		// The three checks run in order and the first missing key decides the message; null means
		// all are present.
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
		@SerializedName("userId")
		public int userId;
		@SerializedName("date")
		public String date;
		@SerializedName("type")
		public int type;
		@SerializedName("content")
		public String content;
	}
}
