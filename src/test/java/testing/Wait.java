package testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ConcurrentModificationException;

import org.robolectric.shadows.ShadowToast;

/**
 * Waits for work of other threads (requests, downloads) while running the main looper, as the
 * device would.
 */
public final class Wait {
	public interface Condition {
		boolean holds() throws Exception;
	}

	private Wait() {
	}

	public static void until(String what, Condition condition) throws Exception {
		// At most 1000 rounds of a 10 ms sleep, so roughly 10 s plus looper work, then the test
		// fails.
		for (int i = 0; i < 1000; i++) {
			// Running the main looper each round lets results that worker threads posted to it
			// land before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting for " + what);
	}

	/** Waits until a toast with this text has been shown. */
	public static void forToast(final String text) throws Exception {
		until("the toast " + text, new Condition() {
			public boolean holds() {
				try {
					return ShadowToast.showedToast(text);
				} catch (ConcurrentModificationException e) {
					// a worker thread is showing a toast right now
					return false;
				}
			}
		});
	}
}
