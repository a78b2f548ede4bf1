/*
 * Base fragment that keeps its HomeActivity host as parent and opens another user's profile by
 * storing that user's id in the app-wide parameters before starting PersonAccountOtherActivity.
 */
package com.caltevia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.caltevia.activity.HomeActivity;
import com.caltevia.activity.PersonAccountOtherActivity;
import com.caltevia.job.JobApplication;

public class BaseFragment extends Fragment {
	protected HomeActivity parent;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a HomeActivity.
        parent = (HomeActivity) getActivity();
    }
	
	/**
	 * 打开其他用户的详情页
	 * 
	 * @param userId
	 */
	public void UserDetail(int userId){
		JobApplication.getInstance().SetParam("OtherUserId", ""+userId);
		Intent intent = new Intent(getActivity(), PersonAccountOtherActivity.class);
		startActivity(intent);
	}
	
	public void UserDetail(int userId,boolean isShowHire){
		JobApplication.getInstance().SetParam("OtherUserId", ""+userId);
		// OtherUserShowHire is written only when the flag is true, so passing false leaves any
		// earlier value in place.
		if(isShowHire){
			JobApplication.getInstance().SetParam("OtherUserShowHire", ""+isShowHire);
		}
		Intent intent = new Intent(getActivity(), PersonAccountOtherActivity.class);
		startActivity(intent);
	}
}
