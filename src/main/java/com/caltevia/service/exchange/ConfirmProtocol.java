/*
 * Sends a project id and a status code, together with the unit auth JSON, to
 * exchange/confirmProtocol and expects no typed reply data. checkRequired accepts the body unless
 * the inherited CheckContain reports the status key as missing. projectId is never checked.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

/**
 * 确认合作协议
 */
public class ConfirmProtocol extends BaseResult<Object> {

	public static final String URL = "exchange/confirmProtocol";

	/** 项目ID */
	public int projectId;
	/** 0退出合同，1确定合同，2提交竣工 */
	public int status;
	/** 系统字段，需要客户端填写，单位信息（Json格式String） */
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("projectId", projectId);
		json.put("status", status);
		
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		if (!CheckContain("status")) {
			checkMsg = "未提交状态";
		}
		return checkMsg;
	}

}
