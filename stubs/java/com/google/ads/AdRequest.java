/* Stand-in for the legacy AdMob SDK (com.google.ads): an ad request and its error codes. */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL, NETWORK_ERROR, INVALID_REQUEST, INTERNAL_ERROR
	}
}
