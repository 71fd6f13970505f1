/*
 * Drives a Cocos2dxRenderer with OpenGL ES 2. Forwards the view's size directly, and lifecycle
 * changes, touches and the back, menu and delete keys as Cocos2dxInputTask objects queued on the
 * GL thread. The static instance, set by setCocos2dxRenderer, lets the engine show or hide the
 * soft keyboard by posting a Cocos2dxKeyboardTask to the UI thread. onCreateInputConnection routes
 * typed text through Cocos2dxInputConnection.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.opengl.GLSurfaceView;

/**
 * The game's GL view: it runs the renderer, tells it the view's size before the surface is
 * created, and hands touches, keys and the soft keyboard's text to it on the GL thread.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView instance;
	private Cocos2dxRenderer renderer;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setFocusableInTouchMode(true);
	}

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusableInTouchMode(true);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		this.renderer = renderer;
		instance = this;
		// GLSurfaceView requires the client version to be set before setRenderer, which starts the
		// GL thread.
		setEGLContextClientVersion(2);
		setRenderer(renderer);
	}

	public Cocos2dxRenderer getCocos2dxRenderer() {
		return renderer;
	}

	/** The engine's text field asks for the soft keyboard. */
	public static void openIMEKeyboard() {
		// instance is null until setCocos2dxRenderer has run, so both keyboard calls need it
		// first.
		instance.post(new Cocos2dxKeyboardTask(instance, true));
	}

	public static void closeIMEKeyboard() {
		instance.post(new Cocos2dxKeyboardTask(instance, false));
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
		return new Cocos2dxInputConnection(this);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (renderer != null) {
			renderer.setScreenWidthAndHeight(width, height);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (renderer != null) {
			// The pause is queued for the GL thread rather than called on the UI thread, so the
			// renderer sees it in order with earlier input.
			queueEvent(new Cocos2dxInputTask(renderer, Cocos2dxInputTask.PAUSE, null));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (renderer != null) {
			queueEvent(new Cocos2dxInputTask(renderer, Cocos2dxInputTask.RESUME, null));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (renderer == null) {
			return super.onTouchEvent(event);
		}
		int kind;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			kind = Cocos2dxInputTask.TOUCH_DOWN;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			kind = Cocos2dxInputTask.TOUCH_UP;
			break;
		case MotionEvent.ACTION_MOVE:
			kind = Cocos2dxInputTask.TOUCH_MOVE;
			break;
		case MotionEvent.ACTION_CANCEL:
			kind = Cocos2dxInputTask.TOUCH_CANCEL;
			break;
		default:
			// Other actions, such as hover, are consumed without reaching the renderer.
			return true;
		}
		// The framework may reuse the event after dispatch returns, so the task gets its own copy
		// and recycles it after use.
		queueEvent(new Cocos2dxInputTask(renderer, kind, MotionEvent.obtain(event)));
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (renderer != null && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_DEL)) {
			queueEvent(new Cocos2dxInputTask(renderer, keyCode));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
