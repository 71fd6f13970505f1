package cn.cmgame.sdk.callback;

/**
 * The failure side of every request callback.
 */
public abstract class BaseCallback {
	/**
	 * Does nothing by default; subclasses override it to see failures.
	 */
	public void onError(String msg) {
	}
}
