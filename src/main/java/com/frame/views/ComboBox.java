/*
 * A TextView that shows the name of the selected entry and opens a modal list popup of entries
 * when tapped. The entry list is shared with the caller: setData wraps it in a new ArrayAdapter,
 * and later edits need notifyDataSetChanged so the popup and the shown text catch up. curSel is
 * stored as given and checked on every read, so an index left past the end after the list shrinks
 * reads as no selection. A tap in the popup closes it, updates the selection and then calls the
 * optional listener.
 */
package com.frame.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示当前选中项的名称，点击后弹出列表选择。
 */
public class ComboBox extends TextView implements View.OnClickListener
{
	public static class Data
	{
		private String id;
		private String name;

		public Data(Object id, String name)
		{
			// Any id is kept as its string form, so Integer 12 becomes "12"; getTypeInt parses it
			// back and throws NumberFormatException for a non-numeric id.
			this.id = String.valueOf(id);
			this.name = name;
		}

		@Override
		public String toString()
		{
			// ArrayAdapter shows each entry's toString, so the popup rows show the names.
			return name;
		}
	}

	public interface ListViewItemClickListener
	{
		public void onItemClick(int pos);
	}

	private List<Data> data = new ArrayList<Data>();
	private ArrayAdapter<Data> adapter;
	private ListPopupWindow popup;
	/**
	 * -1 means no selection.
	 */
	private int curSel = -1;
	private ListViewItemClickListener listener;

	public ComboBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		popup = new ListPopupWindow(context);
		popup.setAnchorView(this);
		popup.setModal(true);
		popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				popup.dismiss();
				setCurSel(position);
				if (listener != null)
					listener.onItemClick(position);
			}
		});
		setOnClickListener(this);
		// Installs an adapter on the empty starting list so the popup has one before the caller's
		// first setData.
		setData(data);
	}

	/** 列表对象由调用者持有，修改后调用notifyDataSetChanged */
	public void setData(List<Data> data)
	{
		this.data = data;
		adapter = new ArrayAdapter<Data>(getContext(), android.R.layout.simple_spinner_dropdown_item, data);
		popup.setAdapter(adapter);
		ShowSel();
	}

	public void notifyDataSetChanged()
	{
		adapter.notifyDataSetChanged();
		ShowSel();
	}

	/** 不触发监听 */
	public void setCurSel(int sel)
	{
		curSel = sel;
		ShowSel();
	}

	/** 没有选中项时返回-1 */
	public int getCurSel()
	{
		// With 3 entries, curSel 3 reads as -1, the same as no selection.
		return curSel >= 0 && curSel < data.size() ? curSel : -1;
	}

	/** 没有选中项时返回0 */
	public int getTypeInt()
	{
		int sel = getCurSel();
		return sel < 0 ? 0 : Integer.parseInt(data.get(sel).id);
	}

	/** 没有选中项时返回"" */
	public String getTypeStr()
	{
		int sel = getCurSel();
		return sel < 0 ? "" : data.get(sel).id;
	}

	public void setListViewOnClickListener(ListViewItemClickListener listener)
	{
		this.listener = listener;
	}

	private void ShowSel()
	{
		int sel = getCurSel();
		setText(sel < 0 ? "" : data.get(sel).name);
	}

	@Override
	public void onClick(View v)
	{
		// With an empty list a tap does nothing.
		if (data.size() > 0)
			popup.show();
	}
}
