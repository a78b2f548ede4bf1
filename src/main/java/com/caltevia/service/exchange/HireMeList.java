/*
 * Requests a page of hire records from exchange/hireMeList, sending startIndex, size and the unit
 * auth JSON, and maps the list in the reply into Data items. checkRequired reports a flagged
 * startIndex before a flagged size, and returns only the first one. Unset paging fields go out as
 * 0.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 雇佣我的记录
 */
public class HireMeList extends BaseResult<List<HireMeList.Data>> {

	public static final String URL = "exchange/hireMeList";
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
	 * Gson reads Status from the capitalised key Status. A missing key leaves it at 0, which the
	 * field comment lists as unconfirmed.
	 */
	public static class Data {
		/** 供应商id */
		@SerializedName("supplierId")
		public int supplierId;
		/** 雇佣时间 */
		@SerializedName("employTime")
		public String employTime;
		/** 项目名称 */
		@SerializedName("title")
		public String title;
		/** 项目图片 */
		@SerializedName("imgurl")
		public String imgurl;
		/** 0 未确认 1 确定合作 2 暂时不合作 */
		@SerializedName("Status")
		public int Status;

	}
}
