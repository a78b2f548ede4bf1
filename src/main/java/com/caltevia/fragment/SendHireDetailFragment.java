/*
 * Shows a hire the user has sent to a supplier and lets them confirm or cancel it. GetData runs in
 * onResume, so the record is reloaded every time the fragment comes back to the foreground,
 * including after PayActivity. Confirming first asks PayUtil for the amount due. A positive amount
 * goes through ShowMoneyConfirm to PayActivity, with the values passed as JobApplication
 * parameters. Zero or less sends HireConfirm with status 1 directly. Cancelling sends HireConfirm
 * with status 3 and goes back. The request and hireRequest fields are shared between loading and
 * the click handlers.
 */
package com.caltevia.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevia.activity.HomeActivity;
import com.caltevia.activity.PayActivity;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.exchange.HireConfirm;
import com.caltevia.service.exchange.InvitationProjectInfo;
import com.caltevia.utils.PayUtil;
import com.frame.views.MsgConfirmDialog;

public class SendHireDetailFragment extends BaseFragment implements
		View.OnClickListener {
	private LayoutInflater mInflater;
	private Button confirm;
	private Button pause;

	private TextView top;
	private TextView order;
	private TextView cate;
	private TextView title;
	private TextView content;
	private TextView sendTime;
	private TextView serviceTime;
	private TextView replyTime;
	private TextView offer;
	private TextView replyOffer;
	private TextView supplyAccount;
	private TextView describe;
	private ImageView icon;
	/**
	 * Shared by confirm (Status 1) and cancel (Status 3); supplierId and Status are rewritten
	 * before each execute.
	 */
	private HireConfirm hireRequest = new HireConfirm();
	private InvitationProjectInfo request=new InvitationProjectInfo();
	
	private MsgConfirmDialog msgConfirmDialog;
	/**
	 * Assigned only when the matching parameter is non-empty, so an empty parameter keeps the
	 * previous value or the initial 0.
	 */
	public int projectId = 0;
	public int supplyid = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		View view = mInflater.inflate(R.layout.send_hire_detail, null);

		InitView(view);
		return view;
	}

	/**
	 * Only binds views and listeners; loading is left to onResume.
	 */
	public void InitView(View view) {
		confirm = (Button) view.findViewById(R.id.shd_confirm);
		pause = (Button) view.findViewById(R.id.shd_pause);

		top = (TextView) view.findViewById(R.id.shd_top);
		order = (TextView) view.findViewById(R.id.shd_order);
		cate = (TextView) view.findViewById(R.id.shd_cate);
		title = (TextView) view.findViewById(R.id.shd_title);
		content = (TextView) view.findViewById(R.id.shd_content);
		sendTime = (TextView) view.findViewById(R.id.shd_send_time);
		serviceTime = (TextView) view.findViewById(R.id.shd_service_time);
		replyTime = (TextView) view.findViewById(R.id.shd_reply_time);
		offer = (TextView) view.findViewById(R.id.shd_offer);
		replyOffer = (TextView) view.findViewById(R.id.shd_reply_offer);
		supplyAccount = (TextView) view.findViewById(R.id.shd_supply_account);
		describe = (TextView) view.findViewById(R.id.shd_describe);
		icon = (ImageView) view.findViewById(R.id.shd_icon);
		confirm.setOnClickListener(this);
		pause.setOnClickListener(this);
		supplyAccount.setOnClickListener(this);
		content.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here means that, after returning from PayActivity, the buttons follow the
		// provideStatus the server reports at that moment.
		GetData();
	}

	public void GetData() {

		if (!JobApplication.getInstance().GetParam("SendHireId")
				.equalsIgnoreCase("")) {
			projectId = Integer.parseInt(JobApplication.getInstance()
					.GetParam("SendHireId"));
		}
		if (!JobApplication.getInstance().GetParam("SendSupplyId")
				.equalsIgnoreCase("")) {
			supplyid = Integer.parseInt(JobApplication.getInstance()
					.GetParam("SendSupplyId"));
		}
		// Only supplyid is sent to load the record; projectId is used later for
		// PayUtil.GetShouldPayAmount.
		request.supplierId=supplyid;
		parent.ShowLoading();
		request.execute();
		if (request.getStatus()) {
			InvitationProjectInfo.Data data =request.data;
			order.setText("订单编号：" + data.projectId);
			title.setText(data.title);
			// The content text comes from the field named centent.
			content.setText(data.centent);
			sendTime.setText(data.hireTime);
			serviceTime.setText(data.serviceTime);
			replyTime.setText(data.lastestReplyTime);
			offer.setText("¥" + data.amount);
			// offer shows the hire's amount and replyOffer shows the supplier's price, both
			// prefixed with the currency sign.
			replyOffer.setText("¥" + data.supplierPrice);
			supplyAccount.setText(data.serviceUserName);
			describe.setText(data.supplierExplain);
			JobApplication.getInstance().displayDefIfNull(icon, data.imgurl1,
					R.drawable.default_service_icon);
			// The buttons show only while provideStatus is 1.
			if(data.provideStatus==1){
				confirm.setVisibility(View.VISIBLE);
				pause.setVisibility(View.VISIBLE);
			}else{
				confirm.setVisibility(View.GONE);
				pause.setVisibility(View.GONE);
			}
		} else {
			String error_msg = request.getErrorMsg();
			parent.ShowInfo("", error_msg);
		}
		parent.HideLoading();
	}

	/**
	 * The dialog and its listener are built on every call, so they show and pass the money of
	 * that call.
	 */
	public void ShowMoneyConfirm(final double money){
		// The positive button stores the amount and project id as strings, then starts
		// PayActivity. The negative button only dismisses the dialog.
		MsgConfirmDialog.Builder build = new MsgConfirmDialog.Builder(
				getActivity());
		build.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						// The double is turned into text by concatenation, so 50 is stored as
						// "50.0". Both parameters are set before startActivity.
						JobApplication.getInstance().SetParam("banghu_pay_money",money+"");
						JobApplication.getInstance().SetParam(
								"hireProjectId",request.data.projectId + "");
						Intent intent = new Intent(getActivity(),
								PayActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});
		build.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// The dialog is kept in a field; its title and body are set through the builder after
		// create.
		msgConfirmDialog =build.create();
		build.SetContent("是否确定雇佣？", "您需要交纳"+ money+"元保证金");
		msgConfirmDialog.show();
	}
	
	@Override
	public void onClick(View arg0) {
		// A local HomeActivity reference, needed for BackClick in the cancel branch.
		HomeActivity parent=(HomeActivity)getActivity();
		switch (arg0.getId()) {
		case R.id.shd_confirm:
			parent.ShowLoading();
			// The amount due is looked up by projectId, with the loading indicator shown only
			// around this lookup.
			double money=PayUtil.GetShouldPayAmount(projectId);
			parent.HideLoading();
			// This reflects the last GetData. If that load failed, its error is shown again and
			// nothing is sent.
			if(request.getStatus()){
				// Example: money 200.0 opens the dialog asking for a 200.0 deposit, which leads to
				// PayActivity. Money 0 confirms the hire immediately without payment.
				if(money>0){
					ShowMoneyConfirm(money);
					
				}else{
					// The supplier id comes from the loaded record, not from the supplyid field.
					hireRequest.supplierId = request.data.supplierId;
					hireRequest.Status = 1;
					parent.ShowLoading();
					hireRequest.execute();
					if (hireRequest.getStatus()) {
						parent.ShowInfo("", hireRequest.msg);
					} else {
						String error_msg = hireRequest.getErrorMsg();
						parent.ShowInfo("", error_msg);
					}
					parent.HideLoading();
				}
			}else {
				String error_msg = request.getErrorMsg();
				parent.ShowInfo("", error_msg);
			}
			
			break;
		case R.id.shd_pause:
			// Status 3 cancels. Success navigates back; failure shows the error and stays on this
			// screen.
			hireRequest.supplierId = request.data.supplierId;
			hireRequest.Status = 3;
			parent.ShowLoading();
			hireRequest.execute();
			if (hireRequest.getStatus()) {
				parent.BackClick(arg0);
			} else {
				String error_msg = hireRequest.getErrorMsg();
				parent.ShowInfo("", error_msg);
			}
			parent.HideLoading();
			break;
		case R.id.shd_supply_account:
			UserDetail(request.data.userId);
			break;
		case R.id.shd_content:
			parent.ShowDetailWindow(request.data.centent);
			break;
		default:
			break;
		}
	}

}
