package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

/**
 * 发布雇佣
 */
public class Hire extends BaseResult<Object> {

	public static final String URL = "exchange/hire";

	/** 系统字段，需要客户端填写，供应商id */
	public int supplierId;
	/** 要求完成时间，为空时不提交 */
	public String completeTime;
	/** 金额 */
	public double amount;
	/** 单位信息 */
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("supplierId", supplierId);
		// completeTime is left out of the body when it is unset or the empty string, as its field
		// comment says. The other keys are always sent.
		if(!"".equalsIgnoreCase(completeTime)){
			json.put("completeTime", completeTime);
		}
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
		if (json.isNull("supplierId")) {
			checkMsg = "必填项：应求的id[supplierId]";
		} 
		return checkMsg;
	}

}
