/*
 * Shows a completed trade and offers a button to evaluate it. InitView binds the views and also
 * loads the record through CompeletProjectInfo, using the "FinishTradeId" and "FinishTradeType"
 * parameters, so loading happens once per view creation. The evaluate button passes projectId and
 * projectType to EvaluateActivity as JobApplication parameters. The button is hidden when the
 * record says the trade is already evaluated. The content text opens a detail window, but only
 * after a successful load.
 */
package com.caltevia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevia.activity.EvaluateActivity;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.exchange.CompeletProjectInfo;

/**
 * 交易完成
 *
 */
public class TradeFinishFragment extends BaseFragment {

	private LayoutInflater mInflater;

	private TextView cate1;
	private TextView title;
	private TextView finishTime;
	private TextView payTime;
	private TextView order;
	private TextView money;
	private TextView content;
	private ImageView icon;
	private Button evaluate;
	private CompeletProjectInfo request=new CompeletProjectInfo();
	/**
	 * Both default to 0 and stay 0 when their parameters are empty; they are sent in the request
	 * and passed on to EvaluateActivity.
	 */
	int projectId=0;
	int projectType=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		View view = mInflater.inflate(R.layout.trade_finish, null);

		InitView(view);
		return view;
	}

	public void InitView(View view) {
		cate1 = (TextView) view.findViewById(R.id.tf_cate_a);
		title = (TextView) view.findViewById(R.id.tf_title);
		finishTime = (TextView) view.findViewById(R.id.tf_finish_time);
		payTime = (TextView) view.findViewById(R.id.tf_pay_time);
		order = (TextView) view.findViewById(R.id.tf_id);
		money = (TextView) view.findViewById(R.id.tf_amount);
		content = (TextView) view.findViewById(R.id.tf_content);
		icon = (ImageView) view.findViewById(R.id.tf_icon);
		evaluate=(Button)view.findViewById(R.id.evaluate);
		evaluate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The listener reads the fields at click time, so it passes the ids assigned
				// further down in InitView, not the initial zeros.
				JobApplication.getInstance().SetParam("EvaluateActivity_project_ID", projectId);
				JobApplication.getInstance().SetParam("EvaluateActivity_project_Type", projectType);
				Intent intent = new Intent(getActivity(),EvaluateActivity.class);
				startActivity(intent);
			}
		});
		
	
		// An empty parameter skips parsing and keeps the default 0.
		if (!JobApplication.getInstance().GetParam("FinishTradeId")
				.equalsIgnoreCase("")) {
			projectId = Integer.parseInt(JobApplication.getInstance()
					.GetParam("FinishTradeId"));
		}
		if (!JobApplication.getInstance().GetParam("FinishTradeType")
				.equalsIgnoreCase("")) {
			projectType = Integer.parseInt(JobApplication.getInstance()
					.GetParam("FinishTradeType"));
		}
		request.projectId=projectId;
		request.type=projectType;
		parent.ShowLoading();
		request.execute();
		
		if (request.getStatus()) {
			cate1.setText(request.data.categoryClassA);
			title.setText(request.data.title);
			finishTime.setText(request.data.completTime);
			payTime.setText(request.data.settlTime);
			order.setText("订单编号："+request.data.projectId);
			money.setText("¥"+request.data.amount);
			content.setText(request.data.content);
			
			// evaluateStatus 1 changes the label, disables the button and hides it. Any other
			// value leaves the button as the layout defines it.
			if(request.data.evaluateStatus==1)
			{
				evaluate.setText("已评价");
				evaluate.setEnabled(false);
				evaluate.setVisibility(View.GONE);
			}
			
			// This listener is attached only on success, so after a failed load, tapping the
			// content does nothing from this code.
			content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					parent.ShowDetailWindow(request.data.content);
				}
			});
			JobApplication.getInstance().displayDefIfNull(icon, request.data.imgurl,
						R.drawable.default_service_icon);
		} else {
			String error_msg = request.getErrorMsg();
			parent.ShowInfo("", error_msg);
		}
		// Runs after both branches, so the loading indicator is dismissed whether the load
		// succeeded or not.
		parent.HideLoading();

		
	}

}
