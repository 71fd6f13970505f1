package org.cocos2dx.lib;

import android.app.Activity;
import android.view.KeyEvent;

import org.cocos2dx.xiaomi.box.XiaoMiBoxOverlay;

/**
 * The activity the game's GL view runs in: the view pauses and resumes with it.
 */
public class Cocos2dxActivity extends Activity {
	protected Cocos2dxGLSurfaceView mGLSurfaceView;

	/** Runs the task on the GL thread, where the engine may be called. */
	public void runOnGLThread(Runnable task) {
		// Fails while mGLSurfaceView is not set.
		mGLSurfaceView.queueEvent(task);
	}

	/** The remote's keys go to the game; the others to the activity. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu are included, so they never reach Activity's default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			XiaoMiBoxOverlay.dispatchKey(keyCode);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null until a subclass sets the view; lifecycle calls skip it until then.
		if (mGLSurfaceView != null) {
			mGLSurfaceView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mGLSurfaceView != null) {
			mGLSurfaceView.onPause();
		}
	}
}
