/*
 * Submits identity verification with real name, ID card number and uploaded image addresses to
 * service/idAuth, along with the auth JSON.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

import java.util.List;

import org.json.JSONArray;

public class IdAuth extends BaseResult<Object>{

	public static final String URL = "service/idAuth";
	public String realName;//实名
	public String idCardNO;//身份证号码
	public List<String> images;//上传后返回的图片地址列表
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		json.put( "realName", realName );
		json.put( "idCardNO", idCardNO );
		// The list is wrapped as a JSONArray only when non-null; a null list leaves "images" out,
		// which checkRequired reports once the name and number checks pass.
		if (images != null) {
			JSONArray jsonArray = new JSONArray(images);
			json.put( "images", jsonArray );
		}
		json.put( "unit", JobApplication.getInstance().getAuthJson() );
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		if ( json.isNull( "realName" ) ) {
			checkMsg = "必填项：实名[realName]";
		} else if ( json.isNull( "idCardNO" ) ) {
			checkMsg = "必填项：身份证件号码[idCardNO]";
		} else if ( json.isNull( "images" ) ) {
			checkMsg = "必填项：限制一张[images]";
		} 
		return checkMsg;
	}
	
}
