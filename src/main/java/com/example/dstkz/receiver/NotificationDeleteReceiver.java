/*
 * Whatever intent arrives, this receiver only sets DownLoader's shared static flagStop to true;
 * nothing here resets it.
 */
package com.example.dstkz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.dstkz.ulti.DownLoader;

public class NotificationDeleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		//点击或滑动下载通知：停止下载
		DownLoader.flagStop = true;
	}
}
