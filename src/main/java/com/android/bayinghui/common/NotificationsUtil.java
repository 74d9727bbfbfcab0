/*
 * Shows a Toast, so it must run on a thread with a looper, normally the main one.
 */
package com.android.bayinghui.common;

import android.content.Context;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.error.BaYingHeException;

import java.io.IOException;

public class NotificationsUtil {

	/**
	 * Tells the user why a request failed: no connection, or the app's own message.
	 */
	public static void ToastReasonForFailure(Context context, Exception e) {
		String message;
		// IOException is tested first. A BaYingHeException with no message, and any other
		// exception, both fall through to the login_fail text.
		if (e instanceof IOException) {
			message = context.getString(R.string.network_error);
		} else if (e instanceof BaYingHeException && e.getMessage() != null) {
			message = e.getMessage();
		} else {
			message = context.getString(R.string.login_fail);
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
