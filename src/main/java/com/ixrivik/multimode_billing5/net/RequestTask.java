/*
 * Runs one multimode request off the caller's thread and passes the response string to the
 * listener. On failure the listener is told first, and then a Message is posted to the shared
 * handler: what is 305 for a NullPointerException and 303 for any other exception.
 */
package com.ixrivik.multimode_billing5.net;

import android.content.Context;
import android.os.Message;

class RequestTask extends Thread {
	private final AsyncMultimode asyncMultimode;
	private final String data;
	private final String key;
	private final Context context;
	private final Parameters parameters;
	private final AsyncMultimode.RequestListener listener;

	RequestTask(AsyncMultimode asyncMultimode, Context context, String key,
			Parameters parameters, String data, AsyncMultimode.RequestListener listener) {
		this.asyncMultimode = asyncMultimode;
		this.context = context;
		this.key = key;
		this.parameters = parameters;
		this.data = data;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		try {
			String response = asyncMultimode.multimode.request(this.context, this.key,
					this.parameters, this.data);
			this.listener.onComplete(response);
		} catch (NullPointerException e) {
			this.listener.onError(e);

			Message message = new Message();
			message.what = 305;
			this.asyncMultimode.handler.sendMessage(message);
		} catch (Exception e) {
			this.listener.onError(e);

			Message message = new Message();
			message.what = 303;
			this.asyncMultimode.handler.sendMessage(message);
		}
	}
}
