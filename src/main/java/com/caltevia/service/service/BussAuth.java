/*
 * Submits business verification to service/bussAuth: uploaded image addresses, company name and
 * license number, plus the auth JSON.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

import java.util.List;

import org.json.JSONArray;

public class BussAuth extends BaseResult<Object>{

	public static final String URL = "service/bussAuth";
	public List<String> images;//上传后返回的图片地址列表
	public String componyName;//公司名称
	public String bussNO;//营业执照编号
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		// A null list leaves "images" out rather than sending an empty array, which is what makes
		// checkRequired report it as missing; an empty list is still sent and passes.
		if (images != null) {
			JSONArray jsonArray = new JSONArray(images);
			json.put( "images", jsonArray );
		}
		json.put( "componyName", componyName );
		json.put( "bussNO", bussNO );
		json.put( "unit", JobApplication.getInstance().getAuthJson() );
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		if ( json.isNull( "images" ) ) {
			checkMsg = "必填项：身份证照上传后返回的图片地址列表[images]";
		} else if ( json.isNull( "componyName" ) ) {
			checkMsg = "必填项：公司名称[componyName]";
		} else if ( json.isNull( "bussNO" ) ) {
			checkMsg = "必填项：营业执照编号[bussNO]";
		} 
		return checkMsg;
	}
	
}
