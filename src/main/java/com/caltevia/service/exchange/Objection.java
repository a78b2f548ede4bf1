/*
 * Files an objection against a supplier on a project through exchange/objection. It sends both
 * ids, the objection text, a handling type, an amount and the unit auth JSON. checkRequired stops
 * at the first failing step in this order: projectId, supplierId, the objection text via the
 * inherited CheckContain, type, and then amount.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

/**
 * 异议处理
 */
public class Objection extends BaseResult<Object> {

	public static final String URL = "exchange/objection";

	/** 系统字段，需要客户端填写，项目id */
	public int projectId;
	/** 系统字段，需要客户端填写，供方id */
	public int supplierId;
	/** 异议 */
	public String objection;
	/** 类型1 扣款，2 无 */
	public int type;
	/** 如果type是扣款，需要有扣款金额 */
	public double amount;
	/** 单位信息 */
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("projectId", projectId);
		json.put("supplierId", supplierId);
		json.put("objection", objection);
		json.put("type", type);
		// amount is sent for every type, including type 2, and goes out as 0.0 when left unset.
		json.put("amount", amount);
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
		} else if (json.isNull("supplierId")) {
			checkMsg = "必填项：供方id[supplierId]";
		} else if (!CheckContain("objection")) {
			checkMsg = "异议为空";
		} else if (json.isNull("type")) {
			checkMsg = "必填项：处理方式[type]";
		} else if (json.isNull("amount")) {
			checkMsg = "必填项：扣款金额，如果处理方式[amount]";
		}
		return checkMsg;
	}

}
