/*
 * Tests ArchiveMonitorDownloadService against the stub ad server. download reproduces an ad link's
 * path: the static helper records a service start, the test runs the service itself through
 * Robolectric, and it then polls until the service starts the install activity. setUp marks
 * external storage as mounted and calls init before each test. The tests check the finished file,
 * its notification, the emptied download table and the feedback request; resuming a partial file,
 * including against a server that ignores ranges; and the market APK, which is built from the SDK
 * and writes a config file.
 */
package com.jalvatia.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import com.jalvatia.JalvaTia;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.AdServer;
import stubserver.StubServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private Activity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		StubServer.clearRequests();
		// Marked mounted before init and before any download runs. The market test reads its
		// config file from the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		JalvaTia.getInstance().init(activity, AdServer.APP_ID, "admob-1", "1.0.2");
	}

	/** Starts the download as an ad link does, and runs the service as the system would. */
	private Intent download(String url) throws Exception {
		ArchiveMonitorDownloadService.startDownloadService(activity, url);
		Intent start = shadowOf(activity.getApplication()).getNextStartedService();
		// Robolectric records a started service but does not run it, so the service is built from
		// that intent and started with flags 0 and start id 1.
		Robolectric.buildService(ArchiveMonitorDownloadService.class, start).create().startCommand(0, 1);
		// A one-element array lets the anonymous condition hand the intent back.
		final Intent[] install = new Intent[1];
		Wait.until("the install prompt", new Wait.Condition() {
			public boolean holds() {
				// getNextStartedActivity consumes each intent it returns, so the loop keeps
				// checking until the install intent appears.
				install[0] = shadowOf(activity.getApplication()).getNextStartedActivity();
				return install[0] != null;
			}
		});
		return install[0];
	}

	private int rows() {
		// Counts the rows in the download database's config table; a finished download leaves 0.
		Cursor c = DownloadDatabase.getInstance(activity).getReadableDatabase().rawQuery("SELECT * FROM config", null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void apkIsDownloadedNotifiedAndOfferedForInstall() throws Exception {
		File apk = ArchiveMonitorDownloadService.localFile(AdServer.APK_URL);
		// Deleted so that the download starts from nothing rather than resuming.
		apk.delete();
		Intent install = download(AdServer.APK_URL);

		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertArrayEquals(AdServer.apkBytes(), Files.readAllBytes(apk.toPath()));
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the hashCode of the local file's absolute path.
		assertTrue(shadowOf(nm).getNotification(apk.getAbsolutePath().hashCode()) != null);
		assertEquals(0, rows());
		final StubServer.Request[] feedback = new StubServer.Request[1];
		Wait.until("the download feedback", new Wait.Condition() {
			public boolean holds() {
				List<StubServer.Request> sent = StubServer.requests("atm.adnetwork.example");
				// Takes the latest request to the ad host and waits until it is the /dlfb/
				// feedback request.
				feedback[0] = sent.isEmpty() ? null : sent.get(sent.size() - 1);
				return feedback[0] != null && feedback[0].path.equals("/dlfb/");
			}
		});
		assertEquals("fishing.apk", feedback[0].param("file"));
	}

	@Test
	public void partialApkIsResumed() throws Exception {
		File apk = ArchiveMonitorDownloadService.localFile(AdServer.APK_URL);
		FileOutputStream out = new FileOutputStream(apk);
		// Leaves the first 10000 bytes as a partial file. After the download the file must equal
		// the whole APK.
		out.write(Arrays.copyOf(AdServer.apkBytes(), 10000));
		out.close();
		download(AdServer.APK_URL);

		assertArrayEquals(AdServer.apkBytes(), Files.readAllBytes(apk.toPath()));

		// a server that ignores the range sends the whole file again
		out = new FileOutputStream(apk);
		out.write(Arrays.copyOf(AdServer.apkBytes(), 10000));
		out.close();
		// The switch is static on AdServer, so it is cleared in finally. The file must still equal
		// the APK, not the partial bytes followed by a second full copy.
		AdServer.setRangesIgnored(true);
		try {
			download(AdServer.APK_URL);
		} finally {
			AdServer.setRangesIgnored(false);
		}
		assertArrayEquals(AdServer.apkBytes(), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void marketApkComesFromTheSdkAndWritesTheConfigFile() throws Exception {
		// The host here is never served by the stub. The URL's file name is the market app's name,
		// and for that name the file comes from the SDK.
		File apk = ArchiveMonitorDownloadService.localFile("http://x.example/" + ArchiveDownloader.MARKET_NAME + ".apk");
		apk.delete();
		download("http://x.example/" + ArchiveDownloader.MARKET_NAME + ".apk");

		assertEquals(22, apk.length());
		File config = new File(Environment.getExternalStorageDirectory(), "config");
		// The config file holds the app id, the app version given to init and "3.0.0", joined by
		// commas with no trailing newline.
		assertEquals(AdServer.APP_ID + ",1.0.2,3.0.0", new String(Files.readAllBytes(config.toPath())));
	}
}
