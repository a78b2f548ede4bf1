/*
 * Marks the given message ids as read through message/readMessages, sending them as a JSON array
 * with the auth JSON as unit.
 */
package com.caltevia.service.message;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

import java.util.List;

import org.json.JSONArray;

/**
 * 标记消息为已读
 * 
 */
public class ReadMessages extends BaseResult<Object> {

	public final static String URL = "message/readMessages";
	public List<String> ids;
	public Object unit;

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		if (json.isNull("ids")) {
			checkMsg = "必填项：要设置为已读的信息id集合[ids]";
		}
		return checkMsg;
	}

	@Override
	protected void inputValue() throws Exception {
		// A null list leaves ids out of the body, so checkRequired reports it; an empty list still
		// sends an empty array.
		if (ids != null) {
			JSONArray array = new JSONArray(ids);
			json.put("ids", array);
		}
		json.put("unit",JobApplication.getInstance().getAuthJson());
	}
}
