/*
 * Shows six paged, pull-to-refresh lists of trade records in two groups, switched by a toggle:
 * three management lists fed by one shared TransationList request with status 0, 1 or 2, and three
 * information lists each fed by its own InvitationList, HireMeList or OnRequestList request. A tab
 * click, pull-to-refresh or load-more on a list sends a message to that list's Handler. The
 * handler fills the request's paging fields, calls execute(), copies the returned rows into the
 * list's data collection and notifies its adapter. Each adapter renders rows straight from the
 * fragment's data lists through a view holder cached in the row's tag. Tapping a row writes its
 * ids into JobApplication's shared parameters before asking HomeActivity to switch to a detail
 * fragment, so those parameters are already set when the switch happens.
 */
package com.caltevia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevia.activity.HomeActivity;
import com.caltevia.cinterface.ITabOnclickListener;
import com.caltevia.cinterface.ToggleClickListener;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.exchange.HireMeList;
import com.caltevia.service.exchange.InvitationList;
import com.caltevia.service.exchange.OnRequestList;
import com.caltevia.service.exchange.TransationList;
import com.frame.views.SingleLayoutListView;
import com.frame.views.TabGroup;
import com.frame.views.ToggleBtn;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences Android lint's HandlerLeak check, which applies to the anonymous Handler subclasses
 * assigned to fields at the end of this class.
 */
@SuppressLint("HandlerLeak")
public class TradeFragment extends BaseFragment {
	/**
	 * One adapter per list. Each adapter reads its rows by index from the matching data list below
	 * rather than holding a copy, so changes to that list appear after notifyDataSetChanged.
	 */
	private IngAdapter ingAdapter;
	private PauseAdapter pauseAdapter;
	private FinishAdapter finishAdapter;
	private SendHireAdapter sendAdapter;
	private ReceiveAdapter receiveAdapter;
	private ApplyAdapter applyAdapter;
	/**
	 * Switches between managerLayout (position 1) and infoLayout (any other position); see
	 * InitToggleBtn.
	 */
	private ToggleBtn toggle;
	/**
	 * mTab picks which of ml1, ml2 and ml3 is shown; iTab does the same for il1, il2 and il3.
	 */
	private TabGroup mTab, iTab;
	/**
	 * ml1 to ml3 show ingData, pauseData and finishData; il1 to il3 show inviteData, hireData and
	 * appData, in that order.
	 */
	private SingleLayoutListView ml1, ml2, ml3, il1, il2, il3;
	/**
	 * Kept after the first inflate, so later onCreateView calls return the same tree with its
	 * adapters, listeners and loaded rows intact.
	 */
	private View mView;
	private LinearLayout managerLayout, infoLayout;

	/**
	 * Message code that makes a handler request the page following the rows it already holds and
	 * append the new rows.
	 */
	private final static int LOAD_DATA_FINISH = 10;
	/**
	 * Message code that makes a handler request page 0 and, on success, replace the whole list
	 * with the result.
	 */
	private final static int REFRESH_DATA_FINISH = 11;

	/**
	 * Page size sent with every request and also the divisor in the load-more page math. Changing
	 * it changes both how many rows a page asks for and which page number a given row count maps
	 * to.
	 */
	private int listSize = 10;

	// 交易管理请求
	private TransationList manaRequest = new TransationList();
	// 交易请求
	private InvitationList inviteRequest = new InvitationList();
	/**
	 * Requests for the received-hire list (il2) and the received-application list (il3). Unlike
	 * manaRequest, each serves a single list, and their handlers set no status before executing.
	 */
	private HireMeList hireRequest = new HireMeList();
	private OnRequestList appRequest = new OnRequestList();

	/**
	 * Rows of the three management lists. All three are filled from manaRequest and differ only in
	 * the status value sent with it.
	 */
	private List<TransationList.Data> ingData = new ArrayList<TransationList.Data>();
	private List<TransationList.Data> finishData = new ArrayList<TransationList.Data>();
	private List<TransationList.Data> pauseData = new ArrayList<TransationList.Data>();

	/**
	 * Rows of the three information lists, each filled by its own request object.
	 */
	private List<InvitationList.Data> inviteData = new ArrayList<InvitationList.Data>();
	private List<HireMeList.Data> hireData = new ArrayList<HireMeList.Data>();
	private List<OnRequestList.Data> appData = new ArrayList<OnRequestList.Data>();

