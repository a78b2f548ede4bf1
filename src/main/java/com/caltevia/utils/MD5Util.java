/*
 * Computes MD5 hex digests of strings.
 */
package com.caltevia.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5Util {

	/**
	 * 返回32位小写十六进制MD5；null返回null（必填检查会报出）
	 */
	public static String MD5(String str) throws Exception {
		if (str == null)
			return null;
		byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
		// BigInteger(1, ...) reads the digest as a positive number and %032x pads with zeros, so a
		// digest starting with a zero byte still gives 32 digits.
		return String.format("%032x", new BigInteger(1, digest));
	}
}
