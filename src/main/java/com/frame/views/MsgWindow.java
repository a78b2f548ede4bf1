/*
 * A centered popup with a title, content and one button, three quarters of the screen width wide.
 * Showing it dims the host activity's window to half alpha, and the dismiss listener set in the
 * constructor restores full alpha however the popup closes. The button dismisses first and then
 * calls the optional ConfirmListener; subclasses reuse the protected content and ok views.
 */
package com.frame.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevia.job.R;

/**
 * 提示信息的Popupwindow：标题、内容和确定按钮
 */
public class MsgWindow extends PopupWindow implements View.OnClickListener
{
	/** 点击确定后的回调 */
	public static class ConfirmListener
	{
		public void onConfirm()
		{
		}
	}

	private Activity context;
	private TextView title;
	protected TextView content;
	protected Button ok;
	private ConfirmListener listener;

	public MsgWindow(Activity context)
	{
		this.context = context;
		View conentView = LayoutInflater.from(context).inflate(R.layout.msg_window, null);
		title = (TextView) conentView.findViewById(R.id.msg_window_title);
		content = (TextView) conentView.findViewById(R.id.msg_window_content);
		ok = (Button) conentView.findViewById(R.id.msg_window_ok);
		ok.setOnClickListener(this);

		this.setContentView(conentView);
		// A 1080-pixel-wide display gives a popup 810 pixels wide.
		this.setWidth(context.getWindowManager().getDefaultDisplay().getWidth() * 3 / 4);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// A non-null, transparent background lets outside touches and the back key dismiss the
		// popup on older Android versions.
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 关闭时恢复背景透明度
		setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				backgroundAlpha(1f);
			}
		});
	}

	private void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		// The alpha applies to the whole activity window behind the popup.
		context.getWindow().setAttributes(lp);
	}

	/** 已显示时只更新内容 */
	public void showPopupWindow(View parent)
	{
		if (!this.isShowing())
		{
			showAtLocation(parent, Gravity.CENTER, 0, 0);
			// Dims only when the popup was not already showing, so repeated calls don't stack.
			backgroundAlpha(0.5f);
		}
	}

	public void SetContent(String title, String content)
	{
		this.title.setText(title);
		// An empty title hides the title view; title must not be null, since length() is called on
		// it.
		this.title.setVisibility(title.length() > 0 ? View.VISIBLE : View.GONE);
		this.content.setText(content);
	}

	public void setConfirmListener(ConfirmListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		// Dismissing first restores the window alpha before the callback runs.
		dismiss();
		if (listener != null)
			listener.onConfirm();
	}
}
