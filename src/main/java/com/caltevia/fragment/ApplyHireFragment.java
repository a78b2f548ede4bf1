/*
 * Shows the applicants for one project in a pull-to-refresh list and lets the user hire one of
 * them. The project id comes from the app-wide parameter store. Applicant pages are fetched by
 * posting refresh or load-more messages to applyHandler, which runs the shared EmployList request
 * and copies its rows into applyData for ApplyListAdapter. Tapping a row opens the applicant's
 * profile, and tapping its hire icon records supplierId and calls ShowDialog. When PayUtil reports
 * a deposit, hiring goes through ShowMoneyConfirm and PayActivity, and onResume finishes it
 * through ShowDialog once the stored IsHirePay flag reads "true".
 */
package com.caltevia.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevia.activity.PayActivity;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.exchange.EmployList;
import com.caltevia.service.exchange.Hire;
import com.caltevia.utils.PayUtil;
import com.frame.views.HireDialog;
import com.frame.views.MsgConfirmDialog;
import com.frame.views.SingleLayoutListView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Depiction 接单记录
 */
public class ApplyHireFragment extends BaseFragment {
	private SingleLayoutListView applyListView;
	/**
	 * Message codes for applyHandler: LOAD_DATA_FINISH fetches the next page and
	 * REFRESH_DATA_FINISH reloads from the first page.
	 */
	private final static int LOAD_DATA_FINISH = 10;
	private final static int REFRESH_DATA_FINISH = 11;
	/**
	 * Page size sent with each request, also used to work out which page and offset load-more
	 * resumes from.
	 */
	private int listSize = 10;
	/**
	 * Rows shown by ApplyListAdapter; refresh replaces them only on success and load-more appends
	 * to them.
	 */
	private List<EmployList.Data> applyData = new ArrayList<EmployList.Data>();
	private ApplyListAdapter applyAdapter;
	/**
	 * One request object is reused for every refresh and load-more, and its startIndex, size and
	 * projectId are overwritten before each execute.
	 */
	private EmployList request = new EmployList();
	private Hire hireRequest = new Hire();
	/**
	 * Stays 0 when the ReceiveApplyId parameter is empty.
	 */
	private int projectId;
	/**
	 * Set by a row click or a hire-icon click and read when the Hire request is sent, so it refers
	 * to the last applicant tapped.
	 */
	private int supplierId;
	private String completeDate;
	/**
	 * Created on the first ShowMoneyConfirm call and reused after that.
	 */
	private MsgConfirmDialog msgConfirmDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the flag at creation so a value left by earlier use does not make the first
		// onResume send a hire request.
		JobApplication.getInstance().SetParam("IsHirePay", "false");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.apply_hire_list, null);
		InitView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning with IsHirePay set to "true" makes ShowDialog send the pending hire directly
		// instead of showing the date dialog.
		if (JobApplication.getInstance().GetParam("IsHirePay")
				.equalsIgnoreCase("true")) {
			ShowDialog();
		}
	}

	public void InitView(View view) {

		applyListView = (SingleLayoutListView) view
				.findViewById(R.id.apply_hire_list);
		InitApplyList();
	}

	/**
	 * 
	 * 初始化接单列表
	 */
	private void InitApplyList() {
		// Integer.parseInt throws NumberFormatException if the stored id is not numeric.
		if (!JobApplication.getInstance().GetParam("ReceiveApplyId")
				.equalsIgnoreCase("")) {
			this.projectId = Integer.parseInt(JobApplication.getInstance()
					.GetParam("ReceiveApplyId"));
		}
		applyAdapter = new ApplyListAdapter(getActivity());
		applyListView.setAdapter(applyAdapter);
		applyListView.setCanLoadMore(true);
		applyListView.setCanRefresh(true);
		applyListView.setAutoLoadMore(true);
		applyListView.setMoveToFirstItemAfterRefresh(false);
		applyListView.setDoRefreshOnUIChanged(true);
		applyListView.setDivider(new ColorDrawable(0xff3838));
		applyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions here are one ahead of applyData, so position 1 reads applyData[0].
				// The true flag makes UserDetail also store OtherUserShowHire.
				supplierId = applyData.get(position - 1).supplierId;
				int userid = applyData.get(position - 1).userId;
				UserDetail(userid, true);
			}
		});
		applyListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Both listeners only post a message, and the fetch itself happens when
				// applyHandler processes it.
				applyHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}
		});

		applyListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				applyHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
		});
		// Fetches the first page only when no rows are held yet, so a recreated view keeps the
		// rows already loaded.
		if (applyData.size() == 0) {
			applyHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
		}
	}

	/**
	 * 申请人列表适配器
	 */
	class ApplyListAdapter extends BaseAdapter {
		private final Context context;
		private LayoutInflater inflater;

		public ApplyListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return applyData.size();
		}

		@Override
		public Object getItem(int position) {
			return applyData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.apply_list_templete, null);
			}

			// The holder is built once per inflated row and kept as the view's tag.
			ApplyHolder holder = (ApplyHolder) view.getTag();
			if (holder == null) {
				holder = new ApplyHolder();
				InitItem(view, holder, position);
				view.setTag(holder);
			}
			// 复用的item需要更新雇佣按钮对应的位置
			((PosHolder) holder.hire.getTag()).Pos = position;
			SetViewContent(position, holder);
			return view;
		}

		public void InitItem(View view, ApplyHolder holder, int pos) {
			if (view != null) {
				holder.head = (ImageView) view
						.findViewById(R.id.apply_list_item_head);
				holder.email = (TextView) view
						.findViewById(R.id.apply_list_item_hire_email);
				holder.date = (TextView) view
						.findViewById(R.id.apply_list_item_hire_date);
				holder.state = (TextView) view
						.findViewById(R.id.apply_list_item_hire_state);
				holder.money = (TextView) view
						.findViewById(R.id.apply_list_item_hire_money);
				holder.hire = (ImageView) view
						.findViewById(R.id.apply_list_item_hire_icon);

				// 用于实现点击雇佣按钮的时候 查看是哪个item
				PosHolder posHold = new PosHolder();
				// The click listener reads this tag at click time instead of capturing pos, so the
				// update in getView keeps recycled rows pointing at their current data.
				posHold.Pos = pos;
				holder.hire.setTag(posHold);

				// 实现点击雇佣按钮的时候 查看是哪个item
				holder.hire.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PosHolder holder = (PosHolder) v.getTag();
						int pos = holder.Pos;

						LogUtils.e("position:" + holder.Pos);
						// Unlike the row click, this position comes straight from getView and
						// needs no shift.
						supplierId = applyData.get(pos).supplierId;
						int userId = applyData.get(pos).userId;
						// Stores the applicant and project ids in the app-wide parameters before
						// the hire dialog opens.
						JobApplication.getInstance().SetParam("OtherUserId",
								"" + userId);
						JobApplication.getInstance().SetParam("OtherProjectId",
								"" + projectId);
						JobApplication.getInstance().SetParam("hireProjectId",
								"" + projectId);
						ShowDialog();
					}
				});
			}
		}

		/**
		 * Maps status 1, 2 and 3 to display text; any other value gives an empty string.
		 */
		public String GetStatue(int statue) {
			String ret = "";
			if (statue == 1) {
				ret = "雇佣";
			} else if (statue == 2) {
				ret = "待确认";
			} else if (statue == 3) {
				ret = "终止雇佣";
			}

			return ret;
		}

		public void SetViewContent(int position, ApplyHolder holder) {
			holder.email.setText(applyData.get(position).userName);
			holder.date.setText(applyData.get(position).replyTime);
			holder.state.setText(GetStatue(applyData.get(position).Status));
			holder.money.setText("应标价: ￥" + applyData.get(position).amount);
			// default_service_icon is passed as the fallback image for this row.
			JobApplication.getInstance().displayDefIfNull(holder.head,
					applyData.get(position).imgurl,
					R.drawable.default_service_icon);
		}
	}

	class PosHolder {
		public int Pos;
	}

	class ApplyHolder {
		public ImageView head;
		public TextView email;
		public TextView date;
		public TextView state;
		public TextView money;
		public ImageView hire;
	}

	class ApplyItem {
		public String head;
		public String email;
		public String date;
		public String state;
	}

	/**
	 * 处理列表的加载更多与刷新
	 */
	private Handler applyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:

				// Integer division turns the row count into a page index. With 23 rows and
				// listSize 10 this asks for page 2, and upSize is 3, so the first 3 rows of the
				// returned page are skipped because they are already shown, and the rest are
				// appended.
				request.startIndex = (int) Math
						.floor(applyData.size() / listSize);
				request.size = listSize;
				request.projectId = projectId;

				// execute() is called directly on the handler's thread, and its result is read
				// right after it returns.
				request.execute();
				int upSize = applyData.size() % listSize;
				// 如果请求成功
				if (request.getStatus()) {
					for (int i = upSize; i < request.data.size(); i++) {
						// Each row is copied field by field into a new Data object rather than
						// adding the response's own objects.
						EmployList.Data item = new EmployList.Data();
						item.replyTime = request.data.get(i).replyTime;
						item.imgurl = request.data.get(i).imgurl;
						item.Status = request.data.get(i).Status;
						item.supplierId = request.data.get(i).supplierId;
						item.userName = request.data.get(i).userName;
						item.userId = request.data.get(i).userId;
						item.amount = request.data.get(i).amount;
						applyData.add(item);
					}
					applyAdapter.notifyDataSetChanged();
				} else {
					String error_msg = request.getErrorMsg();
					parent.ShowInfo("", error_msg);
				}
				// Ends the list's load-more state whether or not the request succeeded.
				applyListView.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				// Refresh restarts from page 0 and shows the loading indicator, which load-more
				// does not.
				request.startIndex = 0;
				request.size = listSize;
				request.projectId = projectId;
				parent.ShowLoading();
				request.execute();
				// 如果请求成功
				if (request.getStatus()) {
					// applyData is cleared only after a successful response, so a failed refresh
					// leaves the old rows on screen.
					applyData.clear();
					for (int i = 0; i < request.data.size(); i++) {
						EmployList.Data item = new EmployList.Data();
						item.replyTime = request.data.get(i).replyTime;
						item.imgurl = request.data.get(i).imgurl;
						item.Status = request.data.get(i).Status;
						item.supplierId = request.data.get(i).supplierId;
						item.userId = request.data.get(i).userId;
						item.userName = request.data.get(i).userName;
						item.amount = request.data.get(i).amount;
						applyData.add(item);
					}
					applyAdapter.notifyDataSetChanged();
				} else {
					String error_msg = request.getErrorMsg();
					parent.ShowInfo("", error_msg);
				}

				parent.HideLoading();
				applyListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 
	 * @Depiction:显示雇佣时间确定的框框
	 * 
	 */
	public void ShowDialog() {

		HireDialog.Builder builder = new HireDialog.Builder(getActivity());
		// The flag is reset before the request, so this branch runs once each time the flag is
		// set. It sends the hire with an empty completion time.
		if (JobApplication.getInstance().GetParam("IsHirePay")
				.equalsIgnoreCase("true")) {
			JobApplication.getInstance().SetParam("IsHirePay", "false");

			hireRequest.supplierId = supplierId;
			hireRequest.completeTime ="";
			parent.ShowLoading();
			hireRequest.execute();
			if (hireRequest.getStatus()) {
				parent.ShowInfo("", hireRequest.msg);
			} else {
				parent.ShowInfo("", hireRequest.getErrorMsg());
			}
			parent.HideLoading();
		} else {
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// The amount comes from PayUtil for the current projectId.
					double money = PayUtil.GetShouldPayAmount(projectId);
					// 需要交纳保证金时先确认支付
					if (money > 0) {
						ShowMoneyConfirm(money);
						dialog.dismiss();
					} else {
						// 无需保证金，直接雇佣
						hireRequest.supplierId = supplierId;
						// Only this path sends the completion date chosen in the dialog.
						hireRequest.completeTime = builder.GetCompleteDate();
						parent.ShowLoading();
						hireRequest.execute();

						if (hireRequest.getStatus()) {
							parent.ShowInfo("", hireRequest.msg);
						} else {
							parent.ShowInfo("", hireRequest.getErrorMsg());
						}
						parent.HideLoading();
						dialog.dismiss();
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			HireDialog dialog = builder.create();
			dialog.show();
		}
	}


	/**
	 * Asks the user to confirm paying the deposit. Confirming stores the amount as a string under
	 * banghu_pay_money and opens PayActivity.
	 */
	public void ShowMoneyConfirm(final double money) {
		// The dialog is built only on the first call, and later calls show the cached one.
		if (msgConfirmDialog == null) {
			MsgConfirmDialog.Builder builder = new MsgConfirmDialog.Builder(getActivity());
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					JobApplication.getInstance().SetParam("banghu_pay_money",
							money + "");
					Intent intent = new Intent(getActivity(), PayActivity.class);
					startActivity(intent);
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			msgConfirmDialog = builder.create();
			builder.SetContent("是否确定雇佣？", "您需要交纳" + money + "元保证金");
		}
		msgConfirmDialog.show();
	}
}
