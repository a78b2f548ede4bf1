/*
 * Uploads the personal settings. inputValue puts residence codes, education, language, job and
 * part-time intention fields, the optional QQ, qualification and images, and the auth json as
 * unit. getUrl gives service/updatePerInfo. checkRequired returns the first missing required key
 * in a fixed order, and the reply's data is untyped.
 */
package com.caltevia.service.service;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;

import java.util.List;

import org.json.JSONArray;

public class UpdatePerInfo extends BaseResult<Object> {

	/**
	 * 上传个人设置
	 * 
	 */
	public static final String URL = "service/updatePerInfo";
	/**
	 * { "provinceCode":"1", "cityCode": 2, "zoneCode":"1", "educationCode":" 2",
	 * "specialty":"jjyyyy", "language":"1", "languageGrade":"hhh",
	 * "qualification":"666", "job":"jjjj", "workExperience":"kk",
	 * "intention1":"6", "intention2": 5, "intention3":"jjj", "QQ":"6666",
	 * "personality": 4, "images":['', ''] }。
	 */

	public int provinceCode;// ：现居地省代码//是
	public int cityCode;// ：现居地市代码//是
	public int zoneCode;// ：现居地区域代码//是
	public String educationCode;// ：学历代码//是
	public String specialty;// ：专业//是
	public String language;// ：语言代码//是
	public String languageGrade;// ：语言等级//是

	public String qualification;// ：资质描述 //否
	public List<String> images;// ：图片数组/0个或多个//否

	public String job;// ：目前工作//是
	/**
	 * Stored and sent as an int, so its check in checkRequired always passes, even for 0.
	 */
	public int workExperience;// ：工作经验//是
	public int intention1;// ：一级兼职意愿//是
	public int intention2;// ：二级兼职意愿//是
	/**
	 * A free-text String, unlike the two int intentions, and checkRequired does not test it.
	 */
	public String intention3;// ：三级兼职意愿//是

	public String QQ;// ：QQ//否
	public int personality;// ：性格//否

	public Object unit;// ：JSON格式#1//是

	@Override
	protected void inputValue() throws Exception {
		json.put("provinceCode", provinceCode);
		json.put("cityCode", cityCode);
		json.put("zoneCode", zoneCode);

		json.put("educationCode", educationCode);
		json.put("specialty", specialty);
		json.put("language", language);
		json.put("languageGrade", languageGrade);
		json.put("qualification", qualification);
		// A null images list omits the key. Any list, even an empty one, is sent as a JSONArray
		// with one entry per element.
		if (images != null) {
			JSONArray arr = new JSONArray(images);
			json.put("images", arr);

		}

		json.put("job", job);
		json.put("workExperience", workExperience);
		json.put("intention1", intention1);
		json.put("intention2", intention2);
		json.put("intention3", intention3);

		json.put("QQ", QQ);
		json.put("personality", personality);
		// unit is filled from JobApplication's auth json on each call, not from the unit field.
		json.put("unit", JobApplication.getInstance().getAuthJson());
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	
	@Override
	public String checkRequired() {
		String checkMsg = null;

		// The three region codes, workExperience, intention1 and intention2 are ints and are
		// always put. So only educationCode, specialty, language, languageGrade and job can fail,
		// and the first null in that order wins. For example, a null specialty reports 专业 even if
		// job is null too.
		if (json.isNull("provinceCode")) {
			checkMsg = "必填项：现居地省代码[provinceCode]";
		} else if (json.isNull("cityCode")) {
			checkMsg = "必填项：现居地市代码[cityCode]";
		} else if (json.isNull("zoneCode")) {
			checkMsg = "必填项：现居地区域代码[zoneCode]";
		} else if (json.isNull("educationCode")) {
			checkMsg = "必填项：学历代码[educationCode]";
		} else if (json.isNull("specialty")) {
			checkMsg = "必填项：专业[specialty]";
		} else if (json.isNull("language")) {
			checkMsg = "必填项：语言代码[language]";
		} else if (json.isNull("languageGrade")) {
			checkMsg = "必填项：语言等级[languageGrade]";
		} else if (json.isNull("job")) {
			checkMsg = "必填项：目前工作[job]";
		} else if (json.isNull("workExperience")) {
			checkMsg = "必填项：工作经验[workExperience]";
		} else if (json.isNull("intention1")) {
			checkMsg = "必填项：一级兼职意愿[intention1]";
		} else if (json.isNull("intention2")) {
			checkMsg = "必填项：二级兼职意愿[intention2]";
		}
		return checkMsg;
	}
}
