/*
 * Worker thread that only runs an HttpRequest's network call off the main thread.
 */
package cn.cmgame.billing.http;

class RequestThread extends Thread {
	private final HttpRequest request;

	RequestThread(HttpRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		request.run();
	}
}
