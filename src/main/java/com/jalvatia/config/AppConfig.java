package com.jalvatia.config;

/**
 * Global and mutable, so a change applies to every request built afterwards.
 */
public class AppConfig {
	/** Test mode: requests carry test=1 and the servers answer with test data. */
	public static boolean IS_TEST_DATA = false;
}
