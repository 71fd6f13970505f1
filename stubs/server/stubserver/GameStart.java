/*
 * The start: plays the host's part for the game. Robolectric is the device; it starts the launcher
 * activity (or the one named by -Dstart.activity) through create, start and resume, with the
 * servers' stand-in running and the engine stand-in loaded, runs the renderer for some frames as
 * the GL thread would, prints what the screen shows (views with ids, texts and visibility; open
 * dialogs; toasts) and writes the window as target/start.png. It is not one of the tests: run it
 * with  mvn -q test -Dtest=GameStart [-Dstart.activity=<class>]
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {
	private static final int FRAMES = 10;

	@Test
	public void start() throws Exception {
		StubServer.start();
		String name = System.getProperty("start.activity", "org.cocos2dx.FishGame.FishingJoy");
		Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type).setup().get();
		View root = activity.getWindow().getDecorView();
		Cocos2dxGLSurfaceView glView = find(root);
		if (glView != null) {
			// A GLSurfaceView's GL thread passes the renderer a live GL10 and EGLConfig and calls
			// it on that thread; here every call gets null and runs on the test's own thread.
			glView.getCocos2dxRenderer().onSurfaceCreated(null, null);
			glView.getCocos2dxRenderer().onSurfaceChanged(null, glView.getWidth(), glView.getHeight());
			for (int i = 0; i < FRAMES; i++) {
				glView.getCocos2dxRenderer().onDrawFrame(null);
			}
		}
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("== " + name + " ==");
		print(root, "");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("dialog " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " showing" : " closed"));
			if (dialog.isShowing()) {
				print(dialog.getWindow().getDecorView(), "  ");
			}
		}
		if (ShadowToast.shownToastCount() > 0) {
			System.out.println("toasts " + ShadowToast.shownToastCount() + ", latest \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("window written to target/start.png");
	}

	private static Cocos2dxGLSurfaceView find(View view) {
		if (view instanceof Cocos2dxGLSurfaceView) {
			return (Cocos2dxGLSurfaceView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Cocos2dxGLSurfaceView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void print(View view, String indent) {
		String id = "";
		if (view.getId() != View.NO_ID) {
			try {
				id = " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				id = " #" + view.getId();
			}
		}
		String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text + visibility);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
