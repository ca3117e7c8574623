/*
 * Robolectric tests of push handling: opening a push notification starts TestActivity on the URL
 * from the extra's JSON, or on a default page, with the same link rules as MyView; MyView passes
 * its tag set to the push service; and the rule for valid tags and aliases.
 */
package com.example.dstkz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private TestActivity openNotification(String extra) {
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast carries an alert and a JSON extra as the push service's would; idling the
		// main looper lets the receiver run before the activity it started is read.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_ALERT, "新消息")
				.putExtra(JPushInterface.EXTRA_EXTRA, extra));
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), opened.getComponent().getClassName());
		// NEW_TASK is required because the activity is started from outside an activity.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return Robolectric.buildActivity(TestActivity.class, opened).setup().get();
	}

	private static WebView webViewOf(TestActivity page) {
		ViewGroup content = page.findViewById(android.R.id.content);
		// Takes the web view as the content frame's second child, so this depends on the order in
		// which TestActivity adds its views.
		return (WebView) content.getChildAt(1);
	}

	@Test
	public void openedNotificationShowsTheUrlOfItsExtraWithTheLinkRules() {
		TestActivity page = openNotification("{\"url\":\"http://c.app.example/news/7\"}");
		WebView web = webViewOf(page);
		assertEquals("http://c.app.example/news/7", shadowOf(web).getLastLoadedUrl());
		assertTrue(page.dialog.isShowing());
		// Reporting 100% progress closes the dialog shown while the page loads.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(page.dialog.isShowing());
		MyViewTest.checkLinkRules(page, web, page.dialog);
	}

	@Test
	public void openedNotificationWithoutUrlShowsTheDefaultPage() {
		TestActivity page = openNotification("{\"id\":7}");
		assertEquals("http://www.default.example", shadowOf(webViewOf(page)).getLastLoadedUrl());
	}

	@Test
	public void myViewHandsItsTagSetToThePushService() {
		Robolectric.buildActivity(MyView.class).setup();
		boolean handed = false;
		// The tag set is seen only through the push library's log, and "[123]" is a set holding
		// just 123.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
			handed |= item.msg.equals("setTags [123]");
		}
		assertTrue(handed);
	}

	@Test
	public void tagRuleAcceptsWhatThePushServiceAllows() {
		// Tags allow letters, digits, CJK characters, _ and !@#$&*+=.| but not space, - or %, and
		// are capped at 40 UTF-8 bytes: 40 ASCII letters pass and 41 fail.
		assertTrue(ExampleUtil.isValidTagAndAlias("123"));
		assertTrue(ExampleUtil.isValidTagAndAlias("vip_用户@!#$&*+=.|Z"));
		assertTrue(ExampleUtil.isValidTagAndAlias("a".repeat(40)));
		assertTrue(ExampleUtil.isValidTagAndAlias("中".repeat(13)));  // 39 bytes in UTF-8
		assertFalse(ExampleUtil.isValidTagAndAlias(""));
		assertFalse(ExampleUtil.isValidTagAndAlias("a b"));
		assertFalse(ExampleUtil.isValidTagAndAlias("a-b"));
		assertFalse(ExampleUtil.isValidTagAndAlias("50%"));
		assertFalse(ExampleUtil.isValidTagAndAlias("a".repeat(41)));
		assertFalse(ExampleUtil.isValidTagAndAlias("中".repeat(14)));  // 42 bytes
	}
}
