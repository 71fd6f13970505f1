package com.jalvatia.listener;

/**
 * Told when the app information has been updated.
 */
public interface MessageListener {
	/**
	 * Has no arguments, so it tells only that an update happened.
	 */
	void onUpdated();
}
