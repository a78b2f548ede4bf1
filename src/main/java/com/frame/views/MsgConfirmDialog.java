/*
 * A confirmation dialog built through the shared Bind; its builder's SetContent fills the title
 * and content views of the layout created last.
 */
package com.frame.views;

import android.content.Context;
import android.widget.TextView;

import com.caltevia.job.R;

/**
 * 带标题和内容的确认对话框，内容在create()之后用SetContent设置
 */
public class MsgConfirmDialog extends ConfirmDialog
{
	public MsgConfirmDialog(Context context, int theme)
	{
		super(context, theme);
	}

	public static class Builder extends ConfirmDialog.Builder
	{
		public Builder(Context context)
		{
			super(context);
		}

		@Override
		public MsgConfirmDialog create()
		{
			return Bind(new MsgConfirmDialog(context, R.style.Dialog));
		}

		/**
		 * Must be called after create(), since layout is null until Bind runs.
		 */
		public void SetContent(String title, String content)
		{
			((TextView) layout.findViewById(R.id.confirm_dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.confirm_dialog_content)).setText(content);
		}
	}
}
