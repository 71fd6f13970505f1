/*
 * Carries one queued event, chosen by kind, to the renderer: touch kinds carry a MotionEvent, KEY
 * a key code, INSERT_TEXT a string, and PAUSE and RESUME nothing. run dispatches on kind and then
 * recycles any carried event, so each task must run only once.
 */
package org.cocos2dx.lib;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * One input or lifecycle event handed to the renderer on the GL thread.
 */
class Cocos2dxInputTask implements Runnable {
	static final int TOUCH_DOWN = 0;
	static final int TOUCH_UP = 1;
	static final int TOUCH_MOVE = 2;
	static final int TOUCH_CANCEL = 3;
	static final int KEY = 4;
	static final int PAUSE = 5;
	static final int RESUME = 6;
	static final int INSERT_TEXT = 7;

	private final Cocos2dxRenderer renderer;
	private final int kind;
	private final MotionEvent event;
	private final int keyCode;
	private String text;

	Cocos2dxInputTask(Cocos2dxRenderer renderer, int kind, MotionEvent event) {
		this.renderer = renderer;
		this.kind = kind;
		this.event = event;
		this.keyCode = 0;
	}

	Cocos2dxInputTask(Cocos2dxRenderer renderer, int keyCode) {
		this.renderer = renderer;
		this.kind = KEY;
		this.event = null;
		this.keyCode = keyCode;
	}

	Cocos2dxInputTask(Cocos2dxRenderer renderer, String text) {
		// Chains to the general constructor, so text is set afterwards and cannot be final.
		this(renderer, INSERT_TEXT, null);
		this.text = text;
	}

	@Override
	public void run() {
		switch (kind) {
		case TOUCH_DOWN:
		case TOUCH_UP: {
			// Down and up report only the pointer that changed. If a second finger lifts while the
			// first stays, the action index is 1, and only the pointer at index 1 goes to
			// handleActionUp.
			int index = event.getActionIndex();
			if (kind == TOUCH_DOWN) {
				renderer.handleActionDown(event.getPointerId(index), event.getX(index), event.getY(index));
			} else {
				renderer.handleActionUp(event.getPointerId(index), event.getX(index), event.getY(index));
			}
			break;
		}
		case TOUCH_MOVE:
		case TOUCH_CANCEL: {
			// Move and cancel report every pointer, as parallel arrays of ids and positions in
			// index order.
			int count = event.getPointerCount();
			int[] ids = new int[count];
			float[] xs = new float[count];
			float[] ys = new float[count];
			for (int i = 0; i < count; i++) {
				ids[i] = event.getPointerId(i);
				xs[i] = event.getX(i);
				ys[i] = event.getY(i);
			}
			if (kind == TOUCH_MOVE) {
				renderer.handleActionMove(ids, xs, ys);
			} else {
				renderer.handleActionCancel(ids, xs, ys);
			}
			break;
		}
		case KEY:
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				renderer.handleDeleteBackward();
			} else {
				renderer.handleKeyDown(keyCode);
			}
			break;
		case INSERT_TEXT:
			renderer.handleInsertText(text);
			break;
		case PAUSE:
			renderer.handleOnPause();
			break;
		case RESUME:
			renderer.handleOnResume();
			break;
		default:
			break;
		}
		if (event != null) {
			event.recycle();
		}
	}
}
