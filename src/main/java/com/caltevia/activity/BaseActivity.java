/*
 * Base for screens that show a popup message and a loading dialog. Both go through Handlers
 * created with the activity, so ShowLoading, HideLoading and messages sent to msgHandler are
 * handled on the main thread. ShowInfo anchors its popup on the protected container field and only
 * logs when that field is null. UserDetail and GoToLogin open other screens, and onPause and
 * onResume report to TCAgent.
 */
package com.caltevia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.caltevia.job.JobApplication;
import com.frame.views.MsgWindow;
import com.frame.views.ProgressDialog;
import com.lidroid.xutils.util.LogUtils;
import com.tendcloud.tenddata.TCAgent;

public class BaseActivity extends Activity
{
    public static final int SHOW_LOADING_FLAG = 17570;
    public static final int HIDE_LOADING_FLAG = 17571;
    
    private MsgWindow tips;
    public ProgressDialog mLoadingDialog;
    public Context _mBaseContext;
    
    protected LinearLayout container;
    
    /**
     * A message sent here must carry a non-null obj; its toString() becomes the popup content,
     * shown with an empty title.
     */
    public Handler msgHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String text=msg.obj.toString();
            ShowInfo(text);
        }
    };
    
    public Handler loadingHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SHOW_LOADING_FLAG:
                    // The dialog is created on the first show and reused afterwards; it is built
                    // with _mBaseContext, so the first SHOW_LOADING_FLAG must be handled after
                    // onCreate has set that field.
                    if(mLoadingDialog==null)
                    {
                        ProgressDialog.Builder builder = new ProgressDialog.Builder(_mBaseContext);
                        mLoadingDialog = builder.create();
                    }
                    if(mLoadingDialog!=null)
                        {
                            mLoadingDialog.show();
                        }
                    break;
                case HIDE_LOADING_FLAG:
                    // hide() keeps the dialog for reuse; only onDestroy dismisses it.
                    if(mLoadingDialog!=null&&mLoadingDialog.isShowing())
                    {
                        mLoadingDialog.hide();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {   
        super.onCreate(savedInstanceState);
        _mBaseContext=this;
    }
    
    /**
     * One popup per activity is created and then refilled on each call; the confirm listener is
     * set after showing, and a null callBack replaces any earlier listener.
     */
    public void ShowInfo(String title,String content,MsgWindow.ConfirmListener callBack)
    {
        if(tips==null)
        { 
        	tips = new MsgWindow(this);
        }
        tips.SetContent(title,content);
        if(container!=null)
        {
        	tips.showPopupWindow(container);
        }
        else
        {
        	LogUtils.e("container is null!");
        }
        tips.setConfirmListener(callBack);
    }
    
    public void ShowInfo(String title,String content)
    {
    	ShowInfo(title, content,null);
    }
    
    public void ShowInfo(String content)
    {
    	ShowInfo("",content);
    }
    
    public void ShowLoading()
    {
    	loadingHandler.sendEmptyMessage(SHOW_LOADING_FLAG);
    }
    
    public void HideLoading()
    {
    	loadingHandler.sendEmptyMessage(HIDE_LOADING_FLAG);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // HideLoading only posts a message that is handled later, so the direct dismiss below is
        // what closes the dialog during destruction.
        HideLoading();
        if(mLoadingDialog != null)
            mLoadingDialog.dismiss();
    }
    
    public void BackClick(View view)
    {
    	this.finish();
    }
    
    public void UserDetail(int userId)
    {
    	JobApplication.getInstance().SetParam("OtherUserId", userId+"");
    	Intent detailIntent=new Intent(this,PersonAccountOtherActivity.class);
    	startActivity(detailIntent);
    }
    
    /**
     * OtherUserShowHire is written only when isShowHire is true, so a false call leaves any
     * earlier value in the shared parameters.
     */
    public void UserDetail(int userId,boolean isShowHire)
    {
    	JobApplication.getInstance().SetParam("OtherUserId", userId+"");
    	if(isShowHire)
    	{
    		JobApplication.getInstance().SetParam("OtherUserShowHire", isShowHire+"");
    	}
    	Intent detailIntent=new Intent(this,PersonAccountOtherActivity.class);
    	startActivity(detailIntent);
    }
    
    public void GoToLogin()
    {
    	Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
    	intent.putExtra("change", false);
		startActivity(intent);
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
