/*
 * Writes debug lines under one fixed tag, only in debug builds; String.valueOf turns a null
 * message into "null".
 */
package com.caltevia.utils;

import android.util.Log;

import com.caltevia.job.BuildConfig;

/**
 * 调试日志，只在调试版本输出
 */
public class BHJLog {

	private static final String TAG = "BHJLog";

	public static void Debug(String msg) {
		if (BuildConfig.DEBUG)
			Log.d(TAG, String.valueOf(msg));
	}
}
