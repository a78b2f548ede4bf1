/*
 * Confirms a completed registration with two actions. One opens ImproveInfoActivity and leaves
 * this screen open. The other, BackClick, pops the two activities ActivityStack reports as
 * current, one after the other. It then resets HomeActivity to its first bottom tab with an empty
 * queue and the index fragment, and finishes this screen. TCAgent is told about each pause and
 * resume after the superclass call.
 */
package com.caltevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.caltevia.fragment.FragmentType;
import com.caltevia.job.R;
import com.caltevia.utils.ActivityStack;
import com.tendcloud.tenddata.TCAgent;

public class RegisterSucAcitivity extends Activity implements View.OnClickListener{
	private TextView fillInfo;
	private Button backToTop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_suc_activity);
		InitView();
	}
	
	public void InitView(){
		fillInfo = (TextView) findViewById(R.id.fill_info_text);
		backToTop = (Button) findViewById(R.id.suc_back_btn);
		fillInfo.setOnClickListener(this);
		backToTop.setOnClickListener(this);
	}
	
	public void BackClick(View view) {
		// Each pop takes whatever ActivityStack reports as current at that moment, so the second
		// call acts on the activity exposed by the first.
		ActivityStack.getInstance().popActivity(ActivityStack.getInstance().currentActivity(), true);
		ActivityStack.getInstance().popActivity(ActivityStack.getInstance().currentActivity(), true);
		HomeActivity.Instance.ChangeBottomViewOn(0);
		HomeActivity.Instance.PopAllQueue();
		HomeActivity.Instance.ChangeFragment(FragmentType.Index, true);
		finish();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.suc_back_btn:
			BackClick(view);
			break;
		case R.id.fill_info_text:
			Intent intent = new Intent(this, ImproveInfoActivity.class);
			startActivity(intent);
			break;
		}
	}
	@Override
    protected void onPause() {
     super.onPause();
     TCAgent.onPause(this);
    }
   @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
       } 
}
