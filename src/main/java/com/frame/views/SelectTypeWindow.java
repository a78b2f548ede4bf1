/*
 * Provides a type filter panel, inflated into this LinearLayout, with free and trade toggles and
 * sex, education and age options. complete() turns the widgets into the public codes type_trade,
 * type_free, sex, edu and age, then calls the OnSelectListener, which reads those fields. reset()
 * sets both toggles on and each option group to its buxian button. The constructor does not call
 * reset(), so the radio buttons start as the layout defines and the codes stay 0 until complete()
 * or reset() runs.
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

public class SelectTypeWindow extends LinearLayout implements
		View.OnClickListener, ViewBaseAction {

	private OnSelectListener mOnSelectListener;
	private String showString = "筛选";

	private Activity context;
	private View conentView;

	ToggleButton free_toggle;
	ToggleButton trade_toggle;
	/**
	 * Public and only looked up here; nothing in this class changes it.
	 */
	public LinearLayout show_select_layout;

	RadioButton rb_sex_nan, rb_sex_nv,rb_sex_buxian;
	RadioButton rb_edu_dazhuan , rb_edu_benke,rb_edu_buxian;
	RadioButton rb_age_20 , rb_age_20_30 ,rb_age_30,rb_age_buxian;
	
	Button reset, complete;

	public int type_trade,type_free, sex,age,edu;
	
	public SelectTypeWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		conentView = inflater.inflate(R.layout.select_type_window, this, true);

		free_toggle = (ToggleButton) conentView.findViewById(R.id.free_toggle);
		trade_toggle = (ToggleButton) conentView.findViewById(R.id.trade_toggle);
		show_select_layout=(LinearLayout)conentView.findViewById(R.id.show_select_layout);

		free_toggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							free_toggle.setBackgroundResource(R.drawable.blue_switch);
						} else {
							free_toggle.setBackgroundResource(R.drawable.grey_switch);
						}
					}
				});

		trade_toggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							trade_toggle.setBackgroundResource(R.drawable.blue_switch);
						} else {
							trade_toggle.setBackgroundResource(R.drawable.grey_switch);
						}
					}
				});
		
		// Set after the listeners are attached, so any change these calls make also swaps the
		// toggle backgrounds.
		free_toggle.setChecked(true);
		trade_toggle.setChecked(true);
		
		rb_sex_nan=(RadioButton) conentView.findViewById(R.id.rb_sex_nan);
		rb_sex_nv=(RadioButton) conentView.findViewById(R.id.rb_sex_nv);
		rb_sex_buxian=(RadioButton) conentView.findViewById(R.id.rb_sex_buxian);
		
		rb_edu_dazhuan=(RadioButton) conentView.findViewById(R.id.rb_edu_dazhuan);
		rb_edu_benke=(RadioButton) conentView.findViewById(R.id.rb_edu_benke);
		rb_edu_buxian=(RadioButton) conentView.findViewById(R.id.rb_edu_buxian);
		
		rb_age_20=(RadioButton) conentView.findViewById(R.id.rb_age_20);
		rb_age_20_30=(RadioButton) conentView.findViewById(R.id.rb_age_20_30);
		rb_age_30=(RadioButton) conentView.findViewById(R.id.rb_age_30);
		rb_age_buxian=(RadioButton) conentView.findViewById(R.id.rb_age_buxian);
		
		// Only the age buttons get click handling here, and onClick checks one of them and
		// unchecks the other three. The sex and education buttons are read in complete(), but this
		// class does not coordinate them.
		rb_age_20.setOnClickListener(this);
		rb_age_20_30.setOnClickListener(this);
		rb_age_30.setOnClickListener(this);
		rb_age_buxian.setOnClickListener(this);
		
		reset = (Button) conentView.findViewById(R.id.reset);
		complete = (Button) conentView.findViewById(R.id.complete);

		reset.setOnClickListener(this);
		complete.setOnClickListener(this);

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
		case R.id.rb_age_buxian:
		{
			rb_age_20.setChecked(false);
			rb_age_20_30.setChecked(false);
			rb_age_30.setChecked(false);
			rb_age_buxian.setChecked(true);
			break;
		}	
		case R.id.rb_age_20:
		{
			rb_age_20.setChecked(true);
			rb_age_20_30.setChecked(false);
			rb_age_30.setChecked(false);
			rb_age_buxian.setChecked(false);
			break;
		}	
		case R.id.rb_age_20_30:
		{
			rb_age_20.setChecked(false);
			rb_age_20_30.setChecked(true);
			rb_age_30.setChecked(false);
			rb_age_buxian.setChecked(false);
			break;
		}	
			
		case R.id.rb_age_30:
		{
			rb_age_20.setChecked(false);
			rb_age_20_30.setChecked(false);
			rb_age_30.setChecked(true);
			rb_age_buxian.setChecked(false);
			break;
		}	
		default:
			break;
		}
	}

	/**
	 * Codes go back to 0 here even though complete() never produces 0 for sex.
	 */
	void reset() {
		type_trade=0;
		type_free=0;
		sex = 0;
		edu=0;
		age=0;
		
		free_toggle.setChecked(true);
		trade_toggle.setChecked(true);

		rb_sex_buxian.setChecked(true);
		
		rb_edu_buxian.setChecked(true);
		
		rb_age_20.setChecked(false);
		rb_age_20_30.setChecked(false);
		rb_age_30.setChecked(false);
		rb_age_buxian.setChecked(true); 
		
	}

	void complete() {
		type_trade=0;
		type_free=0;
		
		// The two flags are independent and use different codes: both toggles on give type_trade 1
		// and type_free 2, and both off give 0 and 0.
		if(trade_toggle.isChecked())
			type_trade=1;
		if(free_toggle.isChecked())
			type_free=2;
		
		// Any state other than the two named buttons, including buxian or nothing checked, maps
		// sex to 3, while education and age fall back to 0 below.
		if(rb_sex_nan.isChecked())
			sex=1;
		else if(rb_sex_nv.isChecked())
			sex=2;
		else
			sex=3;
		

		if(rb_edu_dazhuan.isChecked())
			edu=1;
		else if(rb_edu_benke.isChecked())
			edu=2;
		else
			edu=0; 
		
		// The checks run in order, so if several age buttons were checked, the first match wins;
		// onClick leaves only one of them checked.
		if(rb_age_20.isChecked())
			age=1;
		else if(rb_age_20_30.isChecked())
			age=2;
		else if(rb_age_30.isChecked())
			age=3;
		else
			age=0; 
		
		if (mOnSelectListener != null) {
			mOnSelectListener.OnSelected();
		}
	}

	public String getShowText() {
		return showString;
	}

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
