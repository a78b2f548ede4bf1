/*
 * Requests one page of the user's payment records. startIndex and size choose the page, the auth
 * JSON goes under "unit", and the response is parsed as a list of Data rows.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 支付记录
 * 
 */
public class PaymentsRecordList extends BaseResult<List<PaymentsRecordList.Data>> {

	public static final String URL = "service/paymentsRecordList";

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	protected void inputValue() throws Exception {
		json.put("startIndex", startIndex);
		json.put("size", size);
		
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}
	
	public Object unit ;
	
	public int startIndex;
	public int size;

	public static class Data {

		/**
		 * Each row field maps to the response key of the same name. TranType keeps its capital
		 * letter and is a separate key from type.
		 */
		@SerializedName(value="id")
		public int id;
		@SerializedName(value="title")
		public String title;
		@SerializedName(value="type")
		public String type;
		@SerializedName(value="TranType")
		public String TranType;
		@SerializedName(value="amount")
		public String amount;
		@SerializedName(value="tranTime")
		public String tranTime;
		
	}

	

	

	@Override
	public String checkRequired() {
		String rt = null;
		// startIndex is an int and is always present, so this passes for any value, 0 included.
		// size is not checked.
		if (json.isNull("startIndex")) {
			rt = "必填项：记录开始位置[startIndex]";
		}
		return rt;
	}

}
