/* Stand-in for an internal view of the Flurry SDK: a catalog item, used by CatalogLayout.java. */
package com.flurry.android;

import android.content.Context;
import android.view.View;

final class y extends View {
	y(Context context) {
		super(context);
	}

	y a() {
		return this;
	}

	void a(f event) {
	}
}
