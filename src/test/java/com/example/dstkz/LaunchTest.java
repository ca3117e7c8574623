/*
 * Robolectric test of the launch path. MainActivity must hand off to MyView and finish. MyView
 * must then load the home page with the JavaScript bridge registered, and its loading dialog must
 * stay up until the page reports 100% progress.
 */
package com.example.dstkz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherOpensMyViewWhichLoadsHomePageWithBridgeAndDialog() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyView.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());

		// MyView is built from the very intent MainActivity started, so it receives the same
		// extras a real launch would.
		MyView view = Robolectric.buildActivity(MyView.class, next).setup().get();
		ShadowWebView web = shadowOf(view.webview1);
		assertEquals("http://c.app.example", web.getLastLoadedUrl());
		assertNotNull(web.getJavascriptInterface("android_js_interface"));
		assertTrue(view.dialog.isShowing());

		// Progress 50 must leave the dialog up and 100 must dismiss it, which checks the threshold
		// from both sides.
		web.getWebChromeClient().onProgressChanged(view.webview1, 50);
		assertTrue(view.dialog.isShowing());
		web.getWebChromeClient().onProgressChanged(view.webview1, 100);
		assertFalse(view.dialog.isShowing());
	}
}
