/*
 * Posts the hiring of one user on one project to exchange/hireHim, sending employUserId,
 * completeTime, projectId and the unit auth JSON. checkRequired checks the two ids in that order.
 * completeTime is sent as given and is never checked, even when null.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

/**
 * 工人中-发包
 */
public class HireHim extends BaseResult<Object> {

	public static final String URL = "exchange/hireHim";

	/** 被雇佣者id */
	public int employUserId;
	/** 项目id */
	public int projectId;
	/** 完成时间 */
	public String completeTime;
	/** 单位信息 */
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("employUserId", employUserId);
		json.put("completeTime", completeTime);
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
		if (json.isNull("employUserId")) {
			checkMsg = "必填项：被雇佣者的id[employUserId]";
		} else if (json.isNull("projectId")) {
			checkMsg = "必填项：项目的id[projectId]";
		}
		return checkMsg;
	}

}
