/*
 * Builds a horizontal bar of TabItem tabs from a string array; clicking a tab highlights it, dims
 * all the others and reports its index to an ITabOnclickListener. Each tab's view id is idHead
 * plus its index, and onClick uses that to recover the index. Focus runs the same click path from
 * code.
 */
package com.frame.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.caltevia.cinterface.ITabOnclickListener;

public class TabGroup extends LinearLayout implements View.OnClickListener {

	private ITabOnclickListener listener;//点击事件
	private View myView;
	private TabItem[] items;
	private Context context;
	/**
	 * Offset added to a tab's index to form its view id; onClick subtracts it, so tab 2 gets id
	 * 10000002 and maps back to 2.
	 */
	private int idHead = 10000000;
	public TabGroup(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		LayoutParams lp=new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		setOrientation(HORIZONTAL);
		setLayoutParams(lp);
	}
	
	/**
	 * 设置标签
	 * @param content
	 */
	public void SetEntity(String[] content)
	{
		// A null or empty array leaves items unchanged. Earlier tabs are removed, and new tabs are
		// inserted at child positions 0 to n-1.
		if(content!=null&&content.length!=0)
		{
			if(items!=null)
				for(TabItem old:items)
					removeView(old);
			items = new TabItem[content.length];
			for(int i=0;i<content.length;i++)
			{
				TabItem item = new TabItem(context);
				item.setId(idHead+i);
				item.SetKey(content[i]);
				item.setOnClickListener(this);
				items[i]=item;
				addView(item,i);
			}
		}
	}
	
	/**
	 * 默认获取焦点
	 * @param index
	 */
	public void Focus(int index)
	{
		// Needs SetEntity to have run and index to be below the tab count, or the array access
		// throws; the simulated click also notifies the listener.
		if(items!=null)
			items[index].performClick();
	}
	
	public void SetOnclickListener(ITabOnclickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int index = v.getId()-idHead;
		for(int i=0;i<items.length;i++)
		{
			items[i].OnLeave();
		}
		items[index].OnFocus();
		if(listener!=null)
		{
			listener.OnClick(index);
		}
	}
}
