/*
 * Runs the game under Robolectric and checks that TV box input reaches the engine or the screen.
 * The inputs are on-screen buttons, remote D-pad keys, and the gamepad's keys, buttons, stick and
 * connection events. Each test feeds input, calls idle() to run the main looper, then reads what
 * NativeGame recorded, the static aim angle and point, a view's visibility or the latest toast.
 * engineKey has to wait, because keys reach the engine on the GL thread.
 */
package org.cocos2dx.xiaomi.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import gamepaddevice.GamepadDevice;

import nativegame.NativeGame;

import org.cocos2dx.FishGame.GameTestBase;
import org.cocos2dx.FishGame.R;
import org.cocos2dx.lib.NativeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Wait;

/** The TV box's remote and on-screen D-pad, and the gamepad through the cn.cmgame SDK. */
@RunWith(RobolectricTestRunner.class)
public class TvBoxTest extends GameTestBase {
	@Override
	protected void beforeStart() {
		// XiaoMiBoxOverlay.visible is a static field, so it is set back to false here before the
		// game starts.
		XiaoMiBoxOverlay.visible = false;
	}

	/** Waits until the engine got this many keys on the GL thread; returns the last. */
	private int engineKey(final int count) throws Exception {
		// The count is the total of onKeyDown calls so far, so one test asks for 1, 2, 3 in turn.
		// Wait.until runs the main looper between checks and fails once its tries run out.
		Wait.until("key " + count, new Wait.Condition() {
			public boolean holds() {
				return NativeGame.calls("onKeyDown").size() >= count;
			}
		});
		return (Integer) NativeGame.last("onKeyDown").arg(0);
	}

	@Test
	public void onScreenButtonsAndRemoteKeysReachTheEngine() throws Exception {
		game.findViewById(R.id.xiaomibutton1).performClick();
		idle();
		assertEquals(19, engineKey(1));
		game.findViewById(R.id.xiaomibutton6).performClick();
		idle();
		assertEquals(4, engineKey(2));
		// The remote's centre key reaches the engine as 66, KEYCODE_ENTER, not as
		// KEYCODE_DPAD_CENTER.
		game.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		idle();
		assertEquals(66, engineKey(3));
	}

	@Test
	public void aimPointMovesOnTheHalfCircle() throws Exception {
		XiaoMiBoxOverlay.angle = 90f;
		// One right press turns the angle from 90 to 88. It also puts the aim point on a half
		// circle of radius r = width/2 centred at (r, 0). With width 480, r is 240, x = 240 + cos
		// 88°·240 ≈ 248.4 and y = sin 88°·240 ≈ 239.9.
		game.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		idle();
		float r = NativeWrapper.getWidth() / 2f;
		assertEquals(88f, XiaoMiBoxOverlay.angle, 0);
		assertEquals(r + Math.cos(Math.toRadians(88)) * r, NativeWrapper.getPointX(), 0.01);
		assertEquals(Math.sin(Math.toRadians(88)) * r, NativeWrapper.getPointY(), 0.01);
		assertEquals(22, engineKey(1));
	}

	@Test
	public void helpOverlayTogglesWithTheGamepad() {
		View help = game.findViewById(R.id.cmhelp);
		GamepadDevice.key(104, 0);
		idle();
		assertEquals(View.VISIBLE, help.getVisibility());
		GamepadDevice.key(104, 0);
		idle();
		assertEquals(View.INVISIBLE, help.getVisibility());
	}

	@Test
	public void gamepadKeysAndButtonsBecomeTvBoxKeys() throws Exception {
		GamepadDevice.key(20, 0);
		idle();
		assertEquals(20, engineKey(1));
		// This key call with second argument 1 adds no onKeyDown, as the total of two checked
		// below shows. Button 96 is what arrives as 66.
		GamepadDevice.key(20, 1);
		GamepadDevice.button(96, 0);
		idle();
		assertEquals(66, engineKey(2));
		assertEquals(2, NativeGame.calls("onKeyDown").size());
	}

	@Test
	public void stickTurnsTheAim() throws Exception {
		XiaoMiBoxOverlay.angle = 90f;
		// Stick x 20 raises the angle by 2, to 92, and sends 21 to the engine. Stick x 220 then
		// lowers it by 2, back to 90.
		GamepadDevice.leftStick(20, GamepadDevice.CENTER);
		idle();
		assertEquals(92f, XiaoMiBoxOverlay.angle, 0);
		assertEquals(21, engineKey(1));
		GamepadDevice.leftStick(220, GamepadDevice.CENTER);
		idle();
		assertEquals(90f, XiaoMiBoxOverlay.angle, 0);
	}

	@Test
	public void connectionStateIsShown() {
		GamepadDevice.connect(true);
		idle();
		assertEquals("手柄已连接", ShadowToast.getTextOfLatestToast());
		GamepadDevice.connect(false);
		idle();
		// showedToast searches every toast shown so far, while getTextOfLatestToast reads only the
		// last one.
		assertTrue(ShadowToast.showedToast("手柄连接失败"));
		GamepadDevice.state("2");
		idle();
		assertEquals("手柄已断开连接", ShadowToast.getTextOfLatestToast());
	}
}
