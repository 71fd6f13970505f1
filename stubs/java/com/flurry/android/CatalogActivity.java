/* Stand-in for the Flurry SDK's catalog screen (an outside ad service): it has no catalog items. */
package com.flurry.android;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class CatalogActivity extends Activity implements View.OnClickListener {
	b_2 f;
	CatalogActivity e = this;

	List a(Context context, List hookNames, Long jumpExitId, int count, boolean withClicks) {
		return new ArrayList();
	}

	static String access$1500(CatalogActivity activity) {
		return activity.getClass().getName();
	}

	public void onClick(View view) {
	}
}
