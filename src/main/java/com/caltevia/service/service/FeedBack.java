/*
 * Sends feedback with title, content and email to service/feedBack; checkRequired requires all
 * three and then validates the email format.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.lidroid.xutils.util.LogUtils;

public class FeedBack extends BaseResult<Object>{

	public static final String URL = "service/feedBack";
	public String title;//反馈标题
	public String content;//反馈内容
	public String email;//电子邮箱地址
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put( "title", title );
		json.put( "content", content );
		json.put( "email", email );
		json.put( "unit", JobApplication.getInstance().getAuthJson() );
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		if ( !CheckContain("title") ) {
			checkMsg = "标题未填";
		} else if ( !CheckContain("content") ) {
			checkMsg = "反馈内容未填";
		} else if ( !CheckContain("email") ) {
			checkMsg = "邮箱地址[未填";
		} 
		// This runs after the chain, so a present but invalid email replaces any earlier message;
		// with title missing and email "x", the result is the email-format message.
		if(CheckContain("email")){
			if(!isValidEmail(email)){
				checkMsg = "请填写正确的邮箱地址";
			}
			LogUtils.e("isMobileNO:" + isMobileNO(email));
		}

		return checkMsg;
	}
	
}
