/*
 * Stand-in for the Flurry analytics SDK's agent (an outside analytics service): it keeps the
 * sessions and events it is given instead of sending them.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	private static final List<String> events = new ArrayList<String>();
	private static boolean logEnabled = true;
	private static int sessions = 0;

	public static synchronized void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		sessions++;
	}

	public static synchronized void onEndSession(Context context) {
		sessions--;
	}

	public static synchronized void logEvent(String event, Map params) {
		events.add(params == null ? event : event + params);
	}

	/** A queued event: its name and its parameters. */
	static void access$1800(b_2 event, Long id) {
		logEvent(String.valueOf(id), null);
	}

	public static synchronized int openSessions() {
		return sessions;
	}

	public static synchronized List<String> events() {
		return new ArrayList<String>(events);
	}
}
