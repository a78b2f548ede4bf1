/*
 * Builds the request for publishing a project at release/releaseProject. inputValue copies the
 * public fields, including pay, contact person and requirement fields, into the inherited json.
 * checkRequired reads those keys back and returns the message for the first missing item, or null.
 * The unit key always comes from JobApplication's getAuthJson.
 */
package com.caltevia.service.release;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONArray;

/**
 * @Description: 发布项目
 */
public class ReleaseProject extends BaseResult<Object> {

    public static final String URL = "release/releaseProject";

    public int type;
    public String title;            //标题
    public String phone;            //联系人电话

    public int provinceCode;       //省份
    public int cityCode;           //城市
    public int zoneCode;           //区域

    public int categoryClassA;     //产品大类
    public int categoryClassB;     //产品小类
    public String content;          //内容

    public int amountType;         //薪酬类型
    public double amount;          //薪酬价格

    public int accountType;
    public Object unit;
    public String token;             //防止重复提交 token
    public String validityTime;     //有效时间
    public List<String> images;     //图片

    public String contact;          //联系人
    public int sex;
    public int age;
    public int edu;                 //教育水平
    public String QQ;
    public int serviceTimeType;     //服务时间


    @Override
    protected void inputValue() throws Exception {

        json.put("title", title);

        json.put("categoryClassA", categoryClassA);
        json.put("categoryClassB", categoryClassB);
        json.put("content", content);

        // A null list omits images, while an empty list is still sent as an empty array.
        if (null != images) {
            JSONArray img = new JSONArray(images);
            json.put("images", img);
        }

        json.put("validityTime", validityTime);
        json.put("phone", phone);
        json.put("contact", contact);
        json.put("QQ", QQ);

        json.put("amountType", amountType);
        json.put("amount", amount);
        json.put("accountType", accountType);

        json.put("sex", sex);
        json.put("age", age);
        json.put("edu", edu);
        json.put("provinceCode", provinceCode);
        json.put("cityCode", cityCode);
        json.put("zoneCode", zoneCode);
        json.put("serviceTimeType", serviceTimeType);
        json.put("type", type);
        json.put("token", token);
        json.put("unit", JobApplication.getInstance().getAuthJson());
    }

    @Override
    protected String getUrl() {
        return URL;
    }

    @Override
    public String checkRequired() {

        String msg = null;

        // Fields are checked in a fixed order: title, both categories, content, validityTime,
        // phone and contact, then the numeric amountType, amount, accountType, edu,
        // serviceTimeType and type, and finally token. Only the first failure is reported. Sex,
        // age, QQ and the area codes are sent but not checked.
        if (!CheckContain("title")) {
            msg = "标题为空";
        } else if (json.isNull("categoryClassA")) {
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
        } else if (json.isNull("accountType")) {
            msg = "必填项：账号类型[accountType]";
        } else if (json.isNull("edu")) {
            msg = "必填项：教育水平[edu]";
        } else if (json.isNull("serviceTimeType")) {
            msg = "必填项：服务时间[serviceTimeType]";
        } else if (json.isNull("type")) {
            msg = "必填项：0[type]";
        } else if (json.isNull("token")) {
            msg = "必填项：防止重复提交[token]";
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
}
