/*
 * Requests a page of invitation records from exchange/invitationList with startIndex, size and the
 * unit auth JSON, and maps the list in the reply into Data. Unlike the other paged requests in
 * this package, checkRequired looks only at startIndex. size is sent but never checked, and goes
 * out as 0 if never set.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 邀请-邀请记录
 */
public class InvitationList extends BaseResult<List<InvitationList.Data>> {

	public static final String URL = "exchange/invitationList";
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
			checkMsg = "必填项：记录开始位置[startIndex]";
		}
		return checkMsg;
	}

	/**
	 * The invitation time arrives under the key employTime. Status comes from the capitalised key
	 * Status and stays 0 when that key is absent.
	 */
	public static class Data {
		/** 供应商id */
		@SerializedName("supplierId")
		public int supplierId;
		/** 项目id */
		@SerializedName("projectId")
		public int projectId;
		/** 邀请时间 */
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
