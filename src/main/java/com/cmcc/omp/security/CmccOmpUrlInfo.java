/*
 * Holds fixed server addresses as public static strings, each full URL built once from hostname
 * and port during class initialization.
 */
package com.cmcc.omp.security;


public class CmccOmpUrlInfo {

	public static String hostname = "203.0.113.10";
	
	public static int port = 9085;


	/**
	 * Computed when the class initializes, so assigning hostname or port later leaves enableUrl,
	 * sessionidurl and seedurl unchanged; enableUrl also ends with " HTTP " after the path.
	 */
	public static String enableUrl = "http://" + hostname + ":" + port
			+ "/1.0/EnablerCalling" + " HTTP ";
	public static String subUrl = "http://203.0.113.20:9999/1.0/terminalsubscription";
	public static String queryUrl = "http://203.0.113.20:9999/1.0/queryproductlist";
	public static String unsubUrl = "http://203.0.113.20:9999/1.0/terminalunscriptionreq";
	public static String sessionidurl = "http://" + hostname + ":" + port
			+ "/1.0/ompregistrationrequest";
	public static String seedurl = "http://" + hostname + ":" + port
			+ "/1.0/SeedRequest";

}
