/*
 * Callback receiving the index of a clicked tab.
 */
package com.caltevia.cinterface;

public interface ITabOnclickListener {
	public void OnClick(int index);
}
