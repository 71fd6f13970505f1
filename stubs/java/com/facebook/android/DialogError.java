/* Stand-in for the Facebook SDK's legacy API (com.facebook.android): a sign-in dialog error. */
package com.facebook.android;

public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
