/*
 * Builds the request for the exchange/compeletProjectInfo endpoint and describes the shape of its
 * reply. inputValue copies projectId and type into the inherited json body and adds a unit key.
 * checkRequired inspects that same json and returns the message for the first of projectId or type
 * that json.isNull flags, or null if neither is flagged. Gson fills Data from the reply by the
 * keys in its SerializedName annotations.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 完成项目详情
 */
public class CompeletProjectInfo extends BaseResult<CompeletProjectInfo.Data> {

	public static final String URL = "exchange/compeletProjectInfo";
	
	/** 项目id */
	public int projectId;
	/** 1.雇佣项目，2其他 */
	public int type;
	/** 单位信息 */
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("projectId", projectId);
		json.put("type", type);
		// The unit value is read from JobApplication's singleton each time inputValue runs, so
		// whatever getAuthJson returns at that moment is sent.
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		// Both fields are primitive ints, so a value the caller never set goes out as 0 rather
		// than being left out.
		if (json.isNull("projectId")) {
			checkMsg = "必填项：项目id[projectId]";
		} else if (json.isNull("type")) {
			checkMsg = "必填项：0[type]";
		}

		return checkMsg;
	}

	public static class Data {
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
		/** 是否评价1 雇主 2 供方 */
		@SerializedName("evaluateStatus")
		public int evaluateStatus;
		/** 项目完成时间 */
		@SerializedName("completTime")
		public String completTime;
		/** 开始时间 */
		@SerializedName("settlTime")
		public String settlTime;
		/** 项目id */
		@SerializedName("projectId")
		public int projectId;
		
	}
}
