/*
 * Shows a popup three quarters of the screen wide with a title, a phone number, and call and
 * cancel actions, centered over the host Activity. Showing it makes the Activity's window half
 * transparent through backgroundAlpha. The dismiss listener set in the constructor restores full
 * opacity, so every dismiss undoes the change. Taps on the call or number views go to the listener
 * given to SetListener.
 */
package com.frame.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevia.cinterface.IWindowItemOnclickListener;
import com.caltevia.job.R;

/**
 * 弹出的Popupwindow的实现
 *
 */
public class PhoneWindow extends PopupWindow implements View.OnClickListener{

	private Activity context;
	private View conentView;
	
	private TextView call;
	private TextView title;
	private TextView mobile;
	private TextView cancel;
	
	private int width;
	private int height;
	/**
	 * 初始化UI和点击监听
	 * @param context
	 */
	public PhoneWindow(Activity context) {
		 LayoutInflater inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 this.context=context;
		 conentView = inflater.inflate(R.layout.phone_window, null);
		 call=(TextView) conentView.findViewById(R.id.phone_window_call);
		 title=(TextView) conentView.findViewById(R.id.phone_window_name);
		 mobile=(TextView) conentView.findViewById(R.id.phone_window_mobile);
		 cancel=(TextView) conentView.findViewById(R.id.phone_window_cancel);
		 
		 mobile.setOnClickListener(this);
		 cancel.setOnClickListener(this);
		 call.setOnClickListener(this);
		 
		 // Display sizes are in pixels; only the width is used below. For example, a
		 // 1080-pixel-wide display gives a popup 810 wide (1080*3/4).
		 height=context.getWindowManager().getDefaultDisplay().getHeight();
		 width=context.getWindowManager().getDefaultDisplay().getWidth();
		 
		 // 设置弹出窗体的View
         this.setContentView(conentView);
         // 设置弹出窗体的宽
         this.setWidth(width*3/4);
         // 设置弹出窗体的高
         this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
         // 设置弹出窗体可点击
         this.setFocusable(true);
         this.setOutsideTouchable(true);
         // 刷新状态
         this.update();
         // 实例化背景ColorDrawable
         ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.white));
         // 设置弹出窗体的背景
         this.setBackgroundDrawable(dw);
         // 关闭时恢复背景透明度
         setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					backgroundAlpha(1f);
				}
			});
	}
	
	 //设置背景半透明  
	 public void backgroundAlpha(float bgAlpha)  
	 {  
	    // Changes the alpha of the whole host Activity window, from 0 fully transparent to 1
	    // opaque, not the alpha of the popup itself.
	    WindowManager.LayoutParams lp = context.getWindow().getAttributes();  
	    lp.alpha = bgAlpha; //0.0-1.0  
	    context.getWindow().setAttributes(lp);  
	 }
	 
	 /**
	  * Acts as a toggle: calling it while the popup is showing dismisses it, which in turn
	  * restores the alpha through the dismiss listener.
	  */
	 public void showPopupWindow(View parent) {  
         if (!this.isShowing()) {  
        	 showAtLocation(parent, Gravity.CENTER, 0, 0);
        	 backgroundAlpha(0.5f);
         } else {  
             this.dismiss();  
         }  
     }
	 
	 /**
	  * Only sets text, so it can be called before or after the popup is shown.
	  */
	 public void SetContent(String title,String mobile)
	 { 
		 this.title.setText(title);
		 this.mobile.setText(mobile);
	 }
	 
	 public void SetListener(IWindowItemOnclickListener listener)
	 {
		 btnEvent=listener;
	 }
	 
	 private IWindowItemOnclickListener btnEvent;

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// The call and number views share one action, and the popup stays open after it; only
		// cancel dismisses here.
		case R.id.phone_window_call:
		case R.id.phone_window_mobile:
		{
			if(btnEvent!=null)
				btnEvent.OnClick();
			break;
		}
		case R.id.phone_window_cancel:
		{
			dismiss();
			break;
		}
		default:
			break;
			
		}	
	}
}
