/*
 * Stand-in for the OMP music servers: the management server (203.0.113.1: registration, seed,
 * product query, subscription and the subscription query) and the capability server
 * (203.0.113.2: /opServer/...), reached through the proxy settings. The app is not subscribed,
 * and a subscription is refused, unless a test's own call subscribes it or lets subscriptions
 * through; capability calls need the pid of a subscription.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OmpServer implements StubServer.Handler {
	public static final String MANAGEMENT_HOST = "203.0.113.1";
	public static final String CAPABILITY_HOST = "203.0.113.2";

	private static final Set<String> subscribed = new HashSet<String>();
	private static final Set<String> pids = new HashSet<String>();
	private static boolean paid = false;

	static void register() {
		OmpServer server = new OmpServer();
		StubServer.route(MANAGEMENT_HOST, "/", server);
		StubServer.route(CAPABILITY_HOST, "/opServer/", server);
	}

	/** Subscribes every device to the app, as if the user had paid. */
	public static synchronized void subscribe(String appid) {
		subscribed.add(appid);
	}

	/** Lets subscriptions (terminalsubscription) go through. */
	public static synchronized void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static synchronized void reset() {
		subscribed.clear();
		pids.clear();
		paid = false;
	}

	private static synchronized boolean isSubscribed(String appid) {
		return subscribed.contains(appid);
	}

	private static synchronized boolean isPaid() {
		return paid;
	}

	private static synchronized String pidOf(String appid, String device) {
		String pid = md5("pid" + appid + device);
		pids.add(pid);
		return pid;
	}

	private static synchronized boolean knownPid(String authorization) {
		Matcher m = Pattern.compile("pid=\"([0-9a-f]{32})\"").matcher(authorization == null ? "" : authorization);
		return m.find() && pids.contains(m.group(1));
	}

	@Override
	public void handle(StubServer.Request r, HttpExchange exchange) throws IOException {
		String body = r.body();
		if (r.host.equals(CAPABILITY_HOST)) {
			if (!knownPid(exchange.getRequestHeaders().getFirst("Authorization"))) {
				exchange.getResponseHeaders().set("statuscode", "5052");
				exchange.sendResponseHeaders(200, -1);
				return;
			}
			exchange.getResponseHeaders().set("statuscode", "0");
			reply(exchange, "<response><resCode>000000</resCode><resMsg>成功</resMsg>" + capability(r.path, body)
					+ "</response>");
			return;
		}
		String appid = tag(body, "appid");
		String device = tag(body, "encryptedimsi");
		String xml;
		if (r.path.equals("/1.0/ompregistrationrequest")) {
			xml = "<statuscode>0</statuscode><sessionid>" + md5("session" + appid + device) + "</sessionid>";
		} else if (r.path.equals("/1.1/SeedRequest11")) {
			xml = "<statuscode>0</statuscode><seed>" + md5("seed" + device).substring(0, 16)
					+ "</seed><keyid>1</keyid><counter>1</counter>";
		} else if (r.path.equals("/1.0/queryproductlist")) {
			xml = "<statuscode>0</statuscode><appid>" + appid + "</appid><chargerecord><apppid>P" + appid
					+ "</apppid></chargerecord>";
		} else if (r.path.equals("/1.0/terminalsubscription")) {
			if (isPaid() && ("P" + appid).equals(tag(body, "apppid"))) {
				subscribe(appid);
				xml = "<statuscode>0</statuscode>";
			} else {
				xml = "<statuscode>9001</statuscode>";
			}
		} else if (r.path.equals("/1.0/terproductsubquery")) {
			xml = isSubscribed(appid) ? "<statuscode>0</statuscode><substatus>1</substatus><pid>" + pidOf(appid, device)
					+ "</pid><apppid>P" + appid + "</apppid><errormessage>ok</errormessage>"
					: "<statuscode>0</statuscode><substatus>0</substatus><errormessage>not subscribed</errormessage>";
		} else {
			xml = "<statuscode>5100</statuscode>";
		}
		reply(exchange, "<?xml version='1.0' encoding='UTF-8'?><response>" + xml + "</response>");
	}

	private static String capability(String path, String body) {
		String id = tag(body, "musicId") != null ? tag(body, "musicId") : "";
		if (path.equals("/opServer/user/query")) {
			return "<userInfo><uid>u1</uid><username>渔夫</username><memLevel>" + "1" + "</memLevel><mobile>13800000000"
					+ "</mobile></userInfo>";
		} else if (path.equals("/opServer/search/chart/list")) {
			return "<ChartInfo><chartCode>C1</chartCode><chartName>新歌榜</chartName></ChartInfo>"
					+ "<ChartInfo><chartCode>C2</chartCode><chartName>热歌榜</chartName></ChartInfo>";
		} else if (path.startsWith("/opServer/search/music/")) {
			String key = path.substring("/opServer/search/music/".length()) + ":"
					+ firstOf(body, "chartCode", "albumId", "singerId", "tagId", "key");
			return "<MusicInfo><musicId>M1</musicId><songName>" + key + "</songName><singerName>歌手</singerName>"
					+ "<price>200</price></MusicInfo>";
		} else if (path.equals("/opServer/search/album/listbysinger")) {
			return "<AlbumInfo><albumId>A1</albumId><name>专辑 " + tag(body, "singerId") + "</name></AlbumInfo>";
		} else if (path.equals("/opServer/search/tag/list")) {
			return "<TagInfo><tagId>T1</tagId><name>标签 " + tag(body, "tagId") + "</name></TagInfo>";
		} else if (path.equals("/opServer/stream/query")) {
			return "<streamUrl>http://music.example/stream/" + id + ".mp3</streamUrl>";
		} else if (path.equals("/opServer/crbt/prelisten")) {
			return "<address>http://music.example/crbt/" + id + ".mp3</address>";
		} else if (path.equals("/opServer/crbt/box/query")) {
			return "<ToneInfo><toneID>R1</toneID><toneName>铃音</toneName><price>200</price></ToneInfo>";
		} else if (path.equals("/opServer/ring/policy") || path.equals("/opServer/song/policy")) {
			return "<BizInfo><bizCode>B" + id + "</bizCode><bizType>1</bizType><salePrice>200</salePrice></BizInfo>";
		} else if (path.equals("/opServer/ring/downlink") || path.equals("/opServer/song/downlink")) {
			return "<downUrl>http://music.example/" + path.substring(10, 14) + "/" + id + "-" + tag(body, "bizCode")
					+ ".mp3</downUrl>";
		}
		return "";
	}

	private static String firstOf(String body, String... names) {
		for (String name : names) {
			if (tag(body, name) != null) {
				return tag(body, name);
			}
		}
		return "";
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	private static void reply(HttpExchange exchange, String xml) throws IOException {
		StubServer.reply(exchange, 200, "text/xml", xml);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
