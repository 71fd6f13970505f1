package org.cocos2dx.lib;

import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

/**
 * The soft keyboard's connection to the engine's text field: committed text and deletes go to the
 * engine on the GL thread, and the text already there is the engine's.
 */
class Cocos2dxInputConnection extends BaseInputConnection {
	private final Cocos2dxGLSurfaceView view;

	Cocos2dxInputConnection(Cocos2dxGLSurfaceView view) {
		// Not a full editor: the text being edited lives in the engine.
		super(view, false);
		this.view = view;
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {
		view.queueEvent(new Cocos2dxInputTask(view.getCocos2dxRenderer(), text.toString()));
		return true;
	}

	@Override
	public boolean deleteSurroundingText(int beforeLength, int afterLength) {
		// One delete per character before the cursor; afterLength is ignored.
		for (int i = 0; i < beforeLength; i++) {
			view.queueEvent(new Cocos2dxInputTask(view.getCocos2dxRenderer(), KeyEvent.KEYCODE_DEL));
		}
		return true;
	}

	@Override
	public CharSequence getTextBeforeCursor(int length, int flags) {
		String text = view.getCocos2dxRenderer().getContentText();
		// The last length characters, or all of them when shorter: "hello" with 3 gives "llo".
		return text.substring(Math.max(0, text.length() - length));
	}
}
