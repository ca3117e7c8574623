/*
 * Stand-in for the push SDK's JPushInterface, which no registry here serves.
 * It keeps the SDK's names for the members this app calls and only logs what it is given:
 * no push service is reached.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String TAG = "JPush";

	public static void init(Context context) {
		Log.i(TAG, "init " + context.getPackageName());
	}

	public static void setTags(Context context, int sequence, Set<String> tags) {
		Log.i(TAG, "setTags " + tags);
	}
}
