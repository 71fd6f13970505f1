/*
 * Drives the gamepad layout editor with touch events on the view inside its dialog and checks the
 * value stored for each key. toggle both opens and closes the editor, so calls alternate; page
 * numbers and stored values are read after each close, and a second session starts from the
 * positions the first one saved.
 */
package cn.cmgame.billing.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.cmgame.gamepad.GamepadConfig;
import cn.cmgame.gamepad.GamepadView;
import gamepaddevice.GamepadDevice;

@RunWith(RobolectricTestRunner.class)
public class GamepadEditorTest extends BillingTestBase {
	/**
	 * Flips the editor open or shut, then runs posted main-looper work so the dialog's state is
	 * settled before it is read.
	 */
	private Dialog toggle() {
		GamepadDevice.openEditor();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Down time and event time are both now, and the trailing 0 is the meta state.
	 */
	private static void touch(View view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void drag(View view, int fromX, int fromY, int toX, int toY) {
		touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		touch(view, MotionEvent.ACTION_UP, toX, toY);
	}

	private static View pad(Dialog dialog) {
		// The pad is taken as the first child of the dialog's content frame; the assertion fails
		// early if it is not a GamepadView.
		View view = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(view instanceof GamepadView);
		return view;
	}

	@Test
	public void layoutIsEditedSavedOnDismissAndRestored() {
		Dialog dialog = toggle();
		assertTrue(dialog.isShowing());
		assertEquals(100, GamepadConfig.currentPage);
		View pad = pad(dialog);

		// key A sits at (300,110) in the default portrait layout: select it, grow it with '+', move it
		drag(pad, 300, 110, 300, 110);
		touch(pad, MotionEvent.ACTION_DOWN, 190, 170);
		drag(pad, 300, 110, 250, 200);
		// a tap on key B at (150,120) leaves it where it is
		touch(pad, MotionEvent.ACTION_DOWN, 150, 120);
		touch(pad, MotionEvent.ACTION_UP, 150, 120);
		toggle();
		assertFalse(dialog.isShowing());
		assertEquals(0, GamepadConfig.currentPage);
		// Stored values read key, x, y and a scale: A, grown once and moved, ends at (250,200)
		// with 1.2, while B, only tapped, keeps (150,120) with 0.0.
		assertEquals("96-250-200-1.2", BillingManager.getStoredValue("96"));
		assertEquals("97-150-120-0.0", BillingManager.getStoredValue("97"));

		pad = pad(toggle());
		// The drag starts at A's saved spot, so the reopened editor must have restored it there.
		drag(pad, 250, 200, 260, 210);
		toggle();
		assertEquals("96-260-210-1.2", BillingManager.getStoredValue("96"));
	}
}
