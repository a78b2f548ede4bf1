/*
 * Holds the relative page name used to request a verification code.
 */
package com.caltevia.utils;

public class HttpPages {

    /**
     * 获取验证码
     */
    public static String MobileValidCode = "verification.do";
}
