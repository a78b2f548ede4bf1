/*
 * Reuses MsgWindow as a left-aligned text viewer whose only button reads 关闭; SetContent passes an
 * empty title, which MsgWindow hides.
 */
package com.frame.views;

import android.app.Activity;
import android.view.Gravity;

/**
 * 显示详细内容(长文本)的Popupwindow，没有标题，按钮只关闭
 */
public class DetailWindow extends MsgWindow
{
	public DetailWindow(Activity context)
	{
		super(context);
		ok.setText("关闭");
		content.setGravity(Gravity.LEFT);
	}

	public void SetContent(String content)
	{
		SetContent("", content);
	}
}
