package com.caltevia.cinterface;

/**
 * Single method, so callers can implement it anonymously.
 */
public interface ToggleClickListener {
	/**
	 * 代表切换开关的点击事件，根据state 判断打开或关闭
	 * @param state
	 */
	public void OnClick(int state);
}
