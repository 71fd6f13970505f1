/*
 * Worker thread that only runs a BitmapRequest's download off the main thread.
 */
package cn.cmgame.billing.http;

class BitmapThread extends Thread {
	private final BitmapRequest request;

	BitmapThread(BitmapRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		request.run();
	}
}
