/*
 * Test listener that stores every ad and return callback as a string in a synchronized list, so
 * tests on another thread can poll it by exact text or check the whole sequence.
 */
package com.jalvatia;

import com.jalvatia.exception.PBException;
import com.jalvatia.listener.AdListener;
import com.jalvatia.listener.ReturnListener;

import java.util.ArrayList;
import java.util.List;

/** Records what an ad tells its listener, in order, as text. */
public class AdEvents implements AdListener, ReturnListener {
	private final List<String> events = new ArrayList<String>();

	/**
	 * Returns a copy, so callers can iterate it while callbacks keep adding.
	 */
	public synchronized List<String> list() {
		return new ArrayList<String>(events);
	}

	public synchronized boolean has(String event) {
		return events.contains(event);
	}

	private synchronized void add(String event) {
		events.add(event);
	}

	public void onReceiveAd() {
		add("receive");
	}

	public void onFailedToReceiveAd(PBException e) {
		// Failures are recorded with their error code, for example "fail -600", which is the form
		// the tests wait for.
		add("fail " + e.getErrorCode());
	}

	public void onPresentScreen() {
		add("present");
	}

	public void onDismissScreen() {
		add("dismiss");
	}

	/**
	 * Responses are stored verbatim, so tests match on their contents.
	 */
	public void onReturn(String response) {
		add(response);
	}

	public void onReturnError(PBException e) {
		add("error " + e.getErrorCode());
	}
}
