/*
 * Reports connectivity as an int rather than a boolean: 1 when an active network exists and is
 * connected, otherwise 0.
 */
package com.example.dstkz.ulti;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connection {
	/**
	 * 网络是否可用：0为无网络，1为有网络
	 */
	public static int isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the call returns null, which is handled the same way as a network
		// that is not yet connected.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return 1;
	}
}
