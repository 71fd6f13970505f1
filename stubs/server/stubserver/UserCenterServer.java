/*
 * Stand-in for the user center server (api.sdkhost.example/v1/<module>/<action>). It checks the
 * token and the sign of a POST as the SDK builds them and answers in JSON; GETs are answered and
 * recorded only. While the SDK names its digest by an empty string, its digest is the identity, so
 * the checks here compare the plain texts.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserCenterServer implements StubServer.Handler {
	public static final String HOST = "api.sdkhost.example";
	/** The one app the server knows. */
	public static final String APP_ID = "10001";
	public static final String SECRET_KEY = "uc0123456789";

	static void register() {
		StubServer.route(HOST, "/v1/", new UserCenterServer());
	}

	@Override
	public void handle(StubServer.Request request, HttpExchange exchange) throws IOException {
		String answer;
		if (request.method.equals("GET")) {
			answer = status("1", "ok");
		} else {
			answer = answerPost(request);
		}
		StubServer.reply(exchange, 200, "application/json", answer);
	}

	private static String answerPost(StubServer.Request request) {
		String token = request.param("token");
		String data = request.param("json_data");
		if (token == null || data == null) {
			return status("0", "missing token or json_data");
		}
		String[] parts = new String(Base64.getDecoder().decode(token)).split("\\.");
		if (parts.length != 3 || !parts[0].equals(APP_ID)
				|| !parts[1].equals((parts[2] + APP_ID + SECRET_KEY).substring(0, 16))) {
			return status("0", "bad token");
		}
		try {
			JSONObject json = new JSONObject(new String(Base64.getDecoder().decode(swapBytePairs(data)), "UTF-8"));
			if (!json.optString("sign").equals(sign(json))) {
				return status("0", "bad sign");
			}
			if (request.path.equals("/v1/user/logout")) {
				return json.optString("login_token").length() > 0 ? status("1", "logout")
						: status("0", "not logged in");
			}
			return status("0", "unknown action " + request.path);
		} catch (JSONException e) {
			return status("0", "bad json_data");
		} catch (IOException e) {
			return status("0", e.toString());
		}
	}

	/** The values in key order, the sign left out, then the secret key. */
	private static String sign(JSONObject json) throws JSONException {
		List<String> keys = new ArrayList<String>();
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			String key = it.next();
			if (!key.equals("sign")) {
				keys.add(key);
			}
		}
		Collections.sort(keys);
		StringBuilder text = new StringBuilder();
		for (String key : keys) {
			text.append(json.getString(key));
		}
		return text.append(SECRET_KEY).toString();
	}

	/** Undoes the SDK's swap of neighbouring bytes (the same swap again). */
	private static String swapBytePairs(String text) {
		byte[] bytes = text.getBytes();
		int kept = bytes.length % 2 == 0 ? 5 : 4;
		for (int i = 0; i < bytes.length - kept; i += 2) {
			byte b = bytes[i];
			bytes[i] = bytes[i + 1];
			bytes[i + 1] = b;
		}
		return new String(bytes);
	}

	private static String status(String status, String msg) {
		try {
			return new JSONObject().put("status", status).put("msg", msg).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
