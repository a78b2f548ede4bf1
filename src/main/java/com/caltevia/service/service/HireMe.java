/*
 * Builds a hire request for exchange/hire from the target user, two category levels, content,
 * time, pay type and amount, and contact details, plus the auth JSON. checkRequired walks the keys
 * in the order inputValue puts them and returns the message for the first missing one.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

public class HireMe extends BaseResult<Object>{

	public static final String URL = "exchange/hire";
	public int userId;//用户的userId
	public int employUserId;//雇佣的对象userId
	public int categoryClassA;//1级类别
	public int categoryClassB;//2级类别
	public String content;//内容
	public String requestTime;//需求时间
	public int amountType;//酬金类别
	public double amount;//酬金
	public String contact;//联系人
	public String phone;//联系电话
	public Object unit;

	@Override
	protected void inputValue() throws Exception {
		// The sent userId is read from JobApplication's auth object, not from the userId field, so
		// setting that field does not change the request.
		json.put( "userId", JobApplication.getInstance().getAuth().userId );
		json.put( "employUserId", employUserId );
		json.put( "categoryClassA", categoryClassA );
		json.put( "categoryClassB", categoryClassB );
		json.put( "content", content );
		json.put( "requestTime", requestTime );
		json.put( "amountType", amountType );
		json.put( "amount", amount );
		json.put( "contact", contact );
		json.put( "phone", phone );
		json.put( "unit", JobApplication.getInstance().getAuthJson() );
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	public String checkRequired() {
		String checkMsg = null;
		// The int keys are always present once inputValue has run, so only the String fields
		// content, requestTime, contact and phone can fail here; amount is not checked at all.
		if ( json.isNull( "userId" ) ) {
			checkMsg = "必填项：用户id[userId]";
		} else if ( json.isNull( "employUserId" ) ) {
			checkMsg = "必填项：雇佣对象用户id[employUserId]";
		} else if ( json.isNull( "categoryClassA" ) ) {
			checkMsg = "必填项：1级类别[categoryClassA]";
		} else if ( json.isNull( "categoryClassB" ) ) {
			checkMsg = "必填项：2级类别[categoryClassB]";
		} else if ( json.isNull( "content" ) ) {
			checkMsg = "必填项：内容[content]";
		} else if ( json.isNull( "requestTime" ) ) {
			checkMsg = "必填项：需求时间[requestTime]";
		} else if ( json.isNull( "amountType" ) ) {
			checkMsg = "必填项：酬金类别[amountType]";
		} else if ( json.isNull( "contact" ) ) {
			checkMsg = "必填项：联系人[contact]";
		} else if ( json.isNull( "phone" ) ) {
			checkMsg = "必填项：联系电话[phone]";
		} 
		return checkMsg;
	}
	
}
