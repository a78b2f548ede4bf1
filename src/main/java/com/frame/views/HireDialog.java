/*
 * Extends the confirmation dialog with a fixed title and prompt plus a date field that opens a
 * WheelMain picker when tapped.
 */
package com.frame.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caltevia.job.R;

/**
 * 雇佣确认对话框，可选择要求完成时间
 */
public class HireDialog extends ConfirmDialog
{
	public HireDialog(Context context, int theme)
	{
		super(context, theme);
	}

	public static class Builder extends ConfirmDialog.Builder
	{
		private TextView date;

		public Builder(Context context)
		{
			super(context);
		}

		@Override
		public HireDialog create()
		{
			HireDialog dialog = Bind(new HireDialog(context, R.style.Dialog));
			((TextView) layout.findViewById(R.id.confirm_dialog_title)).setText("确定雇佣");
			((TextView) layout.findViewById(R.id.confirm_dialog_content)).setText("要求完成时间(可不选)");
			// date is kept in the builder, so GetCompleteDate can be called only after create().
			date = (TextView) layout.findViewById(R.id.confirm_dialog_date);
			date.setVisibility(View.VISIBLE);
			final WheelMain wheel = new WheelMain(context, date, true);
			date.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					wheel.show();
				}
			});
			return dialog;
		}

		/** 没有选择时返回"" */
		public String GetCompleteDate()
		{
			return date.getText().toString().trim();
		}
	}
}
