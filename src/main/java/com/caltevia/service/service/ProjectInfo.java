/*
 * Requests the details of one project by projectId and parses them into Data, including a list of
 * Evalution entries. The body carries auth data only when a user is logged in. Data's get methods
 * turn stored codes and placeholders into display text, and use "不限" whenever a value is unknown
 * or empty.
 */
package com.caltevia.service.service;

import com.caltevia.data.CommonData;
import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.caltevia.service.base.TypeList;
import com.caltevia.utils.CommonTool;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProjectInfo  extends BaseResult<ProjectInfo.Data>{

	public static final String URL = "info/projectInfo";

	@Override
	protected String getUrl() {
		return URL;
	}


	@Override
	protected void inputValue() throws Exception {
		json.put("projectId", projectId);
		
		/**已登录时附带当前用户的授权信息**/
		if(JobApplication.isLogin()){
			json.put("unit", JobApplication.getInstance().getAuthJson());
		}
		
	}

	
	public int projectId;

	
	@Override
	public String checkRequired(){
		String rt = null;
		// projectId is an int and is always written, so this check passes even for 0.
		if(json.isNull("projectId")){
			rt = "必填项：投标项目id[projectId]";
		}
		return rt;
	}
	
	
	/**
	 * One entry of Data.evalutions: the comment text plus the author's id and name.
	 */
	public static class Evalution{
		@SerializedName(value="content")
		public String content;
		@SerializedName(value="userId")
		public String userId;
		@SerializedName(value="userName")
		public String userName;
		
	}
	
	public static class Data{
		
		@SerializedName(value="projectId")
		public int projectId;
		@SerializedName(value="userId")
		public int userId;
		@SerializedName(value="annex")
		public String annex;
		@SerializedName(value="commissionType")
		public String commissionType;
		@SerializedName(value="amount")
		public String amount;
		@SerializedName(value="establishTime")
		public String establishTime;//发布时间
		@SerializedName(value="effectiveTime")
		public String effectiveTime;//过期时间
		@SerializedName(value="userName")
		public String userName;
		@SerializedName(value="imgurl")
		public String imgurl;
		@SerializedName(value="certificate")
		public String certificate;
		@SerializedName(value="completeTime")
		public String completeTime;
		@SerializedName(value="type")
		public String type;
		@SerializedName(value="projectType")
		public String projectType;
		@SerializedName(value="categoryClassA")
		public String categoryClassA;
		@SerializedName(value="categoryClassB")
		public String categoryClassB;
		@SerializedName(value="contact")
		public String contact;
		@SerializedName(value="title")
		public String title;
		@SerializedName(value="sex")
		public String sex;
		@SerializedName(value="age")
		public String age;
		@SerializedName(value="city")
		public String city;
		@SerializedName(value="area")
		public String area;
		@SerializedName(value="apply")
		public int apply;
		@SerializedName(value="content")
		public String content;
		@SerializedName(value="requireContent")
		public String requireContent;
		@SerializedName(value="status")
		public String status;
		@SerializedName(value="province")
		public String province;
		@SerializedName(value="education")
		public String education;
		@SerializedName(value="evalutions")
		public List<Evalution> evalutions;
		
		public String getTypeName(){
			// Maps "1" to company and "2" to personal. Any other value, null included, shows "不限".
			return "1".equals(this.type)?"公司":"2".equals(this.type)?"个人":"不限";
		}
		
		public String getSexName(){
			
			// Accepts either the numeric code or the Chinese label. For example, "2" and "女" both
			// give "女", and anything else gives "不限".
			return "1".equals(this.sex)||"男".equals(this.sex)?"男":"2".equals(this.sex)||"女".equals(this.sex)?"女":"不限";
		}
		
		public String getEducationName(){
			
			// A numeric value is treated as an id into CommonData.Degrees. For example, "3"
			// returns the name of the first entry whose id is 3, or "不限" if there is none.
			if(CommonTool.isNumeric(this.education)){
				int id = Integer.parseInt(this.education);
				
				for(TypeList.Data td : CommonData.Degrees){
					if(td.id == id){
						return td.name;
					}
				}
				return "不限";
			}else{
				// A non-numeric value is shown as it is, unless it is the two-quote placeholder
				// string.
				if(!"''".equals(this.education)){
					return this.education;
				}else{
					return "不限";
				}
			}
		}
		
		public String getAgeName(){
			
			// Only numeric ages are shown. Other text falls back to "不限".
			return CommonTool.isNumeric(this.age)?this.age:"不限";
		}
		
		
		/**
		 * 获取用户的城市
		 * @return
		 */
		
		public String getCityName() {
			// Like MemberInfo's version, but it also appends area. With province "X", city skipped
			// and area "Z", the result is "XZ".
			String cityName = "";

			if(!"''".equals(this.province)){
				cityName += this.province;
			}
			if(!"''".equals(this.city)){
				cityName += this.city;
			}
			if(!"''".equals(this.area)){
				cityName += this.area;
			}

			if(cityName.length()==0){
				cityName = "不限";
			}
			return cityName;
		}
		
	}



}
