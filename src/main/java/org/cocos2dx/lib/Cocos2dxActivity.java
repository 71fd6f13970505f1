package org.cocos2dx.lib;

import android.app.Activity;

/**
 * The activity the game's GL view runs in: the view pauses and resumes with it.
 */
public class Cocos2dxActivity extends Activity {
	protected Cocos2dxGLSurfaceView mGLSurefaceView;

	/** Runs the task on the GL thread, where the engine may be called. */
	public void runOnGLThread(Runnable task) {
		mGLSurefaceView.queueEvent(task);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mGLSurefaceView != null) {
			mGLSurefaceView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mGLSurefaceView != null) {
			mGLSurefaceView.onPause();
		}
	}
}
