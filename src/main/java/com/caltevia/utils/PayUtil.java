/*
 * Drives payment flows by filling and executing shared static request objects: recharge and
 * deposit orders, balance payment, cash withdrawal and the amount due for a project. Each request
 * object is reused across calls, so every call overwrites its fields and reads the status and data
 * that the last execute left behind. The Alipay and bank flows create an order, store its number
 * and amount in the application parameters, then start the matching payment activity.
 */
package com.caltevia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caltevia.activity.AlipayWebActivity;
import com.caltevia.activity.BankPayActivity;
import com.caltevia.job.JobApplication;
import com.caltevia.service.exchange.PayByBalance;
import com.caltevia.service.exchange.PayDeposit;
import com.caltevia.service.exchange.Recharge;
import com.caltevia.service.exchange.Shouldpay;
import com.caltevia.service.service.Cash;

/**
 * 收费工具类 充值，储值，支付应付金额，现金提现
 * 
 */
public class PayUtil {
    /** Context */
    @SuppressWarnings("unused")
    private static Context context;
    /** 充值实例化 */
    private static Recharge recharge = new Recharge();
    /** 储值实例化 */
    private static PayDeposit deposit = new PayDeposit();
    /** 余额支付实例化 */
    private static PayByBalance banlance = new PayByBalance();
    /** 应付金额实例化 */
    private static Shouldpay sPay = new Shouldpay();
    /** 现金提现实例化 */
    private static Cash cash = new Cash();

    /**
     * 设置Context
     * 
     * @param con
     */
    public static void SetContext(Context con) {
        context = con;
    }

    /**
     * 生成充值定单
     * 
     * @param amount
     * @return
     */
    public static OrderEntity CreateRechargeOrder(double amount) {
        OrderEntity order = new OrderEntity();
        // A failed request leaves orderNo at -1 and title empty, and callers receive these values
        // instead of an exception.
        int orderNo = -1;
        String title = "";
        recharge.amount = amount;
        recharge.execute();
        if (recharge.getStatus()) {
            orderNo = recharge.data.orderNum;
            title = recharge.data.title;
        }
        order.orderNo = orderNo;
        order.title = title;
        return order;
    }

    /**
     * 生成储值定单
     * 
     * @param amount
     * @return
     */
    public static OrderEntity CreateDepositOrder(double amount, int projectId) {
        OrderEntity order = new OrderEntity();
        // Uses the same defaults as the recharge order: -1 and an empty title when the deposit
        // request fails.
        int orderNo = -1;
        String title = "";
        deposit.amount = amount;
        deposit.projectId = projectId;
        deposit.execute();
        if (deposit.getStatus()) {
            orderNo = deposit.data.orderNum;
            title = deposit.data.title;
        }
        order.orderNo = orderNo;
        order.title = title;
        return order;
    }

    /**
     * 用余额支付，
     * 
     * @param orderNo
     * @return 支付是否成功
     */
    public static boolean PayByBanlance(int orderNo) {
        banlance.orderNum = orderNo;
        banlance.execute();
        // Returns only the request status; the message and error text stay on the shared banlance
        // object.
        return banlance.getStatus();
    }

    /**
     * 用余额支付，
     * 
     * @param amount
     * @return 支付结果
     */
    public static PayResult PayByBanlance(double amount, int projectId) {
        PayResult result = new PayResult();
        result.isSuc = false;
        OrderEntity order = new OrderEntity();
        // A deposit order for the project is created first. Its number, which is -1 if creation
        // failed, is then paid from the balance.
        order = CreateDepositOrder(amount, projectId);
        banlance.orderNum = order.orderNo;
        banlance.execute();
        result.isSuc = banlance.getStatus();
        // resultMsg is the server message and errorMsg comes from the balance request's
        // getErrorMsg; both are read after execute.
        result.resultMsg = banlance.msg;
        result.errorMsg = banlance.getErrorMsg();
        return result;
    }

    /**
     * 阿里支付，
     * 
     * @param type 0:储值 1:充值
     * @param amount
     */
    public static void PayByAli(int type, double amount, int projectId, Activity activity) {
        OrderEntity order = new OrderEntity();
        // Type 1 makes a recharge order; any other value makes a deposit order for projectId.
        if (type == 1) {
            order = CreateRechargeOrder(amount);
        } else {
            order = CreateDepositOrder(amount, projectId);
        }
        // Values are stored as strings, so a failed order is passed on as "-1" and an amount of 50
        // as "50.0".
        JobApplication.getInstance().SetParam("banghu_order_no", order.orderNo + "");
        JobApplication.getInstance().SetParam("banghu_order_amount", amount + "");
        JobApplication.getInstance().SetParam("banghu_order_subject", order.title + "");
        Intent intent = new Intent(activity, AlipayWebActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 网银支付，
     * 
     * @param type 0:储值 1:充值
     * @param amount
     * @param projectId
     */
    public static void PayByBank(int type, double amount, int projectId, Activity activity) {
        OrderEntity order = new OrderEntity();
        if (type == 1) {
            order = CreateRechargeOrder(amount);
        } else {
            order = CreateDepositOrder(amount, projectId);
        }

        // Unlike the Alipay flow, no order subject is stored here.
        JobApplication.getInstance().SetParam("banghu_order_no", order.orderNo + "");
        JobApplication.getInstance().SetParam("banghu_order_amount", amount + "");
        Intent intent = new Intent(activity, BankPayActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 现金提现，
     * 
     * @param amount
     * @return 提现后的金额，失败时为-1
     */
    public static double WithDrawCash(int type, double amount) {
        // Returns the amount reported by the cash request, or -1 when the request fails; type is
        // sent as caseType.
        double result = -1;
        cash.caseType = type;
        cash.amount = amount;
        cash.execute();
        if (cash.getStatus()) {
            result = cash.data.amount;
        }
        return result;
    }

    /**
     * 应付金额，
     * 
     * @param projectId
     * @return 应付金额是多少
     */
    public static double GetShouldPayAmount(int projectId) {
        // A failed request returns 0, the same value as nothing owed.
        double result = 0;
        sPay.projectId = projectId;
        sPay.execute();
        if (sPay.getStatus()) {
            result = sPay.data.amount;
        }
        return result;
    }

    /**
     * 定单实体类
     * 
     */
    public static class OrderEntity {
        /** 定单号 */
        public int orderNo;
        /** 标题 */
        public String title;
    }

    /**
     * 支付结果实体类
     * 
     */
    public static class PayResult {
        /** 错误信息 */
        public String errorMsg;
        /** 是否成功 */
        public boolean isSuc;
        /** 返回信息 */
        public String resultMsg;
    }
}
