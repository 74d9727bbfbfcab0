/*
 * checkAppUpdate runs the server call on a worker thread and decides on the main thread. A newer
 * version opens showNoticeDialog, whose confirm button starts download, and a finished download
 * launches the installer. The singleton has no fields of its own, so each check is independent.
 */
package com.android.bayinghui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Version;
import com.android.bayinghui.cache.util.CommonUtil;
import com.android.bayinghui.ui.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Asks the server for the newest version; when it is newer than the app, offers to download it
 * and hands the file to the installer.
 */
public class UpdateManager {

	private static UpdateManager updateManager;

	public static UpdateManager getUpdateManager() {
		// Created lazily on first use.
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * isShowMsg: also say so when the app is up to date or the check failed.
	 */
	public void checkAppUpdate(final Context context, final boolean isShowMsg) {
		new AsyncTask<Void, Void, Version>() {
			@Override
			protected Version doInBackground(Void... params) {
				try {
					// Any exception becomes null, which is handled below like a failed check.
					return AppApplication.getBaYingHe().isUpdateVersion();
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Version result) {
				// Tests run left to right, so the later ones never see a null result; a nonzero
				// returncode or an empty version list also counts as failure.
				if (result == null || result.getReturncode() != 0 || result.getVersion_data().isEmpty()) {
					if (isShowMsg) {
						Toast.makeText(context, R.string.update_check_fail, Toast.LENGTH_SHORT).show();
					}
				} else if (result.getVersion_data().get(0).getVersion_code() > getVersionCode(context)) {
					showNoticeDialog(context, result.getVersion_data().get(0));
				} else if (isShowMsg) {
					Toast.makeText(context, R.string.update_latest, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// 0 when the lookup fails, so any positive server code then looks newer.
			return 0;
		}
	}

	private void showNoticeDialog(final Context context, final Version version) {
		// AlertDialog needs a context with a window, so checkAppUpdate must get an activity
		// whenever an update may be offered.
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.update_found) + version.getVersion_name())
				.setMessage(version.getVersion_describe())
				.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download(context, version.getVersion_url());
					}
				})
				.setNegativeButton(R.string.update_later, null).show();
	}

	private void download(final Context context, final String url) {
		// A fixed name in the root folder, so each download overwrites the previous file.
		final File apk = new File(CommonUtil.getRootFilePath(), "bayinghui.apk");
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					InputStream is = new URL(url).openStream();
					OutputStream os = new FileOutputStream(apk);
					byte[] buffer = new byte[4096];
					for (int n; (n = is.read(buffer)) != -1;) {
						os.write(buffer, 0, n);
					}
					os.close();
					is.close();
					return true;
				} catch (Exception e) {
					// Any failure, such as a bad URL or no writable storage, shows the failure
					// toast instead of launching the installer.
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				if (!ok) {
					Toast.makeText(context, R.string.update_download_fail, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The package-archive MIME type lets the system installer open the file.
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				// Needed because the context may not be an activity, e.g. the application context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}.execute();
	}
}
