/*
 * Returns the app's own directory on external storage, or null when external storage is not
 * mounted or Android gives no directory.
 */
package com.caltevia.utils;

import android.os.Environment;

import com.caltevia.job.JobApplication;

import java.io.File;

/**
 * 外部存储位置
 */
public class SdcardStoragellocator {

	/**
	 * 外部存储上本应用的目录（无需存储权限），没有挂载外部存储时返回null
	 */
	public static String getExternalStoragePath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return null;
		File dir = JobApplication.getInstance().getExternalFilesDir(null);
		return dir != null ? dir.getAbsolutePath() : null;
	}
}
