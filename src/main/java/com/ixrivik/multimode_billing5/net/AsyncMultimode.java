package com.ixrivik.multimode_billing5.net;

import android.content.Context;
import android.os.Handler;

import com.ixrivik.multimode_billing5.Multimode;

/**
 * Runs billing requests and log uploads off the calling thread. A failed request is reported to
 * its listener and to the handler: 305 when a value was missing, 303 for any other error.
 */
public class AsyncMultimode {
	public interface RequestListener {
		void onComplete(String response);

		void onError(Exception e);
	}

	final int BUF_SIZE = 1024;
	final Multimode multimode;
	final Handler handler;

	public AsyncMultimode(Multimode multimode, Handler handler) {
		this.multimode = multimode;
		this.handler = handler;
	}

	public void request(Context context, String key, Parameters parameters, String data,
			RequestListener listener) {
		// Each request runs on its own new thread, and nothing limits how many run at once.
		new RequestTask(this, context, key, parameters, data, listener).start();
	}

	/** Sends the SMS SDK's log to host:port over TCP. */
	public void uploadLog(String host, String port, RequestListener listener) {
		// Each upload runs on its own new thread; host and port are passed on as strings.
		new LogUploadThread(this, host, port, listener).start();
	}
}
