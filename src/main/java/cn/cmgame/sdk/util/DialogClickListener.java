/*
 * Adapts a View.OnClickListener for dialog buttons: each click calls the wrapped listener with a
 * null View, or does nothing when there is none.
 */
package cn.cmgame.sdk.util;

import android.content.DialogInterface;
import android.view.View;

final class DialogClickListener implements android.content.DialogInterface.OnClickListener {

	private final View.OnClickListener listener;

	DialogClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			listener.onClick(null);
		}
	}

}
