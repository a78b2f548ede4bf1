/*
 * Builds a filter panel with one radio button for each entry in CommonData.Service, three to a
 * row, plus reset and complete buttons. The constructor inflates the layout and calls
 * initServiceTimeData, which creates the rows and buttons and then clears the selection. Clicks on
 * a radio button or on reset go through onClick, which keeps at most one button checked and stores
 * its position in selIndex. Complete only notifies the registered OnSelectListener, which can then
 * read the chosen id through getSelType.
 */
package com.frame.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.caltevia.data.CommonData;
import com.caltevia.job.R;
import com.caltevia.service.base.TypeList;
import com.caltevia.utils.CommonTool;

public class ServiceTimeWindow extends LinearLayout implements View.OnClickListener,ViewBaseAction {
	
	private Activity context;
	private View conentView;
	Button reset;
	Button complete;
	LinearLayout service_time_layout;
	RadioButton[] service_time_rb;
	/**
	 * Position in CommonData.Service of the checked button, or -1 when none is checked; getSelType
	 * maps it to that entry's id.
	 */
	int selIndex;
	/**
	 * Number of service entries read at init time; it bounds every loop over service_time_rb, so
	 * entries added to CommonData.Service later get no button.
	 */
	int length;
	LayoutInflater inflate;
	private String showString = "服务时间";//用于展示的字符串
	
	/**
	 * 点击确定后的操作事件
	 */
	private OnSelectListener mOnSelectListener;

	public ServiceTimeWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		conentView = inflater.inflate(R.layout.select_time_window, this, true);
		inflate = LayoutInflater.from(context);
		service_time_layout = (LinearLayout)conentView.findViewById(R.id.service_time_layout);
		reset = (Button) conentView.findViewById(R.id.reset);
		complete = (Button) conentView.findViewById(R.id.complete);
		reset.setOnClickListener(this);
		complete.setOnClickListener(this);
		initServiceTimeData();
	}

	//初始化时间数据，每行三个选项
	private void initServiceTimeData() {
		LinearLayout temp_layout = null;
		length = CommonData.Service.size();
		service_time_rb = new RadioButton[length];
		for(int i=0;i<length;i++){
			TypeList.Data data = CommonData.Service.get(i);
			// A new row is inflated at indices 0, 3, 6 and so on, so 7 entries give rows of 3, 3
			// and 1 buttons; temp_layout takes each button until the next row starts.
			if(i%3 == 0){
				temp_layout = (LinearLayout)inflate.inflate(R.layout.service_time_layout_item, null).findViewById(R.id.temp_layout);
				service_time_layout.addView(temp_layout);
			}
			View view = inflate.inflate(R.layout.service_time_layout_item_radio,null);
			service_time_rb[i] = (RadioButton)view.findViewById(R.id.temp_radio);
			service_time_rb[i].setText(data.name);
			service_time_rb[i].setOnClickListener(this);
			temp_layout.addView(service_time_rb[i],getServiceLayoutParams());
		}
		// Starts with nothing checked and selIndex at -1.
		reset();
	}

	public interface OnSelectListener{
		public void OnSelected();
	}

	/**
	 * Each button gets fill width, a height of 36dp and weight 1, so the buttons in a row share
	 * its width evenly, with 10dp margins on both sides.
	 */
	public LinearLayout.LayoutParams getServiceLayoutParams(){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, CommonTool.dp2px(getContext(), 36),1);
		lp.rightMargin = CommonTool.dp2px(getContext(), 10);
		lp.leftMargin = lp.rightMargin;
		return lp;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset:
			reset();
			break;
		case R.id.complete:
			complete();
			// Returns instead of breaking, so a complete click never reaches the selection loop
			// below and never fires the listener twice.
			return;
		default:
			break;
		}
		// The buttons sit in separate rows and not in one RadioGroup, so single choice is kept by
		// hand here. A reset click matches no button, so all are unchecked; a complete click leaves
		// the checked button as it is.
		for(int i=0;i<length;i++){
			if(v == service_time_rb[i]){
				selIndex = i;
				service_time_rb[i].setChecked(true);
			} else {
				service_time_rb[i].setChecked(false);
			}
		}
	}
	void reset(){
		selIndex = -1;
		for(int i=0;i<length;i++){
			service_time_rb[i].setChecked(false);
		}
	}
	/**
	 * Returns the id of the checked entry, or 0 when nothing is checked; for example, selIndex 2
	 * yields CommonData.Service.get(2).id.
	 */
	public int getSelType(){
		return selIndex>=0?CommonData.Service.get(selIndex).id:0;
	}
	void complete(){
		if (mOnSelectListener != null) {
			mOnSelectListener.OnSelected();
		}
	}

	public String getShowText() {
		return showString;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.mOnSelectListener = onSelectListener;
	}

	/**
	 * Both ViewBaseAction methods do nothing in this panel.
	 */
	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}
}
