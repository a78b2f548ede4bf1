/*
 * Fetches the supplier-side trade for one project from exchange/supplierTraInfo, sending projectId
 * and the auth JSON as unit. Data mirrors the reply key for key and overlaps with
 * RequestTranInfo.Data, but it has its own status fields and spells the key deposit normally.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 供给方主动交易信息
 */
public class SupplierTraInfo extends BaseResult<SupplierTraInfo.Data> {

	public static final String URL = "exchange/supplierTraInfo";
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

	public static class Data {
		@SerializedName("title")
		public String title;
		@SerializedName("imgurl")
		public String imgurl;
		@SerializedName("projectId")
		public int projectId;
		@SerializedName("deposit")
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
		@SerializedName("objection")
		public String objection;
		/**
		 * traStatus and tranStatus are two distinct keys in the reply; they are kept apart and
		 * neither is derived from the other here.
		 */
		@SerializedName("traStatus")
		public int traStatus;
		@SerializedName("tranStatus")
		public int tranStatus;
		@SerializedName("protocolStatus")
		public int protocolStatus;
		@SerializedName("supplierId")
		public int supplierId;
		@SerializedName("userId")
		public int userId;
		@SerializedName("notifyStatus")
		public int notifyStatus;
		/**
		 * The key completStatus is matched as spelled; if the server spells it differently, this
		 * field stays at 0.
		 */
		@SerializedName("completStatus")
		public int completStatus;
	}
}
