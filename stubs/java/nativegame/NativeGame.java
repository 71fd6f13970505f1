/*
 * Stand-in for the native game engine (libgame.so): the C stand-in in stubs/native hands every
 * native call of the Java tree to call(), which records it, so that a test can read what reached
 * the engine, and answers the engine's queries from a table of plain values that a test may change.
 * It holds no game logic.
 */
package nativegame;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NativeGame {
	/** One native call: the method's name and its arguments, boxed. */
	public static final class Call {
		public final String name;
		public final Object[] args;

		Call(String name, Object[] args) {
			this.name = name;
			this.args = args;
		}

		public Object arg(int index) {
			return args[index];
		}

		@Override
		public String toString() {
			return name + Arrays.deepToString(args);
		}
	}

	/** How many frames nativeLoading reports true after each nativeInit. */
	public static final int LOADING_FRAMES = 3;

	private static final List<Call> calls = new ArrayList<Call>();
	private static final Map<String, Object> answers = new HashMap<String, Object>();
	private static KeyPair aliTVKeys;
	private static int loadingFrames;

	static {
		reset();
	}

	private NativeGame() {
	}

	public static synchronized Object call(String name, Object[] args) {
		calls.add(new Call(name, args));
		if (name.equals("nativeInit")) {
			loadingFrames = LOADING_FRAMES;
		} else if (name.equals("nativeLoading")) {
			return Boolean.valueOf(loadingFrames-- > 0);
		} else if (name.equals("nativeGetAliTVPrikey")) {
			return Base64.getEncoder().encodeToString(aliTVKeys().getPrivate().getEncoded());
		}
		return answers.get(name);
	}

	/** Every answer back to its default, and the record emptied. */
	public static synchronized void reset() {
		calls.clear();
		answers.clear();
		String[] switches = { "nativeIsSupportVip", "nativeFlurryEnabled", "nativeIAPEnabled",
				"nativeTapjoyEnabled", "nativeMoreGameEnabled", "nativeGameCenterEnabled",
				"nativeDataStatEnabled", "nativeUnlockWeaponEnabled", "nativeShareEventOpened",
				"nativeAutoUpdateEnabled", "nativeShareKitEnabled", "nativeShortCutEnabled",
				"nativeIsJalvaTiaAdEnabled", "nativeIsSupportAds", "nativeKeyDown" };
		for (String name : switches) {
			answers.put(name, Boolean.TRUE);
		}
		answers.put("nativeGetChannalID", Integer.valueOf(42));
		answers.put("getJavaBase64Chars", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
		answers.put("nativeGetAutoFollowUid", "0");
		answers.put("nativeGetContentText", "");
		answers.put("getGameWidth", Float.valueOf(800f));
	}

	/** Sets what the engine answers to the query of that name. */
	public static synchronized void answer(String name, Object value) {
		answers.put(name, value);
	}

	public static synchronized List<Call> calls(String name) {
		List<Call> found = new ArrayList<Call>();
		for (Call call : calls) {
			if (call.name.equals(name)) {
				found.add(call);
			}
		}
		return found;
	}

	/** The newest call of that name, or null. */
	public static synchronized Call last(String name) {
		List<Call> found = calls(name);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	public static synchronized void clear() {
		calls.clear();
	}

	/** The public half of the key that nativeGetAliTVPrikey hands out. */
	public static synchronized PublicKey aliTVPublicKey() {
		return aliTVKeys().getPublic();
	}

	private static KeyPair aliTVKeys() {
		if (aliTVKeys == null) {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(1024);
				aliTVKeys = generator.generateKeyPair();
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
		return aliTVKeys;
	}
}
