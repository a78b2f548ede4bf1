/*
 * Checked exception type that can carry an optional message.
 */
package com.caltevia.citylist.widget;

/**
 * 异常检测类
 */
public class ContactItemException extends Exception {

	public ContactItemException() {
	}

	public ContactItemException(String message) {
		super(message);
	}

}
