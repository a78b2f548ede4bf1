/*
 * Displays one received project's details and opens the hire page from its confirm row. The
 * project id comes from the ReceiveApplyId application param, and RequestInfo loads the data
 * inside InitView. Because of this, each onCreateView inflates a new view and sends the request
 * again.
 */
package com.caltevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevia.activity.HomeActivity;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.exchange.RequestInfo;

public class ReceiveApplyFragment extends BaseFragment implements View.OnClickListener
{
	private RequestInfo request;
	private TextView order;
	private TextView cate;
	private TextView title;
	private TextView money;
	private TextView detail;
	private TextView applyNum;
	private RelativeLayout confirm;
	private TextView confirmMember;
			
	private LayoutInflater mInflater;
	
	public ReceiveApplyFragment()
	{
		// The request object is created once per fragment and reused on every load.
		request = new RequestInfo();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mInflater = inflater;
		View view = mInflater.inflate(R.layout.receive_event_apply_detail, null);
		InitView(view);
		return view;
	}
	public void InitView(View view)
	{
		order = (TextView)view.findViewById(R.id.rea_order);
		cate = (TextView)view.findViewById(R.id.rea_cate);
		title = (TextView)view.findViewById(R.id.rea_title);
		money = (TextView)view.findViewById(R.id.rea_money);
		detail = (TextView)view.findViewById(R.id.rea_detail);
		applyNum = (TextView)view.findViewById(R.id.rea_apply_num);
		confirm = (RelativeLayout)view.findViewById(R.id.rea_confirm);
		confirmMember = (TextView)view.findViewById(R.id.confrim_member);
		
		GetData();
		
		confirm.setOnClickListener(this);
	}
	
	public void GetData()
	{		
		int projectId = 0;
		// An empty param leaves projectId at 0; any other value goes through Integer.parseInt,
		// which throws NumberFormatException for non-numeric text.
		if(!JobApplication.getInstance().GetParam("ReceiveApplyId").equalsIgnoreCase(""))
		{
			projectId = Integer.parseInt(JobApplication.getInstance().GetParam("ReceiveApplyId"));
		}		
		request.projectId = projectId;
		parent.ShowLoading();
		request.execute();
		// Status and data are read as soon as execute returns, on the calling thread. On failure
		// the request's error message is shown instead, and the loading indicator is hidden in
		// both cases.
		if(request.getStatus())
		{
			RequestInfo.Data data = request.data;
			order.setText("订单编号：" + data.projectId);
			cate.setText(data.type1);
			title.setText(data.title);
			money.setText("¥" + data.amount);
			detail.setText(data.centent);
			applyNum.setText(data.applyNum + "人");
			confirmMember.setText(data.employed);
		}
		else
		{
			String error_msg = request.getErrorMsg();
			parent.ShowInfo("", error_msg);
		}
		parent.HideLoading();
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			// The confirm row only switches the host activity to the ApplyHire page; nothing is
			// passed along here.
			case R.id.rea_confirm:
				HomeActivity parent = (HomeActivity)getActivity();
				parent.ChangeFragment(FragmentType.ApplyHire, true);
				break;
		}
	}
}
