/*
 * A horizontal row of equal-width tabs, each tied by index to a panel view that must implement
 * ViewBaseAction. Tapping a tab closes any open popup, highlights the tab, moves its panel into
 * the shared FrameLayout, calls show and drops the popup below the row; tapping the open tab again
 * only closes it. The dismiss listener restores the tab color and calls hide on the panel at
 * selected, so setValue must supply texts and views in matching order before any tap.
 */
package com.frame.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选标签栏：每个标签点击后在栏下方弹出对应的筛选面板(ViewBaseAction)，再点一次或onPressBack关闭。
 */
public class ExpandTabView extends LinearLayout implements View.OnClickListener
{
	private List<TextView> tabs = new ArrayList<TextView>();
	/**
	 * Indexed the same way as tabs; each entry must be a ViewBaseAction, since show and hide are
	 * called through a cast.
	 */
	private List<View> views;
	private FrameLayout panel;
	private PopupWindow popup;
	/**
	 * Tab whose panel is open or was opened last; -1 until the first tap.
	 */
	private int selected = -1;

	public ExpandTabView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
		panel = new FrameLayout(context);
		panel.setBackgroundColor(0xFFFFFFFF);
		popup = new PopupWindow(panel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// selected still holds the closing tab here, because onClick changes it only after
				// onPressBack has dismissed the popup.
				tabs.get(selected).setTextColor(0xFF333333);
				((ViewBaseAction) views.get(selected)).hide();
			}
		});
	}

	public void setValue(List<String> texts, List<View> views)
	{
		this.views = views;
		// Each call appends new tabs to those already added, while views is replaced.
		for (int i = 0; i < texts.size(); i++)
		{
			TextView tab = new TextView(getContext());
			tab.setText(texts.get(i));
			tab.setTextColor(0xFF333333);
			tab.setGravity(Gravity.CENTER);
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Width 0 with weight 1 splits the row equally among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			tabs.add(tab);
		}
	}

	public void setTitle(String title, int index)
	{
		tabs.get(index).setText(title);
	}

	public boolean isShowPopup()
	{
		return popup.isShowing();
	}

	/** 关闭弹出的面板，没有弹出时返回false */
	public boolean onPressBack()
	{
		if (!popup.isShowing())
			return false;
		popup.dismiss();
		return true;
	}

	@Override
	public void onClick(View v)
	{
		int index = (Integer) v.getTag();
		// With tab 1 open, tapping tab 1 closes it and returns; tapping tab 2 closes tab 1
		// (resetting its color) and opens tab 2; with nothing open, onPressBack returns false and
		// the tab opens.
		if (onPressBack() && index == selected)
			return;
		selected = index;
		tabs.get(index).setTextColor(0xFF1976D2);
		// Removes the previous panel first so each panel view has at most one parent.
		panel.removeAllViews();
		panel.addView(views.get(index), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		((ViewBaseAction) views.get(index)).show();
		popup.showAsDropDown(this);
	}
}
