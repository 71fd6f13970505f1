/*
 * Stand-in for China Mobile's music service (music.cmomp.example/cmomp/...): three charts of a plain
 * catalogue, keyword search, stream addresses, ring-back tones (pre-listen, order, the user's box,
 * the default tone) and the policies and links of paid downloads, with the MP3 files themselves.
 * Opening the ring-back service, orders and download links are billing: nothing is paid unless a
 * test's own call says so (setPaid).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MusicServer implements StubServer.Handler {
	public static final String HOST = "music.cmomp.example";
	static final String BASE = "http://" + HOST + "/cmomp/";
	/** The charts: code and name; the first has 25 songs, so two pages of 20. */
	public static final String[][] CHARTS = { { "101120", "新歌榜" }, { "101121", "热歌榜" }, { "101122", "经典榜" } };
	/** What the service charges, in fen. */
	public static final int SONG_PRICE = 200;
	public static final int RING_PRICE = 100;
	public static final int TONE_PRICE = 300;
	/** The size of each MP3 file. */
	public static final int FILE_SIZE = 4096;

	/** The catalogue by musicId: song name, singer name, chart code. */
	static final Map<String, String[]> songs = new LinkedHashMap<String, String[]>();
	private static final List<String> box = new ArrayList<String>();
	private static boolean paid = false;
	private static boolean held = false;
	private static boolean opened = false;
	private static String defaultTone;

	static {
		for (int chart = 0; chart < CHARTS.length; chart++) {
			int count = chart == 0 ? 25 : 5;
			for (int n = 1; n <= count; n++) {
				songs.put(CHARTS[chart][0] + String.format("%02d", n), new String[] { "Song " + (char) ('A' + chart) + n,
						"Singer " + (char) ('A' + chart) + (n % 3), CHARTS[chart][0] });
			}
		}
	}

	static void register() {
		StubServer.route(HOST, "/cmomp/", new MusicServer());
	}

	/** Whether payments go through: the ring-back service, orders and download links. */
	public static synchronized void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** While held, each file stops after its first half until hold(false). */
	public static synchronized void hold(boolean isHeld) {
		held = isHeld;
		MusicServer.class.notifyAll();
	}

	public static synchronized void reset() {
		hold(false);
		paid = false;
		opened = false;
		box.clear();
		defaultTone = null;
	}

	/** The musicId of the user's default ring-back tone, or null. */
	public static synchronized String defaultTone() {
		return defaultTone;
	}

	/** The musicIds of the tones the user ordered. */
	public static synchronized List<String> box() {
		return new ArrayList<String>(box);
	}

	@Override
	public void handle(StubServer.Request r, HttpExchange exchange) throws IOException {
		String path = r.path.substring("/cmomp/".length());
		if (path.endsWith(".mp3")) {
			sendFile(exchange);
			return;
		}
		StubServer.reply(exchange, 200, "application/json", answer(path, r));
	}

	private static synchronized String answer(String path, StubServer.Request r) {
		String musicId = r.param("musicId");
		String[] song = musicId == null ? null : songs.get(musicId);
		if (path.equals("chart/list")) {
			StringBuilder charts = new StringBuilder();
			for (String[] chart : CHARTS) {
				charts.append(charts.length() == 0 ? "" : ",").append("{\"chartCode\":\"").append(chart[0])
						.append("\",\"chartName\":\"").append(chart[1]).append("\"}");
			}
			return "{\"resCode\":\"000000\",\"ChartInfo\":[" + charts + "]}";
		} else if (path.equals("chart/musics") || path.equals("search")) {
			List<String> found = new ArrayList<String>();
			for (Map.Entry<String, String[]> entry : songs.entrySet()) {
				String[] s = entry.getValue();
				if (path.equals("search") ? s[0].contains(r.param("key")) || s[1].contains(r.param("key"))
						: s[2].equals(r.param("chartCode"))) {
					found.add(entry.getKey());
				}
			}
			return list(found, Integer.parseInt(r.param("pageNum")), Integer.parseInt(r.param("perPage")));
		} else if (path.equals("crbt/open")) {
			opened = opened || paid;
			return code(opened ? "000000" : "302011");
		} else if (path.equals("crbt/box")) {
			StringBuilder tones = new StringBuilder();
			for (String id : box) {
				tones.append(tones.length() == 0 ? "" : ",").append("{\"toneName\":\"").append(songs.get(id)[0])
						.append("\",\"singerName\":\"").append(songs.get(id)[1]).append("\",\"toneID\":\"T")
						.append(id).append("\"}");
			}
			return "{\"resCode\":\"000000\",\"ToneInfo\":[" + tones + "]}";
		} else if (path.equals("crbt/default")) {
			String id = r.param("crbtId").substring(1);
			if (!box.contains(id)) {
				return code("302012");
			}
			defaultTone = id;
			return code("000000");
		} else if (song == null) {
			return code("300002");
		} else if (path.equals("stream/url")) {
			return "{\"resCode\":\"000000\",\"streamUrl\":\"" + BASE + "stream/" + musicId + ".mp3\"}";
		} else if (path.equals("crbt/listen")) {
			return "{\"resCode\":\"000000\",\"streamUrl\":\"" + BASE + "listen/" + musicId + ".mp3\",\"price\":"
					+ TONE_PRICE + "}";
		} else if (path.equals("crbt/order")) {
			if (!opened) {
				return code("301001");
			}
			if (!paid) {
				return code("302011");
			}
			box.add(musicId);
			return code("000000");
		} else if (path.equals("ring/policy")) {
			return "{\"BizInfo\":{\"bizCode\":\"R" + musicId + "\",\"bizType\":\"70\",\"salePrice\":" + RING_PRICE
					+ "},\"resCode\":\"000000\"}";
		} else if (path.equals("song/policy")) {
			return "{\"BizInfo\":{\"bizCode\":\"S" + musicId + "\",\"bizType\":\"00\",\"originalPrice\":\"300\","
					+ "\"salePrice\":\"" + SONG_PRICE + "\"},\"resCode\":\"000000\"}";
		} else if (path.equals("ring/link") || path.equals("song/link")) {
			String kind = path.startsWith("ring") ? "R" : "S";
			if (!paid || !(kind + musicId).equals(r.param("bizCode"))) {
				return code("302011");
			}
			return "{\"resCode\":\"000000\",\"downUrl\":\"" + BASE + "files/" + kind + musicId + ".mp3\"}";
		}
		return code("999999");
	}

	private static String code(String resCode) {
		return "{\"resCode\":\"" + resCode + "\"}";
	}

	private static String list(List<String> found, int page, int perPage) {
		StringBuilder infos = new StringBuilder();
		for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
			String[] s = songs.get(found.get(i));
			infos.append(infos.length() == 0 ? "" : ",").append("{\"musicId\":\"").append(found.get(i))
					.append("\",\"songName\":\"").append(s[0]).append("\",\"singerId\":\"").append(s[1].hashCode())
					.append("\",\"singerName\":\"").append(s[1]).append("\",\"songId\":\"").append(found.get(i))
					.append("\"}");
		}
		return "{\"resCode\":\"000000\",\"resCounter\":" + found.size() + ",\"MusicInfo\":[" + infos + "]}";
	}

	/**
	 * Every file is the same 4096 bytes, sent as audio/mpeg, whatever musicId or kind (stream,
	 * listen or files) the path names and even for an id the catalogue lacks, while a music
	 * service serves each song's own recording.
	 */
	private static void sendFile(HttpExchange exchange) throws IOException {
		byte[] data = new byte[FILE_SIZE];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
		exchange.sendResponseHeaders(200, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data, 0, FILE_SIZE / 2);
		out.flush();
		synchronized (MusicServer.class) {
			while (held) {
				try {
					MusicServer.class.wait();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
		}
		out.write(data, FILE_SIZE / 2, FILE_SIZE / 2);
		out.close();
	}
}
