/*
 * Fetches one invitation's detail for a supplier from exchange/invitationProjectInfo. The request
 * carries supplierId and the unit auth JSON, and checkRequired rejects it only when json.isNull
 * reports supplierId. Gson maps the reply into Data, which holds project facts, the supplier's
 * price and explanation, two image URLs and two separate status codes, Status and provideStatus.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 邀请项目详情
 */
public class InvitationProjectInfo extends BaseResult<InvitationProjectInfo.Data> {

	public static final String URL = "exchange/invitationProjectInfo";
	/** 供应商id */
	public int supplierId;
	/** 系统字段，需要客户端填写，单位信息（Json格式String） */
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("supplierId", supplierId);
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		if (json.isNull("supplierId")) {
			checkMsg = "必填项：项目Id[supplierId]";
		}
		return checkMsg;
	}

	/**
	 * supplierPrice is a double while amount is a String, so the two prices arrive in different
	 * forms. centent is spelled the same way in both the field and its key. Gson leaves absent
	 * ints and doubles at 0 and absent strings null.
	 */
	public static class Data {
		/** 项目id */
		@SerializedName("projectId")
		public int projectId;
		/** 供应商id */
		@SerializedName("supplierId")
		public int supplierId;
		/** 用户id */
		@SerializedName("userId")
		public int userId;
		/** 服务人员 */
		@SerializedName("serviceUserName")
		public String serviceUserName;
		/** 标题 */
		@SerializedName("title")
		public String title;
		/** 项目描述 */
		@SerializedName("centent")
		public String centent;
		/** 供应商价格 */
		@SerializedName("supplierPrice")
		public double supplierPrice;
		/** 金额 */
		@SerializedName("amount")
		public String amount;
		/** 服务时间 */
		@SerializedName("serviceTime")
		public String serviceTime;
		/** 服务说明 */
		@SerializedName("supplierExplain")
		public String supplierExplain;
		/** 雇佣时间 */
		@SerializedName("hireTime")
		public String hireTime;
		/** 相关图片1 */
		@SerializedName("imgurl1")
		public String imgurl1;

		/** 相关图片2 */
		@SerializedName("imgurl2")
		public String imgurl2;

		/** 供应商状态 */
		@SerializedName("Status")
		public int Status;

		/** 回复时间 */
		@SerializedName("lastestReplyTime")
		public String lastestReplyTime;
		/** 服务供应商状态 */
		@SerializedName("provideStatus")
		public int provideStatus;

	}
}
