package org.cocos2dx.FishGame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;

import nativegame.NativeGame;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Starts the game as the launcher does, with the engine and server stand-ins. */
public abstract class GameTestBase {
	protected ActivityController<FishingJoy> controller;
	protected FishingJoy game;

	@BeforeClass
	public static void startServer() throws Exception {
		// This runs once per test class, before any game in it starts.
		StubServer.start();
	}

	/** What the engine answers before the game starts; tests override to change it. */
	protected void beforeStart() {
	}

	@Before
	public void startGame() throws Exception {
		// The engine call log is cleared so each test's counts cover only its own game.
		NativeGame.reset();
		// The engine is initialised once per process; each test's game starts a new one.
		Field inited = Cocos2dxRenderer.class.getDeclaredField("isInited");
		inited.setAccessible(true);
		// The field is static, so the target is null.
		inited.setBoolean(null, false);
		StubServer.clearRequests();
		// This runs after every reset and before the activity is built, so overrides apply during
		// onCreate.
		beforeStart();
		controller = Robolectric.buildActivity(FishingJoy.class).setup();
		game = controller.get();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected Cocos2dxRenderer renderer() {
		return ((Cocos2dxGLSurfaceView) game.findViewById(R.id.game_gl_surfaceview)).getCocos2dxRenderer();
	}

	/** Does what the GL thread does: creates the surface, then draws frames. */
	protected void runFrames(int count) {
		Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) game.findViewById(R.id.game_gl_surfaceview);
		// This follows the GL thread's order: the surface is created and sized before any frame is
		// drawn.
		renderer().onSurfaceCreated(null, null);
		renderer().onSurfaceChanged(null, view.getWidth(), view.getHeight());
		for (int i = 0; i < count; i++) {
			renderer().onDrawFrame(null);
		}
	}
}
