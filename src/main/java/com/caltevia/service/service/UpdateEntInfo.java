/*
 * Updates the company profile. inputValue copies every profile field, an optional images array and
 * the auth json into json, and getUrl gives service/updateEntInfo. checkRequired walks the
 * required keys in a fixed order and returns the message for the first one missing. QQ,
 * introduction and url are sent when set but are never checked. The reply's data is untyped.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

import java.util.List;

import org.json.JSONArray;

public class UpdateEntInfo extends BaseResult<Object> {
	/**
	 * { "result":false, "message":"", "data":{ } }
	 */

	public static final String URL = "service/updateEntInfo";
	/**
	 * {” establishTime
	 * ":"1234","provinceCode":"1","cityCode":"2","zoneCode":"3", "
	 * addressDetail":"3","industryClassA":"2","industryClassB":"23",
	 * "service":"666
	 * ","contact":"55","tel":"12345","QQ":"123456","url":"www.163.com"} }
	 */

	public String establishTime;// ：成立时间//是
	public int provinceCode;// ：省//否
	public int cityCode;// ：市//否
	public int zoneCode;// ：区/县/镇//否
	public String addressDetail;// ：公司详细地址//是
	public int industryClassA;// ：一级行业类别//是
	public int industryClassB;// ：二级行业类别//是
	public String service;// ：产品服务描述//是
	public String contact;// ：联系人//是
	public String tel;// ：联系电话//是

	public String QQ;// ：QQ//否
	public String introduction;// ：公司简介//否
	public String url;// ：公司主页//否
	public List<String> images;// ：图片/0个或多个

	public Object unit;// ：JSON格式#1//是

	@Override
	protected void inputValue() throws Exception {
		// images is wrapped in a JSONArray only when it is non-null. An empty list still sends an
		// empty array, while null leaves the key out.
		if (images != null) {
			JSONArray arr = new JSONArray(images);
			json.put("images", arr);
		}
		json.put("establishTime", establishTime);
		json.put("provinceCode", provinceCode);
		json.put("cityCode", cityCode);
		json.put("zoneCode", zoneCode);
		json.put("addressDetail", addressDetail);
		json.put("industryClassA", industryClassA);
		json.put("industryClassB", industryClassB);
		json.put("service", service);
		json.put("contact", contact);
		json.put("tel", tel);

		// These optional Strings are put even when null, which leaves their keys null or absent
		// without affecting checkRequired.
		json.put("QQ", QQ);
		json.put("url", url);
		json.put("introduction", introduction);
		// unit always comes from the application's auth json, whatever the unit field holds.
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;

		// The province, city, zone and industry codes are ints and are always put. So only the
		// String keys establishTime, addressDetail, service, contact and tel can stop the request.
		// For example, contact and tel both null yields only the 联系人 message, since contact is
		// tested first.
		if (json.isNull("establishTime")) {
			checkMsg = "必填项：成立时间[establishTime]";
		} else if (json.isNull("provinceCode")) {
			checkMsg = "必填项：省[provinceCode]";
		} else if (json.isNull("cityCode")) {
			checkMsg = "必填项：市[cityCode]";
		} else if (json.isNull("zoneCode")) {
			checkMsg = "必填项：区[zoneCode]";
		} else if (json.isNull("addressDetail")) {
			checkMsg = "必填项：公司详细地址[addressDetail]";
		} else if (json.isNull("industryClassA")) {
			checkMsg = "必填项：一级行业代码[industryClassA]";
		} else if (json.isNull("industryClassB")) {
			checkMsg = "必填项：二级行业代码[industryClassB]";
		} else if (json.isNull("service")) {
			checkMsg = "必填项：产品服务描述[service]";
		} else if (json.isNull("contact")) {
			checkMsg = "必填项：联系人[contact]";
		} else if (json.isNull("tel")) {
			checkMsg = "必填项：联系电话[tel]";
		}
		return checkMsg;
	}
}
