package cn.cmgame.billing.http;

/** Hands a request's parsed answer, or its failure, to the request on the main thread. */
class ResponseTask implements Runnable {
	private final HttpRequest request;
	private final Object result;
	private final String error;

	ResponseTask(HttpRequest request, Object result, String error) {
		this.request = request;
		this.result = result;
		this.error = error;
	}

	@Override
	public void run() {
		// A transport error skips onResponse, so resultCode is only checked on answers that
		// arrived.
		if (error != null) {
			request.onError(error);
		} else {
			request.onResponse(result);
		}
	}
}
