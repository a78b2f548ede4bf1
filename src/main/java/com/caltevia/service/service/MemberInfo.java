/*
 * Requests a member's profile by userId and parses the response into Data. The two static helpers
 * build, run and unwrap the request in one call: one uses the logged-in user's id from the auth
 * state and the other takes any id. Data.getCityName joins province and city into a single display
 * string.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 * 
 */
public class MemberInfo extends BaseResult<MemberInfo.Data> {

	public static final String URL = "member/memberInfo";

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	protected void inputValue() throws Exception {
		json.put("userId", userId);
	}

	public int userId;

	@Override
	public String checkRequired() {
		String rt = null;
		// userId is an int and is always written, so this check passes for any id, 0 included.
		if (json.isNull("userId")) {
			rt = "必填项：用户id[userId]";
		}
		return rt;
	}
	
	

	public static class Data {
		/**用户id**/
		@SerializedName(value="userId")
		public int userId;
		/**用户名**/
		@SerializedName(value="userName")
		public String userName;
		/**用户类型，1、公司，2、个人**/
		@SerializedName(value="type")
		public String type;
		
		/**用户评分**/
		@SerializedName(value="score")
		public double score;
		
		@SerializedName(value="establishDate")
		public String establishDate;
		
		/**用户电话状态**/
		@SerializedName(value="phoneStatus")
		public String phoneStatus;
		@SerializedName(value="perEduStatus")
		public String perEduStatus;
		@SerializedName(value="perRealNameStatus")
		public String perRealNameStatus;
		@SerializedName(value="perIdStatus")
		public String perIdStatus;
		@SerializedName(value="pubRealNameStatus")
		public String pubRealNameStatus;
		@SerializedName(value="bussStatus")
		public String bussStatus;
		
		@SerializedName(value="job")
		public String job;
		/**
		 * 服务
		 */
		@SerializedName(value="service")
		public String service;
		/**
		 * 专业
		 */
		@SerializedName(value="specialty")
		public String specialty;
		/**
		 * 性别
		 */
		@SerializedName(value="sex")
		public String sex;
		/**
		 * 年龄
		 */
		@SerializedName(value="age")
		public String age;
		/**
		 * 学历
		 */
		@SerializedName(value="edu")
		public String edu;
		/**
		 * 省
		 */
		@SerializedName(value="province")
		public String province;
		/**
		 * 市
		 */
		@SerializedName(value="city")
		public String city;
		/**
		 * 公司LOGO或个人头像
		 */
		@SerializedName(value="imgurl")
		public String imgurl;
		

		/**
		 * 获取用户的城市
		 * @return
		 */
		
		public String getCityName() {
			// Builds the name from province and city. A field equal to the two-character string of
			// single quotes is skipped. For example, province "X" with city "Y" gives "XY", and if
			// both are skipped the result is the "不限" fallback.
			String cityName = "";

			if(!"''".equals(this.province)){
				cityName += this.province;
			}
			if(!"''".equals(this.city)){
				cityName += this.city;
			}

			if(cityName.length()==0){
				cityName = "不限";
			}
			return cityName;
		}
		
	}
	/**
	 * The id comes from the current auth. Any exception while building or running the request is
	 * printed and turned into a null return, so callers must handle null.
	 */
	public static MemberInfo.Data getMemberInfoData(){
		try{
			MemberInfo request = new MemberInfo();
			request.userId = JobApplication.getInstance().getAuth().userId;
			request.execute();
			
			return request.data;
		} catch(Exception e){
			
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same as the helper above, except the caller chooses the user id.
	 */
	public static MemberInfo.Data getMemberInfoData(int userId){
		try{
			MemberInfo request = new MemberInfo();
			request.userId = userId;
			request.execute();
			
			return request.data;
		} catch(Exception e){
			
			e.printStackTrace();
			return null;
		}
	}

}
