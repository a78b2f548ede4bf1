/*
 * Collects and submits a completion notice for a project: two dates picked from wheel pickers, a
 * remark, and one optional uploaded image. Tapping a date row opens a WheelMain that writes its
 * choice into tDate or nDate. Commit calls SetData to copy the form into the shared CompletNotify
 * request and then executes it. onActivityResult forwards results to the upload view so that
 * images picked in another activity reach it.
 */
package com.caltevia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.exchange.CompletNotify;
import com.frame.views.UploadImageView;
import com.frame.views.WheelMain;

public class ServiceNotifyFragment extends BaseFragment implements View.OnClickListener{
	
	private LayoutInflater mInflater;
	private CompletNotify request = new CompletNotify();
	
	private RelativeLayout  tradeDate;
	private RelativeLayout  notifyDate;
	private TextView  nDate;
	private TextView  tDate;
	private EditText remark;	
	private UploadImageView upload;
	private Button commit;	
	
	/**
	 * Created on the first tap and then reused, so later taps reopen the same picker bound to the
	 * same TextView.
	 */
	WheelMain wheelMain1;
	WheelMain wheelMain2;
	
	private int dateType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mInflater=inflater;
		View view = mInflater.inflate(R.layout.service_notify_fragment, null);
		
		InitView(view);	
		return view;
	}
	
	public void InitView(View view){
		tradeDate=(RelativeLayout)view.findViewById(R.id.notify_trade_date);
		notifyDate=(RelativeLayout)view.findViewById(R.id.notify_notify_date);
		upload=(UploadImageView)view.findViewById(R.id.service_notify_upload);
		
		tDate=(TextView)view.findViewById(R.id.trs_date);
		nDate=(TextView)view.findViewById(R.id.nt_date);
		remark=(EditText)view.findViewById(R.id.nt_remark);
		commit=(Button)view.findViewById(R.id.notify_commit);	
		
		tradeDate.setOnClickListener(this);
		notifyDate.setOnClickListener(this);
		
		commit.setOnClickListener(this);
	}
	
	
	
	/**
	 * A missing or non-numeric "TradeProjectId" is caught and leaves projectId at 0, which is then
	 * sent.
	 */
	public void SetData(){
		int projectId=0;
		try{
			projectId=Integer.parseInt(JobApplication.getInstance().GetParam("TradeProjectId"));
		} catch(Exception e){
			
		}		
		// The dates are read back from the TextViews the pickers fill. If no picker was used, the
		// layout's text is sent.
		request.beginTime=tDate.getText().toString().trim();
		request.endTime=nDate.getText().toString().trim();
		request.projectId=projectId;
		request.remark=remark.getText().toString().trim();
		// Only the first uploaded URL is sent. With no uploads, imgurl keeps whatever the shared
		// request held before.
		if(upload.GetImgsUrl()!=null&&upload.GetImgsUrl().size()>0){
			request.imgurl=upload.GetImgsUrl().get(0);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The upload view handles the result before the base class does.
		upload.onActivityResult(requestCode, resultCode, data);	
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.notify_trade_date:
			if (wheelMain1 == null) {
				wheelMain1 = new WheelMain(getActivity(), tDate, true);
			}
			wheelMain1.show();
			break;
		case R.id.notify_notify_date:
			if (wheelMain2 == null) {
				wheelMain2 = new WheelMain(getActivity(), nDate, true);
			}
			wheelMain2.show();
			break;
		case R.id.notify_commit:
			SetData();
			parent.ShowLoading();
			request.execute();
			if (request.getStatus()) {				
				// On success the server message is shown and the fragment goes back; on failure it
				// stays so the form can be resubmitted.
				parent.ShowInfo("", request.msg);
				parent.BackClick(arg0);
			} else {
				String error_msg = request.getErrorMsg();
				parent.ShowInfo("", error_msg);
			}
			parent.HideLoading();
			break;
		default:
			break;
		}
		
	}

}
