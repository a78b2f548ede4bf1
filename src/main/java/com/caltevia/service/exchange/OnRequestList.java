/*
 * Requests a page of application records from exchange/onRequestList, sending startIndex, size and
 * the unit auth JSON, and maps the list in the reply into Data. checkRequired reports a flagged
 * startIndex before a flagged size, and returns null when neither is flagged.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 应征-应征记录
 */
public class OnRequestList extends BaseResult<List<OnRequestList.Data>> {

	public static final String URL = "exchange/onRequestList";
	/** 开始index */
	public int startIndex;
	/** 请求记录大小 */
	public int size;
	/** 单位信息 */
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("startIndex", startIndex);
		json.put("size", size);
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		if (json.isNull("startIndex")) {
			checkMsg = "必填项：开始记录index[startIndex]";
		} else if (json.isNull("size")) {
			checkMsg = "必填项：请求记录大小[size]";
		}
		return checkMsg;
	}

	/**
	 * Status comes from the capitalised key Status. An absent key leaves it at 0, the unconfirmed
	 * code in the field comment.
	 */
	public static class Data {
		/** 项目id */
		@SerializedName("projectId")
		public int projectId;
		/** 项目名称 */
		@SerializedName("title")
		public String title;
		/** 项目图片 */
		@SerializedName("imgurl")
		public String imgurl;
		/** 应征时间 */
		@SerializedName("createTime")
		public String createTime;
		/** 0 未确认 1 确定合作 2 暂时不合作 3 项目流标*/
		@SerializedName("Status")
		public int Status;

	}
}
