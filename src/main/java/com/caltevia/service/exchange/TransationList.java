/*
 * Requests a page of trades from exchange/transationList, sending status, startIndex, size and the
 * auth JSON as unit, and parses the reply as a list of Data.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *  交易列表
 *
 */
public class TransationList extends BaseResult<List<TransationList.Data>> {
 	public static final String URL = "exchange/transationList";
	public int status;
	/**
	 * startIndex and size set the paging window and are sent as given, without checks.
	 */
	public int startIndex;
	public int size;
	public Object unit;
	 
	@Override
	protected void inputValue() throws Exception {
		json.put("status", status);
		json.put("startIndex",startIndex);
		json.put("size",size);
		json.put("unit",JobApplication.getInstance().getAuthJson());
	}
	@Override
	public String checkRequired() {
		String checkMsg = null;
		// Only status is checked.
		if(json.isNull("status"))
			checkMsg = "必填项：项目状态0交易中1[status]";
		return checkMsg;
	}

 	@Override
	protected String getUrl() {
		return  URL;
	}

 	public static class Data{
 		@SerializedName("content") public String content;
 		@SerializedName("date") public String date;
 		/**
 		 * amount and status come back as strings here, unlike type and projectId.
 		 */
 		@SerializedName("amount") public String amount;
 		@SerializedName("projectId") public int projectId;
 		@SerializedName("status") public String status;
 		@SerializedName("title") public String title;
 		@SerializedName("imgurl") public String imgurl;
 		@SerializedName("type") public int type;
	}
}
