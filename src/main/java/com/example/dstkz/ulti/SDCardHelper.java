/*
 * Checks whether external storage is mounted and supplies a download folder in a fixed directory
 * on it.
 */
package com.example.dstkz.ulti;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDCardHelper {

	/**
	 * Evaluated once, when the class loads.
	 */
	public static final String FORTUNE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fortune";

	/**
	 * 判断SD卡是否已挂载
	 */
	public static boolean isExistSD(Context context) {
		String sdStatus = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取应用下载目录
	 */
	public static String getAppDirectory() {
		File destFolder = new File(FORTUNE_ROOT + "/cdst/download");
		if (!destFolder.exists()) {
			// The mkdirs result is ignored, so the path is returned even if creation failed.
			destFolder.mkdirs();
		}
		return destFolder.getAbsolutePath();
	}
}
