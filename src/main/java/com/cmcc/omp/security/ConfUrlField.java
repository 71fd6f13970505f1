/*
 * Holds the request paths, ports and mode flags used to reach the server, each a string with a
 * default and protected final accessors that only read or assign it. CmccOmpTerProductSubQuery
 * reads getGlobalTerProductSubQuery for its request path, getHttpPort for the socket port and
 * getExtraFlag to choose its precondition.
 */
package com.cmcc.omp.security;

public class ConfUrlField {

	private String globalTerRegisterUrl = "/1.0/ompregistrationrequest";

	private String globalGetSeedUrl = "/1.1/SeedRequest11";

	private String globalProductSubUrl = "/1.0/terminalsubscription";
	
	/**
	 * Versioned /1.1 counterpart of globalProductSubUrl, with its own getter and setter, so the
	 * two paths are configured independently.
	 */
	private String globalProductSubUrl11 = "/1.1/terminalsubscription11";

	/**
	 * Starts equal to globalTerRegisterUrl but is a separate field; it has a setter and no getter,
	 * so only toString reads it.
	 */
	private String globalEnablerCallingUrl = "/1.0/ompregistrationrequest";

	private String globalProductQueryUrl = "/1.0/queryproductlist";

	private String globalProductUnsubUrl = "/1.0/terminalunscriptionreq";

	private String globalTerProductSubQuery = "/1.0/terproductsubquery";
	
	private String globalSubVerificationUrl = "/1.1/requestsubverificationurl";

	/**
	 * Ports are kept as strings; httpPort must hold a decimal integer, because
	 * CmccOmpTerProductSubQuery passes it to Integer.parseInt before opening the socket.
	 */
	private String httpPort = "9085";
	private String httpsPort = "9084";
	/**
	 * appType has a setter but no getter, so toString is its only reader; the product query writes
	 * apptype 1 into its XML literally instead of using this field.
	 */
	private String appType = "1";
	private String testMode = "0";
	/**
	 * With "0" queryTerProductSub checks the in-memory registration flag; any other value makes it
	 * demand a 32-character stored session id.
	 */
	private String extraFlag = "0";
	private String serviceNumber = "10600000000";

	protected final String getGlobalTerRegisterUrl() {
		return globalTerRegisterUrl;
	}

	protected final void setGlobalTerRegisterUrl(String globalTerRegisterUrl) {
		this.globalTerRegisterUrl = globalTerRegisterUrl;
	}

	protected final String getGlobalGetSeedUrl() {
		return globalGetSeedUrl;
	}

	protected final void setGlobalGetSeedUrl(String globalGetSeedUrl) {
		this.globalGetSeedUrl = globalGetSeedUrl;
	}

	protected final String getGlobalProductSubUrl() {
		return globalProductSubUrl;
	}
	
	protected final void setGlobalProductSubUrl11(String globalProductSubUrl11) {
		this.globalProductSubUrl11 = globalProductSubUrl11;
	}
	
	protected final String getGlobalProductSubUrl11() {
		return globalProductSubUrl11;
	}

	protected final void setGlobalProductSubUrl(String globalProductSubUrl) {
		this.globalProductSubUrl = globalProductSubUrl;
	}

	protected final String getGlobalProductQueryUrl() {
		return globalProductQueryUrl;
	}

	protected final void setGlobalEnablerCallingUrl(
			String globalEnablerCallingUrl) {
		this.globalEnablerCallingUrl = globalEnablerCallingUrl;
	}

	protected final String getGlobalProductUnsubUrl() {
		return globalProductUnsubUrl;
	}

	protected final void setGlobalProductQueryUrl(String globalProductQueryUrl) {
		this.globalProductQueryUrl = globalProductQueryUrl;
	}

	protected final String getGlobalTerProductSubQuery() {
		return globalTerProductSubQuery;
	}

	protected final void setGlobalProductUnsubUrl(String globalProductUnsubUrl) {
		this.globalProductUnsubUrl = globalProductUnsubUrl;
	}

	protected final String getGlobalSubVerificationUrl() {
		return globalSubVerificationUrl;
	}

	protected final void setGlobalTerProductSubQuery(
			String globalTerProductSubQuery) {
		this.globalTerProductSubQuery = globalTerProductSubQuery;
	}

	protected final String getHttpPort() {
		return httpPort;
	}

	protected final void setGlobalSubVerificationUrl(String globalSubVerificationUrl) {
		this.globalSubVerificationUrl = globalSubVerificationUrl;
	}

	@SuppressWarnings("unused")
	protected final String getHttpsPort() {
		return httpsPort;
	}

	protected final void setHttpPort(String httpPort) {
		this.httpPort = httpPort;
	}

	protected final String getTestMode() {
		return testMode;
	}

	protected final void setHttpsPort(String httpsPort) {
		this.httpsPort = httpsPort;
	}
	protected final String getExtraFlag() {
		return extraFlag;
	}

	protected final void setAppType(String appType) {
		this.appType = appType;
	}

	protected final String getServiceNumber() {
		return serviceNumber;
	}
	
	protected final void setTestMode(String testMode) {
		this.testMode = testMode;
	}
	protected final void setExtraFlag(String extraFlag) {
		this.extraFlag = extraFlag;
	}

	protected final void setServiceNumber(String serviceNumber) {
		this.serviceNumber = serviceNumber;
	}

	/**
	 * Covers most fields for logging but leaves out globalProductSubUrl11,
	 * globalSubVerificationUrl, extraFlag and serviceNumber.
	 */
	@Override
	public String toString() {
		return "ConfUrlField [GlobalTerRegisterUrl="
				+ globalTerRegisterUrl
				+ ", GlobalGetSeedUrl="
				+ globalGetSeedUrl
				+ ", GlobalProductSubUrl="
				+ globalProductSubUrl
				+ ", GlobalEnablerCallingUrl="
				+ globalEnablerCallingUrl
				+ ", GlobalProductQueryUrl="
				+ globalProductQueryUrl
				+ ", GlobalProductUnsubUrl="
				+ globalProductUnsubUrl
				+ ", GlobalTerProductSubQuery="
				+ globalTerProductSubQuery + ", HttpPort=" + httpPort
				+ ", HttpsPort=" + httpsPort
				+ ", AppType=" + appType + ", TestMode="
				+ testMode + "]";
	}
}
