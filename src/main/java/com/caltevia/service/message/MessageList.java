/*
 * Requests a page of messages from message/messageList by start position, page size and message
 * type, with the auth JSON as unit, and parses the reply as a list of Data.
 */
package com.caltevia.service.message;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 消息列表
 * 
 */
public class MessageList extends BaseResult<List<MessageList.Data>> {
	/**
	 * SYSMSG and TRADEMSG are the values for type: 2 for system or activity messages and 1 for
	 * trade messages, as checkRequired's message states.
	 */
	public final static String SYSMSG = "2";
	public final static String TRADEMSG = "1";
	/**
	 * READED and NOREAD are string constants, matching the string type of Data.readStatus.
	 */
	public final static String READED = "1";
	public final static String NOREAD = "2";
	public final static String URL = "message/messageList";
	public int startIndex;
	public int size;
	public String type;
	public Object unit;

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		if (json.isNull("startIndex")) {
			checkMsg = "必填项：开始位置[startIndex]";
		} else if (json.isNull("size")) {
			checkMsg = "必填项：结果集大小[size]";
		} else if (json.isNull("type")) {
			checkMsg = "必填项：1 交易信息 2 系统/活动[type]";
		}
		return checkMsg;
	}

	@Override
	protected void inputValue() throws Exception {
		json.put("startIndex", startIndex);
		json.put("size", size);
		json.put("type", type);
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	public static class Data {
		@SerializedName("id")
		public int id;
		@SerializedName("date")
		public String date;
		@SerializedName("content")
		public String content;
		@SerializedName("readStatus")
		public String readStatus;
	}
}
