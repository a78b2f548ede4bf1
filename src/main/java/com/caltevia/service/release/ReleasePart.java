/*
 * Builds the request for publishing a part listing at release/releasePart. The caller sets the
 * public fields, and inputValue copies them into the inherited json object under matching keys.
 * checkRequired then reads those keys, plus the phone field, and returns the first error message,
 * or null when nothing is missing. The unit key is always filled from JobApplication's
 * getAuthJson, not from the unit field.
 */
package com.caltevia.service.release;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONArray;

/**
 * @Description: 发布配件
 */
public class ReleasePart extends BaseResult<Object> {

    public static final String URL = "release/releasePart";

    public int type;
    public String title;            //标题
    public String contact;          //联系人
    public String phone;            //联系人电话

    public int provinceCode;       //省份
    public int cityCode;           //城市
    public int zoneCode;           //区域

    public int categoryClassA;     //产品大类
    public int categoryClassB;     //产品小类
    public String service;          //经营范围
    public String content;          //内容

    public Object unit;
    public String token;            //防止重复提交 token
    public String validityTime;     //有效时间
    public int serverType;          //是否提供安装服务
    public List<String> images;     //图片

    @Override
    protected void inputValue() throws Exception {

        json.put("type", type);
        json.put("title", title);

        json.put("categoryClassA", categoryClassA);
        json.put("categoryClassB", categoryClassB);
        json.put("service", service);
        json.put("content", content);

        // The images key is written only when a list is set, so a null list leaves it out
        // entirely, while an empty list goes out as an empty array.
        if (null != images) {
            JSONArray img = new JSONArray(images);
            LogUtils.w("images i not null");
            json.put("images", img);
        }

        json.put("contact", contact);
        json.put("phone", phone);

        json.put("validityTime", validityTime);

        json.put("provinceCode", provinceCode);
        json.put("cityCode", cityCode);
        json.put("zoneCode", zoneCode);

        json.put("serverType", serverType);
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

        // The chain reports only the first missing item, in the order title, both categories,
        // service, contact, phone and token. The int fields are always put by inputValue, so
        // isNull on them is true only when the key is absent.
        if (!CheckContain("title")) {
            msg = "缺少标题";
        } else if (json.isNull("categoryClassA")) {
            msg = "未选择类别";
        } else if (json.isNull("categoryClassB")) {
            msg = "未选择类别";
        } else if (!CheckContain("service")) {
            msg = "产品服务为空";
        } else if (!CheckContain("contact")) {
            msg = "必填项：联系人为空";
        } else if (!CheckContain("phone")) {
            msg = "必填项：电话为空";
        } else if (json.isNull("token")) {
            msg = "必填项：token为空";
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
