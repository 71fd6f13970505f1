/*
 * Callback pair for a request: onSuccess with the parsed result, or onError with a message.
 */
package cn.cmgame.sdk.callback;

public interface ResultListener {
	void onSuccess(Object result);

	void onError(String msg);
}
