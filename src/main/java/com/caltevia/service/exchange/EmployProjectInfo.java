/*
 * Fetches the detail of one hire for a supplier from exchange/employProjectInfo. inputValue sends
 * only supplierId and the unit auth JSON, and checkRequired fails when json.isNull reports
 * supplierId. Gson maps the reply into Data, whose fields combine project facts (title, two type
 * levels, description, image) with the supplier's bid amount, last reply time and status.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 雇佣项目详情
 */
public class EmployProjectInfo extends BaseResult<EmployProjectInfo.Data> {

	public static final String URL = "exchange/employProjectInfo";
	
	/** 供方id */
	public int supplierId;
	/** 单位信息 */
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		// supplierId is a primitive int, so a caller who never set it sends 0.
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
			checkMsg = "必填项：项目id[supplierId]";
		}
		return checkMsg;
	}

	/**
	 * content is filled from the JSON key centent, because the SerializedName annotation decides
	 * the key and not the field name. reply is an int even though its comment describes reply
	 * content.
	 */
	public static class Data {
		/** 供方id */
		@SerializedName("supplierId")
		public int supplierId;
		/** 项目id */
		@SerializedName("projectId")
		public int projectId;
		/** 用户id */
		@SerializedName("userId")
		public int userId;
		/** 用户名 */
		@SerializedName("userName")
		public String userName;
		/** 标题 */
		@SerializedName("title")
		public String title;
		/** 项目类型1 */
		@SerializedName("type1")
		public String type1;
		/** 项目类型2 */
		@SerializedName("type2")
		public String type2;
		/** 要求完成时间 */
		@SerializedName("hireTime")
		public String hireTime;
		/** 项目描述 */
		@SerializedName("centent")
		public String content;
		/** 拍卖类型1 指定雇佣 2 高价 3 低价 */
		@SerializedName("auction")
		public String auction;
		/** 供方应征价格 */
		@SerializedName("amount")
		public String amount;
		/** 回复时间 */
		@SerializedName("lastestReplyTime")
		public String lastestReplyTime;
		/** 回复内容 */
		@SerializedName("reply")
		public int reply;
		/** 相关图片 */
		@SerializedName("imgurl")
		public String imgurl;
		/** 供方状态 1等待供方确认 2供方拒绝 3雇佣 4等待雇主付款 5雇主付款 6退出项目 */
		@SerializedName("Status")
		public int Status;

	}
}
