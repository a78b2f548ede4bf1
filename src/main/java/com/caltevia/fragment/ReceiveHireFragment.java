/*
 * Shows a hire request that a supplier has received and lets them accept or decline it.
 * onCreateView inflates the layout, InitView binds the views, and GetData loads the record through
 * EmployProjectInfo using the "ReceiveHireId" application parameter, then fills the screen.
 * onClick routes the taps. Accepting either opens an offer dialog or confirms straight away,
 * depending on data.reply. Declining sends the same Quotation request with status 2. The request
 * objects are fields, so onClick reads the request.data that GetData loaded, and endRequest is
 * reused for both accept and decline.
 */
package com.caltevia.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevia.activity.HomeActivity;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.exchange.EmployProjectInfo;
import com.caltevia.service.exchange.Quotation;
import com.frame.views.OfferDialog;
import com.lidroid.xutils.util.LogUtils;

public class ReceiveHireFragment extends BaseFragment implements
		View.OnClickListener {
	private LayoutInflater mInflater;
	private TextView order;
	private TextView cate;
	private TextView title;
	private TextView content;
	private TextView sendTime;
	private TextView replyTime;
	private TextView offer;
	private TextView demandAccount;
	private TextView moneyDescribe;
	private ImageView icon;
	private Button join;
	private Button pause;
	/**
	 * Shared by ConfirmTrade (status 1) and EndTrade (status 2). Each call overwrites supplierId
	 * and status before execute, but amount is only written by ConfirmTrade.
	 */
	private Quotation endRequest =  new Quotation();
	private EmployProjectInfo request=new EmployProjectInfo();
	
	/**
	 * Starts from the "ReceiveHireId" parameter, then GetData replaces it with the supplierId the
	 * server returns.
	 */
	public int supplierId;
	public int projectId;
	
	/**
	 * Value preloaded into the offer dialog. GetData sets it from data.amount when reply is 1 and
	 * from data.auction otherwise.
	 */
	private String amount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mInflater=inflater;
		// With a null root, the container's layout parameters are not applied to the inflated root
		// view.
		View view = mInflater.inflate(R.layout.receive_hire_detail, null);
		
		InitView(view);	
		return view;
	}
	
	public void InitView(View view){
		join=(Button)view.findViewById(R.id.receive_join);
		pause=(Button)view.findViewById(R.id.receive_pause);
		moneyDescribe=(TextView)view.findViewById(R.id.rhd_money_des);
		order=(TextView)view.findViewById(R.id.rhd_order);
		cate=(TextView)view.findViewById(R.id.rhd_cate);
		title=(TextView)view.findViewById(R.id.rhd_title);
		content=(TextView)view.findViewById(R.id.rhd_content);
		sendTime=(TextView)view.findViewById(R.id.rhd_send_time);
		replyTime=(TextView)view.findViewById(R.id.rhd_reply_time);
		offer=(TextView)view.findViewById(R.id.rhd_offer);
		demandAccount=(TextView)view.findViewById(R.id.rhd_demand_account);
		icon=(ImageView)view.findViewById(R.id.rhd_icon);
		join.setOnClickListener(this);
		pause.setOnClickListener(this);
		demandAccount.setOnClickListener(this);
		content.setOnClickListener(this);
		
		// Loading happens at the end of view creation, so the record is fetched once per created
		// view, not on resume.
		GetData();
	}
	
	public void GetData(){
		// Reset first, so an empty "ReceiveHireId" sends 0 instead of a value left from an earlier
		// call.
		supplierId=0;
		if(!JobApplication.getInstance().GetParam("ReceiveHireId").equalsIgnoreCase("")){
			supplierId=Integer.parseInt(JobApplication.getInstance().GetParam("ReceiveHireId"));
		}
		request.supplierId=supplierId;
		parent.ShowLoading();
		request.execute();
		
		// The status is read right after execute returns. The screen fields are filled only on
		// success; on failure the error is shown and the views keep their layout text.
		if (request.getStatus()) {
			EmployProjectInfo.Data data =  request.data;
			// The server's ids replace the local ones, and ConfirmTrade and EndTrade send this
			// supplierId.
			supplierId=data.supplierId;
			projectId=data.projectId;
			order.setText("订单编号："+data.projectId);
			cate.setText(data.type2);
			title.setText(data.title);
			sendTime.setText(data.hireTime);
			replyTime.setText(data.lastestReplyTime);
			offer.setText("¥"+data.amount);
			content.setText(data.content);
			
			demandAccount.setText(data.userName);
			// Example: with reply 1 and amount "300", the dialog is prefilled with "300" under the
			// first label. Otherwise auction is used under the second label. The offer field
			// always shows data.amount either way.
			if(data.reply==1){
				amount=data.amount;
				moneyDescribe.setText("需方报价");
			}else{
				amount=data.auction;
				moneyDescribe.setText("酬金");
			}
			// Status 1 hides both action buttons. No branch here makes them visible again, so
			// otherwise they keep their layout visibility.
			if(data.Status==1){
				join.setVisibility(View.GONE);
				pause.setVisibility(View.GONE);
			}			
			JobApplication.getInstance().displayDefIfNull(
					icon,
					data.imgurl,
					R.drawable.default_service_icon);
		} else {
			String error_msg = request.getErrorMsg();
			parent.ShowInfo("", error_msg);
		}
		// Runs after both branches, so the loading indicator is always dismissed.
		parent.HideLoading();
	}
	
	/**
	 * The builder is final so the positive listener can read the user's figure through GetMyOffer
	 * at click time. SetOffer fills in amount after create and before show.
	 */
	public void ShowDialog(){
		final OfferDialog.Builder builder=new OfferDialog.Builder(getActivity());
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				double offer=builder.GetMyOffer();
				ConfirmTrade(offer);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		OfferDialog dialog=builder.create();
		builder.SetOffer(amount);
		dialog.show();
	}
	
	
	/**
	 * Sends status 1 with the given offer; onClick passes 0 when reply is not 1. Success hides
	 * both buttons, matching the Status 1 case in GetData.
	 */
	public void ConfirmTrade(double offer){
		endRequest.supplierId=supplierId;
		endRequest.status=1;
		endRequest.amount=offer;
		parent.ShowLoading();
		endRequest.execute();
		if (endRequest.getStatus()) {
			
			parent.ShowInfo(endRequest.msg);
			join.setVisibility(View.GONE);
			pause.setVisibility(View.GONE);
		} else {
			String error_msg = endRequest.getErrorMsg();
			parent.ShowInfo("", error_msg);
		}
		parent.HideLoading();
	}
	
	
	
	/**
	 * Sends status 2 without setting amount, so the shared request keeps whatever amount it last
	 * held. On success, HomeActivity.BackClick is called with the tapped view.
	 */
	public void EndTrade(View view){
		endRequest.supplierId=supplierId;
		endRequest.status=2;
		parent.ShowLoading();
		endRequest.execute();
		if (endRequest.getStatus()) {
			HomeActivity parent=(HomeActivity)getActivity();
			parent.BackClick(view);
		} else {
			String error_msg = endRequest.getErrorMsg();
			parent.ShowInfo("", error_msg);
		}
		parent.HideLoading();
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.receive_join:
			LogUtils.e("receive_join------------------");
			// reply 1 means the user must enter a price first; any other value confirms at once
			// with an offer of 0.
			if(request.data.reply==1){
				ShowDialog();
			}else{
				ConfirmTrade(0);
			}
			
			break;
		case R.id.receive_pause:
			LogUtils.e("receive_pause------------------");
			EndTrade(arg0);
			
			break;
		case R.id.rhd_demand_account:
			// Uses the userId from the record loaded by GetData.
			UserDetail(request.data.userId);
			break;
		case R.id.rhd_content:
			parent.ShowDetailWindow(request.data.content);
			break;
		default:
			break;
		}
	}

	

}
