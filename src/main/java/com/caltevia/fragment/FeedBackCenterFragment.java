/*
 * Lists the user's feedback entries in a pull-to-refresh list, and an edit icon opens
 * FeedBackEditActivity. InitReplyList fetches the first page with the shared FeedBackList before
 * attaching the adapter. The refresh and load-more listeners reuse that same request object: they
 * copy each result into ReplyItem rows in infos, notify the adapter and post to replyHandler to
 * close the list's refresh or load-more state. Errors are shown through parent.ShowInfo and leave
 * infos unchanged.
 */
package com.caltevia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevia.activity.FeedBackEditActivity;
import com.caltevia.job.R;
import com.caltevia.service.service.FeedBackList;
import com.frame.views.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

public class FeedBackCenterFragment extends BaseFragment implements
		View.OnClickListener {

	private ImageView editIcon;
	private SingleLayoutListView replyListView;
	private ReplyListAdapter replyAdapter;

	private final static int LOAD_DATA_FINISH = 10;
	private final static int REFRESH_DATA_FINISH = 11;

	/**
	 * One request object is reused for every fetch. startIndex and size are reset before each
	 * execute, and data is read right after it.
	 */
	private FeedBackList feedbacks = new FeedBackList();
	List<ReplyItem> infos = new ArrayList<ReplyItem>();
	/**
	 * Page length for every request, and also the divisor in the load-more page arithmetic.
	 */
	int listSize = 10;

	/**
	 * Only ends the list's refresh or load-more state, because the listeners already notify the
	 * adapter themselves.
	 */
	private Handler replyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case LOAD_DATA_FINISH:
				replyListView.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				replyListView.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.feedback_center_fragment, null);
		InitView(view);
		return view;
	}

	public void InitView(View view) {

		editIcon = (ImageView) view.findViewById(R.id.fb_edit_icon);
		replyListView = (SingleLayoutListView) view
				.findViewById(R.id.fb_info_list);
		InitReplyList();

		editIcon.setOnClickListener(this);
	}

	private void InitReplyList() {

		// The first page is fetched before the adapter exists, so the adapter's first getCount
		// already sees the loaded rows.
		feedbacks.startIndex = 0;
		feedbacks.size = listSize;
		parent.ShowLoading();
		feedbacks.execute();
		if (feedbacks.getStatus()) {
			for (int i = 0; i < feedbacks.data.size(); i++) {
				ReplyItem item = new ReplyItem();
				item.content = feedbacks.data.get(i).content;
				// Each server row is flattened into a ReplyItem, and createTime is turned into its
				// string form for display.
				item.date = feedbacks.data.get(i).createTime.toString();
				item.title = feedbacks.data.get(i).title;
				item.id = feedbacks.data.get(i).feedbackId;
				infos.add(item);
			}
		} else {
			String error_msg = feedbacks.getErrorMsg();
			parent.ShowInfo("", error_msg);
		}
		parent.HideLoading();

		replyAdapter = new ReplyListAdapter(getActivity());
		replyListView.setAdapter(replyAdapter);
		replyListView.setCanLoadMore(true);
		replyListView.setCanRefresh(true);
		replyListView.setAutoLoadMore(true);
		replyListView.setMoveToFirstItemAfterRefresh(false);
		replyListView.setDoRefreshOnUIChanged(false);
		replyListView.setDivider(new ColorDrawable(0xFF3838));
		replyListView
				.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						feedbacks.startIndex = 0;
						feedbacks.size = listSize;
						feedbacks.execute();
						if (feedbacks.getStatus()) {
							// infos is cleared only on success, so a failed refresh keeps the rows
							// already shown.
							infos.clear();
							for (int i = 0; i < feedbacks.data.size(); i++) {
								ReplyItem item = new ReplyItem();
								item.content = feedbacks.data.get(i).content;
								item.date = feedbacks.data.get(i).createTime
										.toString();
								item.title = feedbacks.data.get(i).title;
								item.id = feedbacks.data.get(i).feedbackId;
								infos.add(item);
							}
							replyAdapter.notifyDataSetChanged();
						} else {
							String error_msg = feedbacks.getErrorMsg();
							parent.ShowInfo("", error_msg);
						}
						replyHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					}
				});
		replyListView
				.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						// startIndex here is a count of full pages, not a row offset. With 23 rows
						// and listSize 10, index is 2 and incre is 3, so page 2 is requested and
						// its first 3 entries, already shown, are skipped. At 20 rows incre is 0
						// and the whole page is appended.
						int index = (int) Math.floor(infos.size() / listSize);
						int incre = infos.size() % listSize;
						feedbacks.startIndex = index;
						feedbacks.size = listSize;
						feedbacks.execute();
						if (feedbacks.getStatus()) {
							for (int i = incre; i < feedbacks.data.size(); i++) {
								ReplyItem item = new ReplyItem();
								item.content = feedbacks.data.get(i).content;
								item.date = feedbacks.data.get(i).createTime
										.toString();
								item.title = feedbacks.data.get(i).title;
								item.id = feedbacks.data.get(i).feedbackId;
								infos.add(item);
							}
							replyAdapter.notifyDataSetChanged();
						} else {
							String error_msg = feedbacks.getErrorMsg();
							parent.ShowInfo("", error_msg);
						}
						replyHandler.sendEmptyMessage(LOAD_DATA_FINISH);
					}
				});
	}

	/**
	 * Display copy of one feedback entry. id and title are stored, but only content and date are
	 * shown.
	 */
	class ReplyItem {
		public int id;
		public String content;
		public String date;
		public String title;
	}

	/**
	 * Caches the two TextViews of a row on its tag so recycled rows skip the lookup.
	 */
	class ReplyHolder {
		public TextView content;
		public TextView date;
	}

	class ReplyListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private final Context context;

		public ReplyListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {

			return infos != null ? infos.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.feedback_list_templete, null);
			}
			ReplyHolder holder = (ReplyHolder) view.getTag();
			if (holder == null) {
				holder = new ReplyHolder();
				InitItem(view, holder);
				view.setTag(holder);
			}
			SetViewContent(position, holder);
			// The background is set on every call because recycled views keep their last color:
			// even positions are white, odd positions grey.
			if (position % 2 == 0) {
				view.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				view.setBackgroundColor(getResources().getColor(R.color.grey));
			}
			return view;
		}

		public void InitItem(View view, ReplyHolder holder) {

			if (view != null) {
				holder.content = (TextView) view
						.findViewById(R.id.fb_item_title);
				holder.date = (TextView) view
						.findViewById(R.id.fb_item_datetime);
			}
		}

		public void SetViewContent(int position, ReplyHolder holder) {

			holder.content.setText(infos.get(position).content);
			holder.date.setText(infos.get(position).date);
		}
	}

	/**
	 * Only the edit icon registers this listener, and it opens the feedback editor.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.fb_edit_icon:
			Intent intent = new Intent(getActivity(),
					FeedBackEditActivity.class);
			startActivity(intent);
			break;
		}
	}
}
