/*
 * Shows one project's details from a ProjectInfo.Data object left in JobApplication's parameter
 * store under PARAM_DATA. The screen has a seven-icon progress strip, a join button, a collect
 * icon, and popups for the full text and for login. InitView must run before InitData, because
 * InitData writes into the views that InitView looks up. Joining either hands the data to
 * BidActivity when commissionType is "2" or sends an Apply request right away. When onResume finds
 * the shared BidSuc flag set to "true", it clears the flag and locks the join button.
 */
package com.caltevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.service.Apply;
import com.caltevia.service.service.CollectProject;
import com.caltevia.service.service.ProjectInfo;
import com.caltevia.utils.CommonTool;
import com.caltevia.utils.TaskThread;
import com.frame.views.DetailWindow;
import com.frame.views.MsgWindow;
import com.lidroid.xutils.util.LogUtils;

public class GuarenteeTradeDetailActivity extends BaseActivity implements
		OnClickListener {

	public static final String PARAM_DATA = "GuarenteeTradeDetailActivity_Param_Data";
	ProjectInfo.Data projectInfoData;
	private TextView join;
	TextView content, amount, effectiveTime, type, sex, age,
			education, city, title, userName;
	ImageView headimg;
	ImageView collectimg;
	private MsgWindow nologinWindow;
	private ProgressBar bar;
	/**
	 * One icon per step. SetProgress uses the array length, seven, both as the step count and as
	 * the divisor for the bar.
	 */
	private ImageView[] stateIcons = new ImageView[7];
	public LinearLayout details;
	public LinearLayout person_req_layout;
	public LinearLayout condition_layout;
	public LinearLayout person_layout;
	TextView person_req_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guarantee_detail_activity);
		this.InitView();
		this.InitData();
		super.onCreate(savedInstanceState);
	}

	public void InitData() {
		projectInfoData = (ProjectInfo.Data) JobApplication.getInstance()
				.GetParamObj(PARAM_DATA);
		// With no stored data, the views keep their layout defaults and the progress strip stays
		// at step 3, as set in InitView.
		if (this.projectInfoData != null) {
			title.setText(projectInfoData.title);
			userName.setText("发布人：" + projectInfoData.userName);
			userName.setOnClickListener(this);
			content.setText(projectInfoData.content);
			// A numeric amount gets a reward label in front of it; any other text is shown as it
			// is.
			if (CommonTool.isNumeric(projectInfoData.amount)) {
				amount.setText("酬金：" + projectInfoData.amount);
			} else {
				amount.setText(projectInfoData.amount);
			}
			// Enabled first, so that SetJoinStatue can disable it again for apply states 1 to 3.
			join.setEnabled(true);
			SetJoinStatue();
			effectiveTime.setText(projectInfoData.effectiveTime);
			type.setText(projectInfoData.getTypeName());
			// The condition layout is only ever made visible, for the personal type; nothing here
			// hides it, so its starting visibility comes from the layout.
			if (projectInfoData.getTypeName().equalsIgnoreCase("个人")) {
				condition_layout.setVisibility(View.VISIBLE);
			}
			sex.setText(projectInfoData.getSexName());
			age.setText(projectInfoData.getAgeName());
			education.setText(projectInfoData.getEducationName());
			city.setText(projectInfoData.getCityName());
			JobApplication.getInstance().displayDefIfNull(headimg,
					projectInfoData.imgurl,R.drawable.default_service_icon);
			// Step 8 is more than the seven icons, so SetProgress takes its overflow branch: every
			// icon is blank and the bar is full.
			SetProgress(8);
		}

	}

	// 返回
	@Override
	public void BackClick(View v) {
		finish();
	}

	public void InitView() {
		container = (LinearLayout) findViewById(R.id.gd_container);
		details = (LinearLayout) findViewById(R.id.gd_detail);
		join = (TextView) findViewById(R.id.gd_join);
		bar = (ProgressBar) findViewById(R.id.gd_progress);
		stateIcons[0] = (ImageView) findViewById(R.id.gd_s_icon0);
		stateIcons[1] = (ImageView) findViewById(R.id.gd_s_icon1);
		stateIcons[2] = (ImageView) findViewById(R.id.gd_s_icon2);
		stateIcons[3] = (ImageView) findViewById(R.id.gd_s_icon3);
		stateIcons[4] = (ImageView) findViewById(R.id.gd_s_icon4);
		stateIcons[5] = (ImageView) findViewById(R.id.gd_s_icon5);
		stateIcons[6] = (ImageView) findViewById(R.id.gd_s_icon6);

		join.setOnClickListener(this);
		details.setOnClickListener(this);
		this.SetProgress(3);

		person_req_layout = (LinearLayout) findViewById(R.id.person_req_layout);
		condition_layout = (LinearLayout) findViewById(R.id.g_demand_condition_layout);
		person_req_layout.setOnClickListener(this);
		person_layout = (LinearLayout) findViewById(R.id.person_layout);
		person_layout.setVisibility(View.VISIBLE);
		person_req_txt = (TextView) findViewById(R.id.person_req_txt);
		person_req_txt.setVisibility(View.GONE);

		// body
		headimg = (ImageView) findViewById(R.id.headimg);
		collectimg = (ImageView) findViewById(R.id.collectimg);
		collectimg.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		userName = (TextView) findViewById(R.id.userName);
		content = (TextView) findViewById(R.id.content);
		amount = (TextView) findViewById(R.id.amount);
		effectiveTime = (TextView) findViewById(R.id.effectiveTime);
		type = (TextView) findViewById(R.id.type);
		sex = (TextView) findViewById(R.id.sex);
		age = (TextView) findViewById(R.id.age);
		education = (TextView) findViewById(R.id.education);
		city = (TextView) findViewById(R.id.city);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.e("resume!");
		// The flag is reset before the button is locked, so each time the flag is set it acts only
		// once.
		if (JobApplication.getInstance().GetParam("BidSuc")
				.equalsIgnoreCase("true")) {
			JobApplication.getInstance().SetParam("BidSuc", "false");
			this.join.setText("已应求");
			this.join.setEnabled(false);
		}
	}

	/**
	 * Maps apply state 1, 2 or 3 to a label and locks the button; any other value leaves txt empty
	 * and the button unchanged.
	 */
	public void SetJoinStatue() {
		int applyState = this.projectInfoData.apply;
		String txt = "";
		switch (applyState) {
		case 1: {
			txt = "已应求";
		}
			break;
		case 2: {
			txt = "交易中";
		}
			break;
		case 3: {
			txt = "已交易";
		}
			break;
		}
		if (!txt.equalsIgnoreCase("")) {
			join.setEnabled(false);
			join.setText(txt);
		}
	}

	/**
	 * Sends an apply with amount 0 and an empty remark, then reads getStatus as soon as execute
	 * returns. On success the button is locked with the applied label; otherwise the service's
	 * error message is shown.
	 */
	void Apply() {
		ShowLoading();
		Apply service = new Apply();
		service.projectId = this.projectInfoData.projectId;
		service.amount = 0;
		service.remark = "";
		service.execute();
		if (service.getStatus()) {
			ShowInfo("您的应求已提交，如果被需方雇佣，会有系统通知给您！!");
			join.setText("已应求");
			join.setEnabled(false);
		} else {
			ShowInfo(service.getErrorMsg());
		}
		HideLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gd_join: {
			// Without project data (see InitData) there is nothing to join.
			if (this.projectInfoData == null)
				break;
			if (JobApplication.isLogin()) {
				// Commission type "2" goes through BidActivity, which gets the project from the
				// parameter store; every other type applies at once without a bid.
				if (this.projectInfoData.commissionType.equalsIgnoreCase("2")) {
					JobApplication.getInstance().SetParam(
							"BidActivity_Param_Data", projectInfoData);
					Intent intent = new Intent(this, BidActivity.class);
					startActivity(intent);
				} else {
					this.Apply();
				}
			} else {
				ShowNoLoginWindow();
			}
		}
			break;
		case R.id.collectimg: {
			this.collect();
		}
			break;
		case R.id.gd_detail:
			ShowDetailWindow();
			break;
		case R.id.person_req_layout:
			// Toggles between the person section and its text summary, so exactly one of the two
			// is visible.
			if (person_layout.getVisibility() == View.VISIBLE) {
				person_layout.setVisibility(View.GONE);
				person_req_txt.setVisibility(View.VISIBLE);
			} else {
				person_layout.setVisibility(View.VISIBLE);
				person_req_txt.setVisibility(View.GONE);
			}
			break;
		case R.id.userName:
			this.UserDetail(projectInfoData.userId);
		}
	}

	/**
	 * Marks steps 1 through step as done, then overwrites the last of them with the in-progress
	 * icon. For example, step 3 gives icons 0 and 1 done, icon 2 in progress, and a bar of 300 / 7
	 * = 42 by integer division. Any step above seven blanks every icon and fills the bar to 100.
	 * Callers here pass 3 and 8.
	 */
	public void SetProgress(int step) {
		if (step > this.stateIcons.length) {
			for (int i = 0; i < this.stateIcons.length; i++) {
				stateIcons[i].setBackgroundResource(R.drawable.circle_blank);
			}
			this.bar.setProgress(100);
			return;
		}
		for (int i = 0; i < this.stateIcons.length; i++) {
			stateIcons[i].setBackgroundResource(R.drawable.circle_blank);
		}
		for (int i = 0; i < step; i++) {
			stateIcons[i].setBackgroundResource(R.drawable.circle_ok);
		}
		stateIcons[step - 1].setBackgroundResource(R.drawable.circle_ing);
		int progress = (int) Math.floor((step * 100) / this.stateIcons.length);
		this.bar.setProgress(progress);
	}

	private DetailWindow detailWindow;

	/**
	 * The content is set only when the window is first built, so it shows the project data present
	 * at that moment.
	 */
	public void ShowDetailWindow() {
		if (this.detailWindow == null) {
			this.detailWindow = new DetailWindow(this);
			if (this.projectInfoData != null) {
				this.detailWindow.SetContent(projectInfoData.content);
			} else {
				this.detailWindow.SetContent("");
			}
		}
		this.detailWindow.showPopupWindow(container);
	}

	private MsgWindow msgWindow;

	// 已雇佣
	public void ShowMsgWindow() {
		if (msgWindow == null) {
			msgWindow = new MsgWindow(this);
			msgWindow
					.SetContent("已雇佣",
							"你的请求已提交给需方，如果需方确认雇佣，\n我们会即时通知您，请注意系统消息");
		}
		msgWindow.showPopupWindow(container);
	}

	// 收藏
	private final static int WHAT_COLLECT_SUCCESS = 10;
	/**
	 * Together with WHAT_COLLECT_SUCCESS, these are the only message codes collectHandler acts on;
	 * any other what value is ignored.
	 */
	private final static int WHAT_COLLECT_FAIL = 11;

	/**
	 * The window is created once, while the confirm listener that leads to login is attached again
	 * on every call.
	 */
	public void ShowNoLoginWindow() {
		if (nologinWindow == null) {
			nologinWindow = new MsgWindow(this);
			nologinWindow.SetContent("未登陆", "请登陆！");
		}
		nologinWindow
				.setConfirmListener(new MsgWindow.ConfirmListener() {

					@Override
					public void onConfirm() {
						GoToLogin();
					}
				});
		nologinWindow.showPopupWindow(container);
	}

	/**
	 * When the user is not logged in, this shows the login popup; when logged in but with no
	 * project data, it does nothing.
	 */
	void collect() {
		if (!JobApplication.isLogin()) {
			this.ShowNoLoginWindow();
		} else {
			if (this.projectInfoData != null) {
				// The collect request runs inside a TaskThread.Task. Its result is posted to
				// collectHandler so the views are touched only on the handler's thread.
				new TaskThread.Task() {

					@Override
					public void run() {
						if (CollectProject
								.collect(GuarenteeTradeDetailActivity.this.projectInfoData.projectId)) {
							collectHandler.sendEmptyMessage(WHAT_COLLECT_SUCCESS);
						} else {
							collectHandler.sendEmptyMessage(WHAT_COLLECT_FAIL);
						}
					}
				};
			}
		}
	}

	/**
	 * Created during activity construction, so it handles messages on the activity's thread.
	 * Success shows a toast and switches the collect icon to its favourite image; failure only
	 * shows a toast.
	 */
	private Handler collectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_COLLECT_SUCCESS: {
				Toast.makeText(GuarenteeTradeDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
				collectimg.setImageResource(R.drawable.collect_fav);
			}
				break;
			case WHAT_COLLECT_FAIL: {
				Toast.makeText(GuarenteeTradeDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
			}
				break;

			}
		};
	};
}
