package com.cmcc.omp.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * The OMP client's state: settings, registration, device identity, the tokens, and the reading
 * of the server's answers.
 */
public class CmccOmpInit {
	static Context context;
	/**
	 * Must be set before any identity or network method, since those read it.
	 */
	static Context appContext;
	/** The OMP server given to InitOmpEnv; the subscription query goes to its host. */
	static String productUrl;
	/**
	 * True only after both registration and seed have succeeded.
	 */
	static boolean initSuccess = false;
	/**
	 * Set as soon as registration succeeds, and stays true if the seed request then fails.
	 */
	static boolean isRegistered = false;
	/** The device's HTTP proxy, which Android keeps in the http.proxyHost/http.proxyPort properties. */
	static boolean useProxy = false;
	static String proxyHost;
	static int proxyPort;
	static String encryptionKey;
	static String tokenKey;
	static ConfUrlField confUrlField = new ConfUrlField();
	static OmpConfig config = new OmpConfig();
	/**
	 * Settings are read once per process; later init calls skip both files, even with another
	 * context.
	 */
	private static boolean settingsLoaded = false;

	/** Loads the settings once and checks the app id; true when the client can work. */
	static boolean init(String appid, Context ctx) {
		if (ctx == null) {
			return false;
		}
		if (!settingsLoaded) {
			applySettings(ConfParser.getConfFileRe(ctx));
			// Applied after the ConfParser settings, so for a name both carry, these setters run
			// last.
			applySettings(ConfManager.getConfFileRe(ctx));
			settingsLoaded = true;
		}
		proxyHost = System.getProperty("http.proxyHost");
		useProxy = proxyHost != null && proxyHost.length() > 0;
		// Defaults to port 80 when unset; a non-numeric property throws NumberFormatException.
		proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
		encryptionKey = appid;
		// The result reflects only the app id check; settings, proxy and key have been updated
		// either way.
		return checkAppId(appid, ctx);
	}

	/**
	 * Each entry is a String[] of name and value; unknown names are ignored, and an entry shorter
	 * than two throws.
	 */
	private static void applySettings(List settings) {
		if (settings == null) {
			return;
		}
		for (int i = 0; i < settings.size(); i++) {
			String[] setting = (String[]) settings.get(i);
			String name = setting[0];
			String value = setting[1];
			if ("authCheckMode".equals(name)) {
				config.setAuthCheckMode(value);
			} else if ("statusCheckMode".equals(name)) {
				config.setStatusCheckMode(value);
			} else if ("httpPort".equals(name)) {
				confUrlField.setHttpPort(value);
			} else if ("httpsPort".equals(name)) {
				confUrlField.setHttpsPort(value);
			} else if ("terProductSubQuery".equals(name)) {
				confUrlField.setGlobalTerProductSubQuery(value);
			} else if ("productQuery".equals(name)) {
				confUrlField.setGlobalProductQueryUrl(value);
			} else if ("productSub".equals(name)) {
				confUrlField.setGlobalProductSubUrl(value);
			}
		}
	}

	/** Registration and seed: stores the session, seed, key id and counter. 0 is success. */
	static int register(String appid) {
		String registration = request(productUrl, confUrlField.getGlobalTerRegisterUrl(), "ompregistrationrequest",
				appid, "");
		String statuscode = tag(registration, "statuscode");
		if (!"0".equals(statuscode)) {
			// A missing status code, which includes no answer at all, gives 5150; a non-numeric
			// one throws NumberFormatException.
			return statuscode == null ? 5150 : Integer.parseInt(statuscode);
		}
		CmccOmpSharedPreferences.save("sessionId", tag(registration, "sessionid"));
		// Same value as the stored sessionId.
		tokenKey = tag(registration, "sessionid");
		isRegistered = true;
		String seed = request(productUrl, confUrlField.getGlobalGetSeedUrl(), "seedrequest", appid, "");
		statuscode = tag(seed, "statuscode");
		if (!"0".equals(statuscode)) {
			return statuscode == null ? 5150 : Integer.parseInt(statuscode);
		}
		CmccOmpSharedPreferences.save("seed", tag(seed, "seed"));
		CmccOmpSharedPreferences.save("keyId", tag(seed, "keyid"));
		CmccOmpSharedPreferences.save("counter", tag(seed, "counter"));
		initSuccess = true;
		return 0;
	}

