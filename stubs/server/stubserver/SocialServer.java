/*
 * Stand-in for the social networks' servers the share screens post to: Twitter's OAuth 1.0a
 * endpoints and REST API (api.twitter.com), Weibo's API (api.weibo.com), Facebook's Graph API
 * (graph.facebook.com) and its REST server's photo upload (api.facebook.com). Only tokens the
 * networks issued are accepted; every post is kept for the tests to read. The user's approval on
 * Twitter's authorization page is the test's call to approve().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SocialServer implements StubServer.Handler {
	/** A post as a network received it. */
	public static final class Post {
		public final String network;
		public final String text;
		public final boolean withPicture;

		Post(String network, String text, boolean withPicture) {
			this.network = network;
			this.text = text;
			this.withPicture = withPicture;
		}
	}

	private static final Map<String, String> requestTokens = new HashMap<String, String>();
	private static final Set<String> accessTokens = new HashSet<String>();
	private static final List<Post> posts = new ArrayList<Post>();
	private static final List<Long> follows = new ArrayList<Long>();
	private static final Map<String, String> photos = new HashMap<String, String>();
	private static int issued = 0;
	private static boolean down = false;

	static void register() {
		SocialServer server = new SocialServer();
		for (String host : new String[] { "api.twitter.com", "api.weibo.com", "graph.facebook.com", "api.facebook.com" }) {
			StubServer.route(host, "/", server);
		}
	}

	/** The user approves the app on Twitter's authorization page: the page's redirect. */
	public static synchronized String approve(String authorizeUrl) {
		String token = authorizeUrl.substring(authorizeUrl.indexOf("oauth_token=") + "oauth_token=".length());
		String verifier = "verifier-" + ++issued;
		requestTokens.put(token, verifier);
		return "twitterapp://connect?oauth_token=" + token + "&oauth_verifier=" + verifier;
	}

	/** While down, every network answers 503. */
	public static synchronized void setDown(boolean isDown) {
		down = isDown;
	}

	public static synchronized List<Post> posts() {
		return new ArrayList<Post>(posts);
	}

	/** The Weibo user ids followed. */
	public static synchronized List<Long> follows() {
		return new ArrayList<Long>(follows);
	}

	public static synchronized void reset() {
		requestTokens.clear();
		accessTokens.clear();
		posts.clear();
		follows.clear();
		photos.clear();
		down = false;
	}

	@Override
	public void handle(StubServer.Request r, HttpExchange exchange) throws IOException {
		synchronized (SocialServer.class) {
			if (down) {
				StubServer.reply(exchange, 503, "text/plain", "down");
			} else if (r.host.equals("api.twitter.com")) {
				twitter(r, exchange);
			} else if (r.host.equals("api.weibo.com")) {
				weibo(r, exchange);
			} else {
				facebook(r, exchange);
			}
		}
	}

	/**
	 * Only oauth_token, oauth_callback and oauth_verifier are read here; the consumer key, nonce,
	 * timestamp and signature that Twitter checks on each OAuth 1.0a request are ignored.
	 */
	private static void twitter(StubServer.Request r, HttpExchange exchange) throws IOException {
		Map<String, String> oauth = oauthHeader(exchange.getRequestHeaders().getFirst("Authorization"));
		String token = oauth.get("oauth_token");
		if (r.path.equals("/oauth/request_token") && "twitterapp://connect".equals(oauth.get("oauth_callback"))) {
			String requestToken = "request-" + ++issued;
			requestTokens.put(requestToken, null);
			StubServer.reply(exchange, 200, "application/x-www-form-urlencoded", "oauth_token=" + requestToken
					+ "&oauth_token_secret=secret-" + requestToken + "&oauth_callback_confirmed=true");
		} else if (r.path.equals("/oauth/access_token") && token != null
				&& oauth.get("oauth_verifier") != null && oauth.get("oauth_verifier").equals(requestTokens.get(token))) {
			requestTokens.remove(token);
			String accessToken = "access-" + ++issued;
			accessTokens.add(accessToken);
			// Every access token names the same user, id 7 and fishfan, as verify_credentials
			// does, while Twitter names whoever authorized the app.
			StubServer.reply(exchange, 200, "application/x-www-form-urlencoded", "oauth_token=" + accessToken
					+ "&oauth_token_secret=secret-" + accessToken + "&user_id=7&screen_name=fishfan");
		} else if (!accessTokens.contains(token)) {
			StubServer.reply(exchange, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
		} else if (r.path.equals("/1.1/account/verify_credentials.json")) {
			StubServer.reply(exchange, 200, "application/json", user());
		} else if (r.path.equals("/1.1/statuses/update.json") || r.path.equals("/1.1/statuses/update_with_media.json")) {
			boolean withMedia = r.path.endsWith("media.json");
			String text = withMedia ? multipartField(r, exchange, "status") : r.param("status");
			// Any status is kept, a repeat of an earlier one included, which Twitter refuses as a
			// duplicate.
			posts.add(new Post("twitter", text, withMedia && multipartField(r, exchange, "media[]") != null));
			StubServer.reply(exchange, 200, "application/json", "{\"id\":" + posts.size() + ",\"text\":"
					+ org.json.JSONObject.quote(text) + ",\"user\":" + user() + "}");
		} else {
			StubServer.reply(exchange, 404, "application/json", "{\"errors\":[{\"code\":34}]}");
		}
	}

	private static String user() {
		return "{\"id\":7,\"name\":\"Fish Fan\",\"screen_name\":\"fishfan\"}";
	}

	private static void weibo(StubServer.Request r, HttpExchange exchange) throws IOException {
		String token = r.param("access_token");
		// Any token beginning weibo- is accepted, though Weibo accepts only tokens it issued.
		if (token == null || !token.startsWith("weibo-")) {
			StubServer.reply(exchange, 200, "application/json", "{\"error\":\"invalid_access_token\",\"error_code\":21332}");
		} else if (r.path.equals("/2/statuses/update.json") || r.path.equals("/2/statuses/upload.json")) {
			posts.add(new Post("weibo", r.param("status"), r.param("pic") != null));
			StubServer.reply(exchange, 200, "application/json", "{\"id\":" + posts.size() + "}");
		} else if (r.path.equals("/2/friendships/create.json")) {
			// The reply holds only the id, where Weibo returns the followed user's whole profile.
			follows.add(Long.valueOf(r.param("uid")));
			StubServer.reply(exchange, 200, "application/json", "{\"id\":" + r.param("uid") + "}");
		} else {
			StubServer.reply(exchange, 200, "application/json", "{\"error\":\"not found\",\"error_code\":10014}");
		}
	}

	private static void facebook(StubServer.Request r, HttpExchange exchange) throws IOException {
		String token = r.param("access_token");
		// Any token beginning fb- passes, while the Graph API accepts only tokens Facebook issued.
		if (token == null || !token.startsWith("fb-")) {
			StubServer.reply(exchange, 200, "application/json", "{\"error\":{\"type\":\"OAuthException\",\"message\":\"no session\"}}");
		} else if (r.host.equals("api.facebook.com") && "photos.upload".equals(r.param("method")) && r.param("picture") != null) {
			String src = "https://graph.facebook.com/photos/" + (photos.size() + 1) + ".jpg";
			photos.put(src, r.param("caption"));
			StubServer.reply(exchange, 200, "application/json", "{\"pid\":" + photos.size() + ",\"src\":\"" + src
					+ "\",\"src_big\":\"" + src + "\"}");
		} else if (r.path.equals("/me/feed")) {
			posts.add(new Post("facebook", r.param("message"), photos.containsKey(r.param("link"))));
			StubServer.reply(exchange, 200, "application/json", "{\"id\":\"7_" + posts.size() + "\"}");
		} else {
			StubServer.reply(exchange, 404, "application/json", "{\"error\":{\"type\":\"GraphMethodException\"}}");
		}
	}

	private static Map<String, String> oauthHeader(String header) throws UnsupportedEncodingException {
		Map<String, String> values = new HashMap<String, String>();
		if (header != null && header.startsWith("OAuth ")) {
			for (String pair : header.substring(6).split(",")) {
				String[] kv = pair.trim().split("=", 2);
				if (kv.length == 2) {
					values.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), "UTF-8"));
				}
			}
		}
		return values;
	}

	/** A field of a multipart/form-data body, or null. */
	private static String multipartField(StubServer.Request r, HttpExchange exchange, String name)
			throws UnsupportedEncodingException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
		for (String part : new String(r.body, "ISO-8859-1").split(boundary)) {
			int end = part.indexOf("\r\n\r\n");
			if (end > 0 && part.substring(0, end).contains("name=\"" + name + "\"")) {
				String value = part.substring(end + 4, part.length() - 2);
				return new String(value.getBytes("ISO-8859-1"), "UTF-8");
			}
		}
		return null;
	}
}
