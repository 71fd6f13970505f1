/*
 * Stand-in for every server the code calls: one small HTTP server on 127.0.0.1:80. The code's URLs
 * are not edited; stubs/hosts maps their host names here and the http.proxy settings bring the
 * fixed-IP ones here as proxy requests (absolute-form request lines). Each route group stands in for
 * one server and routes by host and path; every request is recorded for the tests to read.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
	public static final int PORT = 80;
	/** The https port, served with the key that the build makes (the system property stub.keystore). */
	public static final int HTTPS_PORT = 443;

	/** One route group's answer to a request. */
	public interface Handler {
		void handle(Request request, HttpExchange exchange) throws IOException;
	}

	/** A request as it reached the stand-in. */
	public static final class Request {
		public final String method;
		public final String host;
		public final String path;
		public final String query;
		public final byte[] body;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		/** Whether it came over https. */
		public boolean secure;

		Request(String method, String host, String path, String query, byte[] body) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.query = query;
			this.body = body;
			parse(query);
		}

		public String body() {
			try {
				return new String(body, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}

		/** A query parameter, or a form parameter of the body. */
		public String param(String name) {
			return params.get(name);
		}

		void parse(String text) {
			if (text == null || text.length() == 0) {
				return;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				try {
					if (eq > 0) {
						params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
								URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				} catch (IllegalArgumentException e) {
					// not a form pair
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}

		@Override
		public String toString() {
			return method + " " + host + path + (query == null ? "" : "?" + query);
		}
	}

	private static final class Route {
		final String host;
		final String pathPrefix;
		final Handler handler;

		Route(String host, String pathPrefix, Handler handler) {
			this.host = host;
			this.pathPrefix = pathPrefix;
			this.handler = handler;
		}
	}

	private static final List<Route> routes = new ArrayList<Route>();
	private static final List<Request> requests = new ArrayList<Request>();
	private static HttpServer server;
	private static HttpsServer httpsServer;

	private StubServer() {
	}

	/** Starts the stand-in once; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
		server.createContext("/", new Dispatcher());
		server.start();
		httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 50);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
		httpsServer.createContext("/", new Dispatcher());
		httpsServer.start();
		UserCenterServer.register();
		AdServer.register();
		BillingServer.register();
		OmpServer.register();
		GameServer.register();
		SocialServer.register();
		MusicServer.register();
	}

	private static SSLContext tls() throws IOException {
		try {
			char[] password = "stubpass".toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"));
			keys.load(in, password);
			in.close();
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Serves requests to host (any host when null) whose path starts with pathPrefix. */
	public static synchronized void route(String host, String pathPrefix, Handler handler) {
		routes.add(new Route(host, pathPrefix, handler));
	}

	/** The requests recorded for a host, oldest first. */
	public static synchronized List<Request> requests(String host) {
		List<Request> found = new ArrayList<Request>();
		for (Request request : requests) {
			if (request.host.equals(host)) {
				found.add(request);
			}
		}
		return found;
	}

	public static synchronized void clearRequests() {
		requests.clear();
	}

	public static void reply(HttpExchange exchange, int status, String contentType, String body)
			throws IOException {
		reply(exchange, status, contentType, body.getBytes("UTF-8"));
	}

	public static void reply(HttpExchange exchange, int status, String contentType, byte[] bytes)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static synchronized Route find(String host, String path) {
		for (Route route : routes) {
			// Routes are tried in registration order, so an earlier route with a null host shadows
			// any later route with the same prefix.
			if ((route.host == null || route.host.equals(host)) && path.startsWith(route.pathPrefix)) {
				return route;
			}
		}
		return null;
	}

	private static synchronized void record(Request request) {
		requests.add(request);
	}

	private static final class Dispatcher implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			URI uri = exchange.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = exchange.getRequestHeaders().getFirst("Host");
				if (host != null && host.indexOf(':') >= 0) {
					host = host.substring(0, host.indexOf(':'));
				}
			}
			byte[] body = readAll(exchange.getRequestBody());
			Request request = new Request(exchange.getRequestMethod(), host == null ? "" : host, uri.getPath(),
					uri.getRawQuery(), body);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				request.parse(request.body());
			}
			request.secure = exchange instanceof HttpsExchange;
			record(request);
			Route route = find(request.host, request.path);
			try {
				if (route == null) {
					reply(exchange, 404, "text/plain", "no stand-in for " + request);
				} else {
					route.handler.handle(request, exchange);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply(exchange, 500, "text/plain", String.valueOf(e));
			} finally {
				exchange.close();
			}
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}