	/** Posts an OMP management request to path on the host of url; the answer's text, or null. */
	static String request(String url, String path, String operation, String appid, String extra) {
		// appid and extra are inserted as they are, so extra must be well-formed XML elements or
		// empty.
		String body = "<?xml version='1.0' encoding='UTF-8'?><request><operation>" + operation + "</operation><appid>"
				+ appid + "</appid><encryptedimsi>" + encrypt(getImsi(), getDeviceId(), encryptionKey)
				+ "</encryptedimsi>" + extra + "</request>";
		try {
			URL server = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) new URL("http", server.getHost(),
					Integer.parseInt(confUrlField.getHttpPort()), path).openConnection();
			// Waits up to 30 s to connect and up to 30 s for each read.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// The request is logged once it has been written, before the answer is read.
			writeLog(operation, body, 1);
			// Throws IOException for an error status, so such an answer gives null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) > 0) {
				answer.write(buffer, 0, n);
			}
			in.close();
			writeLog(operation, answer.toString("UTF-8"), 0);
			return answer.toString("UTF-8");
		} catch (IOException e) {
			// Any IOException, a malformed URL included, returns null; a non-numeric httpPort
			// throws instead.
			writeLog(operation, e.toString(), 2);
			return null;
		}
	}

	/** The text of the first <name> element of xml, or null. */
	static String tag(String xml, String name) {
		List<String> values = tags(xml, name);
		// Null xml, or no such element, gives null.
		return values.isEmpty() ? null : values.get(0);
	}

	static List<String> tags(String xml, String name) {
		List<String> values = new ArrayList<String>();
		String open = "<" + name + ">";
		String close = "</" + name + ">";
		// Null xml gives an empty list.
		int start = xml == null ? -1 : xml.indexOf(open);
		while (start >= 0) {
			// The first close tag after the open tag ends the value, so nested elements of the
			// same name are cut short.
			int end = xml.indexOf(close, start);
			if (end < 0) {
				break;
			}
			values.add(xml.substring(start + open.length(), end));
			// Searches on from the close tag: "<a>1</a><a>2</a>" gives 1 and 2. An unclosed last
			// element is left out.
			start = xml.indexOf(open, end);
		}
		return values;
	}

	/** The app id of the manifest's meta-data appid (characters 6 to 23) must be appId. */
	static boolean checkAppId(String appId, Context ctx) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			String value = info.metaData == null ? null : info.metaData.getString("appid");
			// The value must have at least 24 characters, and its characters 6 to 23 must equal
			// appId. A meta-data value that is not a string gives null, so false.
			return value != null && value.length() >= 24 && value.substring(6, 24).equals(appId);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	/** The active network's type, -1 without one. */
	static int getNetworkType() {
		NetworkInfo info = activeNetwork();
		// A ConnectivityManager TYPE_ constant, or -1.
		return info == null ? -1 : info.getType();
	}

	/** The bearer the query goes over: the network's type, -1 without one. */
	static int getTsoType() {
		return getNetworkType();
	}

	static boolean isNetworkConnected() {
		NetworkInfo info = activeNetwork();
		// Available can be true while the network is not yet connected.
		return info != null && info.isConnected();
	}

	static boolean isNetworkAvailable() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isAvailable();
	}

	static String getImsi() {
		try {
			// Without the phone-state permission this throws SecurityException; both that and a
			// null IMSI give "".
			String imsi = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	static String getDeviceId() {
		String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	private static String digest(String text) {
		try {
			// SHA-256 gives 32 bytes, which Base64 turns into 44 characters.
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
			return Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The device's identity for the server: a digest of IMSI and device id under the key. */
	static String encrypt(String imsi, String deviceId, String key) {
		// The parts are joined with ':' in this order; changing either changes every identity.
		return digest(key + ":" + imsi + ":" + deviceId);
	}

	static String generateToken(String seed, String counter, String key) {
		return digest(key + ":" + seed + ":" + counter);
	}

	/** The 44-character token of a capability call. */
	static String decryptToken(String keyId, String counter, String key) {
		// Same form as generateToken, with keyId in place of seed.
		return digest(key + ":" + keyId + ":" + counter);
	}

	/**
	 * Reads one HTTP response: headers, then as many body bytes as Content-Length says (or up to
	 * the end of the stream). headerLength[0] is the length of the header part.
	 */
	static byte[] readResponse(InputStream in, int[] headerLength) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int matched = 0;
		int b;
		while (matched < 4 && (b = in.read()) >= 0) {
			out.write(b);
			// Counts matched bytes of CRLF CRLF; a stray '\r' restarts at 1, so "\r\r\n\r\n" still
			// ends the headers.
			matched = (b == "\r\n\r\n".charAt(matched)) ? matched + 1 : (b == '\r' ? 1 : 0);
		}
		String headers = out.toString("UTF-8");
		// Counts characters of the decoded headers, which equals the byte count only for ASCII
		// headers.
		headerLength[0] = headers.length();
		int length = -1;
		for (String line : headers.split("\r\n")) {
			if (line.toLowerCase().startsWith("content-length:")) {
				// 15 is the length of "content-length:". The last such header wins; a non-numeric
				// value throws NumberFormatException.
				length = Integer.parseInt(line.substring(15).trim());
			}
		}
		// Without Content-Length this reads to the end of the stream. The returned bytes include
		// the headers; the body starts at headerLength[0].
		for (int i = 0; length < 0 || i < length; i++) {
			b = in.read();
			if (b < 0) {
				break;
			}
			out.write(b);
		}
		return out.toByteArray();
	}

	static void writeLog(String title, String text, int kind) {
		// kind 0 is an answer, 1 a request, anything else a failure; whole bodies go to the log.
		Log.i("CmccOmp", (kind == 0 ? "<- " : kind == 1 ? "-> " : "!! ") + title + ": " + text);
	}
}
