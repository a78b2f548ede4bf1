package com.caltevia.service.exchange;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

/**
 * 评价
 */
public class Evaluate extends BaseResult<Object> {

	public static final String URL = "exchange/evaluate";

	/** 项目id */
	public int projectId;
	/** 评价 */
	public String content;
	/** 评分 */
	public int score;
	/** 1 雇主 2 供方 */
	public int type;
	/** 单位信息 */
	public Object unit;

	/**
	 * type marks who is rating: 1 employer, 2 supplier.
	 */
	@Override
	protected void inputValue() throws Exception {
		json.put("projectId", projectId);
		json.put("content", content);
		json.put("score", score);
		json.put("type", type);
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		// Checks projectId, content, score and type in that order. Returns the first missing one, or null.
		String checkMsg = null;
		if (json.isNull("projectId")) {
			checkMsg = "必填项：项目id[projectId]";
		} else if (json.isNull("content")) {
			checkMsg = "必填项：评价[content]";
		} else if (json.isNull("score")) {
			checkMsg = "必填项：评分[score]";
		} else if (json.isNull("type")) {
			checkMsg = "必填项：需方[type]";
		}
		return checkMsg;
	}

}
