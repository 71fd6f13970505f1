package com.jalvatia.exception;

/**
 * An ad request's failure. Codes: -100 the network failed, -400 AdMob failed, -500 empty response,
 * -600 ads switched off ("ad close"), -700 no fill or Android below API 10, -800 close button
 * drawable missing; other codes are the server's own.
 */
public class PBException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int errorCode;

	public PBException(int errorCode) {
		// The message carries the code too, e.g. -100 gives "error code -100".
		super("error code " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
