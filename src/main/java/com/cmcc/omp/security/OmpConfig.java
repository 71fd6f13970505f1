package com.cmcc.omp.security;

/**
 * The client's check modes from OmpClientSettings.xml: "0" checks the SDK's init and the server's
 * statuscode, anything else checks the stored pid only.
 */
public class OmpConfig {
	/**
	 * Both modes stay "0" unless the settings file sets them.
	 */
	private String authCheckMode = "0";
	private String statusCheckMode = "0";

	public String getAuthCheckMode() {
		return authCheckMode;
	}

	/**
	 * The setters are package-private, so only this package changes the modes.
	 */
	void setAuthCheckMode(String authCheckMode) {
		this.authCheckMode = authCheckMode;
	}

	public String getStatusCheckMode() {
		return statusCheckMode;
	}

	void setStatusCheckMode(String statusCheckMode) {
		this.statusCheckMode = statusCheckMode;
	}
}
