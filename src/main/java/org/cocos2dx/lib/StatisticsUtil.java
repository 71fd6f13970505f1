package org.cocos2dx.lib;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends a statistics event, with its parameters, to the stats server, on its own thread.
 */
public class StatisticsUtil {
	public static void logEvent(String event, Hashtable params) {
		// Events before init are dropped, not queued.
		if (!StatisticsManager.isStarted()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			// Hashtable order is unspecified, so pair order varies: "level=3;coins=50" or
			// "coins=50;level=3".
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (sb.length() > 0) {
					sb.append(';');
				}
				sb.append(entry.getKey()).append('=').append(entry.getValue());
			}
		}
		new StatisticsThread(StatisticsManager.line(event, sb.toString())).start();
	}
}
