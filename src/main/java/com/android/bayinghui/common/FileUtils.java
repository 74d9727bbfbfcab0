/*
 * Has no state; the constructor ignores its context.
 */
package com.android.bayinghui.common;

import android.content.Context;

import com.android.bayinghui.cache.util.FileManager;

import java.io.File;

/**
 * The pictures that the app keeps on the phone.
 */
public class FileUtils {

	public FileUtils(Context context) {
	}

	/**
	 * Deletes every cached picture file.
	 */
	public void deleteFile() {
		// listFiles gives null when the folder is missing. Only the folder's direct files go, the
		// same files ImageLoader writes.
		File[] files = new File(FileManager.getSaveFilePath()).listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
