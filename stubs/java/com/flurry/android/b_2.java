/* Stand-in for an internal type of the Flurry SDK: a queued item, used by QueuedEventTask.java and CatalogLayout.java. */
package com.flurry.android;

final class b_2 {
	Long a;
	b_2 b;
}
