/*
 * Stand-in for the Game Hall's gamepad service and the gamepad behind it (another app and a
 * device): once the game's BillingManager exists, it delivers what the service does to the SDK's
 * handler, the connection state (10000 connected, 10001 failed), the service's state and error
 * messages (10008), its request to open the key editor (3) and key events (10006: four entries,
 * d-pad and shoulder keys, face buttons, left stick, right stick).
 */
package gamepaddevice;

import android.os.Handler;
import android.os.Message;

import cn.cmgame.billing.flow.BillingManager;
import cn.cmgame.gamepad.GamepadKey;

public final class GamepadDevice {
	public static final int CENTER = 128;

	private GamepadDevice() {
	}

	private static void deliver(int what, Object obj) {
		Handler handler = BillingManager.getMainHandler();
		handler.sendMessage(Message.obtain(handler, what, obj));
	}

	public static void connect(boolean succeeded) {
		deliver(succeeded ? 10000 : 10001, null);
	}

	/** The service's state or error: "2" disconnected, "4" no gamepad found, or its message. */
	public static void state(String message) {
		deliver(10008, message);
	}

	/** The service asks the game to open (or close) the key editor. */
	public static void openEditor() {
		deliver(3, null);
	}

	/** A d-pad or shoulder key pressed (0) or released (1). */
	public static void key(int keyCode, int action) {
		deliver(10006, new GamepadKey[] { new GamepadKey(keyCode, action, CENTER, CENTER), null, null, null });
	}

	/** A face button (A, B, X, Y) pressed (0) or released (1). */
	public static void button(int keyCode, int action) {
		deliver(10006, new GamepadKey[] { null, new GamepadKey(keyCode, action, CENTER, CENTER), null, null });
	}

	/** The left stick's axes, 0..255. */
	public static void leftStick(int x, int y) {
		deliver(10006, new GamepadKey[] { null, null, new GamepadKey(0, 2, x, y), null });
	}
}
