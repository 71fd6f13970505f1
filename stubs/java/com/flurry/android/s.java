/* Stand-in for an internal view of the Flurry SDK: the catalog's header, used by CatalogLayout.java. */
package com.flurry.android;

import android.content.Context;
import android.view.View;

final class s extends View {
	s(CatalogActivity activity, Context context) {
		super(context);
	}
}
