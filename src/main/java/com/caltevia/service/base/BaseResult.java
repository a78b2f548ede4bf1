/*
 * Base for API calls that also holds their result. A subclass names the endpoint in getUrl, fills
 * the shared json body in inputValue and may stop the call with a message from checkRequired.
 * execute runs these in that order, posts the body and copies code, msg, data and responseJson
 * from the returned object onto this one. A code of zero means success; any other code clears data
 * and is turned into text through a static table.
 */
package com.caltevia.service.base;

import android.text.TextUtils;
import android.util.SparseArray;

import com.caltevia.utils.BHJLog;
import com.caltevia.utils.CHttpRequest;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

//接口返回的基本属性
public class BaseResult<T> {
	/**
	 * Fixed text for known result codes, filled once in the static block; codes absent here fall
	 * back to msg.
	 */
	private static SparseArray<String> ErrMsgArr = new SparseArray<String>();
	/**
	 * Starts as a failure code, so a call that never reaches the server still reads as failed.
	 */
	public int code = -100;
	public String msg = "调用API失败。";
	public T data;
	public String responseJson;
	static {
		ErrMsgArr.append(0, "成功");
		ErrMsgArr.append(-1, "提交数据有误，请填写必填项目");
		ErrMsgArr.append(-2, "您还没有登陆，请登陆");
		ErrMsgArr.append(-3, "登陆失败，请检查账号密码是否正确");
		ErrMsgArr.append(-4, "注销失败");
		ErrMsgArr.append(-5, "用户名已经存在");
		ErrMsgArr.append(-6, "验证码错误");
		ErrMsgArr.append(-7, "基本信息修改失败");
		ErrMsgArr.append(-8, "请检查提交数据，参数不正确");
		ErrMsgArr.append(-9, "您已成功提交请等待审核");
		ErrMsgArr.append(-10, "请上传图片");
		ErrMsgArr.append(-12, "用户不存在");
		ErrMsgArr.append(-13, "余额不足");
		ErrMsgArr.append(-14, "非交易中项目，不可操作");
		ErrMsgArr.append(-15, "该供方已终止，请选择其它供方");
		ErrMsgArr.append(-16, "您已经成功修改数据");
		ErrMsgArr.append(-17, "未支付保证金，无法雇佣");
		ErrMsgArr.append(-18, "雇佣失败");
		ErrMsgArr.append(-19, "不能应自己发布的需求");
		ErrMsgArr.append(-20, "请完善实名信息");
		ErrMsgArr.append(-21, "应标需求不存在");
		ErrMsgArr.append(-22, "该需求未雇佣供方，不可操作");
		ErrMsgArr.append(-23, "供方未通知服务完成，不可操作");
		ErrMsgArr.append(-24, "该项目已评价完成");
		ErrMsgArr.append(-25, "您已经提交执行");
		ErrMsgArr.append(-26, "请选择合法的省市地区");
		ErrMsgArr.append(-27, "请选择合法的类别");
		ErrMsgArr.append(-28, "你还没有绑定手机");
		ErrMsgArr.append(-29, "发送验证码失败");
		ErrMsgArr.append(-30, "该订单未支付");
		ErrMsgArr.append(-31, "您的余额不足，请充值");
		ErrMsgArr.append(-32, "未知订单类型");
		ErrMsgArr.append(-33, "不能收藏自己");
		ErrMsgArr.append(-34, "文件格式不对");
		ErrMsgArr.append(-35, "协议已经确定，不可修改");
		ErrMsgArr.append(-36, "已对该供方发出雇佣请求");
		ErrMsgArr.append(-37, "已雇佣供方，不可再雇佣");
		ErrMsgArr.append(-38, "非上线需求，不可雇佣");
		ErrMsgArr.append(-39, "您已应求，请等待需方确认");
		ErrMsgArr.append(-40, "数据记录出现异常，请联系客服");
		ErrMsgArr.append(-41, "非完成项目，不可评价");

		ErrMsgArr.append(-500, "程序内部出现错误");
		ErrMsgArr.append(-501, "json数据格式不正确，无法正确解析");
	}

	public boolean getStatus() {
		return code == 0;
	};

	public String getErrorMsg() {
		// Known code -3 gives its table text plus "(-3)"; an unlisted code such as -99 returns msg
		// alone, without the code.
		String strRet = ErrMsgArr.get(code);
		return (strRet != null) ? strRet + "(" + code + ")" : msg;
	};

	public String getDebugErrorMsg() {
		String strRet = ErrMsgArr.get(code);
		return (strRet != null) ? getUrl() + ":" + strRet + "(" + code + ")" : getUrl() + ":" + msg + "(" + code
				+ ")";
	};

	protected JSONObject json = new JSONObject();
	/**
	 * When false, execute skips inputValue and sends json exactly as the caller filled it.
	 */
	protected boolean bInputJson = true;

	public void execute() {
		execute(getUrl());
	};

	protected void inputValue() throws Exception {
	};

	protected String getUrl() {
		return null;
	};

	public String checkRequired() {
		return null;
	};

	protected boolean isValidEmail(String email) {
		String check = "^[A-Za-z0-9][\\w\\._]*[a-zA-Z0-9]+@[A-Za-z0-9-_]+\\.([A-Za-z]{2,4})";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(email);
		return matcher.matches();
	}

	public static boolean isMobileNO(String mobiles) {

		// Eleven digits: 1, then one of 3, 5, 7 or 8, then nine more; null or empty input is
		// rejected before matching.
		String telRegex = "[1][3578]\\d{9}";

		if (TextUtils.isEmpty(mobiles))
			return false;

		else
			return mobiles.matches(telRegex);

	}
    public boolean CheckContain(String key){
        if (json==null){
            return false;
        }
        try {
            // A missing key, a JSON null or an empty string all give false.
            if (json.isNull(key)==false && json.getString(key).equalsIgnoreCase("") == false) {
                return true;
            } else {
                return false;
            }
        }
            catch (JSONException e){
                e.printStackTrace();
            return false;
         }
        }
	protected void execute(String url) {
		// With no endpoint nothing is sent and every field keeps its current value.
		if (url == null)
			return;
		try {
			if (bInputJson)
				inputValue();
			String checkMsg = checkRequired();
			if (checkMsg != null) {
				// A checkRequired message replaces msg and stops the request with the failure
				// code, so a reused request does not keep an earlier success.
				code = -100;
				msg = checkMsg;
				BHJLog.Debug(checkMsg);
			} else {
				// The whole json body is posted as one string; the returned object is only read,
				// its fields copied here.
				BaseResult<T> result = CHttpRequest.HttpPost(url, json.toString(), this);
				if (result != null) {
					code = result.code;
					msg = result.msg;
					data = result.data;
					responseJson = result.responseJson;
					if (data instanceof List<?>)
						BHJLog.Debug("data size:" + ((List<?>) data).size());
				} else {
					// No answer: a reused request fails too, with the default code and message.
					code = -100;
					msg = "调用API失败。";
				}
				// On any failure data is set to null, so a caller sees null rather than an earlier
				// result.
				if (!getStatus()) {
					data = null;
					BHJLog.Debug(getDebugErrorMsg());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
