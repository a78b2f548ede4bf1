/*
 * Loads one project's detail, including its end time and reason, from exchange/endProjectInfo. The
 * request carries projectId and the unit auth JSON. checkRequired rejects the body only when
 * json.isNull reports projectId. Gson maps the reply into Data using the annotated keys.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 流标项目详情
 */
public class EndProjectInfo extends BaseResult<EndProjectInfo.Data> {

	public static final String URL = "exchange/endProjectInfo";

	/** 项目id */
	public int projectId;
	/** 单位信息 */
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("projectId", projectId);
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		if (json.isNull("projectId")) {
			checkMsg = "必填项：项目id[projectId]";
		}
		return checkMsg;
	}

	/**
	 * endReson is both the field name and the JSON key, so the two must be changed together. Gson
	 * leaves a string null, and projectId 0, when its key is absent from the reply.
	 */
	public static class Data {
		/** 项目id */
		@SerializedName("projectId")
		public int projectId;
		/** 项目标题 */
		@SerializedName("title")
		public String title;
		/** 项目描述 */
		@SerializedName("content")
		public String content;
		/** 项目金额 */
		@SerializedName("amount")
		public String amount;
		/** 项目类型一级 */
		@SerializedName("categoryClassA")
		public String categoryClassA;
		/** 项目类型二级 */
		@SerializedName("categoryClassB")
		public String categoryClassB;
		/** 项目封面 */
		@SerializedName("imgurl")
		public String imgurl;
		/** 结束时间 */
		@SerializedName("endTime")
		public String endTime;
		/** 原因 */
		@SerializedName("endReson")
		public String endReson;
	}
}
