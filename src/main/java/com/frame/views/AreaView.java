/*
 * A single list whose first rows are fixed distance choices and whose later rows are the zones of
 * the current search city; a pick is reported as either a radius or a zone id. show rebuilds the
 * rows from CommonData.Zone each time the panel opens, keeping zones whose parentId equals
 * IndexFragment.search_city_code. names feeds the adapter, while zones holds only the ids of the
 * rows after the distance entries. hide does nothing.
 */
package com.frame.views;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.caltevia.data.CommonData;
import com.caltevia.fragment.IndexFragment;
import com.caltevia.service.base.CityList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * "距离"筛选面板：先列出附近距离(千米)，再列出当前城市的区域；选中后通知监听。
 */
public class AreaView extends LinearLayout implements ViewBaseAction, AdapterView.OnItemClickListener
{
	/**
	 * RADIUS_NAME and RADIUS are parallel arrays of label and kilometers; both have 5 entries and
	 * must stay equal in length, since onItemClick uses RADIUS.length as the offset into zones.
	 */
	private static final String[] RADIUS_NAME = { "不限", "1千米", "3千米", "5千米", "10千米" };
	private static final double[] RADIUS = { 0, 1, 3, 5, 10 };

	private List<String> names = new ArrayList<String>();
	private List<Integer> zones = new ArrayList<Integer>();
	private ArrayAdapter<String> adapter;
	private String showString = "距离";
	private OnSelectListener mOnSelectListener;

	public AreaView(Activity context)
	{
		super(context);
		ListView list = new ListView(context);
		// The adapter wraps names directly, so show only has to edit the list and call
		// notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public interface OnSelectListener
	{
		public void OnSelected(int zoneCode, double raidus);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener)
	{
		mOnSelectListener = onSelectListener;
	}

	public String getShowText()
	{
		return showString;
	}

	/** 弹出时按当前城市重新列出区域 */
	@Override
	public void show()
	{
		names.clear();
		zones.clear();
		names.addAll(Arrays.asList(RADIUS_NAME));
		if (CommonData.Zone != null)
		{
			for (CityList.Data zone : CommonData.Zone)
			{
				// parentId is compared as a string because search_city_code is a string; a city
				// with no matching zones lists only the distance rows.
				if ((zone.parentId + "").equals(IndexFragment.search_city_code))
				{
					names.add(zone.name);
					zones.add(zone.id);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (mOnSelectListener == null)
			return;
		// Position 2 reports zone 0 with radius 3.0; position 6 reports zones.get(1) with radius
		// 0; the first row reports 0 for both.
		if (position < RADIUS.length)
			mOnSelectListener.OnSelected(0, RADIUS[position]);
		else
			mOnSelectListener.OnSelected(zones.get(position - RADIUS.length), 0);
	}
}
