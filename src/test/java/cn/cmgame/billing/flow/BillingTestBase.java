/*
 * Shared setup for the billing flow tests: the stub server starts once per class, and before each
 * test its recorded requests and billing state are cleared, an Activity is built, the billing
 * manager is initialised on it, and the test waits until a login result exists. Subclasses queue
 * callback results with add from any thread and take them in arrival order with next, which blocks
 * until one is present; both guard the list with the instance's lock.
 */
package cn.cmgame.billing.flow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import stubserver.BillingServer;
import stubserver.StubServer;
import testing.Wait;

/** Starts the billing SDK as the game does, against the billing servers' stand-in. */
public abstract class BillingTestBase {
	protected Activity activity;
	protected final List<Object> results = new ArrayList<Object>();

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void startBilling() throws Exception {
		StubServer.clearRequests();
		BillingServer.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		BillingManager.init(activity);
		Wait.until("the login", new Wait.Condition() {
			public boolean holds() {
				return BillingManager.getInstance().getPayHelper().getLoginResult() != null;
			}
		});
		// Drains work posted to the main looper during init so each test starts from an idle
		// looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected synchronized void add(Object result) {
		results.add(result);
	}

	/** Waits for the next callback result. */
	protected Object next() throws Exception {
		Wait.until("a callback", new Wait.Condition() {
			public boolean holds() {
				synchronized (BillingTestBase.this) {
					return !results.isEmpty();
				}
			}
		});
		synchronized (this) {
			return results.remove(0);
		}
	}
}
