/*
 * Shows one project record handed over through JobApplication's parameter store under PARAM_DATA,
 * fills the detail views from it, and offers actions on it. onCreate must call InitView before
 * binding, since binding writes into the views InitView looks up. Clicks go through onClick to a
 * popup (full text, phone call or login prompt), a user detail screen, or the collect request. The
 * collect request reports its outcome as a message to collectHandler, which shows a toast and
 * swaps the collect icon on success. Popups are built on first use and then reused for the
 * activity's life.
 */
package com.caltevia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevia.cinterface.IWindowItemOnclickListener;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.service.CollectProject;
import com.caltevia.service.service.ProjectInfo;
import com.caltevia.utils.CommonTool;
import com.caltevia.utils.TaskThread;
import com.frame.views.DetailWindow;
import com.frame.views.MsgWindow;
import com.frame.views.PhoneWindow;

public class DemandDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Key under which the caller stores the ProjectInfo.Data before starting this screen; onCreate
	 * reads it back from JobApplication.
	 */
	public final static String PARAM_DATA = "DemandDetailActivity_Param_Data";
	/**
	 * Message codes sent from the collect task to collectHandler; only these two values are
	 * handled there.
	 */
	private final static int WHAT_COLLECT_SUCCESS = 10;
	private final static int WHAT_COLLECT_FAIL = 11;
	private Button contactBtn;
	private LinearLayout container;
	private LinearLayout detailLayout;
	private LinearLayout person_req_layout;
	private LinearLayout person_layout;
	private LinearLayout condition_layout;
	TextView person_req_txt;
	ImageView headimg;
	ImageView collectimg;
	TextView title;
	TextView userName;
	TextView content;
	TextView amount;
	TextView effectiveTime;
	TextView type;
	TextView sex;
	TextView age;
	TextView education;
	TextView city;

	private PhoneWindow pop;
	private DetailWindow detailWindow;
	private MsgWindow nologinWindow;
	/**
	 * Null when nothing was stored under PARAM_DATA; the views then keep their layout defaults and
	 * collect sends nothing.
	 */
	ProjectInfo.Data projectInfoData;

	/**
	 * Copied from the record's contact field and used both as the phone popup's number and in the
	 * tel: URI.
	 */
	private String mobile;

	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because the platform rejects window features requested
		// after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.demand_detail_activity);
		InitView();
		projectInfoData = (ProjectInfo.Data) JobApplication.getInstance()
				.GetParamObj(PARAM_DATA);
		if (projectInfoData != null) {
			mobile = projectInfoData.contact;
			title.setText(projectInfoData.title);
			userName.setText("发布人:" + projectInfoData.userName);
			// The name only becomes clickable here, so the userName case in onClick always has a
			// non-null projectInfoData.
			userName.setOnClickListener(this);

			content.setText(projectInfoData.content);
			// A numeric amount such as 500 is shown as 酬金:500; any other text is shown unchanged.
			if (CommonTool.isNumeric(projectInfoData.amount)) {
				amount.setText("酬金:" + projectInfoData.amount);
			} else
				amount.setText(projectInfoData.amount);
			effectiveTime.setText(projectInfoData.effectiveTime);
			type.setText(projectInfoData.getTypeName());
			// The condition block (sex, age, education, city) is only made visible for the type
			// name 个人; for other types it keeps its layout visibility.
			if (projectInfoData.getTypeName().equalsIgnoreCase("个人")) {
				condition_layout.setVisibility(View.VISIBLE);
			}
			sex.setText(projectInfoData.getSexName());
			age.setText(projectInfoData.getAgeName());
			education.setText(projectInfoData.getEducationName());
			city.setText(projectInfoData.getCityName());

			JobApplication.getInstance().displayDefIfNull(headimg,
					projectInfoData.imgurl, R.drawable.default_service_icon);
		}

	}

	@Override
	public void BackClick(View view) {
		finish();

	}

	public void InitView() {
		contactBtn = (Button) this.findViewById(R.id.contact_me_btn);
		contactBtn.setOnClickListener(this);
		container = (LinearLayout) this.findViewById(R.id.demand_container);
		detailLayout = (LinearLayout) this.findViewById(R.id.dd_detail);
		detailLayout.setOnClickListener(this);
		person_req_layout = (LinearLayout) this
				.findViewById(R.id.person_req_layout);
		person_req_layout.setOnClickListener(this);
		person_layout = (LinearLayout) this.findViewById(R.id.person_layout);
		condition_layout = (LinearLayout) this.findViewById(R.id.demand_condition_layout);
		// Starts expanded with the summary text hidden; the person_req_layout click then toggles
		// these two views in opposite directions.
		person_layout.setVisibility(View.VISIBLE);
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
		person_req_txt = (TextView) findViewById(R.id.person_req_txt);
		person_req_txt.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collectimg:
			collect();
			break;
		case R.id.dd_detail:
			ShowDetailWindow();
			break;
		case R.id.userName:
			UserDetail(projectInfoData.userId);
			break;
		case R.id.person_req_layout:
			// Each tap swaps which one is visible: the expanded list is hidden and the one-line
			// text shown, or the reverse.
			if (person_layout.getVisibility() == View.VISIBLE) {
				person_layout.setVisibility(View.GONE);
				person_req_txt.setVisibility(View.VISIBLE);
			} else {
				person_layout.setVisibility(View.VISIBLE);
				person_req_txt.setVisibility(View.GONE);
			}
			break;
		case R.id.contact_me_btn:
			ShowPhoneWindow();
			break;
		}
	}

	public void ShowDetailWindow() {
		// The content is set only when the window is first built, so later calls reuse that text.
		if (detailWindow == null) {
			detailWindow = new DetailWindow(this);
			if (projectInfoData != null)
				detailWindow.SetContent(projectInfoData.content);
			else
				detailWindow.SetContent("");
		}
		detailWindow.showPopupWindow(container);
	}

	public void ShowPhoneWindow() {
		if (pop == null) {
			pop = new PhoneWindow(this);
			// Name and number are captured on first build, while the call intent reads mobile
			// again on each tap.
			pop.SetContent(userName.getText().toString(), mobile);
			pop.SetListener(new IWindowItemOnclickListener() {

				@Override
				public void OnClick() {
					// 系统拨打电话的动作Intent.ACTION_CALL
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + mobile));
					startActivity(intent);
				}
			});
		}
		pop.showPopupWindow(container);
	}

	public void ShowNoLoginWindow() {
		if (nologinWindow == null) {
			nologinWindow = new MsgWindow(this);
			nologinWindow.SetContent("未登陆", "请登陆！");
		}
		// Unlike the content, the confirm listener is set again on every call.
		nologinWindow
				.setConfirmListener(new MsgWindow.ConfirmListener() {

					@Override
					public void onConfirm() {
						GoToLogin();
					}
				});
		nologinWindow.showPopupWindow(container);
	}

	void collect() {
		// Login is checked on every tap; a logged-out user gets the prompt and no request is made.
		if (!JobApplication.isLogin()) {
			ShowNoLoginWindow();
		} else {
			if (projectInfoData != null) {
				new TaskThread.Task() {
					@Override
					public void run() {
						// The result is not shown from here. It is posted to collectHandler, which
						// runs on the activity's main thread that created it, so the toast and
						// icon change happen there.
						if (CollectProject
								.collect(projectInfoData.projectId)) {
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
	 * A failure only shows a toast and leaves the icon as it was.
	 */
	private Handler collectHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_COLLECT_SUCCESS:
				Toast.makeText(DemandDetailActivity.this, "收藏成功",
						Toast.LENGTH_SHORT).show();
				collectimg.setImageResource(R.drawable.collect_fav);
				break;
			case WHAT_COLLECT_FAIL:
				Toast.makeText(DemandDetailActivity.this, "收藏失败",
						Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};
}
