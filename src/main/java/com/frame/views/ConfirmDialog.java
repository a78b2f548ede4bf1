/*
 * A two-button dialog whose Builder collects button text and listeners, then create() inflates the
 * confirm_dialog layout into a dialog with the Dialog style. Bind is shared with subclass
 * builders, which pass in their own dialog instance and then reach into the protected layout to
 * fill extra views. A button with null text is hidden; a button with text but no listener is shown
 * and does nothing when tapped. The buttons don't dismiss the dialog themselves, so a listener has
 * to do that.
 */
package com.frame.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.caltevia.job.R;

/**
 * 确认对话框(确定/取消)，固定提示"是否确认交易已完成？"
 */
public class ConfirmDialog extends Dialog
{
	public ConfirmDialog(Context context, int theme)
	{
		super(context, theme);
	}

	public static class Builder
	{
		/**
		 * Protected so subclass builders can create their own dialog types with it.
		 */
		protected Context context;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener;
		/** create()后绑定的布局 */
		protected View layout;

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener)
		{
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener)
		{
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/** 加载布局并设置按钮，按钮没有文字时隐藏 */
		protected <T extends ConfirmDialog> T Bind(T dialog)
		{
			// Each Bind inflates a new layout and replaces this field, so layout always refers to
			// the dialog built last.
			layout = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
			SetButton(dialog, R.id.confirm_dialog_ok, positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			SetButton(dialog, R.id.confirm_dialog_cancel, negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void SetButton(final Dialog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which)
		{
			Button btn = (Button) layout.findViewById(id);
			if (text == null)
			{
				btn.setVisibility(View.GONE);
				return;
			}
			btn.setText(text);
			if (listener != null)
			{
				btn.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// The listener gets the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE as
						// which.
						listener.onClick(dialog, which);
					}
				});
			}
		}

		public ConfirmDialog create()
		{
			return Bind(new ConfirmDialog(context, R.style.Dialog));
		}
	}
}
