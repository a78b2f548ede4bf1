/*
 * Two-method contract for views that a container shows and hides; ServiceTimeWindow implements
 * both as empty methods.
 */
package com.frame.views;

public interface ViewBaseAction {

	public void show();

	public void hide();
}
