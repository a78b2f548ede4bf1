/*
 * Requests one page of hire records for a project from exchange/employeeList and maps the list in
 * the reply into Data items. startIndex and size choose the page and are both sent as numbers.
 * checkRequired checks projectId, startIndex and size in that order and returns the message for
 * the first one that json.isNull flags.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 雇佣记录
 */
public class EmployList extends BaseResult<List<EmployList.Data>> {

	public static final String URL = "exchange/employeeList";
	
	/** 项目id */
	public int projectId;
	/** 开始记录index */
	public int startIndex;
	/** 记录条数 */
	public int size;
	/** 单位信息 */
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("projectId", projectId);
		// Paging fields the caller never set go out as 0 because they are primitive ints. For
		// example, startIndex 0 with size 0 is still sent.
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
		if (json.isNull("projectId")) {
			checkMsg = "必填项：项目id[projectId]";
		} else if (json.isNull("startIndex")) {
			checkMsg = "必填项：开始记录index[startIndex]";
		} else if (json.isNull("size")) {
			checkMsg = "必填项：请求记录大小[size]";
		}

		return checkMsg;
	}

	/**
	 * Status is read from the capitalised JSON key Status. When that key is absent, Gson leaves it
	 * at 0, which none of the listed states uses.
	 */
	public static class Data {
		/** 供方id */
		@SerializedName("supplierId")
		public int supplierId;
		/** 用户id */
		@SerializedName("userId")
		public int userId;
		/** 供方用户名 */
		@SerializedName("userName")
		public String userName;

		/** 供方照片 */
		@SerializedName("imgurl")
		public String imgurl;

		/** 应征时间 1 现在 2 一周 3 1月 */
		@SerializedName("replyTime")
		public String replyTime;

		/** 应征报价 */
		@SerializedName("amount")
		public String amount;
		
		/** 供方状态 1等待供方确认 2供方拒绝 3雇佣 4等待雇主付款 5雇主付款 6退出项目 */
		@SerializedName("Status")
		public int Status;

	}
}
