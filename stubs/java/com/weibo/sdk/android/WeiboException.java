/* Stand-in for the Weibo SDK (com.weibo.sdk.android, no registry serves it): a failed request. */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
