/*
 * Tests AsyncMultimode, which runs Multimode requests asynchronously and reports each outcome
 * through a listener and, for failures, through a Handler. Listener callbacks append to the
 * synchronized results list, and the handler records each message's what code. awaitResult polls
 * for the first result, then idles the main looper so that pending handler messages are delivered
 * before codes is read. The three tests cover the paid and unpaid answers, the error codes for a
 * null parameter set and for no network, and a log upload over a local socket.
 */
package com.ixrivik.multimode_billing5.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrivik.MultimodeBilling.tools.Utilities;
import com.ixrivik.multimode_billing5.Multimode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncMultimodeTest {
	/**
	 * Listener outcomes, oldest first: a response String or an Exception, guarded by this test's
	 * monitor.
	 */
	private final List<Object> results = new ArrayList<Object>();
	private final List<Integer> codes = new ArrayList<Integer>();
	/**
	 * Bound to the main looper, so messages are delivered only when the test idles that looper, as
	 * awaitResult does.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			codes.add(msg.what);
		}
	};
	private final AsyncMultimode.RequestListener listener = new AsyncMultimode.RequestListener() {
		public void onComplete(String response) {
			add(response);
		}

		public void onError(Exception e) {
			add(e);
		}
	};
	private final Context context = RuntimeEnvironment.getApplication();
	private final Multimode multimode = new Multimode();
	/**
	 * Built over the same Multimode instance, so the tests can set paid flags on it and read back
	 * the requests it recorded.
	 */
	private final AsyncMultimode async = new AsyncMultimode(multimode, handler);

	private synchronized void add(Object result) {
		results.add(result);
	}

	/**
	 * add never calls notify, so each wait(10) ends on its timeout. The loop therefore polls up to
	 * 500 times, about 5 seconds. If nothing arrived by then, remove(0) throws
	 * IndexOutOfBoundsException and the test fails.
	 */
	private synchronized Object awaitResult() throws InterruptedException {
		for (int i = 0; i < 500 && results.isEmpty(); i++) {
			wait(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return results.remove(0);
	}

	@Test
	public void requestIsUnpaidUntilTheServiceSaysPaid() throws Exception {
		Parameters parameters = new Parameters();
		parameters.put("price", "3.0");
		async.request(context, "coins120", parameters, "order-1", listener);
		// Nothing has been marked paid yet, so the first answer is the unpaid form "<id>:unpaid".
		assertEquals("coins120:unpaid", awaitResult());

		multimode.setPaid("coins120", true);
		async.request(context, "coins120", parameters, "order-2", listener);
		assertEquals("coins120:paid", awaitResult());
		// Index 1 is the second recorded request, in the form "id {params} order".
		assertEquals("coins120 {price=3.0} order-2", multimode.requests().get(1));
		// Successful requests post no handler message.
		assertTrue(codes.isEmpty());
	}

	@Test
	public void failedRequestsGiveTheirErrorCodes() throws Exception {
		// A null parameter set fails with NullPointerException and posts code 305.
		async.request(context, "coins120", null, "order-1", listener);
		assertTrue(awaitResult() instanceof NullPointerException);
		assertEquals(Integer.valueOf(305), codes.get(0));

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the next request fail with IOException and code 303.
		// codes accumulates across requests, so this code is at index 1.
		shadowOf(cm).setActiveNetworkInfo(null);
		async.request(context, "coins120", new Parameters(), "order-1", listener);
		assertTrue(awaitResult() instanceof java.io.IOException);
		assertEquals(Integer.valueOf(303), codes.get(1));
	}

	@Test
	public void logUploadSendsTheLengthThenTheLog() throws Exception {
		Utilities.myLog_i("用户取消支付", "xyf", "smsSdkLog");
		byte[] log = Files.readAllBytes(new File(Utilities.LOG_DIR, "smsSdkLog.txt").toPath());
		// Port 0 lets the system pick a free port, which is then passed to uploadLog as a string.
		ServerSocket peer = new ServerSocket(0);
		try {
			async.uploadLog("127.0.0.1", String.valueOf(peer.getLocalPort()), listener);
			Socket socket = peer.accept();
			ByteArrayOutputStream received = new ByteArrayOutputStream();
			InputStream in = socket.getInputStream();
			// Reads until the uploader closes its end of the stream.
			for (int b = in.read(); b >= 0; b = in.read()) {
				received.write(b);
			}
			socket.close();

			String text = received.toString("UTF-8");
			// The payload is the file's byte length in decimal, a newline, then the file itself.
			// For a 40-byte log the text is "40\n" followed by those 40 bytes. CRLF is normalized
			// first, so either line ending passes.
			assertEquals(log.length + "\n" + new String(log, "UTF-8"), text.replace("\r\n", "\n"));
			assertTrue(text.endsWith("用户取消支付\n"));
			assertEquals("success", awaitResult());
		} finally {
			peer.close();
		}
	}
}
