/*
 * Connects an Android GL surface to a native engine. Surface creation initialises the engine, and
 * each frame then either polls native loading or renders. Touches, keys and text are forwarded
 * only once the engine is ready. Two static flags, isInited and bLoading, are shared by every
 * instance and gate all native calls; onSurfaceCreated sets both to true. The size passed to the
 * engine comes from setScreenWidthAndHeight, so that call must come before the surface is created.
 * Elapsed frame time is also summed so user defaults are flushed at intervals.
 */
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer {
	// ===========================================================
	// Constants
	// ===========================================================

	private final static long NANOSECONDSPERSECOND = 1000000000L;
	private final static long NANOSECONDSPERMICROSECOND = 1000000;

	/**
	 * Default frame interval of 1/60 s; the cast truncates 16,666,666.67 to 16,666,666 ns.
	 */
	private static long sAnimationInterval = (long) (1.0 / 60 * Cocos2dxRenderer.NANOSECONDSPERSECOND);

	// ===========================================================
	// Fields
	// ===========================================================

	private long mLastTickInNanoSeconds;
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Nanoseconds since the last user-default save; reset when the surface is created and after
	 * each save.
	 */
	private long timeForSaveUserDefault = 0;
	/**
	 * True while native loading is still running; touches and keys are dropped during this phase.
	 */
	private static boolean bLoading = false;
	private static boolean isInited = false;

	public static boolean isLoading() {
		return bLoading;
	}
	public void setScreenWidthAndHeight(final int pSurfaceWidth, final int pSurfaceHeight) {
		this.mScreenWidth = pSurfaceWidth;
		this.mScreenHeight = pSurfaceHeight;
	}

	public static void setIsLoading(boolean isLoading) {
		bLoading = isLoading;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onSurfaceCreated(final GL10 pGL10, final EGLConfig pEGLConfig) {
		// Uses the last stored size; if setScreenWidthAndHeight was never called, both values are
		// 0.
		Cocos2dxRenderer.nativeInit(this.mScreenWidth, this.mScreenHeight);
		this.mLastTickInNanoSeconds = System.nanoTime();
		this.timeForSaveUserDefault = 0;
		isInited = true;
		// Each new surface restarts the loading phase, so onDrawFrame polls nativeLoading again
		// before it renders.
		bLoading = true;
		CocosHelper.log("Cocos2dxRenderer", "onSurfaceCreated width = " + this.mScreenWidth + " height = "
				+ this.mScreenHeight);
	}

	@Override
	public void onSurfaceChanged(final GL10 pGL10, final int width, final int height) {
		CocosHelper.log("Cocos2dxRenderer", "onSurfaceChanged width = " + width + " height = " + height);
	}

	@Override
	public void onDrawFrame(final GL10 gl) {
		final long now = System.nanoTime();
		final long interval = now - this.mLastTickInNanoSeconds;
		this.timeForSaveUserDefault += interval;
		if (Cocos2dxRenderer.isInited) {
			if (bLoading) {
				// The poll result replaces the flag each frame. The frame on which it first
				// returns false calls handleOnResume once, and rendering starts on the next frame.
				bLoading = Cocos2dxRenderer.nativeLoading();
				if (bLoading == false) {
					this.handleOnResume();
				}
			} else {
				Cocos2dxRenderer.nativeRender();
			}
		}

		// Save user defaults roughly every ten seconds
		if (this.timeForSaveUserDefault >= 10000000000L) {
			// This check runs every frame, even before init. At 60 frames per second, about 600
			// frames of 16.7 ms reach 10,000,000,000 ns. Any overshoot is dropped by the reset to
			// 0.
			CocosHelper.saveUserDefault();
			this.timeForSaveUserDefault = 0;
		}
		this.mLastTickInNanoSeconds = now;

	}

	// ===========================================================
	// Methods
	// ===========================================================

	public static void setAnimationInterval(final double pAnimationInterval) {
		// Converts seconds to truncated nanoseconds; for example, 1.0 / 30 gives 33,333,333.
		Cocos2dxRenderer.sAnimationInterval = (long) (pAnimationInterval * Cocos2dxRenderer.NANOSECONDSPERSECOND);
	}

	private static native void nativeInit(final int pScreenWidth, final int pScreenHeight);

	private static native void nativeOnPause();

	private static native void nativeOnResume();

	private static native boolean nativeKeyDown(final int pKeyCode);

	private static native void nativeRender();

	private static native boolean nativeLoading();

	private static native void nativeTouchesBegin(final int id, final float x, final float y);

	private static native void nativeTouchesEnd(final int id, final float x, final float y);

	private static native void nativeTouchesMove(final int[] id, final float[] x, final float[] y);

	private static native void nativeTouchesCancel(final int[] id, final float[] x, final float[] y);

	private static native void nativeInsertText(final String pText);

	private static native String nativeGetContentText();

	private static native void nativeDeleteBackward();

	public String getContentText() {
		return Cocos2dxRenderer.nativeGetContentText();
	}

	public void handleActionDown(final int id, final float x, final float y) {
		// Touch and key input is ignored until init is done and loading has ended, so events on
		// the loading screen are lost rather than queued.
		if (isInited && !bLoading) {
			Cocos2dxRenderer.nativeTouchesBegin(id, x, y);
		}
	}

	public void handleActionUp(final int id, final float x, final float y) {
		if (isInited && !bLoading) {
			Cocos2dxRenderer.nativeTouchesEnd(id, x, y);
		}
	}

	public void handleActionCancel(final int[] id, final float[] x, final float[] y) {
		if (isInited && !bLoading) {
			Cocos2dxRenderer.nativeTouchesCancel(id, x, y);
		}
	}

	public void handleActionMove(final int[] id, final float[] x, final float[] y) {
		if (isInited && !bLoading) {
			Cocos2dxRenderer.nativeTouchesMove(id, x, y);
		}
	}

	public void handleKeyDown(final int pKeyCode) {
		if (isInited && !bLoading) {
			Cocos2dxRenderer.nativeKeyDown(pKeyCode);
		}
	}

	public void handleInsertText(final String pText) {
		// Text insertion and deletion need only init, so they still reach native code while
		// loading.
		if (isInited) {
			Cocos2dxRenderer.nativeInsertText(pText);
		}
	}

	public void handleDeleteBackward() {
		if (isInited) {
			Cocos2dxRenderer.nativeDeleteBackward();
		}
	}

	public void handleOnPause() {
		if (isInited) {
			Cocos2dxRenderer.nativeOnPause();
		}
	}

	public void handleOnResume() {
		if (isInited) {
			Cocos2dxRenderer.nativeOnResume();
		}
	}
}
