/*
 * Sends a supplier's decision to cooperate or not to exchange/hireConfirm, together with the unit
 * auth JSON, and expects no typed reply. checkRequired checks supplierId first, then status.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

/**
 * 发包确认
 * 
 */
public class HireConfirm extends BaseResult<Object> {

	public static final String URL = "exchange/hireConfirm";

	/** 供应商Id */
	public int supplierId;
	/** 1.确定合作，0. 不合作 */
	public int Status;
	/** 单位信息 */
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("supplierId", supplierId);
		// The field is named Status, but it is sent under the lowercase key status, which is also
		// the key checkRequired looks up.
		json.put("status", Status);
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
			checkMsg = "必填项：雇佣项目[supplierId]";
		}  else if (json.isNull("status")) {
			checkMsg = "必填项：1.确定合作，[status]";
		}
		return checkMsg;
	}

}
