/*
 * Collects an objection to a trade and submits it with an Objection request when the commit button
 * is tapped. The objection is made of a chosen option, a deduction amount and free text. The
 * project and supplier ids come from JobApplication parameters. SetData copies everything into the
 * reused request just before execute.
 */
package com.caltevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.exchange.Objection;
import com.lidroid.xutils.util.LogUtils;

public class ObjectionFragment extends BaseFragment implements View.OnClickListener {

    private RadioGroup options;
    private RadioButton op1;
    private RadioButton op2;
    private EditText deduct;
    private Button commit;
    private LayoutInflater mInflater;

    private TextView content;

    private Objection request = new Objection();
    /**
     * Starts as 0, but InitView's op1.setChecked(true) fires the group listener, so it is 2 before
     * any tap.
     */
    private int opType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mInflater = inflater;
        View view = mInflater.inflate(R.layout.objection_fragment, null);
        InitView(view);
        return view;
    }

    public void InitView(View view) {
        options = (RadioGroup) view.findViewById(R.id.obj_option);
        op1 = (RadioButton) view.findViewById(R.id.obj_op1);
        op2 = (RadioButton) view.findViewById(R.id.obj_op2);
        deduct = (EditText) view.findViewById(R.id.object_deduct);
        commit = (Button) view.findViewById(R.id.object_commit);
        content = (EditText)view.findViewById(R.id.objection_content);

        options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                // op1 maps to 2. Any other checked id maps to 3, including -1, which RadioGroup
                // reports when the check is cleared.
                if (checkedId == op1.getId()) {
                    opType = 2;
                } else {
                    opType = 3;
                }
                LogUtils.e("radio:" + opType);
            }
        });

        op1.setChecked(true);
        commit.setOnClickListener(this);
    }

    /**
     * Each parse falls back to 0. A null parameter makes parseInt throw, which is caught. A
     * deduction of "12.5" gives 12.5, while "" or "abc" gives 0.
     */
    public void SetData() {
        int projectId = 0;
        try {
            projectId = Integer.parseInt(JobApplication.getInstance().GetParam("TradeProjectId"));
        } catch (Exception e) {
        }

        int supplyId = 0;
        try {
            supplyId = Integer.parseInt(JobApplication.getInstance().GetParam("TradeSupplyId"));
        } catch (Exception e) {
        }

        double amount = 0;
        try {
            amount = Double.parseDouble(deduct.getText().toString().trim());
        } catch (Exception e) {
        }

        request.projectId = projectId;
        request.supplierId = supplyId;
        request.objection = content.getText().toString().trim();
        request.amount = amount;
        request.type = opType;
    }

    /**
     * Only the commit button is handled. On success the screen goes back and the server's msg is
     * shown; on failure the screen stays open with the error. HideLoading runs in both cases.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.object_commit:
                SetData();
                parent.ShowLoading();
                request.execute();
                if (request.getStatus()) {
                    parent.BackClick(arg0);
                    parent.ShowInfo("", request.msg);
                } else {
                    String error_msg = request.getErrorMsg();
                    parent.ShowInfo("", error_msg);
                }
                parent.HideLoading();
                break;
        }
    }

}
