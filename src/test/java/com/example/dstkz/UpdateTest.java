/*
 * Robolectric tests of the update flow that MyView starts: the version check reads a JSON answer
 * from a local HTTP server, then an optional update asks first and downloads with a notification,
 * while a forced one on Wi-Fi downloads at once under a progress dialog. A finished download is
 * kept and the installer opened only when its signature matches the installed app's. AsyncTasks
 * queue on a paused executor, so each test decides through runBackground when the check and the
 * download run, and offer rewrites the answer between checks.
 */
package com.example.dstkz;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.dstkz.ulti.DownLoader;
import com.example.dstkz.ulti.SDCardHelper;
import com.example.dstkz.ulti.UpdateVersionCode;
import com.example.dstkz.ulti.dgmConstants;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

/** Update check, download and cancel against the update server's stand-in, which c.updates.example reaches through src/test/hosts. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private static final String PACKAGE_PATH = "/download/dstkz.apk";
	/**
	 * The toast expected after any failed or rejected download.
	 */
	private static final String DOWNLOAD_ERROR = "下载出错,请检查网络是否连接，SD卡是否有足够空间；更新成功后再使用";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Queued tasks run only on runAll, so a test can look at dialogs before the check or the
	 * download goes ahead.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private File versionInfo;
	private byte[] apk;

	@Before
	public void startServer() throws IOException {
		File packages = tmp.newFolder("packages");
		new File(packages, "download").mkdir();
		apk = new byte[12 << 20];  // more than 100 reads of 100 KB, so the download reports progress
		// The fixed seed makes the content repeatable, and random bytes make any truncated or
		// altered download fail the byte comparison.
		new Random(7).nextBytes(apk);
		Files.write(new File(packages, PACKAGE_PATH).toPath(), apk);
		versionInfo = tmp.newFile("version.json");
		server = UpdateServer.start(80, versionInfo, packages);
		// Set before any activity is built so MyView's start-up check is queued rather than run.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopServer() {
		// Null when a test has already stopped the server.
		if (server != null) {
			server.stop(0);
		}
	}

	private void offer(String type, int versionNum) throws IOException {
		// Type "1" is taken as forced and "0" as optional; VersionNum 2 is offered as an update
		// and 1 is not.
		String json = "{\"root\":{\"AndroidAppVersions\":{\"PackagePath\":\"" + PACKAGE_PATH
				+ "\",\"VersionInfo\":\"修复问题\",\"VersionName\":\"2.0\",\"VersionType\":\"" + type
				+ "\",\"VersionNum\":" + versionNum + "}}}";
		Files.write(versionInfo.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	private void runBackground() {
		// Runs the queued tasks, then idles the main looper so their results reach the UI.
		background.runAll();
		shadowOf(getMainLooper()).idle();
	}

	/** MyView started, with its update check run through. */
	private MyView startChecked() {
		MyView view = Robolectric.buildActivity(MyView.class).setup().get();
		runBackground();
		return view;
	}

	private void clickUpdateNow() {
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现一个新版本，是否更新", shadowOf(ask).getMessage());
		assertEquals("现在更新", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private File saved() {
		// Also the path under which signDownload registers the archive info, before the file
		// exists.
		return new File(SDCardHelper.getAppDirectory(), "dstkz.apk");
	}

	/** What the package manager reports for the installed app and for the downloaded file. */
	private void signDownload(String archiveSignature) {
		PackageManager pm = app.getPackageManager();
		// The installed app is signed 0a0b, so an archive signed "0a0b" matches and "0c0d" gets
		// the download rejected.
		shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("0a0b")};
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] {new Signature(archiveSignature)};
		shadowOf(pm).setPackageArchiveInfo(saved().getAbsolutePath(), archive);
	}

	/** MyView started on an optional update whose package is signed like this app, and "现在更新" clicked. */
	private MyView acceptSignedOptionalUpdate() throws IOException {
		offer("0", 2);
		// Without mounted storage the click only toasts, as the removed-card test shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signDownload("0a0b");
		MyView view = startChecked();
		clickUpdateNow();
		return view;
	}

	private void setActiveNetwork(int type) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, 0, true, State.CONNECTED));
	}

	private Notification downloadNotification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	@Test
	public void optionalUpdateAsksThenDownloadsInANotificationAndOpensTheInstaller() throws Exception {
		MyView view = acceptSignedOptionalUpdate();
		Notification shown = downloadNotification();
		assertEquals(R.layout.update_version, shown.contentView.getLayoutId());
		assertDownloadedInNotificationAndInstalling(view, shown);
	}

	private void assertDownloadedInNotificationAndInstalling(MyView view, Notification shown) throws IOException {
		runBackground();
		// Inflating the RemoteViews shows the last progress text the notification got; only its
		// format is checked.
		TextView progress = shown.contentView.apply(view, new FrameLayout(view)).findViewById(R.id.updateText);
		assertTrue(progress.getText().toString(), progress.getText().toString().matches("已下载\\d+%"));
		// Notification 1 is gone once the download ends.
		assertNull(downloadNotification());

		assertArrayEquals(apk, Files.readAllBytes(saved().toPath()));
		// The installer is opened on the saved file and the activity finishes.
		Intent install = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(saved().getPath(), install.getData().getPath());
		assertTrue(view.isFinishing());
	}

	@Test
	public void packageSentWithoutAContentLengthIsDownloadedToo() throws IOException {
		// An extra context on the running server, fetched by a DownLoader built directly, so no
		// version check is involved.
		server.createContext("/chunked/dstkz.apk", exchange -> {
			exchange.sendResponseHeaders(200, 0);  // chunked: no Content-Length
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(apk);
			}
		});
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signDownload("0a0b");
		MyView view = startChecked();
		// Type "0" takes the optional path, so the same notification and install checks apply.
		new DownLoader(dgmConstants.DGMURL + "/chunked/dstkz.apk", "dstkz.apk", view, "0").execute("");
		assertDownloadedInNotificationAndInstalling(view, downloadNotification());
	}

	@Test
	public void forcedUpdateOnWifiDownloadsAtOnceAndDropsAPackageNotSignedLikeThisApp() throws IOException {
		setActiveNetwork(ConnectivityManager.TYPE_WIFI);
		signDownload("0c0d");
		offer("1", 2);
		MyView view = startChecked();
		// A forced update on Wi-Fi skips the question and shows a horizontal progress dialog at
		// once.
		ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(pd.isShowing());
		assertEquals("正在更新", shadowOf(pd).getTitle());
		assertEquals(ProgressDialog.STYLE_HORIZONTAL, shadowOf(pd).getProgressStyle());

		runBackground();
		assertFalse(pd.isShowing());
		// The package signed 0c0d is deleted, no installer starts and the activity stays open.
		assertFalse(saved().exists());
		assertEquals(DOWNLOAD_ERROR, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(view).getNextStartedActivity());
		assertFalse(view.isFinishing());

		// Reset so the next toast check cannot pass on the earlier toast.
		ShadowToast.reset();
		// A path the server lacks ends in the same error toast.
		new DownLoader(dgmConstants.DGMURL + "/download/missing.apk", "dstkz.apk", view, "1").execute("");
		runBackground();
		assertEquals(DOWNLOAD_ERROR, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forcedUpdateOffWifiAsksFirstAndTellsTheListener() throws IOException {
		setActiveNetwork(ConnectivityManager.TYPE_MOBILE);
		offer("1", 2);
		MyView view = Robolectric.buildActivity(MyView.class).setup().get();
		// An array lets the lambda record the result.
		boolean[] heard = {false};
		// A second checker built directly so its listener can be set; MyView's own start-up check
		// runs too.
		new UpdateVersionCode(view).setOnCheckVersionListener(found -> heard[0] = found);
		runBackground();
		assertEquals("建议在wifi模式下更新该程序！！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(heard[0]);
		// Off Wi-Fi the forced update only asks, so no download is queued.
		assertFalse(background.hasQueuedTasks());
	}

	@Test
	public void noDownloadWithoutSdCardNorForAVersionNotNewerAMalformedAnswerOrNoServer() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		offer("0", 2);
		MyView view = startChecked();
		clickUpdateNow();
		// With no card, accepting only toasts and queues nothing.
		assertEquals("无SD卡,或则空间不足。", ShadowToast.getTextOfLatestToast());
		assertFalse(background.hasQueuedTasks());

		// Version 1 is not newer, the next answer lacks AndroidAppVersions, and then no server
		// answers at all.
		offer("0", 1);
		assertNoUpdateOffered(view);
		Files.write(versionInfo.toPath(), "{\"root\":{}}".getBytes(StandardCharsets.UTF_8));
		assertNoUpdateOffered(view);
		server.stop(0);
		// Null so stopServer does not stop it again.
		server = null;
		assertNoUpdateOffered(view);
	}

	private void assertNoUpdateOffered(MyView view) {
		// The same latest alert dialog afterwards shows that no prompt came, and the failing
		// listener shows it heard of no update.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		new UpdateVersionCode(view).setOnCheckVersionListener(found -> fail("told of an update"));
		runBackground();
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(background.hasQueuedTasks());
	}

	@Test
	public void deletingTheDownloadNotificationStopsTheDownload() throws Exception {
		MyView view = acceptSignedOptionalUpdate();
		// Sends the notification's delete intent, then idles so its receiver runs before the
		// download is let go.
		downloadNotification().deleteIntent.send();
		shadowOf(getMainLooper()).idle();
		runBackground();
		// The file differs from the package, so the download stopped early; no installer, no error
		// toast, and the activity stays.
		assertFalse(Arrays.equals(apk, Files.readAllBytes(saved().toPath())));
		assertNull(shadowOf(view).getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(view.isFinishing());
	}
}
