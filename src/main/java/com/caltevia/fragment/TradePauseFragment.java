/*
 * Shows one terminated order. onCreateView inflates the trade_pause layout, and InitView binds its
 * widgets and reads the project id from the application's shared parameter map. InitView then runs
 * an EndProjectInfo request and either fills the labels from its data or shows its error message.
 * The evaluate button writes the project id and a type of 1 into that same map, not into the
 * Intent, before starting EvaluateActivity.
 */
package com.caltevia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevia.activity.EvaluateActivity;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.exchange.EndProjectInfo;

/**
 * 类，订单终止的视图
 */
public class TradePauseFragment extends BaseFragment{


    private ImageView icon;		//订单图标
    private TextView cate1; 	//一级分类
    private TextView cate2;		//二级分类
    private TextView pauseTime;		//终止时间
    private TextView order;		//订单编号
    private TextView money;		//订单金额
    private TextView content;	//订单描述
    private TextView reason;	//终止理由
    private Button evaluate;	//评价
    

    /**
     * 请求对象
     */
    private EndProjectInfo request = new EndProjectInfo();

    private LayoutInflater mInflater;

    int projectId =0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mInflater = inflater;

        // The layout is inflated without a parent, and the returned view is handed back for the
        // fragment to attach.
        View view = mInflater.inflate(R.layout.trade_pause, null);

        InitView(view);

        return view;
    }


    public void InitView(View view){

        icon = (ImageView)view.findViewById(R.id.tp_icon1);
        cate1 = (TextView)view.findViewById(R.id.tp_cate_a);
        cate2 = (TextView)view.findViewById(R.id.tp_cate_b);
        pauseTime = (TextView)view.findViewById(R.id.tp_pause_time);
        order = (TextView)view.findViewById(R.id.tp_id);
        money = (TextView)view.findViewById(R.id.tp_amount);
        content = (TextView)view.findViewById(R.id.tp_content);
        reason = (TextView)view.findViewById(R.id.tp_reason);
        evaluate = (Button)view.findViewById(R.id.evaluate);
        evaluate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// projectId is read when the button is clicked, so it holds the value assigned
				// later in InitView. It goes through the Object overload as a boxed Integer, so
				// readers need GetParamObj rather than GetParam.
				JobApplication.getInstance().SetParam("EvaluateActivity_project_ID",projectId);
				JobApplication.getInstance().SetParam("EvaluateActivity_project_Type",1);
				Intent intent = new Intent(getActivity(),EvaluateActivity.class);
				startActivity(intent);
			}
		});
        
        // GetParam returns an empty string for an absent key, so with no id set projectId stays 0
        // and the request is sent with 0. A non-numeric value makes parseInt throw
        // NumberFormatException.
        if(!JobApplication.getInstance().GetParam("PauseTradeId").equalsIgnoreCase(""))
        	projectId = Integer.parseInt(JobApplication.getInstance().GetParam("PauseTradeId"));
        request.projectId = projectId;
        parent.ShowLoading();

        // The status is checked right after execute, so the results are read within this same
        // call. The loading indicator shown above is hidden at the end of the method in both
        // branches.
        request.execute();

        //显示请求数据
        if(request.getStatus()){

            cate1.setText(request.data.categoryClassA);
            cate2.setText(request.data.categoryClassB);
            pauseTime.setText(request.data.endTime);
            order.setText("订单编号："+request.data.projectId);
            // The amount is concatenated as it is, after the yen sign, with no number formatting.
            money.setText("¥"+request.data.amount);
            content.setText(request.data.content);
            reason.setText(request.data.endReson);

            // A non-zero default is passed, so the service icon shows while the image loads, when
            // imgurl is blank and when loading fails.
            JobApplication.getInstance().displayDefIfNull(icon, request.data.imgurl, R.drawable.default_service_icon);

            // The click handler is attached only on success, so tapping the description after a
            // failed request does nothing. On success it opens the detail window with the full
            // content.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    parent.ShowDetailWindow(request.data.content);
                }
            });
        }else{

            String error_msg = request.getErrorMsg();
            parent.ShowInfo("", error_msg);
        }

        parent.HideLoading();
    }

}
