/*
 * Wraps a DatePickerDialog that opens on today's date and, on confirm, writes the chosen date into
 * the given TextView as yyyy-MM-dd. Nothing is displayed until show is called.
 */
package com.frame.views;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 滚轮日期选择，确定后把日期(yyyy-MM-dd)写入绑定的TextView
 */
public class WheelMain
{
	private DatePickerDialog dialog;

	/** hasTime: 调用处都传true，只选日期 */
	public WheelMain(Context context, final TextView view, boolean hasTime)
	{
		Calendar now = Calendar.getInstance();
		dialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker picker, int year, int month, int day)
			{
				// The picker's month is zero-based, so month 0 and day 5 become -01-05; Locale.US
				// keeps the digits ASCII on any device locale.
				view.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
	}

	public void show()
	{
		dialog.show();
	}
}
