/*
 * Stand-in for the game's own servers: the feedback and statistics server (stats.example), the
 * redeem server (redeem.example), the update server (update.example, with the APK) and the game
 * config server (config.example). The redeem server accepts only codes a test's own call issued,
 * checks the request's sign and signs its answer with the client's scheme.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameServer implements StubServer.Handler {
	public static final byte[] APK = "the new FishingJoy.apk".getBytes();

	private static final Map<String, Integer> codes = new HashMap<String, Integer>();
	private static final List<String> usedCodes = new ArrayList<String>();
	private static int latestVersionCode = 1;

	static void register() {
		GameServer server = new GameServer();
		for (String host : new String[] { "stats.example", "redeem.example", "update.example", "config.example" }) {
			StubServer.route(host, "/", server);
		}
	}

	/** A redeem code worth amount coins. */
	public static synchronized void issueRedeemCode(String code, int amount) {
		codes.put(code, amount);
	}

	/** The version code the update server offers. */
	public static synchronized void setLatestVersionCode(int versionCode) {
		latestVersionCode = versionCode;
	}

	public static synchronized void reset() {
		codes.clear();
		usedCodes.clear();
		latestVersionCode = 1;
	}

	/** The client's string sign (RedeemWrapper.computeSign). */
	static long sign(String text) {
		long sign = 0;
		if (text == null || text.length() == 0) {
			return 1;
		}
		for (int i = text.length() - 1; i >= 0; --i) {
			sign = ((sign << 6) & 0xfffffff) + text.charAt(i) + (text.charAt(i) << 14);
			long high = sign & 0xfe00000;
			if (high != 0) {
				sign ^= high >> 21;
			}
		}
		return sign;
	}

	@Override
	public void handle(StubServer.Request r, HttpExchange exchange) throws IOException {
		if (r.host.equals("update.example")) {
			// Any path ending in .apk gets the same short text bytes of APK, not a real
			// installable package.
			if (r.path.endsWith(".apk")) {
				StubServer.reply(exchange, 200, "application/vnd.android.package-archive", APK);
				return;
			}
			StubServer.reply(exchange, 200, "application/json", "{\"versionName\":\"1." + latestVersionCode()
					+ "\",\"versionCode\":" + latestVersionCode() + ",\"downloadUrl\":\"http://update.example/FishingJoy.apk\"}");
		} else if (r.host.equals("config.example")) {
			// The config host only echoes the request body back behind a fixed prefix, holding no
			// configuration of its own.
			StubServer.reply(exchange, 200, "text/plain", "GAMECONFIG:" + r.body());
		} else if (r.host.equals("redeem.example")) {
			StubServer.reply(exchange, 200, "application/json", redeem(r));
		} else if ("s/feedback".equals(r.query)) {
			boolean complete = r.body().split(",", -1).length == 9 && r.body().split(",", -1)[4].length() > 0;
			StubServer.reply(exchange, 200, "application/json", complete ? "{\"status\":\"ok\"}" : "{\"status\":\"error\"}");
		} else {
			StubServer.reply(exchange, 200, "application/json", "{\"status\":\"ok\"}");
		}
	}

	private static synchronized int latestVersionCode() {
		return latestVersionCode;
	}

	private static synchronized String redeem(StubServer.Request r) {
		String code = r.param("exchangecode/codeVerifi/code");
		String timestamp = r.param("timestamp");
		String status = r.param("status");
		String expected = String.valueOf(sign(code + "," + timestamp + "," + r.param("canal") + "," + r.param("appid")
				+ "," + r.param("uid") + "," + status));
		if (!expected.equals(r.param("sign")) || !codes.containsKey(code)) {
			return "{\"status\":\"invalid\"}";
		}
		if (usedCodes.contains(code)) {
			return "{\"status\":\"code used\"}";
		}
		if ("used".equals(status)) {
			usedCodes.add(code);
		}
		String info = String.valueOf(codes.get(code));
		return "{\"status\":\"ok\",\"info\":\"" + info + "\",\"sign\":\"" + sign(info + "," + timestamp) + "\"}";
	}
}
