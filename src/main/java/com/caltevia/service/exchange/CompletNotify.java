/*
 * Builds the body for the exchange/completNotify endpoint from projectId, beginTime, endTime,
 * remark, imgurl and the unit auth JSON, and expects no typed data in the reply. checkRequired
 * looks only at projectId. The string fields are passed to json.put as they are, even when null.
 */
package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

/**
 * 发布竣工[通知]
 */
public class CompletNotify extends BaseResult<Object> {

	public static final String URL = "exchange/completNotify";

	/** 项目id */
	public int projectId;
	/** 开始时间 */
	public String beginTime;
	/** 竣工时间 */
	public String endTime;
	/** 备注，说明项目进度 */
	public String remark;
	/** 封面图片 */
	public String imgurl;
	/** 系统字段，需要客户端填写，单位信息（Json格式String） */
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put("projectId", projectId);
		json.put("beginTime", beginTime);
		json.put("endTime", endTime);
		json.put("remark", remark);
		json.put("imgurl", imgurl);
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

}
