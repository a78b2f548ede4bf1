/*
 * Creates a centered 300 by 100 pixel progress dialog from a fixed layout, with its window at half
 * alpha and cancelable by touching outside. The Builder keeps only a Context, which SetContext can
 * replace before the next create().
 */
package com.frame.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.caltevia.job.R;

/**
 * 定制对话框
 * 
 */
public class ProgressDialog extends Dialog
{

	public ProgressDialog(Context context)
	{
		super(context);
	}

	public ProgressDialog(Context context,int theme)
	{
		super(context,theme);
	}
	
	public static class Builder
	{
		private Context context;
		private View contentView;
		
		public Builder(Context context)
		{
			this.context = context;
		}

		public void SetContext(Context context)
		{
			this.context=context;
		}
		
		public ProgressDialog create()
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ProgressDialog dialog = new ProgressDialog(context,R.style.Dialog);
			// 设置window属性   
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();   
            
            // Window alpha makes the whole dialog, content included, half transparent rather than
            // dimming what lies behind it.
            lp.alpha = 0.5f; //设置窗口透明度   
            dialog.getWindow().setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置   
            
            dialog.getWindow().setAttributes(lp); 
			
			View layout = inflater.inflate(R.layout.progress_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(300, 100));
			
			dialog.setContentView(layout);
			
			dialog.setCanceledOnTouchOutside(true);
			return dialog;
		}
	}

}
