/*
 * Provides a trade filter panel, inflated into this LinearLayout, with two on/off toggles and six
 * mutually exclusive amount ranges. Widget changes only affect the widgets. complete() copies the
 * current choices into the public fields person, business, amount1 and amount2, then calls the
 * OnSelectListener, so listeners read those fields in OnSelected. reset() restores both toggles to
 * on and the first range, and the constructor runs it too.
 */
package com.frame.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.caltevia.job.R;

public class SelectTradeWindow extends LinearLayout implements
		View.OnClickListener, ViewBaseAction {

	private OnSelectListener mOnSelectListener;
	private String showString = "筛选";

	private Activity context;
	private View conentView;

	ToggleButton person_toggle;
	ToggleButton seller_toggle;
	/**
	 * Must equal the length of rb_amounts, amount1_arr and amount2_arr, since selectAmount loops
	 * to it and complete uses the same index in all three.
	 */
	int size;
	RadioButton[] rb_amounts;
	int[] amount1_arr;
	int[] amount2_arr;
	RadioButton rb_amount,rb_amount_0_100,rb_amount_100_500,rb_amount_500_1000,rb_amount_1000_3000,rb_amount_3000;
	Button reset, complete;
	
	public int person, business, amount1, amount2;
	/**
	 * Index of the range last picked; selectAmount is its only writer and receives only 0 to 5, so
	 * it always indexes the arrays validly.
	 */
	int selIndex;

	public SelectTradeWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		conentView = inflater.inflate(R.layout.select_trade_window, this, true);

		person_toggle = (ToggleButton) conentView.findViewById(R.id.person_toggle);
		seller_toggle = (ToggleButton) conentView.findViewById(R.id.seller_toggle);

		// Both toggle listeners are installed before reset() runs at the end of the constructor,
		// so any state change made by reset() also updates the background.
		person_toggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked)
							person_toggle.setBackgroundResource(R.drawable.blue_switch);
						else
							person_toggle.setBackgroundResource(R.drawable.grey_switch);
					}
				});

		seller_toggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						if (isChecked)
							seller_toggle.setBackgroundResource(R.drawable.blue_switch);
						else
							seller_toggle.setBackgroundResource(R.drawable.grey_switch);
					}
				});
		size=6;
		rb_amounts=new RadioButton[size];
		// 各金额区间的下限与上限，0表示不限
		amount1_arr=new int[]{0,0,100,500,1000,3000};
		amount2_arr=new int[]{0,100,500,1000,3000,0};
		rb_amounts[0]=rb_amount=(RadioButton) conentView.findViewById(R.id.rb_amount);
		rb_amounts[1]=rb_amount_0_100=(RadioButton) conentView.findViewById(R.id.rb_amount_0_100);
		rb_amounts[2]=rb_amount_100_500=(RadioButton) conentView.findViewById(R.id.rb_amount_100_500);
		rb_amounts[3]=rb_amount_500_1000=(RadioButton) conentView.findViewById(R.id.rb_amount_500_1000);
		rb_amounts[4]=rb_amount_1000_3000=(RadioButton) conentView.findViewById(R.id.rb_amount_1000_3000);
		rb_amounts[5]=rb_amount_3000=(RadioButton) conentView.findViewById(R.id.rb_amount_3000);
		
		rb_amount.setOnClickListener(this);
		rb_amount_0_100.setOnClickListener(this);
		rb_amount_100_500.setOnClickListener(this);
		rb_amount_500_1000.setOnClickListener(this);
		rb_amount_1000_3000.setOnClickListener(this);
		rb_amount_3000.setOnClickListener(this);
		

		reset = (Button) conentView.findViewById(R.id.reset);
		complete = (Button) conentView.findViewById(R.id.complete);

		reset.setOnClickListener(this);
		complete.setOnClickListener(this);

		reset();
	}

	/**
	 * Checks only the button at index and unchecks the rest, so one range is shown as selected,
	 * and records the index for complete().
	 */
	void selectAmount(int index)
	{
		selIndex=index;
		for(int i=0;i<size;++i)
		{
			if(index==i)
				rb_amounts[i].setChecked(true);
			else
				rb_amounts[i].setChecked(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset:
			reset();
			break;
		case R.id.complete:
			complete();
			break;
		
		case R.id.rb_amount:
		{
			selectAmount(0);
			break;
		}
		case R.id.rb_amount_0_100:
		{
			selectAmount(1);
			break;
		}
		case R.id.rb_amount_100_500:
		{
			selectAmount(2);
			break;
		}
		case R.id.rb_amount_500_1000:
		{
			selectAmount(3);
			break;
		}
		case R.id.rb_amount_1000_3000:
		{
			selectAmount(4);
			break;
		}
		case R.id.rb_amount_3000:
		{
			selectAmount(5);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Also clears the result fields to 0, so until complete() runs again they no longer match the
	 * widgets, which return to both toggles on.
	 */
	void reset() {
		person = 0;
		business = 0;
		amount1 = 0;
		amount2 = 0;

		person_toggle.setChecked(true);
		seller_toggle.setChecked(true);
		selectAmount(0);
	}

	void complete() {
		if(person_toggle.isChecked())
			person=1;
		else
			person=0;
		if(seller_toggle.isChecked())
			business=1;
		else
			business=0;
		// For example, with the 500 to 1000 button picked, selIndex is 3, giving amount1 500 and
		// amount2 1000; the last button gives 3000 and 0.
		if(selIndex>=0)
		{
			amount1=amount1_arr[selIndex];
			amount2=amount2_arr[selIndex];
		}
		if (mOnSelectListener != null) {
			mOnSelectListener.OnSelected();
		}
	}

	public String getShowText() {
		return showString;
	}

	/**
	 * Empty implementations: show and hide have no effect on this panel.
	 */
	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	public interface OnSelectListener {
		public void OnSelected();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

}
