/*
 * Shows one trade either from the supplier side or the demander side, loading it from the server
 * each time the fragment resumes and routing button clicks to protocol, confirmation, payment and
 * navigation actions. onResume reads the project id and an event type from the application's
 * parameter store, shows the matching layout and calls InitSupplyInfo or InitDemandInfo, which
 * fill the views from the request object's data and record supplyId. Click handlers later read the
 * same request objects, so the demand-side actions rely on InitDemandInfo having already run. Each
 * request is started with execute() and its outcome is read with getStatus() on the next line,
 * with results shown through the parent's ShowInfo.
 */
package com.caltevia.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevia.activity.HomeActivity;
import com.caltevia.activity.PayActivity;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.exchange.ConfirmProtocol;
import com.caltevia.service.exchange.Protocol;
import com.caltevia.service.exchange.RequestConfirm;
import com.caltevia.service.exchange.RequestTranInfo;
import com.caltevia.service.exchange.SupplierTraInfo;
import com.frame.views.ConfirmDialog;
import com.frame.views.MsgConfirmDialog;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class TradeHandleFragment extends BaseFragment implements View.OnClickListener{
	private TextView title;
	private Button notifyBtn;
	private ImageView dIcon,tIcon;
	private TextView dOrder,tOrder;
	private TextView dCate,tCate;
	private TextView dTitle,tTitle;
	private TextView dContent,tContent;
	private TextView dRest,tRest;
	private TextView dContact,tContact,tSlash,dSlash;
	private TextView dPhone,tPhone;
	private TextView tStatue;
	private TextView tConfirmStatue,tCompleteStatue;
	private TextView dTradeTime;
	private TextView dNotifyTime;
	private TextView dObjection,tObjection;
	private TextView dProve;
	private TextView tDeposit,dDeposit;
	private Button comfirmBtn;
	private Button objectionBtn;
	private LayoutInflater mInflater;
	private LinearLayout supply,demand,protocol,demandProtocol;
	private TextView protocolBtn;
	private TextView protocolRejectBtn,protocolAgreeBtn;
	private EditText protocolAmount;
	private EditText protocolContent;
	private RelativeLayout protocolHandle;
	private TextView payBtn;
	private TextView dProtocolAmount,dProtocolContent;
	
	/**
	 * Reset to 0 in InitView and replaced in onResume only when the stored parameter is non-empty;
	 * copied into every request before it runs.
	 */
	private int projectId;	
	
	/**
	 * The request objects live as long as the fragment and are reused, with their input fields
	 * overwritten before each execute.
	 */
	private RequestTranInfo demandInfo=new RequestTranInfo();
	private SupplierTraInfo supplyInfo=new SupplierTraInfo();
	private RequestConfirm requestConfirm=new RequestConfirm();
	
	private ConfirmProtocol confirmRequest=new ConfirmProtocol();
	private Protocol proRequest=new Protocol();
	/**
	 * Supplier id from whichever trade info loaded last; onClick writes it to "TradeSupplyId"
	 * before every click is handled.
	 */
	private int supplyId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater; 
		// Inflated with a null parent, so the layout params on the root of trade_handle are not
		// applied against the container.
		View view=mInflater.inflate(R.layout.trade_handle, null);
		InitView(view);
		return view;		
	}
	
	/**
	 * Binds every view and registers this fragment as listener for the seven action buttons; the
	 * content and contact views get their listeners later, only after data has loaded.
	 */
	public void InitView(View view)
	{
		title=(TextView) view.findViewById(R.id.trade_top_title);
		notifyBtn=(Button) view.findViewById(R.id.notify_finish_btn);
		comfirmBtn=(Button) view.findViewById(R.id.trade_handle_confirm_btn);
		objectionBtn=(Button) view.findViewById(R.id.trade_handle_objection_submit_btn);
		protocolBtn=(TextView) view.findViewById(R.id.trade_supply_protocol_btn);
		protocolRejectBtn=(TextView) view.findViewById(R.id.trade_protocol_reject_btn);
		protocolAgreeBtn=(TextView) view.findViewById(R.id.trade_protocol_agree_btn);
		payBtn=(TextView) view.findViewById(R.id.trade_pay_btn);
		supply=(LinearLayout) view.findViewById(R.id.trade_supply_layout);
		demand=(LinearLayout) view.findViewById(R.id.trade_service_layout);
		protocol=(LinearLayout) view.findViewById(R.id.protocol_layout);
		demandProtocol=(LinearLayout) view.findViewById(R.id.demand_protocol_layout);
		protocolHandle=(RelativeLayout) view.findViewById(R.id.trade_protocol_handle_layout);
		
		dIcon=(ImageView) view.findViewById(R.id.demand_icon);
		dOrder=(TextView) view.findViewById(R.id.demand_order);
		dCate=(TextView) view.findViewById(R.id.demand_cate);
		dTitle=(TextView) view.findViewById(R.id.demand_title);
		dContent=(TextView) view.findViewById(R.id.demand_content);
		dDeposit=(TextView) view.findViewById(R.id.demand_deposit);
		dRest=(TextView) view.findViewById(R.id.demand_rest);
		dContact=(TextView) view.findViewById(R.id.demand_contact);
		dSlash=(TextView) view.findViewById(R.id.demand_slash);
		dPhone=(TextView) view.findViewById(R.id.demand_phone);
		dTradeTime=(TextView) view.findViewById(R.id.demand_trade_time);
		dNotifyTime=(TextView) view.findViewById(R.id.demand_notify_time);
		dObjection=(TextView) view.findViewById(R.id.demand_objection);
		dProve=(TextView) view.findViewById(R.id.demand_prove);
		
		tIcon=(ImageView) view.findViewById(R.id.trade_supply_icon);
		tOrder=(TextView) view.findViewById(R.id.trade_supply_order);
		tCate=(TextView) view.findViewById(R.id.trade_supply_cate);
		tTitle=(TextView) view.findViewById(R.id.trade_supply_title);
		tContent=(TextView) view.findViewById(R.id.trade_supply_content);
		tDeposit=(TextView) view.findViewById(R.id.trade_supply_deposit);
		tRest=(TextView) view.findViewById(R.id.trade_supply_rest);
		tContact=(TextView) view.findViewById(R.id.trade_supply_contact);
		tSlash=(TextView) view.findViewById(R.id.trade_supply_slash);
		tPhone=(TextView) view.findViewById(R.id.trade_supply_phone);
		tConfirmStatue=(TextView) view.findViewById(R.id.trade_supply_confirm_statue);
		tCompleteStatue=(TextView) view.findViewById(R.id.trade_supply_complete_statue);
		tStatue=(TextView) view.findViewById(R.id.trade_supply_statue);
		tObjection=(TextView) view.findViewById(R.id.trade_supply_objection);
		protocolContent=(EditText) view.findViewById(R.id.trade_supply_protocol_content);
		protocolAmount=(EditText) view.findViewById(R.id.trade_supply_protocol_amount);
		
		dProtocolAmount=(TextView) view.findViewById(R.id.trade_demand_protocol_amount);
		dProtocolContent=(TextView) view.findViewById(R.id.trade_demand_protocol_content);
		
		comfirmBtn.setOnClickListener(this);
		objectionBtn.setOnClickListener(this);
		protocolBtn.setOnClickListener(this);
		protocolRejectBtn.setOnClickListener(this);
		protocolAgreeBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);	
		notifyBtn.setOnClickListener(this);
		// If the stored project id is empty, onResume keeps this 0, and every request is then sent
		// with project 0.
		projectId=0;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The parameter store holds strings, and an empty string means no id; a non-numeric value
		// would make parseInt throw NumberFormatException.
		if(!JobApplication.getInstance().GetParam("TradeProjectId").equalsIgnoreCase(""))
			projectId=Integer.parseInt(JobApplication.getInstance().GetParam("TradeProjectId"));
		
		// Any value other than "supply", compared case-insensitively, including an empty one,
		// selects the demand layout.
		if(JobApplication.getInstance().GetParam("EventType").equalsIgnoreCase("supply"))
		{
			supply.setVisibility(View.VISIBLE);
			demand.setVisibility(View.GONE);
			title.setText("供给交易");
			InitSupplyInfo();
		}
		else
		{
			supply.setVisibility(View.GONE);
			demand.setVisibility(View.VISIBLE);
			title.setText("需求交易");
			InitDemandInfo();	
		}
	}
	
	/**
	 * Joins the entries, putting a newline after each, so ["a","b"] gives "a\nb\n"; a null or
	 * empty list gives "".
	 */
	public String GetProve(List<String> prove)
	{
		String result="";
		if(prove!=null&&prove.size()>0)
		{
			for(int i=0;i<prove.size();i++)
			{
				result=result+prove.get(i)+"\n";
			}
			return result;
		}
		else
			return result;
	}
	
	/**
	 * Loads the demand side of the trade between ShowLoading and HideLoading; on success it fills
	 * the demand views and adjusts the buttons, on failure it shows the request's error message.
	 * HideLoading runs on both paths.
	 */
	public void InitDemandInfo()
	{
		demandInfo.projectId=this.projectId;
		parent.ShowLoading();
		demandInfo.execute();
		if(demandInfo.getStatus())
		{
			LogUtils.e("sadfasdf");
			supplyId=demandInfo.data.supplierId;
			JobApplication.getInstance().displayDefIfNull(dIcon, demandInfo.data.imgurl, R.drawable.default_service_icon);
			dOrder.setText("订单编号："+demandInfo.data.projectId);
			dCate.setText(demandInfo.data.categoryClassA);
			dTitle.setText(demandInfo.data.title);
			dContent.setText(demandInfo.data.content);
			dDeposit.setText("¥"+demandInfo.data.deposit);
			dRest.setText(demandInfo.data.amount+"");
			dContent.setOnClickListener(this);
			dContact.setText(demandInfo.data.contact);
			// The separator is made visible only when both contact and phone are non-empty.
			if(!demandInfo.data.contact.equalsIgnoreCase("")&&!demandInfo.data.phone.equalsIgnoreCase(""))
				dSlash.setVisibility(View.VISIBLE);
			dPhone.setText(demandInfo.data.phone);
			
			dTradeTime.setText(demandInfo.data.agreeTime);
			dNotifyTime.setText(demandInfo.data.notifyTime);		
			dObjection.setText(demandInfo.data.objection);
			dProve.setText(demandInfo.data.prove);
			
			// Status 2 means the completion was already confirmed, so paying and confirming are
			// switched off; Confirm treats the same code as already confirmed.
			if(demandInfo.data.completeNotifyStatus==2)
			{
				payBtn.setVisibility(View.GONE);
				comfirmBtn.setText("已确认");
				comfirmBtn.setEnabled(false);
			}
			if(!demandInfo.data.objection.equalsIgnoreCase(""))
				objectionBtn.setText("异议已提交");	
			
			// The contact click is wired only for a positive user id, so the demand_contact case
			// in onClick always passes a positive id.
			if(demandInfo.data.userId>0)
			dContact.setOnClickListener(this);
			
			// Commission type 3 shows the protocol section; the agree and reject controls appear
			// only while protocolStatus is 0, and ApplyProtocol hides them again after a
			// successful reply.
			if(demandInfo.data.commissionType==3)
			{
				demandProtocol.setVisibility(View.VISIBLE);
				if(demandInfo.data.protocolStatus==0)
					protocolHandle.setVisibility(View.VISIBLE);
				dProtocolAmount.setText(demandInfo.data.protocolAmount+"");
				dProtocolContent.setText(demandInfo.data.protocolConent);
			}
		}
		else
		{
			String msg=demandInfo.getErrorMsg();
	        parent.ShowInfo("", msg);
		}
		
		parent.HideLoading();
	}
	
	/**
	 * Same pattern as InitDemandInfo for the supplier side, filling the supply views and the
	 * status texts from supplyInfo.data.
	 */
	public void InitSupplyInfo()
	{
		supplyInfo.projectId=this.projectId;
		parent.ShowLoading();
		supplyInfo.execute();
		if(supplyInfo.getStatus())
		{
			supplyId=supplyInfo.data.supplierId;
			JobApplication.getInstance().displayDefIfNull(tIcon, supplyInfo.data.imgurl, R.drawable.default_service_icon);
			tOrder.setText("订单编号："+supplyInfo.data.projectId);
			tCate.setText(supplyInfo.data.categoryClassA);
			tTitle.setText(supplyInfo.data.title);
			tContent.setText(supplyInfo.data.content);
			tDeposit.setText("¥"+supplyInfo.data.deposit);
			tRest.setText(supplyInfo.data.amount+"");
			tObjection.setText(supplyInfo.data.objection);
			// notifyStatus and completStatus are both read through GetComStatue and tranStatus
			// through GetStatue, so a code those maps don't know shows as empty text.
			tConfirmStatue.setText(GetComStatue(supplyInfo.data.notifyStatus));
			tStatue.setText(GetStatue(supplyInfo.data.tranStatus));
			tCompleteStatue.setText(GetComStatue(supplyInfo.data.completStatus));
			tContact.setText(supplyInfo.data.contact);
			tContent.setOnClickListener(this);
			
			if(!supplyInfo.data.contact.equalsIgnoreCase("")&&!supplyInfo.data.phone.equalsIgnoreCase(""))
				tSlash.setVisibility(View.VISIBLE);			
			tPhone.setText(supplyInfo.data.phone);
			if(supplyInfo.data.userId>0)
				tContact.setOnClickListener(this);
			
			if(supplyInfo.data.commissionType==3)
			{
				protocol.setVisibility(View.VISIBLE);
				// Protocol status -1 or 2 makes the protocol editable and shows the submit button,
				// and the amount field keeps whatever is typed; for any other status the stored
				// amount is filled in. The content text is set in both cases.
				if(supplyInfo.data.protocolStatus==-1||supplyInfo.data.protocolStatus==2)
				{
					protocolBtn.setVisibility(View.VISIBLE);
					protocolContent.setEnabled(true);
					protocolAmount.setEnabled(true);
				}
				else
					protocolAmount.setText(supplyInfo.data.protocolAmount+"");
				protocolContent.setText(supplyInfo.data.protocolConent);
			}
		}
		else
		{
			String msg=supplyInfo.getErrorMsg();
	        parent.ShowInfo("", msg);
		}
		parent.HideLoading();
	}
	
	/**
	 * Maps transaction status codes 1 to 4 to their labels; any other value yields "".
	 */
	public String GetStatue(int statue)
	{
		String result="";
		if(statue==1)
			result="未申请";
		else
		if(statue==2)
			result="申请审核通过";
		else
		if(statue==3)
			result="已付";
		else
			if(statue==4)
				result="申请待审核";
		return result;
	}
	
	/**
	 * Maps codes 1 to 3 to working, finished and stopped labels; any other value yields "".
	 */
	public String GetComStatue(int statue)
	{
		String result="";
		if(statue==1)
			result="工作中";
		else
		if(statue==2)
			result="已完成";
		else
		if(statue==3)
			result="已终止";
		return result;
	}
	
	/**
	 * Maps codes 1 to 3 to notification labels; any other value yields "".
	 */
	public String GetNoStatue(int statue)
	{
		String result="";
		if(statue==1)
			result="工作中";
		else
		if(statue==2)
			result="已提交通知";
		else
		if(statue==3)
			result="需方提交异议";
		return result;
	}
	
	/**
	 * Holds the dialog from the most recent ShowMoneyConfirm call and is replaced on each call.
	 */
	private MsgConfirmDialog msgConfirmDialog;
	public void ShowMoneyConfirm(final double money)
	{
		// The dialog is built on every call, so the stored amount and the text are the money
		// value of this call.
		MsgConfirmDialog.Builder builder = new MsgConfirmDialog.Builder(
				TradeHandleFragment.this.getActivity());
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The amount is stored as text by string concatenation, so 200.0 becomes "200.0";
				// it and the project id are handed over through the parameter store, not as intent
				// extras.
				JobApplication.getInstance().SetParam("banghu_pay_money", money+"");
				// Uses the project id carried by demandInfo, which is the one set by the last
				// InitDemandInfo.
				JobApplication.getInstance().SetParam("hireProjectId", demandInfo.projectId+"");
				
				Intent intent = new Intent(TradeHandleFragment.this.getActivity(), PayActivity.class);
				startActivity(intent);
				
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		msgConfirmDialog = builder.create();
		builder.SetContent("是否确定雇佣？", "您需要交纳"+money+"元保证金");
		msgConfirmDialog.show();
	}
	
	/**
	 * Reads demandInfo.data, so demand info must already be loaded. Only completeNotifyStatus 1
	 * sends the confirm request; 0 and 2 show a message, and any other value does nothing.
	 */
	public void Confirm()
	{
			if(demandInfo.data.completeNotifyStatus==1)
			{
				requestConfirm.projectId=this.projectId;
				// The confirming user is the logged-in member held by the application.
				requestConfirm.userId=JobApplication.getInstance().memberInfoData.userId;
				parent.ShowLoading();
				requestConfirm.execute();
				// Loading is hidden before the result is checked, so the message appears after the
				// indicator is gone.
				parent.HideLoading();
				if(requestConfirm.getStatus())
				{
					parent.ShowInfo("", requestConfirm.msg);
				}
				else
				{
					String msg=requestConfirm.getErrorMsg();
			        parent.ShowInfo("", msg);
				}
			}
			else
				if(demandInfo.data.completeNotifyStatus==0)
				{
					parent.ShowInfo("","供方未通知完成，不能确认");
				}
				else
					if(demandInfo.data.completeNotifyStatus==2)
					{
						parent.ShowInfo("","已确认");
					}
	}
	
	/**
	 * If the last demand load failed, this shows that load's error again instead of going on.
	 * Otherwise an amount of 150 opens the deposit dialog for 150, while 0 or less goes straight
	 * to Confirm.
	 */
	public void ShowPayWindow()
	{
		if(demandInfo.getStatus())
		{
			if(demandInfo.data.amount>0)
			{
				ShowMoneyConfirm(demandInfo.data.amount);
			}
			else
				Confirm();
		}
		else
		{
			String msg=demandInfo.getErrorMsg();
	        parent.ShowInfo("", msg);
		}
	}
	
	/**
	 * Adds a confirmation step in front of ShowPayWindow; the dialog is dismissed before
	 * ShowPayWindow runs, so any dialog it opens is not stacked on this one.
	 */
	public void ShowDialog()
	{
		ConfirmDialog.Builder builder=new ConfirmDialog.Builder(getActivity());
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ShowPayWindow();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ConfirmDialog dialog=builder.create();
		dialog.show();
	}
			
	/**
	 * Sends the supplier's protocol proposal: content is trimmed, and the amount must parse as a
	 * double or the method stops with a prompt. On success the submit button is hidden and the
	 * content field locked.
	 */
	public void CommitProtocol()
	{
		proRequest.content=protocolContent.getText().toString().trim();
		try
        {
			// Empty or non-numeric input such as "abc" is refused and nothing is sent.
			proRequest.amount=Double.parseDouble(protocolAmount.getText().toString().trim());
        }
        catch (Exception e)
        {
        	parent.ShowInfo("", "请输入正确的金额");
        	return;
        }
        
		// The project id comes from the fragment, not from supplyInfo.
		proRequest.projectId=projectId;
		proRequest.execute();
		if(proRequest.getStatus())
		{	
			protocolBtn.setVisibility(View.GONE);
			protocolContent.setEnabled(false);
			String msg=proRequest.msg;
			parent.ShowInfo("", msg);
		}
		else
		{
			String msg=proRequest.getErrorMsg();
	        parent.ShowInfo("", msg);
		}

	}
	
	/**
	 * Sends the demander's answer to the protocol with the given status, which onClick passes as 1
	 * for agree and 2 for reject; on success the agree and reject controls are hidden.
	 */
	public void ApplyProtocol(int statue)
	{
		confirmRequest.projectId=projectId;
		confirmRequest.status=statue;
		confirmRequest.execute();
		if(confirmRequest.getStatus())
		{
			String msg=confirmRequest.msg;
			protocolHandle.setVisibility(View.GONE);
			parent.ShowInfo("", msg);
		}
		else
		{
			String msg=confirmRequest.getErrorMsg();
	        parent.ShowInfo("", msg);
		}
	}
	
	/**
	 * The project and supplier ids are written to the parameter store before the switch, so they
	 * are in place whichever case runs, including the two that open another fragment.
	 */
	@Override
	public void onClick(View arg0) {
		HomeActivity parent=(HomeActivity) getActivity();
		JobApplication.getInstance().SetParam("TradeProjectId", projectId+"");
		JobApplication.getInstance().SetParam("TradeSupplyId", supplyId+"");
		
		switch (arg0.getId()) {
		// The supply content and contact cases read supplyInfo.data; those views only get this
		// listener once InitSupplyInfo has succeeded.
		case R.id.trade_supply_content:
			parent.ShowDetailWindow(supplyInfo.data.content);
			break;
		case R.id.trade_supply_contact:
			UserDetail(supplyInfo.data.userId);
			break;
		case R.id.trade_supply_protocol_btn:
			CommitProtocol();
			break;
		case R.id.notify_finish_btn:
			parent.ChangeFragment(FragmentType.ServiceNotify, true);
			break;
		// The demand content case reads demandInfo.data; the view only gets this listener once
		// InitDemandInfo has succeeded.
		case R.id.demand_content:
			parent.ShowDetailWindow(demandInfo.data.content);
			break;
		case R.id.trade_pay_btn:
			ShowPayWindow();
			break;
		case R.id.demand_contact:
			UserDetail(demandInfo.data.userId);
			break;
		case R.id.trade_protocol_agree_btn:
			ApplyProtocol(1);
			break;
		case R.id.trade_protocol_reject_btn:
			ApplyProtocol(2);
			break;
		// The confirm button runs ShowDialog, then ShowPayWindow, which ends either in the deposit
		// dialog or in Confirm.
		case R.id.trade_handle_confirm_btn:
			ShowDialog();
			break;
		case R.id.trade_handle_objection_submit_btn:
			parent.ChangeFragment(FragmentType.Objection, true);
			break;
			
		default:
			break;
		}
	}
}
