/*
 * Stand-in for the JalvaTia ad servers: the switching config, the app info, the session and banner
 * impressions, the event ads, the full-screen and recommended pages, virtual goods, the APK files
 * (with Range requests) and the download feedback. Signed requests ("at") are checked; test mode
 * (test=1) gets test ads. Virtual goods start at 0 points unless a test's own call gives some.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public final class AdServer implements StubServer.Handler {
	public static final String APP_ID = "YOUR_JALVATIA_APP_ID";
	/** The APK every ad page links to, served under /apk/ with this many bytes. */
	public static final String APK_URL = "http://atm.adnetwork.example/apk/fishing.apk";
	public static final int APK_SIZE = 40000;

	private static final Map<String, Integer> points = new HashMap<String, Integer>();
	private static boolean adsClosed = false;
	private static int otherSdks = 0;
	private static boolean rangesIgnored = false;

	static void register() {
		AdServer server = new AdServer();
		for (String host : new String[] { "switching.adserver.example", "mga.api.appcatalog.example",
				"atm.adnetwork.example", "www.adnetwork.example", "api.adserver.example" }) {
			StubServer.route(host, "/", server);
		}
		StubServer.route("api.example", "/mrg/", server);
	}

	/** Gives the device (its udid) virtual goods points. */
	public static synchronized void setPoints(String udid, int count) {
		points.put(udid, count);
	}

	/** While closed, the page servers answer "ad close". */
	public static synchronized void setAdsClosed(boolean closed) {
		adsClosed = closed;
	}

	/** Above 0, the ad servers hand the banner and event ads to the other SDKs (AdMob). */
	public static synchronized void setOtherSdks(int count) {
		otherSdks = count;
	}

	/** While set, the APK server ignores Range and sends the whole file, as some servers do. */
	public static synchronized void setRangesIgnored(boolean ignored) {
		rangesIgnored = ignored;
	}

	public static byte[] apkBytes() {
		byte[] bytes = new byte[APK_SIZE];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i * 31);
		}
		return bytes;
	}

	@Override
	public void handle(StubServer.Request r, HttpExchange exchange) throws IOException {
		String route = r.host + r.path;
		if (route.startsWith("atm.adnetwork.example/apk/")) {
			serveApk(exchange);
			return;
		}
		String json;
		if (route.equals("switching.adserver.example/v1/")) {
			json = APP_ID.equals(r.param("appid"))
					? "{\"JalvaTia\":{\"Impress-Interval\":60,\"Impress-Duration\":20},\"other-sdks\":{\"scan\":2},"
							+ "\"scan\":{\"scan\":1,\"up\":1}}"
					: "{}";
		} else if (!signed(r) && !r.host.equals("www.adnetwork.example") && !route.endsWith("/dlfb/")) {
			json = "{\"result\":0,\"error\":-900}";
		} else if (route.equals("mga.api.appcatalog.example/mrg/info/")) {
			json = "{\"error\":0,\"fulltpl\":0.9,\"sizetpl\":0.7,\"newcon\":2,\"switch\":1}";
		} else if (route.equals("atm.adnetwork.example/ses/")) {
			json = "{\"session\":\"" + md5(r.param("ckid") + r.param("rnd")) + "\"}";
		} else if (route.equals("atm.adnetwork.example/imp/")) {
			json = adResponse(r, r.param("size"), "banner " + r.param("n"));
		} else if (route.equals("atm.adnetwork.example/evt/")) {
			json = adResponse(r, "300x250", "event " + r.param("event"));
		} else if (route.equals("atm.adnetwork.example/dlfb/")) {
			json = "{\"result\":1}";
		} else if (route.equals("api.adserver.example/mrg/full/") || route.equals("api.example/mrg/recommend/")) {
			StubServer.reply(exchange, 200, "text/html", adsClosed() ? "ad close" : page(r, route));
			return;
		} else if (route.equals("www.adnetwork.example/click/get_vg")) {
			json = "{\"points\":" + points(r.param("udid"), false) + "}";
		} else if (route.equals("www.adnetwork.example/click/purchase_vg/spend")) {
			int spent = points(r.param("udid"), true);
			json = "{\"success\":" + (spent > 0) + ",\"spent\":" + spent + ",\"points\":0}";
		} else {
			StubServer.reply(exchange, 404, "text/plain", "no such ad route " + route);
			return;
		}
		StubServer.reply(exchange, 200, "application/json", json);
	}

	private static synchronized boolean adsClosed() {
		return adsClosed;
	}

	private static synchronized int otherSdks() {
		return otherSdks;
	}

	private static synchronized int points(String udid, boolean spend) {
		Integer count = points.get(udid);
		if (spend) {
			points.remove(udid);
		}
		return count == null ? 0 : count;
	}

	/** The request's "at" is the MD5 hex of app id, check id and timestamp. */
	private static boolean signed(StubServer.Request r) {
		String at = r.param("at");
		return at != null && APP_ID.equals(r.param("app")) && at.equals(md5(r.param("app") + r.param("ckid") + r.param("rnd")));
	}

	private static String adResponse(StubServer.Request r, String size, String what) {
		String body = "<html><body>" + ("1".equals(r.param("test")) ? "test ad: " : "ad: ") + what
				+ " <a href='" + APK_URL + "'>download</a></body></html>";
		return "{\"result\":1,\"error\":0,\"othersdks\":" + otherSdks() + ",\"size\":\"" + size + "\",\"ctrl\":{\"reqInterval\":30},"
				+ "\"items\":1,\"datas\":[{\"body\":\"" + body + "\"}],\"fullscr\":0,"
				+ "\"domain\":\"http://atm.adnetwork.example/\"}";
	}

	private static String page(StubServer.Request r, String route) {
		return "<html><body><h1>" + route + (r.param("ad_t") == null ? "" : " type " + r.param("ad_t"))
				+ "</h1><a href='" + APK_URL + "'>download</a> <a href='moregame://operation:close'>close</a>"
				+ "</body></html>";
	}

	private static void serveApk(HttpExchange exchange) throws IOException {
		byte[] apk = apkBytes();
		String range = exchange.getRequestHeaders().getFirst("Range");
		int from = 0;
		if (range != null && range.startsWith("bytes=") && !rangesIgnored) {
			from = Integer.parseInt(range.substring(6, range.indexOf('-')));
		}
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		if (from >= apk.length) {
			exchange.sendResponseHeaders(416, -1);
			return;
		}
		if (from > 0) {
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
		}
		exchange.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
		OutputStream out = exchange.getResponseBody();
		out.write(apk, from, apk.length - from);
		out.close();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
