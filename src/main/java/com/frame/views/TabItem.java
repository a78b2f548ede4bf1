/*
 * Shows a single tab as a text label above an underline, with weight 1 so that tabs in a
 * horizontal LinearLayout share the width equally. TabGroup calls OnFocus on the chosen tab and
 * OnLeave on the others to switch the label colour and to show or hide the underline.
 */
package com.frame.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevia.job.R;

public class TabItem extends  RelativeLayout
{
	private TextView key;
	private View underLine;
	public TabItem(Context context) {
		super(context);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,1);
		setLayoutParams(lp);
		LayoutInflater inflate=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflate.inflate(R.layout.tabview_templete, null);
		key=(TextView)view.findViewById(R.id.tab_key);
		underLine = view.findViewById(R.id.tab_line);
		addView(view);
	}
	
	public void SetKey(String content)
	{
		key.setText(content);
	}
	
	
	public void OnFocus()
	{
		key.setTextColor(getResources().getColor(R.color.blue_text));
		// A hidden underline uses GONE, so it takes no space and the tab height changes when focus
		// moves.
		underLine.setVisibility(View.VISIBLE);
	}
	
	public void OnLeave()
	{
		key.setTextColor(getResources().getColor(R.color.person_h_text));
		underLine.setVisibility(View.GONE);
	}
}
