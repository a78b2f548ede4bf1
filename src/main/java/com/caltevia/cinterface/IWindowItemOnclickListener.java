/*
 * Single no-argument click callback for a button in a prompt window.
 */
package com.caltevia.cinterface;

/**
 * 一个提示框中各按钮通用的事件处理
 */
public interface IWindowItemOnclickListener {

	public abstract void OnClick();

}