	/**
	 * -1 marks that the manager tab, the info tab or the toggle has not yet been given its first
	 * position. InitToggleBtn sets each one to 0 after the first Focus or SetPosition call, so
	 * that default selection is applied only once.
	 */
	public int posM = -1, posI = -1, posT = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// First call: inflate with a null root and wire everything in InitView. Later calls skip
		// this and reuse the existing tree.
		if (mView == null) {
			mView = inflater.inflate(R.layout.trade_manager_fragment, null);
			InitView(mView);
		} else {
			// A view that still has a parent cannot be added to another one. The previous
			// container may still hold mView, so it is detached before being returned.
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}
		return mView;
	}

	// 初始化ListView
	public void InitView(View view) {
		// Every view field must be found before the Init calls below, because each of those calls
		// dereferences these fields.
		toggle = (ToggleBtn) view.findViewById(R.id.trade_toggle);
		ml1 = (SingleLayoutListView) view.findViewById(R.id.trade_ing_list);
		ml2 = (SingleLayoutListView) view.findViewById(R.id.trade_pause_list);
		ml3 = (SingleLayoutListView) view.findViewById(R.id.trade_finish_list);
		il1 = (SingleLayoutListView) view.findViewById(R.id.trade_hire_send);
		il2 = (SingleLayoutListView) view.findViewById(R.id.trade_hire_receive);
		il3 = (SingleLayoutListView) view.findViewById(R.id.trade_apply_receive);
		managerLayout = (LinearLayout) view
				.findViewById(R.id.trade_manager_layout);
		infoLayout = (LinearLayout) view.findViewById(R.id.trade_info_layout);
		// InitTab runs before InitToggleBtn so that mTab and iTab are assigned before the toggle
		// listener can call Focus on them.
		InitTab(view);
		InitToggleBtn();
		InitIngList();
		InitPauseList();
		InitFinishList();
		InitSendHireList();
		InitReceiveHireList();
		InitApplyList();
	}

	// 初始化tab
	public void InitTab(View view) {
		mTab = (TabGroup) view.findViewById(R.id.trade_manager_tab);
		iTab = (TabGroup) view.findViewById(R.id.trade_info_tab);

		// The array order fixes the pos values seen in OnClick below. For mTab: 0 ongoing, 1
		// terminated, 2 completed. For iTab: 0 sent hires, 1 received hires, 2 received
		// applications.
		mTab.SetEntity(new String[] { "进行中", "已终止", "已完成" });
		iTab.SetEntity(new String[] { "发出的雇佣", "收到的雇佣", "收到的应求" });

		mTab.SetOnclickListener(new ITabOnclickListener() {
			@Override
			public void OnClick(int pos) {
				if (pos == 0) {
					ml1.setVisibility(View.VISIBLE);
					ml2.setVisibility(View.GONE);
					ml3.setVisibility(View.GONE);
					// A list is fetched on tab selection only when it is empty. A list that
					// already has rows keeps them until the user pulls to refresh. An empty server
					// result leaves the list empty, so it is requested again each time its tab is
					// selected.
					if (ingData.size() == 0) {
						// Posting a message instead of calling the handler directly defers the
						// request until the handler's Looper processes it, which is after this
						// click returns.
						ingHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					}
				} else if (pos == 1) {
					ml1.setVisibility(View.GONE);
					ml2.setVisibility(View.VISIBLE);
					ml3.setVisibility(View.GONE);
					if (pauseData.size() == 0) {
						pauseHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					}
				} else {
					ml1.setVisibility(View.GONE);
					ml2.setVisibility(View.GONE);
					ml3.setVisibility(View.VISIBLE);
					if (finishData.size() == 0) {
						finishHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					}
				}
			}
		});

		iTab.SetOnclickListener(new ITabOnclickListener() {
			@Override
			public void OnClick(int pos) {
				if (pos == 0) {
					il1.setVisibility(View.VISIBLE);
					il2.setVisibility(View.GONE);
					il3.setVisibility(View.GONE);
					if (inviteData.size() == 0) {
						sendHireHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					}
				} else if (pos == 1) {
					il1.setVisibility(View.GONE);
					il2.setVisibility(View.VISIBLE);
					il3.setVisibility(View.GONE);
					if (hireData.size() == 0) {
						receiveHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					}
				} else {
					il1.setVisibility(View.GONE);
					il2.setVisibility(View.GONE);
					il3.setVisibility(View.VISIBLE);
					if (appData.size() == 0) {
						applyHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					}
				}
			}
		});
	}

	// 初始化toggle
	public void InitToggleBtn() {
		// Sets the toggle's two labels. The listener below treats position 1 as the management
		// side.
		toggle.SetContent("交易信息", "交易管理");
		toggle.SetOnClickEvent(new ToggleClickListener() {
			@Override
			public void OnClick(int pos) {
				// Position 1 shows the management group and any other position shows the
				// information group, so after a click exactly one of the two layouts is visible.
				if (pos == 1) {
					managerLayout.setVisibility(View.VISIBLE);
					infoLayout.setVisibility(View.GONE);
					// Tab 0 is focused only the first time the management group is shown. Later
					// switches keep whichever tab the user chose last.
					if (posM == -1) {
						mTab.Focus(0);
						posM = 0;
					}
				} else {
					infoLayout.setVisibility(View.VISIBLE);
					managerLayout.setVisibility(View.GONE);
					if (posI == -1) {
						iTab.Focus(0);
						posI = 0;
					}
				}
			}
		});
		// Sets the toggle's starting position only while posT is still -1. InitView calls this
		// method only on the first inflate.
		if (posT == -1) {
			toggle.SetPosition(0);
			posT = 0;
		}
	}

	// 进行中项目
	public void InitIngList() {
		// Each Init*List method follows the same pattern. It attaches an adapter, enables
		// pull-to-refresh and automatic load-more, and routes both gestures to the list's handler
		// as REFRESH_DATA_FINISH and LOAD_DATA_FINISH messages.
		ingAdapter = new IngAdapter(getActivity());
		ml1.setAdapter(ingAdapter);
		ml1.setCanLoadMore(true);
		ml1.setCanRefresh(true);
		ml1.setAutoLoadMore(true);
		ml1.setMoveToFirstItemAfterRefresh(false);
		ml1.setDoRefreshOnUIChanged(false);
		ml1.setDivider(new ColorDrawable(0xff3838));
		ml1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The click position is one past the data index: position 1 reads ingData element
				// 0. As a result, position 0 does not map to a data row.
				int type = ingData.get(position - 1).type;
				// The id and event type are written to JobApplication's shared parameters before
				// ChangeFragment is called, so they are already set when the TradeHandle fragment
				// is requested.
				JobApplication.getInstance().SetParam("TradeProjectId",
						ingData.get(position - 1).projectId + "");
				// type 0 is stored as "demand"; every other value is stored as "supply".
				if (type == 0) {
					JobApplication.getInstance().SetParam("EventType", "demand");
				} else {

					JobApplication.getInstance().SetParam("EventType", "supply");
				}
				// Assumes the host activity is HomeActivity; any other host makes this cast throw
				// ClassCastException.
				HomeActivity parent = (HomeActivity) getActivity();
				parent.ChangeFragment(FragmentType.TradeHandle, true);
			}
		});
		ml1.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				ingHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}
		});

		ml1.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Notifying first redraws the current rows. The new page is fetched only when the
				// handler processes the message, and the handler notifies again after appending.
				ingAdapter.notifyDataSetChanged();
				ingHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
		});
	}

	// 暂停的项目
	public void InitPauseList() {
		pauseAdapter = new PauseAdapter(getActivity());
		ml2.setAdapter(pauseAdapter);
		ml2.setCanLoadMore(true);
		ml2.setCanRefresh(true);
		ml2.setAutoLoadMore(true);
		ml2.setMoveToFirstItemAfterRefresh(false);
		ml2.setDoRefreshOnUIChanged(false);
		ml2.setDivider(new ColorDrawable(0xff3838));
		ml2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// A terminated trade passes only its project id, under its own key.
				JobApplication.getInstance().SetParam("PauseTradeId",
						pauseData.get(position - 1).projectId + "");
				HomeActivity parent = (HomeActivity) getActivity();
				parent.ChangeFragment(FragmentType.TradePause, true);
			}
		});
		ml2.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pauseHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}
		});

		ml2.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				pauseAdapter.notifyDataSetChanged();
				pauseHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
		});
	}

	// 完结的项目
	public void InitFinishList() {
		finishAdapter = new FinishAdapter(getActivity());
		ml3.setAdapter(finishAdapter);
		ml3.setCanLoadMore(true);
		ml3.setCanRefresh(true);
		ml3.setAutoLoadMore(true);
		ml3.setMoveToFirstItemAfterRefresh(false);
		ml3.setDoRefreshOnUIChanged(false);
		ml3.setDivider(new ColorDrawable(0xff3838));
		ml3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// A finished trade passes both its id and its type, each converted to a string,
				// under separate keys.
				JobApplication.getInstance().SetParam("FinishTradeId",
						finishData.get(position - 1).projectId + "");
				JobApplication.getInstance().SetParam("FinishTradeType",
						finishData.get(position - 1).type + "");
				HomeActivity parent = (HomeActivity) getActivity();
				parent.ChangeFragment(FragmentType.TradeFinish, true);

			}
		});
		ml3.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				finishHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}
		});

		ml3.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				finishAdapter.notifyDataSetChanged();
				finishHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
		});
	}

	// 发出的雇佣
	public void InitSendHireList() {
		sendAdapter = new SendHireAdapter(getActivity());
		il1.setAdapter(sendAdapter);
		il1.setCanLoadMore(true);
		il1.setCanRefresh(true);
		il1.setAutoLoadMore(true);
		il1.setMoveToFirstItemAfterRefresh(false);
		il1.setDoRefreshOnUIChanged(false);
		il1.setDivider(new ColorDrawable(0xff3838));
		il1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// A sent hire passes both the project id and the supplier id of the row.
				JobApplication.getInstance().SetParam("SendHireId",
						inviteData.get(position - 1).projectId + "");
				JobApplication.getInstance().SetParam("SendSupplyId",
						inviteData.get(position - 1).supplierId + "");
				HomeActivity parent = (HomeActivity) getActivity();
				parent.ChangeFragment(FragmentType.SendHireDetail, true);
			}
		});
		il1.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				sendHireHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}
		});
		il1.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				sendAdapter.notifyDataSetChanged();
				sendHireHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
		});
	}

	// 收到的雇佣
	public void InitReceiveHireList() {
		receiveAdapter = new ReceiveAdapter(getActivity());
		il2.setAdapter(receiveAdapter);
		il2.setCanLoadMore(true);
		il2.setCanRefresh(true);
		il2.setAutoLoadMore(true);
		il2.setMoveToFirstItemAfterRefresh(false);
		il2.setDoRefreshOnUIChanged(false);
		il2.setDivider(new ColorDrawable(0xff3838));
		il2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// A received hire is identified by supplierId alone; receiveHandler copies
				// HireMeList.Data rows without a projectId.
				JobApplication.getInstance().SetParam("ReceiveHireId",
						hireData.get(position - 1).supplierId + "");
				HomeActivity parent = (HomeActivity) getActivity();
				parent.ChangeFragment(FragmentType.ReceiveHire, true);
			}
		});
		il2.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				receiveHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}
		});
		il2.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				receiveAdapter.notifyDataSetChanged();
				receiveHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
		});
	}

	// 收到的应求
	public void InitApplyList() {
		applyAdapter = new ApplyAdapter(getActivity());
		il3.setAdapter(applyAdapter);
		il3.setCanLoadMore(true);
		il3.setCanRefresh(true);
		il3.setAutoLoadMore(true);
		il3.setMoveToFirstItemAfterRefresh(false);
		il3.setDoRefreshOnUIChanged(false);
		il3.setDivider(new ColorDrawable(0xff3838));
		il3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				JobApplication.getInstance().SetParam("ReceiveApplyId",
						appData.get(position - 1).projectId + "");
				HomeActivity parent = (HomeActivity) getActivity();
				parent.ChangeFragment(FragmentType.ReceiveApply, true);
			}
		});
		il3.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				applyHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}
		});
		il3.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Here the adapter is not notified before the load message is sent; the handler
				// notifies it after appending.
				applyHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
		});
	}

	// 截取字符串
	public String GetStrForShort(String origin) {
		// Returns origin unchanged when it has 15 characters or fewer. Longer text keeps its first
		// 15 characters plus "...", so a 20-character title becomes 18 characters. origin must not
		// be null, because length() is called on it.
		String str = origin;
		if (origin.length() > 15) {
			str = origin.substring(0, 15) + "...";
		}
		return str;
	}

	/**
	 * Maps hire status codes 1 to 5 to labels; 0 and any other code give an empty string.
	 * SendHireAdapter calls this method, while ReceiveAdapter calls its own method of the same
	 * name, which is resolved first inside that inner class.
	 */
	public String GetStatues(int status) {
		String statues = "";
		switch (status) {
		case 0:
			break;
		case 1:
			statues = "参与";
			break;
		case 2:
			statues = "不参与";
			break;
		case 3:
			statues = "未确认";
			break;
		case 4:
			statues = "已确认 ";
			break;
		case 5:
			statues = "已终止";
			break;
		}
		return statues;
	}

	// 进行中
	class IngAdapter extends BaseAdapter {
		final Context context;
		private LayoutInflater inflater;

		public IngAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return ingData.size();
		}

		@Override
		public Object getItem(int position) {
			return ingData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// A recycled convertView already carries its holder in the tag, so only a freshly
			// inflated view needs InitItem.
			if (convertView == null) {
				view = inflater.inflate(R.layout.trade_templete_pic_1, null);
			} else {
				view = convertView;
			}
			// The holder is created only when the tag is empty, so findViewById runs once per
			// inflated row instead of on every bind.
			PicHolder holder = (PicHolder) view.getTag();
			if (holder == null) {
				holder = new PicHolder();
				InitItem(view, holder);
				view.setTag(holder);
			}
			SetViewContent(position, holder);
			return view;
		}

		public void InitItem(View view, PicHolder holder) {
			if (view != null) {
				holder.order = (TextView) view.findViewById(R.id.td_item_order);
				holder.title = (TextView) view.findViewById(R.id.td_item_title);
				holder.price = (TextView) view.findViewById(R.id.td_item_price);
				holder.img = (ImageView) view.findViewById(R.id.td_item_img);
				holder.content = (TextView) view
						.findViewById(R.id.td_item_content);
				holder.datetime = (TextView) view
						.findViewById(R.id.td_item_date);
				holder.statue = (TextView) view
						.findViewById(R.id.td_item_state);
			}
		}

		/**
		 * Binds one row's data to the holder's views. A null entry in ingData skips the bind, so a
		 * recycled view keeps its previous text.
		 */
		public void SetViewContent(int position, PicHolder holder) {
			TransationList.Data msg = ingData.get(position);
			if (msg != null) {
				holder.title.setText(msg.title);
				holder.order.setText("订单号:" + msg.projectId);
				holder.price.setText(msg.amount + "");
				holder.content.setText(msg.content);
				holder.datetime.setText(msg.date);
				// status is a string. An empty string hides the label; any other value is parsed
				// as an int for GetIngStatue. A null status throws on equals, and a non-numeric
				// one throws NumberFormatException.
				if (msg.status.equals("")) {
					holder.statue.setVisibility(View.GONE);
				} else {
					holder.statue.setVisibility(View.VISIBLE);
					holder.statue.setText(GetIngStatue(Integer
							.parseInt(msg.status)));
				}
				// Passes default_service_icon as the fallback drawable along with the row's
				// imgurl.
				JobApplication.getInstance().displayDefIfNull(holder.img,
						msg.imgurl, R.drawable.default_service_icon);
			}
		}

		/**
		 * Maps ongoing-trade status codes 1 to 7 to labels. 0 and unknown codes give an empty
		 * string, which leaves the label visible but blank.
		 */
		public String GetIngStatue(int st) {
			String statue = "";
			switch (st) {
			case 0:
				break;
			case 1:
				statue = "交易中";
				break;
			case 2:
				statue = "已通知 ";
				break;
			case 3:
				statue = "已确认";
				break;
			case 4:
				statue = "异议 ";
				break;
			case 5:
				statue = "结算中";
				break;
			case 6:
				statue = "完成";
				break;
			case 7:
				statue = "终止";
				break;
			}
			return statue;
		}
	}

	// 暂停
	class PauseAdapter extends BaseAdapter {
		final Context context;
		private LayoutInflater inflater;

		public PauseAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return pauseData.size();
		}

		@Override
		public Object getItem(int position) {
			return pauseData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = inflater.inflate(R.layout.trade_templete_text_1, null);
			} else {
				view = convertView;
			}
			TextHolder holder = (TextHolder) view.getTag();
			if (holder == null) {
				holder = new TextHolder();
				InitItem(view, holder);
				view.setTag(holder);
			}
			SetViewContent(position, holder);
			return view;
		}

		public void InitItem(View view, TextHolder holder) {
			if (view != null) {
				holder.order = (TextView) view.findViewById(R.id.td_item1_order);
				holder.content = (TextView) view
						.findViewById(R.id.td_item1_content);
				holder.datetime = (TextView) view
						.findViewById(R.id.td_item1_date);
			}
		}

		public void SetViewContent(int position, TextHolder holder) {
			TransationList.Data msg = pauseData.get(position);
			if (msg != null) {
				// Appending "" turns a null title into the text "null" rather than an empty view.
				holder.order.setText(msg.title + "");
				holder.content.setText(msg.content);
				holder.datetime.setText(msg.date);
			}
		}
	}

	// 完成
	class FinishAdapter extends BaseAdapter {
		final Context context;
		private LayoutInflater inflater;

		public FinishAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return finishData.size();
		}

		@Override
		public Object getItem(int position) {
			return finishData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = inflater.inflate(R.layout.trade_templete_text_1, null);
			} else {
				view = convertView;
			}
			TextHolder holder = (TextHolder) view.getTag();
			if (holder == null) {
				holder = new TextHolder();
				InitItem(view, holder);
				view.setTag(holder);
			}
			SetViewContent(position, holder);
			return view;
		}

		public void InitItem(View view, TextHolder holder) {
			if (view != null) {
				holder.order = (TextView) view.findViewById(R.id.td_item1_order);
				holder.content = (TextView) view
						.findViewById(R.id.td_item1_content);
				holder.datetime = (TextView) view
						.findViewById(R.id.td_item1_date);
			}
		}

		public void SetViewContent(int position, TextHolder holder) {
			TransationList.Data msg = finishData.get(position);
			if (msg != null) {
				holder.order.setText(msg.title + "");
				holder.content.setText(msg.content);
				holder.datetime.setText(msg.date);
			}
		}
	}

	// 已发出的聘请
	class SendHireAdapter extends BaseAdapter {
		final Context context;
		private LayoutInflater inflater;

		public SendHireAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return inviteData.size();
		}

		@Override
		public Object getItem(int position) {
			return inviteData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = inflater.inflate(R.layout.trade_templete_pic_2, null);
			} else {
				view = convertView;
			}
			PicHolder holder = (PicHolder) view.getTag();
			if (holder == null) {
				holder = new PicHolder();
				InitItem(view, holder);
				view.setTag(holder);
			}
			SetViewContent(position, holder);
			return view;
		}

		public void InitItem(View view, PicHolder holder) {
			if (view != null) {
				holder.order = (TextView) view.findViewById(R.id.td_item_order);
				holder.title = (TextView) view.findViewById(R.id.td_item_title);
				// In this layout the price field holds the td_item_state view, which
				// SetViewContent fills with the status label.
				holder.price = (TextView) view.findViewById(R.id.td_item_state);
				holder.img = (ImageView) view.findViewById(R.id.td_item_img);
				holder.content = (TextView) view
						.findViewById(R.id.td_item_content);
				holder.datetime = (TextView) view
						.findViewById(R.id.td_item_date);

			}
		}

		public void SetViewContent(int position, PicHolder holder) {
			InvitationList.Data msg = inviteData.get(position);
			if (msg != null) {
				holder.title.setText(msg.title);
				holder.order.setText("订单号:" + msg.projectId);
				// Status is an int here and is mapped through the fragment-level GetStatues.
				holder.price.setText(GetStatues(msg.Status));
				holder.datetime.setText(msg.employTime);
				JobApplication.getInstance().displayDefIfNull(holder.img,
						msg.imgurl, R.drawable.default_service_icon);
			}
		}
	}

	// 已受到的聘请
	class ReceiveAdapter extends BaseAdapter {
		final Context context;
		private LayoutInflater inflater;

		public ReceiveAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return hireData.size();
		}

		@Override
		public Object getItem(int position) {
			return hireData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = inflater.inflate(R.layout.trade_templete_pic_2, null);
			} else {
				view = convertView;
			}
			PicHolder holder = (PicHolder) view.getTag();
			if (holder == null) {
				holder = new PicHolder();
				InitItem(view, holder);
				view.setTag(holder);
			}
			SetViewContent(position, holder);
			return view;
		}

		public void InitItem(View view, PicHolder holder) {
			if (view != null) {
				holder.order = (TextView) view.findViewById(R.id.td_item_order);
				holder.title = (TextView) view.findViewById(R.id.td_item_title);
				holder.price = (TextView) view.findViewById(R.id.td_item_state);
				holder.img = (ImageView) view.findViewById(R.id.td_item_img);
				holder.content = (TextView) view
						.findViewById(R.id.td_item_content);
				holder.datetime = (TextView) view
						.findViewById(R.id.td_item_date);
			}
		}

		public void SetViewContent(int position, PicHolder holder) {
			HireMeList.Data msg = hireData.get(position);
			if (msg != null) {
				holder.title.setText(msg.title);
				holder.order.setText("供给单号:" + msg.supplierId);
				holder.price.setText(GetStatues(msg.Status));
				holder.datetime.setText(msg.employTime);
				JobApplication.getInstance().displayDefIfNull(holder.img,
						msg.imgurl, R.drawable.default_service_icon);
			}
		}

		/**
		 * Gives the same labels as the fragment's GetStatues. It is the one used by the call
		 * above, because an inner class's own method is found before the enclosing class's method.
		 */
		public String GetStatues(int status) {
			String statues = "";
			switch (status) {
			case 1:
				statues = "参与";
				break;
			case 2:
				statues = "不参与";
				break;
			case 3:
				statues = "未确认";
				break;
			case 4:
				statues = "已确认 ";
				break;
			case 5:
				statues = "已终止";
				break;
			default:
				break;
			}
			return statues;
		}
	}

	// 已受到的应求
	class ApplyAdapter extends BaseAdapter {
		final Context context;
		private LayoutInflater inflater;

		public ApplyAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return appData.size();
		}

		@Override
		public Object getItem(int position) {
			return appData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = inflater.inflate(R.layout.trade_templete_text_2, null);
			} else {
				view = convertView;
			}
			TextHolder holder = (TextHolder) view.getTag();
			if (holder == null) {
				holder = new TextHolder();
				InitItem(view, holder);
				view.setTag(holder);
			}
			SetViewContent(position, holder);
			return view;
		}

		public void InitItem(View view, TextHolder holder) {
			if (view != null) {
				holder.order = (TextView) view.findViewById(R.id.td_item1_order);
				holder.content = (TextView) view
						.findViewById(R.id.td_item1_content);
				// The datetime field holds the td_item1_state view, so this row shows a status
				// label where the other text rows show a date.
				holder.datetime = (TextView) view
						.findViewById(R.id.td_item1_state);
			}
		}

		public void SetViewContent(int position, TextHolder holder) {
			OnRequestList.Data msg = appData.get(position);
			if (msg != null) {
				holder.order.setText(("订单号:" + msg.projectId));
				holder.content.setText(msg.title);
				holder.datetime.setText(GetApplyListStatus(msg.Status));
			}
		}

		/**
		 * Application status has its own numbering: codes 0 to 5 each have a label, and any other
		 * code gives an empty string. For example, 2 maps to the participate label, which
		 * GetStatues gives to code 1.
		 */
		public String GetApplyListStatus(int status) {
			String result = "";
			switch (status) {
			case 0:
				result += "未选择 ";
				break;
			case 1:
				result += "未确认";
				break;
			case 2:
				result += "参与";
				break;
			case 3:
				result += "不参与 ";
				break;
			case 4:
				result += "确认";
				break;
			case 5:
				result += "终止";
				break;
			}
			return result;
		}
	}

	/**
	 * View holder for the text layouts, stored in the row's tag.
	 */
	class TextHolder {
		public TextView order;
		public TextView content;
		public TextView datetime;
	}

	/**
	 * View holder for the picture layouts. Which fields are found depends on the adapter's
	 * InitItem, and any field left unfound stays null.
	 */
	class PicHolder {
		public TextView title, order, content, datetime, price, statue;
		public ImageView img;
	}

	/**
	 * Plain value object of six strings. The constructor assigns its arguments, in order, to img,
	 * title, content, datetime, price and order.
	 */
	class PicItem {
		public String img;
		public String title;
		public String content;
		public String datetime;
		public String price;
		public String order;

		public PicItem(String h, String t, String c, String d, String p,
				String o) {
			img = h;
			title = t;
			content = c;
			datetime = d;
			price = p;
			order = o;
		}
	}

	/**
	 * Handles the ongoing list. Both message codes run manaRequest with status 0 and update
	 * ingData. Both then end the list's loading or refreshing state, even when the request fails.
	 */
	private Handler ingHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				// The page number is the count of full pages already held. With 23 rows and
				// listSize 10: startIndex = 23/10 = 2 and index = 23 % 10 = 3, so the first 3 rows
				// of page 2, already shown, are skipped and the rest are appended. With 20 rows,
				// index is 0 and the whole page is appended.
				manaRequest.startIndex = (int) Math.floor(ingData.size()
						/ listSize);
				manaRequest.size = listSize;
				// manaRequest is shared by all three management handlers, so status must be set on
				// every call. It selects ongoing (0) here, and terminated (1) or finished (2) in
				// the other two handlers.
				manaRequest.status = 0;
				// The result is read right after execute(), so the code relies on execute() having
				// completed the request by then.
				manaRequest.execute();
				int index = ingData.size() % listSize;
				if (manaRequest.getStatus()) {
					// Rows are copied field by field into new Data objects instead of storing the
					// request's own list entries.
					for (int i = index; i < manaRequest.data.size(); i++) {
						TransationList.Data item = new TransationList.Data();
						item.amount = manaRequest.data.get(i).amount;
						item.content = manaRequest.data.get(i).content;
						item.type = manaRequest.data.get(i).type;
						item.title = manaRequest.data.get(i).title;
						item.imgurl = manaRequest.data.get(i).imgurl;
						item.projectId = manaRequest.data.get(i).projectId;
						item.date = manaRequest.data.get(i).date;
						// status is copied as a string. IngAdapter parses it only when binding, so
						// a malformed value shows up only when that row is drawn.
						item.status = manaRequest.data.get(i).status;
						ingData.add(item);
					}
					ingAdapter.notifyDataSetChanged();
				} else {
					// On failure the list is left unchanged and the request's error message is
					// shown through parent.ShowInfo.
					String error_msg = manaRequest.getErrorMsg();
					parent.ShowInfo("", error_msg);
				}
				// Called on success and on failure alike, so the list always leaves its loading
				// state.
				ml1.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				// Refresh always asks for page 0 with the same page size, however many rows are
				// currently held.
				manaRequest.startIndex = 0;
				manaRequest.size = listSize;
				manaRequest.status = 0;
				manaRequest.execute();
				if (manaRequest.getStatus()) {
					// The list is cleared only after a successful request, so a failed refresh
					// keeps the old rows on screen.
					ingData.clear();
					for (int i = 0; i < manaRequest.data.size(); i++) {
						TransationList.Data item = new TransationList.Data();
						item.amount = manaRequest.data.get(i).amount;
						item.content = manaRequest.data.get(i).content;
						item.type = manaRequest.data.get(i).type;
						item.title = manaRequest.data.get(i).title;
						item.imgurl = manaRequest.data.get(i).imgurl;
						item.projectId = manaRequest.data.get(i).projectId;
						item.date = manaRequest.data.get(i).date;
						item.status = manaRequest.data.get(i).status;
						ingData.add(item);
					}
					// Notified once after the whole page is copied, not once per row.
					ingAdapter.notifyDataSetChanged();
				} else {
					String error_msg = manaRequest.getErrorMsg();
					parent.ShowInfo("", error_msg);
				}
				ml1.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Same flow as ingHandler for the terminated list, using status 1, pauseData, pauseAdapter and
	 * ml2.
	 */
	private Handler pauseHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				manaRequest.startIndex = (int) Math.floor(pauseData.size()
						/ listSize);
				manaRequest.size = listSize;
				manaRequest.status = 1;
				manaRequest.execute();
				int index = pauseData.size() % listSize;
				if (manaRequest.getStatus()) {
					for (int i = index; i < manaRequest.data.size(); i++) {
						TransationList.Data item = new TransationList.Data();
						item.amount = manaRequest.data.get(i).amount;
						item.content = manaRequest.data.get(i).content;
						item.type = manaRequest.data.get(i).type;
						item.title = manaRequest.data.get(i).title;
						item.imgurl = manaRequest.data.get(i).imgurl;
						item.projectId = manaRequest.data.get(i).projectId;
						item.date = manaRequest.data.get(i).date;
						item.status = manaRequest.data.get(i).status;
						pauseData.add(item);
					}
					pauseAdapter.notifyDataSetChanged();
				} else {
					String error_msg = manaRequest.getErrorMsg();
					parent.ShowInfo("", error_msg);
				}
				ml2.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				manaRequest.startIndex = 0;
				manaRequest.size = listSize;
				manaRequest.status = 1;
				manaRequest.execute();
				if (manaRequest.getStatus()) {
					pauseData.clear();
					for (int i = 0; i < manaRequest.data.size(); i++) {
						TransationList.Data item = new TransationList.Data();
						item.amount = manaRequest.data.get(i).amount;
						item.content = manaRequest.data.get(i).content;
						item.type = manaRequest.data.get(i).type;
						item.title = manaRequest.data.get(i).title;
						item.imgurl = manaRequest.data.get(i).imgurl;
						item.projectId = manaRequest.data.get(i).projectId;
						item.date = manaRequest.data.get(i).date;
						item.status = manaRequest.data.get(i).status;
						pauseData.add(item);
					}
					pauseAdapter.notifyDataSetChanged();
				} else {
					String error_msg = manaRequest.getErrorMsg();
					parent.ShowInfo("", error_msg);
				}
				ml2.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Same flow for the finished list, using status 2, finishData, finishAdapter and ml3.
	 */
	private Handler finishHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				manaRequest.startIndex = (int) Math.floor(finishData.size()
						/ listSize);
				manaRequest.size = listSize;
				manaRequest.status = 2;
				manaRequest.execute();
				int index = finishData.size() % listSize;
				if (manaRequest.getStatus()) {
					for (int i = index; i < manaRequest.data.size(); i++) {
						TransationList.Data item = new TransationList.Data();
						item.amount = manaRequest.data.get(i).amount;
						item.content = manaRequest.data.get(i).content;
						item.type = manaRequest.data.get(i).type;
						item.title = manaRequest.data.get(i).title;
						item.imgurl = manaRequest.data.get(i).imgurl;
						item.projectId = manaRequest.data.get(i).projectId;
						item.date = manaRequest.data.get(i).date;
						item.status = manaRequest.data.get(i).status;
						finishData.add(item);
					}
					finishAdapter.notifyDataSetChanged();
				} else {
					String error_msg = manaRequest.getErrorMsg();
					parent.ShowInfo("", error_msg);
				}
				ml3.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				manaRequest.startIndex = 0;
				manaRequest.size = listSize;
				manaRequest.status = 2;
				manaRequest.execute();
				if (manaRequest.getStatus()) {
					finishData.clear();
					for (int i = 0; i < manaRequest.data.size(); i++) {
						TransationList.Data item = new TransationList.Data();
						item.amount = manaRequest.data.get(i).amount;
						item.content = manaRequest.data.get(i).content;
						item.type = manaRequest.data.get(i).type;
						item.title = manaRequest.data.get(i).title;
						item.imgurl = manaRequest.data.get(i).imgurl;
						item.projectId = manaRequest.data.get(i).projectId;
						item.date = manaRequest.data.get(i).date;
						item.status = manaRequest.data.get(i).status;
						finishData.add(item);
					}
					finishAdapter.notifyDataSetChanged();
				} else {
					String error_msg = manaRequest.getErrorMsg();
					parent.ShowInfo("", error_msg);
				}
				ml3.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Handles the sent-hire list with inviteRequest, which gets no status. The copied rows include
	 * projectId and supplierId, both of which the item click reads.
	 */
	private Handler sendHireHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				// Same paging as the management lists: the page number is the count of full pages
				// held, and the rows of a partial page already held are skipped.
				inviteRequest.startIndex = (int) Math.floor(inviteData.size()
						/ listSize);
				inviteRequest.size = listSize;
				inviteRequest.execute();
				int index = inviteData.size() % listSize;
				if (inviteRequest.getStatus()) {
					for (int i = index; i < inviteRequest.data.size(); i++) {
						InvitationList.Data item = new InvitationList.Data();
						item.employTime = inviteRequest.data.get(i).employTime;
						item.Status = inviteRequest.data.get(i).Status;
						item.title = inviteRequest.data.get(i).title;
						item.imgurl = inviteRequest.data.get(i).imgurl;
						item.projectId = inviteRequest.data.get(i).projectId;
						item.supplierId = inviteRequest.data.get(i).supplierId;
						inviteData.add(item);
					}
					sendAdapter.notifyDataSetChanged();
				} else {
					String error_msg = inviteRequest.getErrorMsg();
					parent.ShowInfo("", error_msg);
				}
				il1.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				inviteRequest.startIndex = 0;
				inviteRequest.size = listSize;
				inviteRequest.execute();
				if (inviteRequest.getStatus()) {
					inviteData.clear();
					for (int i = 0; i < inviteRequest.data.size(); i++) {
						InvitationList.Data item = new InvitationList.Data();
						item.employTime = inviteRequest.data.get(i).employTime;
						item.Status = inviteRequest.data.get(i).Status;
						item.title = inviteRequest.data.get(i).title;
						item.imgurl = inviteRequest.data.get(i).imgurl;
						item.projectId = inviteRequest.data.get(i).projectId;
						item.supplierId = inviteRequest.data.get(i).supplierId;
						inviteData.add(item);

					}
					sendAdapter.notifyDataSetChanged();
				} else {
					String error_msg = inviteRequest.getErrorMsg();
					parent.ShowInfo("", error_msg);
				}
				il1.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Handles the received-hire list with hireRequest. Copied rows carry supplierId but no
	 * projectId, matching what ReceiveAdapter and the item click use.
	 */
	private Handler receiveHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				hireRequest.startIndex = (int) Math.floor(hireData.size()
						/ listSize);
				hireRequest.size = listSize;
				// hireRequest's paging uses the same full-page count and partial-page skip as the
				// other handlers.
				hireRequest.execute();
				int index = hireData.size() % listSize;
				if (hireRequest.getStatus()) {
					for (int i = index; i < hireRequest.data.size(); i++) {
						HireMeList.Data item = new HireMeList.Data();
						item.employTime = hireRequest.data.get(i).employTime;
						item.Status = hireRequest.data.get(i).Status;
						item.title = hireRequest.data.get(i).title;
						item.imgurl = hireRequest.data.get(i).imgurl;
						item.supplierId = hireRequest.data.get(i).supplierId;
						hireData.add(item);
					}
					receiveAdapter.notifyDataSetChanged();
				} else {
					String error_msg = hireRequest.getErrorMsg();
					parent.ShowInfo("", error_msg);
				}
				il2.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				hireRequest.startIndex = 0;
				hireRequest.size = listSize;
				hireRequest.execute();
				// Logs a fixed marker at error level on every refresh, before the result is
				// checked.
				LogUtils.e("hireRequest--------------------");
				if (hireRequest.getStatus()) {
					hireData.clear();
					for (int i = 0; i < hireRequest.data.size(); i++) {
						HireMeList.Data item = new HireMeList.Data();
						item.employTime = hireRequest.data.get(i).employTime;
						item.Status = hireRequest.data.get(i).Status;
						item.title = hireRequest.data.get(i).title;
						item.imgurl = hireRequest.data.get(i).imgurl;
						item.supplierId = hireRequest.data.get(i).supplierId;
						hireData.add(item);
					}
					receiveAdapter.notifyDataSetChanged();
				} else {
					String error_msg = hireRequest.getErrorMsg();
					parent.ShowInfo("", error_msg);
				}
				il2.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Handles the received-application list with appRequest. Rows keep createTime, although
	 * ApplyAdapter does not display it.
	 */
	private Handler applyHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				appRequest.startIndex = (int) Math.floor(appData.size()
						/ listSize);
				appRequest.size = listSize;
				appRequest.execute();
				int index = appData.size() % listSize;
				if (appRequest.getStatus()) {
					for (int i = index; i < appRequest.data.size(); i++) {
						OnRequestList.Data item = new OnRequestList.Data();
						item.createTime = appRequest.data.get(i).createTime;
						item.Status = appRequest.data.get(i).Status;
						item.title = appRequest.data.get(i).title;
						item.imgurl = appRequest.data.get(i).imgurl;
						item.projectId = appRequest.data.get(i).projectId;
						appData.add(item);
					}
					applyAdapter.notifyDataSetChanged();
				} else {
					String error_msg = appRequest.getErrorMsg();
					parent.ShowInfo("", error_msg);
				}
				il3.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				appRequest.startIndex = 0;
				appRequest.size = listSize;
				appRequest.execute();
				if (appRequest.getStatus()) {
					appData.clear();
					for (int i = 0; i < appRequest.data.size(); i++) {
						OnRequestList.Data item = new OnRequestList.Data();
						item.createTime = appRequest.data.get(i).createTime;
						item.Status = appRequest.data.get(i).Status;
						item.title = appRequest.data.get(i).title;
						item.imgurl = appRequest.data.get(i).imgurl;
						item.projectId = appRequest.data.get(i).projectId;
						appData.add(item);
					}
					applyAdapter.notifyDataSetChanged();
				} else {
					String error_msg = appRequest.getErrorMsg();
					parent.ShowInfo("", error_msg);
				}
				// The refresh indicator on il3 is cleared whether or not the request succeeded.
				il3.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};
}
