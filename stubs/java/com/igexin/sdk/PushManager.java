/*
 * Stand-in for the Getui push SDK (a push service, not rebuilt): initialising it only marks it
 * started; it delivers no messages by itself, and feedback receipts are accepted once started.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private boolean mStarted;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		mStarted = true;
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return mStarted;
	}
}
