/*
 * The full android.app name is needed because this class has the same simple name. createDialog
 * only builds the dialog; the caller shows and dismisses it. Built with the plain constructor, it
 * has no loading line.
 */
package com.android.bayinghui.common;

import android.content.Context;

import com.android.bayinghui.R;

/**
 * The app's loading dialog: a spinner with a "loading" line until a message is set.
 */
public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context) {
		super(context);
	}

	public static ProgressDialog createDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(STYLE_SPINNER);
		dialog.setMessage(context.getString(R.string.loading));
		return dialog;
	}
}
