/*
 * Shows a pull-to-refresh, auto-paging list of messages for one of two categories picked with a
 * toggle, and opens a tapped message in MsgContentActivity. searchMsgData builds a MessageList
 * query inside a TaskThread task, and the task posts its outcome to handler, which merges rows
 * into MsgData and ends the list's refresh or load-more state. curType indexes both MsgTypes and
 * MsgTitles, so those two arrays must keep the same length and order. The inflated view is kept
 * across onCreateView calls, so InitView runs once per fragment instance.
 */
package com.caltevia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.TextView;

import com.caltevia.activity.MsgContentActivity;
import com.caltevia.cinterface.ToggleClickListener;
import com.caltevia.data.CommonData;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.message.MessageList;
import com.caltevia.utils.CommonTool;
import com.caltevia.utils.TaskThread;
import com.frame.views.SingleLayoutListView;
import com.frame.views.ToggleBtn;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：交易信息、系统/活动两类消息列表
 */
@SuppressLint("HandlerLeak")
public class MessageFragment extends BaseFragment {

	/**
	 * Cached root view, reused when the fragment's view is created again.
	 */
	private View mView;
	private ToggleBtn toggle;
	private SingleLayoutListView msgList;
	private MsgListAdapter msgAdapter;

	private final static int LOAD_DATA_FINISH = 10;
	private final static int REFRESH_DATA_FINISH = 11;
	private static final int WHAT_FAIL = 12;

	/**
	 * Index 0 and 1 match the toggle positions passed to OnClick and the titles in MsgTitles.
	 */
	private final static String[] MsgTypes = { MessageList.TRADEMSG, MessageList.SYSMSG };
	private final static String[] MsgTitles = { "交易信息", "系统/活动" };
	/**
	 * Selected category, set by the toggle before each search.
	 */
	private int curType = 0;

	/**
	 * Rows shared by the adapter and the click handler; the handler is the only code shown that
	 * changes it.
	 */
	List<MessageList.Data> MsgData = new ArrayList<MessageList.Data>();

	/**
	 * msg.obj carries the fetched rows (null on failure) or, for WHAT_FAIL, the error text.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case LOAD_DATA_FINISH:
				// The last argument to CommonTool.afterExecute is true for a load-more result and
				// false for a refresh.
				CommonTool.afterExecute(MsgData, (List) msg.obj, true);
				msgAdapter.notifyDataSetChanged();
				// Ends the list's load-more state after the adapter has been told about the new
				// rows.
				msgList.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				CommonTool.afterExecute(MsgData, (List) msg.obj, false);
				msgAdapter.notifyDataSetChanged();
				msgList.onRefreshComplete();
				break;
			case WHAT_FAIL:
				// On failure the task still posts a finish message after this one, so the list
				// also leaves its loading state.
				parent.ShowInfo("", msg.obj.toString());
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view can have only one parent, so a reused view is detached from its old container
		// before it is returned to be attached again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.message_fragment, container, false);
			InitView(mView);
		} else {
			// This local parent hides the inherited parent field within this block.
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null)
				parent.removeView(mView);
		}
		return mView;
	}

	public void InitView(View view) {

		toggle = (ToggleBtn) view.findViewById(R.id.msg_toggle);
		msgList = (SingleLayoutListView) view.findViewById(R.id.msg_list);
		InitMsgList();
		toggle.SetContent(MsgTitles[0], MsgTitles[1]);
		toggle.SetOnClickEvent(new ToggleClickListener() {
			@Override
			public void OnClick(int pos) {

				// curType has to be set first, because searchMsgData reads MsgTypes[curType] when
				// it builds the query.
				curType = pos;
				// Switching category reloads from the first row instead of appending.
				searchMsgData(false);
			}
		});
		// 默认显示交易信息，同时加载第一页
		toggle.SetPosition(0);
	}

	private void InitMsgList() {

		msgAdapter = new MsgListAdapter(getActivity());
		msgList.setAdapter(msgAdapter);
		msgList.setCanLoadMore(true);
		msgList.setCanRefresh(true);
		msgList.setAutoLoadMore(true);
		msgList.setMoveToFirstItemAfterRefresh(false);
		msgList.setDoRefreshOnUIChanged(false);
		msgList.setDivider(new ColorDrawable(0xFF3838));
		msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				// MsgData is indexed at position - 1, so list position 1 opens the first message;
				// the message and title go through JobApplication parameters under
				// MsgContentActivity's keys.
				JobApplication.getInstance().SetParam(MsgContentActivity.PARAM_DATA,
						MsgData.get(position - 1));
				JobApplication.getInstance().SetParam(MsgContentActivity.PARAM_TITLE,
						MsgTitles[curType]);
				Intent intent = new Intent(getActivity(), MsgContentActivity.class);
				startActivity(intent);
			}
		});
		msgList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				searchMsgData(false);
			}
		});
		msgList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {

				searchMsgData(true);
			}
		});
	}

	@Override
	public void onResume() {

		super.onResume();
		// MsgContentActivity marks the opened message read
		msgAdapter.notifyDataSetChanged();
	}

	/**
	 * Loading more starts after the rows already held; a refresh starts again at 0.
	 */
	void searchMsgData(final boolean isLoadData) {

		final MessageList search = new MessageList();
		// With 20 rows held, a load-more asks for rows from index 20, while a refresh asks again
		// from index 0; both ask for CommonData.PageSize rows.
		search.startIndex = isLoadData ? MsgData.size() : 0;
		search.size = CommonData.PageSize;
		search.type = MsgTypes[curType];
		new TaskThread.Task() {

			@Override
			public void run() {

				// The loading indicator wraps the request and is hidden only after the result
				// messages have been posted.
				parent.ShowLoading();
				search.execute();
				// A failed request posts WHAT_FAIL with the error text and then still posts the
				// finish message below.
				if (!search.getStatus())
					Message.obtain(handler, WHAT_FAIL, search.getErrorMsg()).sendToTarget();
				// search.data is passed as the message object and merged into MsgData in
				// handleMessage.
				Message.obtain(handler, isLoadData ? LOAD_DATA_FINISH : REFRESH_DATA_FINISH,
						search.data).sendToTarget();
				parent.HideLoading();
			}
		};
	}

	class ItemHolder {
		public TextView Content;
		public TextView Date;
		public TextView Status;
	}

	class MsgListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MsgListAdapter(Context context) {

			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return MsgData.size();
		}

		@Override
		public Object getItem(int position) {

			return MsgData.get(position);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.message_item, null);
			}
			ItemHolder holder = (ItemHolder) view.getTag();
			if (holder == null) {
				holder = new ItemHolder();
				holder.Content = (TextView) view.findViewById(R.id.msg_item_content);
				holder.Date = (TextView) view.findViewById(R.id.msg_item_datetime);
				holder.Status = (TextView) view.findViewById(R.id.msg_item_status);
				view.setTag(holder);
			}
			MessageList.Data data = MsgData.get(position);
			holder.Content.setText(data.content);
			holder.Date.setText(data.date);
			// The unread badge is set visible or gone on every bind, so a recycled row doesn't
			// keep another message's badge.
			holder.Status.setVisibility(MessageList.NOREAD.equals(data.readStatus) ? View.VISIBLE
					: View.GONE);
			return view;
		}
	}
}
