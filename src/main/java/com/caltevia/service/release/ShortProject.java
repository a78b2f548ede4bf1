/*
 * Sends a quick requirement to release/shortProject and expects a Data reply carrying supplierId
 * and projectId. inputValue copies employUserId, the category, pay, content, contact, phone and
 * validity fields into the inherited json, with the auth json as unit. checkRequired then reads
 * those keys and returns the first problem, or null. Unlike ReleaseProject, it sends no title,
 * images or token.
 */
package com.caltevia.service.release;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.util.LogUtils;

/**
 * @Description: 快捷需求
 */
public class ShortProject extends BaseResult<ShortProject.Data> {

    public static final String URL = "release/shortProject";

    public Object unit;
    public int employUserId;

    public int categoryClassA;     //产品大类
    public int categoryClassB;     //产品小类
    public String content;          //内容

    public String contact;          //联系人
    public String phone;            //联系人电话

    public int amountType;
    public double amount;
    public String validityTime;


    @Override
    protected void inputValue() throws Exception {

        json.put("unit", JobApplication.getInstance().getAuthJson());
        json.put("employUserId", employUserId);
        json.put("categoryClassA", categoryClassA);
        json.put("categoryClassB", categoryClassB);
        json.put("amountType", amountType);
        json.put("amount", amount);
        json.put("content", content);
        json.put("contact", contact);
        json.put("phone", phone);
        json.put("validityTime", validityTime);
    }

    @Override
    protected String getUrl() {
        return URL;
    }

    @Override
    public String checkRequired() {

        String msg = null;

        // The checks run in the order both categories, content, validityTime, phone, contact,
        // amountType and amount. The numeric keys are always written by inputValue, so they fail
        // only if that step has not run.
        if (json.isNull("categoryClassA")) {
            msg = "必填项：1级类别[categoryClassA]";
        } else if (json.isNull("categoryClassB")) {
            msg = "必填项：2[categoryClassB]";
        } else if (!CheckContain("content")) {
            msg = "描述为空";
        } else if (!CheckContain("validityTime")) {
            msg = "有效时间未填";
        } else if (!CheckContain("phone")) {
            msg = "电话为空";
        } else if (!CheckContain("contact")) {
            msg = "联系人为空";
        } else if (json.isNull("amountType")) {
            msg = "必填项：酬金类型[amountType]";
        } else if (json.isNull("amount")) {
            msg = "必填项：金额（如果不填，请默认[amount]";
        }
        // 号码格式错误的提示优先于其他提示
        if (CheckContain("phone")) {
            if (!isMobileNO(phone)) {
                msg = "请填写正确手机号码";
            }
            LogUtils.e("isMobileNO:" + isMobileNO(phone));
        }
        return msg;
    }

    public static class Data {
        @SerializedName("supplierId")
        public int supplierId;
        @SerializedName("projectId")
        public int projectId;
    }
}
