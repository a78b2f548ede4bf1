/*
 * Holds a numeric result code and its message text.
 */
package com.caltevia.jsonbean;

public class RegisterResult{
	public int code;
	public String msg;
}
