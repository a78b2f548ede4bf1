/*
 * A ListView with a pull-down header row that starts a refresh, and an optional footer row that
 * loads more, either when clicked or automatically when the list reaches its end. Touch events
 * move the header's top padding with the finger and decide on release whether to call the refresh
 * listener. The refreshing and loading flags block any new request until onRefreshComplete or
 * onLoadMoreComplete runs. When doRefreshOnUIChanged is set, an adapter change also calls
 * ResetState and clears them.
 */
package com.frame.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 固定有一个头部行(下拉刷新)，所以数据行的position从1开始。
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener
{
	public interface OnRefreshListener
	{
		public void onRefresh();
	}

	public interface OnLoadMoreListener
	{
		public void onLoadMore();
	}

	private TextView header;
	private TextView footer;
	private int headerHeight;
	/**
	 * -1 means no pull has started; a start is only recorded while the first row is visible.
	 */
	private float startY = -1;
	private boolean canRefresh, canLoadMore, autoLoadMore, moveToFirst, doRefreshOnUIChanged;
	private boolean refreshing, loading, releaseToRefresh;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadListener;
	private ListAdapter adapter;

	public SingleLayoutListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		header = NewRow(context, "下拉刷新");
		// Measured with unspecified specs to get its natural height, then hidden by a negative top
		// padding of that same height.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		SetHeaderTop(-headerHeight);
		// Added in the constructor, before any setAdapter call, as a header that can't be
		// selected.
		addHeaderView(header, null, false);

		footer = NewRow(context, "点击加载更多");
		footer.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				LoadMore();
			}
		});
		setOnScrollListener(this);
	}

	private TextView NewRow(Context context, String text)
	{
		TextView row = new TextView(context);
		row.setText(text);
		row.setTextColor(0xFF999999);
		row.setGravity(Gravity.CENTER);
		// Converts 15 dp to pixels, e.g. 30 px above and below at density 2.
		int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
		row.setPadding(0, pad, 0, pad);
		return row;
	}

	private void SetHeaderTop(int top)
	{
		// Only the top padding moves; the bottom padding is kept.
		header.setPadding(0, top, 0, header.getPaddingBottom());
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		this.adapter = adapter;
		if (adapter != null)
		{
			adapter.registerDataSetObserver(new DataSetObserver()
			{
				@Override
				public void onChanged()
				{
					// 外部调用notifyDataSetChanged时，结束刷新/加载状态
					if (doRefreshOnUIChanged)
						ResetState();
				}
			});
		}
		super.setAdapter(adapter);
	}

	public void setCanRefresh(boolean canRefresh)
	{
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore)
	{
		// The footer is only added or removed when the flag actually changes, so repeated calls
		// with the same value never add it twice.
		if (canLoadMore && !this.canLoadMore)
			addFooterView(footer, null, false);
		else if (!canLoadMore && this.canLoadMore)
			removeFooterView(footer);
		this.canLoadMore = canLoadMore;
	}

	public void setAutoLoadMore(boolean autoLoadMore)
	{
		this.autoLoadMore = autoLoadMore;
	}

	public void setMoveToFirstItemAfterRefresh(boolean moveToFirst)
	{
		this.moveToFirst = moveToFirst;
	}

	public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged)
	{
		this.doRefreshOnUIChanged = doRefreshOnUIChanged;
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener)
	{
		loadListener = listener;
	}

	private void ResetState()
	{
		refreshing = false;
		loading = false;
		releaseToRefresh = false;
		header.setText("下拉刷新");
		SetHeaderTop(-headerHeight);
		footer.setText("点击加载更多");
	}

	public void onRefreshComplete()
	{
		ResetState();
		// notifyDataSetChanged also reaches the observer registered in setAdapter, which may call
		// ResetState a second time; that just sets the same fields again.
		if (adapter instanceof BaseAdapter)
			((BaseAdapter) adapter).notifyDataSetChanged();
		if (moveToFirst)
			setSelection(0);
	}

	public void onLoadMoreComplete()
	{
		ResetState();
		if (adapter instanceof BaseAdapter)
			((BaseAdapter) adapter).notifyDataSetChanged();
	}

	private void LoadMore()
	{
		// No new load starts while a load or a refresh is running, or when no listener is set.
		if (!canLoadMore || loading || refreshing || loadListener == null)
			return;
		loading = true;
		footer.setText("正在加载...");
		loadListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// A pull can only begin from a press made while the first row is showing.
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!canRefresh || refreshing || loading)
					break;
				// If the press happened further down, the start point is taken on the first move
				// after the top has come into view.
				if (startY < 0 && getFirstVisiblePosition() == 0)
					startY = ev.getY();
				// The drag is halved. With a 60 px header, a 200 px drag gives pull 100: the
				// header's top padding becomes 40, and since 100 > 60 the header switches to the
				// release text.
				float pull = (ev.getY() - startY) / 2;
				if (startY >= 0 && pull > 0)
				{
					releaseToRefresh = pull > headerHeight;
					header.setText(releaseToRefresh ? "松开刷新" : "下拉刷新");
					SetHeaderTop((int) pull - headerHeight);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				// A refresh only fires on release past the threshold; the header stays fully shown
				// at top 0 until ResetState.
				if (releaseToRefresh && refreshListener != null)
				{
					releaseToRefresh = false;
					refreshing = true;
					header.setText("正在刷新...");
					SetHeaderTop(0);
					refreshListener.onRefresh();
				}
				else if (!refreshing)
					SetHeaderTop(-headerHeight);
				break;
		}
		// The event is always passed on, so the list scrolls normally during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// 滚动到底部(显示出加载更多)时自动加载
		if (autoLoadMore && scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1)
			LoadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}
}
