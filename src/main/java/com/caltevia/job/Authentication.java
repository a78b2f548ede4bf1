package com.caltevia.job;

/**
 * 类，用户身份验证信息
 */
public class Authentication {
	/**
	 * Filled by JobApplication.login and sent field by field through getAuthJson.
	 */
	public int userId;			//用户编号
	public String phoneVesion;	//手机版本号（手机名后面的版本号）
	public String phoneOS;		//手机系统
	public String phoneName;	//手机型号
	public String effectiveKey;	//有效凭证
}
