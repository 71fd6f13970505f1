/*
 * Stand-in for the OMP music servers: the management server (203.0.113.1: registration, seed,
 * product query, subscription and the subscription query) and the capability server
 * (203.0.113.2: /opServer/...), reached through the proxy settings. The app is not subscribed,
 * and a subscription is refused, unless a test's own call subscribes it or lets subscriptions
 * through; capability calls need the pid of a subscription. The capability server answers from
 * the music service's catalogue (MusicServer's charts and songs; a singer's id is its name, each
 * singer has one album, and the charts are the tags under tag 0) and from each registered user's
 * own state (mobile number, membership, ring-back box); what the catalogue or that state does not
 * hold is refused with resCode 300002.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OmpServer implements StubServer.Handler {
	public static final String MANAGEMENT_HOST = "203.0.113.1";
	public static final String CAPABILITY_HOST = "203.0.113.2";
	public static final String REFUSED = "300002";

	private static final Set<String> subscribed = new HashSet<String>();
	/** The device of each pid handed out. */
	private static final Map<String, String> pids = new HashMap<String, String>();
	/** Each registered device's mobile number and membership level; each number's ring-back box. */
	private static final Map<String, String> mobiles = new HashMap<String, String>();
	private static final Map<String, String> members = new HashMap<String, String>();
	private static final Map<String, List<String>> boxes = new HashMap<String, List<String>>();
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
		mobiles.clear();
		members.clear();
		boxes.clear();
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
		pids.put(pid, device);
		return pid;
	}

	/** The device whose pid the request carries, or null. */
	private static synchronized String deviceOf(String authorization) {
		Matcher m = Pattern.compile("pid=\"([0-9a-f]{32})\"").matcher(authorization == null ? "" : authorization);
		return m.find() ? pids.get(m.group(1)) : null;
	}

	/** Registration gives the device's user a mobile number. */
	private static synchronized void register(String device) {
		if (!mobiles.containsKey(device)) {
			// The number is made from the device string's hash code, 138 and then eight digits, so
			// the same device always gets the same number rather than its subscriber's own line.
			mobiles.put(device, String.format("138%08d", Math.abs(device.hashCode()) % 100000000));
		}
	}

	private static List<String> box(String mobile) {
		if (!boxes.containsKey(mobile)) {
			boxes.put(mobile, new ArrayList<String>());
		}
		return boxes.get(mobile);
	}

	@Override
	public void handle(StubServer.Request r, HttpExchange exchange) throws IOException {
		String body = r.body();
		if (r.host.equals(CAPABILITY_HOST)) {
			String device = deviceOf(exchange.getRequestHeaders().getFirst("Authorization"));
			if (device == null) {
				exchange.getResponseHeaders().set("statuscode", "5052");
				exchange.sendResponseHeaders(200, -1);
				return;
			}
			exchange.getResponseHeaders().set("statuscode", "0");
			String payload;
			try {
				payload = capability(r.path, body, device);
			} catch (NumberFormatException e) {
				payload = null;
			}
			reply(exchange, payload == null ? "<response><resCode>" + REFUSED + "</resCode><resMsg>请求无效</resMsg></response>"
					: "<response><resCode>000000</resCode><resMsg>成功</resMsg>" + payload + "</response>");
			return;
		}
		String appid = tag(body, "appid");
		String device = tag(body, "encryptedimsi");
		String xml;
		if (r.path.equals("/1.0/ompregistrationrequest")) {
			register(device);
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

	/** The payload of a capability answer, or null when the request is refused. */
	private static synchronized String capability(String path, String body, String device) {
		String id = tag(body, "musicId");
		String[] song = id == null ? null : MusicServer.songs.get(id);
		String mobile = mobiles.get(device);
		if (path.equals("/opServer/user/query")) {
			return "<userInfo><uid>" + md5(device).substring(0, 8) + "</uid><memLevel>"
					+ (members.containsKey(device) ? members.get(device) : "0") + "</memLevel><mobile>" + mobile
					+ "</mobile></userInfo>";
		} else if (path.equals("/opServer/user/member/open")) {
			members.put(device, tag(body, "type"));
			return "";
		} else if (path.equals("/opServer/search/chart/list") || path.equals("/opServer/search/tag/list")) {
			boolean tags = path.endsWith("tag/list");
			if (tags && !"0".equals(tag(body, "tagId"))) {
				return chart(tag(body, "tagId")) ? "" : null;
			}
			List<String> items = new ArrayList<String>();
			for (String[] chart : MusicServer.CHARTS) {
				items.add(tags ? "<TagInfo><tagId>" + chart[0] + "</tagId><name>" + chart[1] + "</name><hasChild>0</hasChild></TagInfo>"
						: "<ChartInfo><chartCode>" + chart[0] + "</chartCode><chartName>" + chart[1] + "</chartName></ChartInfo>");
			}
			return page(items, body);
		} else if (path.startsWith("/opServer/search/")) {
			String by = path.substring(path.lastIndexOf('/') + 1);
			String key = firstOf(body, "chartCode", "albumId", "singerId", "tagId", "key");
			List<String> items = new ArrayList<String>();
			for (Map.Entry<String, String[]> entry : MusicServer.songs.entrySet()) {
				String[] s = entry.getValue();
				if (by.equals("listbykey") ? s[0].contains(key) || s[1].contains(key)
						: by.equals("listbychart") || by.equals("listbytag") ? s[2].equals(key)
						: by.equals("listbyalbum") ? ("album " + s[1]).equals(key) : s[1].equals(key)) {
					items.add(path.contains("/album/") ? "<AlbumInfo><albumId>album " + s[1] + "</albumId><name>" + s[1]
							+ " 精选</name><singerName>" + s[1] + "</singerName><singerId>" + s[1] + "</singerId></AlbumInfo>"
							: "<MusicInfo><musicId>" + entry.getKey() + "</musicId><songName>" + s[0] + "</songName><singerName>"
									+ s[1] + "</singerName><price>" + MusicServer.SONG_PRICE + "</price></MusicInfo>");
					if (path.contains("/album/")) {
						break;
					}
				}
			}
			return items.isEmpty() && !by.equals("listbykey") ? null : page(items, body);
		} else if (path.equals("/opServer/crbt/box/query")) {
			StringBuilder tones = new StringBuilder();
			for (String tone : box(mobile)) {
				tones.append("<ToneInfo><toneID>T").append(tone).append("</toneID><toneName>").append(MusicServer.songs.get(tone)[0])
						.append("</toneName><singerName>").append(MusicServer.songs.get(tone)[1]).append("</singerName><price>")
						.append(MusicServer.TONE_PRICE).append("</price></ToneInfo>");
			}
			return tones.toString();
		} else if (path.equals("/opServer/crbt/box/default") || path.equals("/opServer/crbt/box/delete")) {
			String tone = tag(body, "crbtId");
			if (tone == null || !box(mobile).contains(tone.substring(1))) {
				return null;
			}
			if (path.endsWith("delete")) {
				box(mobile).remove(tone.substring(1));
			}
			return "";
		} else if (path.endsWith("/open")) {
			return "";
		} else if (song == null) {
			return null;
		} else if (path.equals("/opServer/stream/query")) {
			return "<streamUrl>" + MusicServer.BASE + "stream/" + id + ".mp3</streamUrl>";
		} else if (path.equals("/opServer/crbt/prelisten")) {
			return "<address>" + MusicServer.BASE + "listen/" + id + ".mp3</address>";
		} else if (path.equals("/opServer/crbt/order") || path.equals("/opServer/crbt/present")) {
			String to = path.endsWith("order") ? mobile : tag(body, "receivemdn");
			if (to == null || !to.matches("1\\d{10}")) {
				return null;
			}
			if (!box(to).contains(id)) {
				box(to).add(id);
			}
			return "";
		} else if (path.equals("/opServer/ring/policy") || path.equals("/opServer/song/policy")) {
			boolean ring = path.contains("/ring/");
			return "<BizInfo><bizCode>" + (ring ? "R" : "S") + id + "</bizCode><bizType>" + (ring ? "70" : "00")
					+ "</bizType><salePrice>" + (ring ? MusicServer.RING_PRICE : MusicServer.SONG_PRICE) + "</salePrice></BizInfo>";
		} else if (path.equals("/opServer/ring/downlink") || path.equals("/opServer/song/downlink")) {
			String bizCode = (path.contains("/ring/") ? "R" : "S") + id;
			return bizCode.equals(tag(body, "bizCode")) ? "<downUrl>" + MusicServer.BASE + "files/" + bizCode + ".mp3</downUrl>" : null;
		}
		return null;
	}

	private static boolean chart(String code) {
		for (String[] chart : MusicServer.CHARTS) {
			if (chart[0].equals(code)) {
				return true;
			}
		}
		return false;
	}

	/** The page of items that pageNumber and numberPerPage ask for. */
	private static String page(List<String> items, String body) {
		int number = Integer.parseInt(tag(body, "pageNumber"));
		int perPage = Integer.parseInt(tag(body, "numberPerPage"));
		StringBuilder page = new StringBuilder();
		for (int i = Math.max(0, (number - 1) * perPage); i < Math.min(items.size(), number * perPage); i++) {
			page.append(items.get(i));
		}
		return page.toString();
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
