/*
 * Fetches the in-progress trade for one project from exchange/requestTranInfo, using projectId and
 * the auth JSON as unit. The reply fills Data, which joins project fields, the agreed protocol
 * amount and content, and several status codes.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 需求方交易进行中信息
 */
public class RequestTranInfo extends BaseResult<RequestTranInfo.Data> {

	public static final String URL = "exchange/requestTranInfo";
	public int projectId;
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
	 * Each field is filled from the key in its SerializedName, which is the wire name; a field can
	 * be renamed freely, but its annotation must keep matching the server key.
	 */
	public static class Data {
		@SerializedName("supplierId")
		public int supplierId;
		@SerializedName("userId")
		public int userId;
		@SerializedName("title")
		public String title;
		@SerializedName("imgurl")
		public String imgurl;
		@SerializedName("projectId")
		public int projectId;
		/**
		 * The JSON key desposit is mapped onto the field deposit, so the annotation, not the field
		 * name, must track the server.
		 */
		@SerializedName("desposit")
		public double deposit;
		@SerializedName("amount")
		public double amount;
		@SerializedName("contact")
		public String contact;
		@SerializedName("categoryClassA")
		public String categoryClassA;
		@SerializedName("categoryClassB")
		public String categoryClassB;
		@SerializedName("content")
		public String content;
		@SerializedName("phone")
		public String phone;
		@SerializedName("commissionType")
		public int commissionType;
		@SerializedName("protocolAmount")
		public double protocolAmount;
		@SerializedName("protocolConent")
		public String protocolConent;
		@SerializedName("agreeTime")
		public String agreeTime;
		@SerializedName("objection")
		public String objection;
		/**
		 * The key proves maps to the singular field prove.
		 */
		@SerializedName("proves")
		public String prove;
		@SerializedName("status")
		public int status;
		@SerializedName("protocolStatus")
		public int protocolStatus;
		@SerializedName("notifyTime")
		public String notifyTime;
		@SerializedName("completeNotifyStatus")
		public int completeNotifyStatus;
	}
}
