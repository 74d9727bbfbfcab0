/*
 * A broadcast receiver that shows a long network-error toast whenever NetUtil reports state 0;
 * other states pass silently.
 */
package com.android.bayinghui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.common.NetUtil;

/**
 * Tells the user when the phone has no network.
 */
public class NetState extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Runs for every broadcast delivered to it; the intent itself is never read.
		if (NetUtil.getNetworkState(context) == 0) {
			Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
		}
	}
}
