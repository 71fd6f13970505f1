package org.cocos2dx.lib;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens or closes the soft keyboard for the engine's text field, on the UI thread.
 */
class Cocos2dxKeyboardTask implements Runnable {
	private final Cocos2dxGLSurfaceView view;
	private final boolean open;

	Cocos2dxKeyboardTask(Cocos2dxGLSurfaceView view, boolean open) {
		this.view = view;
		this.open = open;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (open) {
			// Focus first, since the keyboard may not show for a view without focus.
			view.requestFocus();
			imm.showSoftInput(view, 0);
		} else {
			// Hiding goes by window token, so the view needs no focus.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
