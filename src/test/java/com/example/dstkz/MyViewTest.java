/*
 * Robolectric tests that run MyView and check its offline error image, how its WebViewClient
 * treats links, the two-press back exit, the delayed refresh, and the map-directions and cookie
 * calls of its JavaScript bridge. Each test builds a new activity through launch, and goOffline
 * clears the active network so connectivity checks find none. checkLinkRules is package-visible so
 * PushTest can run the same link checks on TestActivity.
 */
package com.example.dstkz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.dstkz.ulti.CustomProgressDialog;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyViewTest {
	/**
	 * The app's start page; the refresh test expects the reload to land here.
	 */
	private static final String HOME = "http://c.app.example";

	private MyView launch() {
		// setup runs create, start and resume, so the first page load and the web view's clients
		// are in place before a test looks.
		return Robolectric.buildActivity(MyView.class).setup().get();
	}

	private static void goOffline() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The link rules, shared by MyView's and TestActivity's WebViewClient. */
	static void checkLinkRules(Activity activity, WebView web, CustomProgressDialog dialog) {
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Hiding first lets the next check prove that following an app page shows the loading
		// dialog again.
		dialog.hide();
		assertTrue(client.shouldOverrideUrlLoading(web, "http://c.app.example/list"));
		assertTrue(dialog.isShowing());
		assertEquals("http://c.app.example/list", shadowOf(web).getLastLoadedUrl());

		// A tel: link is consumed and passed to the system as a VIEW intent, while the web view
		// keeps its last URL.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		assertEquals("http://c.app.example/list", shadowOf(web).getLastLoadedUrl());

		// Offline, even an app page is consumed with a toast: nothing loads and no activity
		// starts.
		goOffline();
		assertTrue(client.shouldOverrideUrlLoading(web, "http://c.app.example/other"));
		assertEquals("网络连接失败，再试试吧!", ShadowToast.getTextOfLatestToast());
		assertEquals("http://c.app.example/list", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void offlineShowsErrorImageWhoseTapRestartsThroughMainActivity() {
		goOffline();
		MyView view = launch();
		ImageView img = view.findViewById(R.id.myimg);
		// With no network at start the web view stays hidden and loads nothing, and the neterror
		// image shows instead.
		assertEquals(View.GONE, view.webview1.getVisibility());
		assertEquals(View.VISIBLE, img.getVisibility());
		assertEquals(R.drawable.neterror, shadowOf(img.getDrawable()).getCreatedFromResId());
		assertNull(shadowOf(view.webview1).getLastLoadedUrl());

		// Tapping the image starts MainActivity and finishes this activity, so a retry goes
		// through a fresh start.
		img.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
		assertTrue(view.isFinishing());
	}

	@Test
	public void linksFollowTheRulesAndOnlyTheAppsOwnPagesGetTheBridge() {
		MyView view = launch();
		// A foreign page is loaded as well, yet the bridge is still absent afterwards; it appears
		// only once checkLinkRules has loaded app pages.
		shadowOf(view.webview1).getWebViewClient().shouldOverrideUrlLoading(view.webview1, "http://www.other.example/page");
		assertEquals("http://www.other.example/page", shadowOf(view.webview1).getLastLoadedUrl());
		assertNull(shadowOf(view.webview1).getJavascriptInterface("android_js_interface"));
		checkLinkRules(view, view.webview1, view.dialog);
		assertNotNull(shadowOf(view.webview1).getJavascriptInterface("android_js_interface"));
	}

	@Test
	public void backKeyToastsFirstAndFinishesOnASecondPressWithinTwoSeconds() {
		MyView view = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(view.isFinishing());

		// A SecurityManager whose checkExit throws turns System.exit into a catchable exception
		// carrying the status, and its empty checkPermission lets every other check pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			view.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("System.exit expected");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Cleared in finally so exit and permissions behave normally again even when an
			// assertion fails.
			System.setSecurityManager(null);
		}
		assertTrue(view.isFinishing());
	}

	@Test
	public void refreshReloadsTheCurrentPageAfterHalfASecond() {
		MyView view = launch();
		// Completing the first load gives the refresh a current page to reload.
		shadowOf(view.webview1).performSuccessfulPageLoadClientCallbacks();
		view.dialog.show();
		view.onRefresh();
		// Idling 499 ms and then 1 ms pins the delay at 500 ms: the dialog still shows at 499 and
		// closes at 500.
		ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
		assertTrue(view.dialog.isShowing());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertFalse(view.dialog.isShowing());  // the reload reached 100%
		assertEquals(HOME, shadowOf(view.webview1).getLastLoadedUrl());
	}

	@Test
	public void baiduUrlOpensMapDirectionsOrAsksToInstallIt() {
		MyView view = launch();
		AndroidJSInterface bridge = (AndroidJSInterface) shadowOf(view.webview1).getJavascriptInterface("android_js_interface");
		// The arguments are origin and destination as latitude,longitude plus a destination name,
		// and they appear in the intent's data as latlng entries.
		bridge.BaiduUrl("39.915,116.404", "39.916,116.397", "故宫");
		assertEquals("正在启动百度地图请稍等...", ShadowToast.getTextOfLatestToast());
		Intent map = shadowOf(view).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", map.getPackage());
		String data = map.getDataString();
		assertTrue(data, data.contains("origin=latlng:39.915,116.404|"));
		assertTrue(data, data.contains("destination=latlng:39.916,116.397|name:故宫"));

		// With activity checking on, an intent that no installed activity resolves fails to start,
		// as on a device without the map app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		bridge.BaiduUrl("39.915,116.404", "39.916,116.397", "故宫");
		assertEquals("请安装百度地图", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(view).getNextStartedActivity());
	}

	@Test
	public void removeCookieClearsAllCookies() {
		MyView view = launch();
		// A cookie is set first so the null afterwards proves removal.
		CookieManager.getInstance().setCookie(HOME, "sid=42");
		AndroidJSInterface bridge = (AndroidJSInterface) shadowOf(view.webview1).getJavascriptInterface("android_js_interface");
		bridge.removeCookie();
		assertNull(CookieManager.getInstance().getCookie(HOME));
		assertEquals("缓存清理完成!", ShadowToast.getTextOfLatestToast());
	}
}
