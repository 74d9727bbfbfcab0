package com.android.bayinghui.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/**
	 * 0 without a connection, else 1 + the type of the active network.
	 */
	public static int getNetworkState(Context context) {
		// Needs the ACCESS_NETWORK_STATE permission.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Shifted by one so that 0 can mean offline; e.g. TYPE_MOBILE (0) gives 1 and TYPE_WIFI
		// (1) gives 2.
		return info.getType() + 1;
	}
}
