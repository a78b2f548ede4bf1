/*
 * Base activity that gives subclasses a shared loading dialog, a message popup and a detail popup,
 * and reports pause and resume to TCAgent. ShowLoading and HideLoading only post messages to
 * loadingHandler, which builds the ProgressDialog lazily from _mBaseContext and then shows or
 * hides it. _mBaseContext is set in onCreate, so loading requests must come after that. Popups
 * anchor on container, which this class never assigns: it stays null until a subclass sets it, and
 * ShowInfo then only logs an error.
 */
package com.caltevia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.frame.views.DetailWindow;
import com.frame.views.MsgWindow;
import com.frame.views.ProgressDialog;
import com.lidroid.xutils.util.LogUtils;
import com.tendcloud.tenddata.TCAgent;

public class HomeBaseActivity extends FragmentActivity {

	public static final int SHOW_LOADING_FLAG = 17570;
	public static final int HIDE_LOADING_FLAG = 17571;
	public DetailWindow detailWindow;
	private MsgWindow tips  ;
	protected FrameLayout container;
	public Context _mBaseContext ;
	/**
	 * Created with the no-argument constructor, so it delivers on the thread that built the
	 * activity. msg.obj must be non-null because toString() is called on it.
	 */
	public Handler msgHandler = new Handler(){
		public void handleMessage(Message msg) {
			String msgStr = msg.obj.toString();
			ShowInfo(msgStr);
		}
	};
	public class TipMsgItem
	{
		public String title ;
		public String content ;
		
	};
	
	/**
	 * Runs on the activity's creating thread, so ShowLoading and HideLoading may be called from
	 * worker tasks. Any other what value is ignored.
	 */
	public Handler loadingHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_LOADING_FLAG:
				// The dialog is built once, on the first show, and reused after that. It needs
				// _mBaseContext, which is null before onCreate.
				if(mLoadingDialog==null)
				{
					ProgressDialog.Builder mloadBuilder = new ProgressDialog.Builder(_mBaseContext);
					mLoadingDialog = mloadBuilder.create();
				}
				mLoadingDialog.show();
				break;
				
			case HIDE_LOADING_FLAG:
				// Hiding keeps the dialog object, so the next show reuses it. A hide before any
				// show does nothing.
				if(mLoadingDialog != null && mLoadingDialog.isShowing())
					mLoadingDialog.hide();
				break;

			default:
				break;
			}
		}
	};
	 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		_mBaseContext = this;
	}
	public void ShowDetailWindow(String content)
	{
		if(detailWindow==null)
			detailWindow = new DetailWindow(this);
		
		// An empty string, compared ignoring case, skips the popup but still creates the window.
		// content must not be null.
		if(!content.equalsIgnoreCase("")){
			detailWindow.SetContent(content);
			detailWindow.showPopupWindow(container);
		}
		
	}
	
     public void ShowInfo(String info)
     {
    	 ShowInfo("",info);
     }
     public void ShowInfo(String title , String content)
     {
    	 ShowInfo(title, content, null);
     }
	/**
	 * One MsgWindow serves every ShowInfo call, so each call overwrites the previous title,
	 * content and listener. The listener is attached after showing, and the two shorter overloads
	 * pass null for it.
	 */
	public void ShowInfo(String title , String content , MsgWindow.ConfirmListener listener ) {
		
		if(tips==null)
			 tips =  new MsgWindow(this) ;
		tips.SetContent(title, content);
		if(container!=null)
		    tips.showPopupWindow(container);	
		else
			LogUtils.e("container is null!");
			
		tips.setConfirmListener(listener);
				
	}
	
	public ProgressDialog mLoadingDialog; 
	
	public void GoToLogin()
	{
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
	}
	public void ShowLoading()
	{
		loadingHandler.sendEmptyMessage(SHOW_LOADING_FLAG);
	}
	public void HideLoading()
	{
		loadingHandler.sendEmptyMessage(HIDE_LOADING_FLAG);
	}
	/**
	 * HideLoading only queues a message that runs later, so the dialog is also dismissed directly
	 * here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HideLoading();
		if(mLoadingDialog != null)
			mLoadingDialog.dismiss();
	}


	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
