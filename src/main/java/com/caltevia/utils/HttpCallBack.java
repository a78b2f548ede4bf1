package com.caltevia.utils;

import com.lidroid.xutils.exception.HttpException;

/**
 * 异步请求 acitivity 逻辑回调
 */
public interface HttpCallBack {
    /**
     * http查询返回成功回调
     * @param arg1
     */
    public <T> void OnSuccess(T arg1);
    /**
     * 查询返回错误回调
     * @param arg0
     * @param arg1
     */
    public void OnError(HttpException arg0, String arg1);  
}
