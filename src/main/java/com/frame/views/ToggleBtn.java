/*
 * Implements a two-option switch made of a left and a right text view. A click on either side
 * first notifies the ToggleClickListener with 0 for left or 1 for right, then restyles both sides
 * through ToggleBg. SetPosition picks a side from code by simulating a click, so it fires the
 * listener too.
 */
package com.frame.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevia.cinterface.ToggleClickListener;
import com.caltevia.job.R;

public class ToggleBtn extends LinearLayout implements View.OnClickListener
{
	public TextView leftBtn,rightBtn;
	private Resources resource;
	/**
	 * Both constructors inflate the layout and set leftBtn and rightBtn.
	 */
	public ToggleBtn(Context context) {
		this(context, null);
	}

	public ToggleBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resource = getResources();
		View mView = inflater.inflate(R.layout.toggle_btn_templete, this);
		leftBtn = (TextView)mView.findViewById(R.id.left_text);
		rightBtn = (TextView)mView.findViewById(R.id.right_text);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}
	
	/**
	 * Any value other than 0 selects the right side, for example 1 or -1.
	 */
	public void SetPosition(int pos)
	{
		if(pos==0)
			leftBtn.performClick();
		else
			rightBtn.performClick();
	}
	
	public void SetContent(String left,String right)
	{
		leftBtn.setText(left);
		rightBtn.setText(right);
	}
	
	private ToggleClickListener mListener;
	public void SetOnClickEvent(ToggleClickListener listener)
	{
		mListener = listener;
	}
	
	/**
	 * Changes styling only and does not call the listener. The chosen side gets its highlighted
	 * background and white text; the other side loses its background and shows its text in the
	 * toggle colour.
	 */
	public void ToggleBg(int pos)
	{
		if(pos==0)
		{
			leftBtn.setBackgroundResource(R.drawable.left_toggle_on);
			rightBtn.setBackgroundDrawable(null);
			leftBtn.setTextColor(resource.getColor(R.color.white));
			rightBtn.setTextColor(resource.getColor(R.color.top_toggle_bg));
		}
		else
		{
			rightBtn.setBackgroundResource(R.drawable.right_toggle_on);
			leftBtn.setBackgroundDrawable(null);
			rightBtn.setTextColor(resource.getColor(R.color.white));
			leftBtn.setTextColor(resource.getColor(R.color.top_toggle_bg));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.left_text:
			// The listener is called before ToggleBg, so it runs while the previous side still
			// looks selected.
			if(mListener!=null)
				mListener.OnClick(0);
			ToggleBg(0);
			break;
		case R.id.right_text:
			if(mListener!=null)
				mListener.OnClick(1);
			ToggleBg(1);
			break;
		default:
			break;
		}
	}
}
