/*
 * Decides the base folder for the app's files, such as the update package UpdateManager downloads;
 * the no-card branch needs AppApplication.getInstance() to be set.
 */
package com.android.bayinghui.cache.util;

import android.os.Environment;

import com.android.bayinghui.ui.AppApplication;

public class CommonUtil {

	public static boolean hasSDCard() {
		// True only for a card mounted for reading and writing; a read-only card counts as none.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The folder for the app's files, ending with a slash: the SD card when there is one, else
	 * the app's private files.
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return AppApplication.getInstance().getFilesDir().getAbsolutePath() + "/";
	}
}
