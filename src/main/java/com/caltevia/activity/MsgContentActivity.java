/*
 * Shows one message and marks it as read. onCreate takes a MessageList.Data object and a title
 * string from the JobApplication parameter store and fills the title, body and date views. It then
 * builds a TaskThread.Task whose run sends a ReadMessages request for that message's id. When the
 * request succeeds, run sets readStatus to "1" on the same object. Pause and resume are forwarded
 * to TCAgent.
 */
package com.caltevia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.message.MessageList;
import com.caltevia.service.message.ReadMessages;
import com.caltevia.utils.TaskThread;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class MsgContentActivity extends Activity {
   public static final String PARAM_DATA = "MsgContentActivity_Param_Data";
   /**
    * Writers of the title must use this exact key string, even though it differs from this class's
    * name.
    */
   public static final String PARAM_TITLE = "GuaranteeTradeActivity_Param_Title";
   
   TextView msg_content_title;
   TextView msg_content;
   TextView msg_content_datetime;
   
   MessageList.Data messageListData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_content);
		msg_content_title = (TextView) findViewById(R.id.msg_content_title);
		msg_content = (TextView) findViewById(R.id.msg_content);
		msg_content_datetime = (TextView) findViewById(R.id.msg_content_datetime);
		
		// Precondition: a MessageList.Data must be stored under PARAM_DATA before this screen
		// starts; if it is null, reading content on the next lines throws NullPointerException.
		messageListData = (MessageList.Data) JobApplication.getInstance().GetParamObj(PARAM_DATA);
		
		msg_content_title.setText(JobApplication.getInstance().GetParam(PARAM_TITLE));
		msg_content.setText(messageListData.content);
		msg_content_datetime.setText(messageListData.date);
		
		// The anonymous task is only constructed here; no start or submit call appears in this
		// class.
		new TaskThread.Task() {
			
			@Override
			public void run() {
				ReadMessages rReadMessages = new ReadMessages();
				rReadMessages.ids = new ArrayList<String>();
				// Appending "" turns the id into the String that the ids list requires, whatever
				// its declared type.
				rReadMessages.ids.add(messageListData.id + "");
				rReadMessages.execute();
				if(rReadMessages.getStatus()) {
					// This changes the instance fetched in onCreate, so any holder of that same
					// reference sees the message as read.
					messageListData.readStatus = "1";
				}
			}
		};
	}
	
	public void BackClick(View v) {
		finish();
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
