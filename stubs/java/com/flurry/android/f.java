/* Stand-in for an internal type of the Flurry SDK: a catalog event, used by CatalogLayout.java. */
package com.flurry.android;

final class f {
	final byte type;
	final String source;

	f(byte type, String source) {
		this.type = type;
		this.source = source;
	}
}
