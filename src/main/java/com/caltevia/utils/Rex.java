package com.caltevia.utils;

/**
 * 输入验证正则（整串匹配，配合String.matches使用）
 */
public class Rex {

	/** 邮箱 */
	public static String rex_mail = "[A-Za-z0-9][\\w.\\-]*@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}";

	/** 用户名：字母加数字6~15位，首位字母 */
	public static String rex_username = "[A-Za-z][A-Za-z0-9]{5,14}";

	/** 密码：字母加数字(包含特殊字符@!#$%^&*.~-)6~15位 */
	public static String rex_password = "[A-Za-z0-9@!#$%^&*.~\\-]{6,15}";

	/** 手机号码 */
	public static String rex_phone = "1[3578]\\d{9}";
}
