/*
 * Turns a tapped push notification into TestActivity. Only the notification-opened action is
 * handled, and all of the broadcast's extras are copied over so TestActivity can read the
 * notification's payload.
 */
package com.example.dstkz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.example.dstkz.TestActivity;

public class PushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			//用户点击打开了通知：带着通知的内容打开TestActivity
			Intent i = new Intent(context, TestActivity.class);
			i.putExtras(intent.getExtras());
			// NEW_TASK is needed because a receiver's context is not an Activity, and starting an
			// activity from it without this flag fails.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
