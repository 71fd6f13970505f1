/*
 * Stand-in for the cn.cmgame billing servers (api.example/egsb/...) and their log server
 * (logs.billing.example). Answers are XML nodes, or the "hRet" text of the charge code paths.
 * Nothing is paid or subscribed unless a test's own call says so (setPaid, subscribe).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

public final class BillingServer implements StubServer.Handler {
	/** The subscription packages the server offers; the first is the monthly one. */
	public static final String[] PACKAGES = { "500230544000", "500230545000" };

	private static final Set<String> subscriptions = new HashSet<String>();
	private static final List<byte[]> logs = new ArrayList<byte[]>();
	private static boolean paid = false;

	static void register() {
		BillingServer server = new BillingServer();
		StubServer.route("api.example", "/egsb/", server);
		StubServer.route("logs.billing.example", "/charging/log/", server);
	}

	/** Whether payments and charge codes go through. */
	public static synchronized void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Subscribes the user (uid) to a package. */
	public static synchronized void subscribe(String uid, String packageId) {
		subscriptions.add(uid + "/" + packageId);
	}

	public static synchronized void reset() {
		paid = false;
		subscriptions.clear();
		logs.clear();
	}

	/** The log bodies received, as sent. */
	public static synchronized List<byte[]> logs() {
		return new ArrayList<byte[]>(logs);
	}

	private static synchronized boolean paid() {
		return paid;
	}

	private static synchronized boolean subscribed(String uid, String packageId) {
		return subscriptions.contains(uid + "/" + packageId);
	}

	@Override
	public void handle(StubServer.Request r, HttpExchange exchange) throws IOException {
		String path = r.path;
		if (r.host.equals("logs.billing.example")) {
			synchronized (BillingServer.class) {
				logs.add(r.body);
			}
			StubServer.reply(exchange, 200, "text/html", "");
			return;
		}
		if (path.startsWith("/egsb/icon/")) {
			serveIcon(exchange);
			return;
		}
		String xml;
		if (path.equals("/egsb/authentication/login")) {
			xml = "<AlipayAccount><account>ub" + r.param("dId") + "</account><password>uid" + r.param("dId")
					+ "</password></AlipayAccount>";
		} else if (path.equals("/egsb/game/subscribeAuth")) {
			xml = subscribeAuth(r);
		} else if (path.equals("/egsb/game/subscribe")) {
			if (paid()) {
				subscribe(r.param("uid"), r.param("packageId"));
				xml = result(0, "subscribed");
			} else {
				xml = "<ResponseData><resultCode>1</resultCode><status>余额不足</status><balance>0</balance></ResponseData>";
			}
		} else if (path.equals("/egsb/SMSCharging/sendChargingCode")) {
			if ("1".equals(r.param("type"))) {
				xml = "<ChargeCodeResult><resultCode>0</resultCode><orderId>" + r.param("contentId") + "-"
						+ r.param("dId") + "</orderId></ChargeCodeResult>";
			} else {
				xml = paid() ? "<ChargeCodeResult><resultCode>0</resultCode><orderId>" + r.param("pi")
						+ "</orderId></ChargeCodeResult>" : result(1, "charge code not paid");
			}
		} else if (path.equals("/egsb/authentication/getUserToken")) {
			xml = "<RechargeInfo><resultCode>0</resultCode><rechargeCode>token-" + r.param("Random-Code")
					+ "</rechargeCode></RechargeInfo>";
		} else if (path.equals("/egsb/recommendGame/gameInfo")) {
			xml = "<ProductDetail><resultCode>0</resultCode><detail>" + game(r.param("gameId"))
					+ "<recommendations><GameInfo>" + game(r.param("gameId") + "1") + "</GameInfo></recommendations>"
					+ "</detail></ProductDetail>";
		} else if (path.equals("/egsb/recommendGame/getDownloadUrl")) {
			xml = "<ProductInfo><resultCode>0</resultCode><productId>http://api.example/egsb/download/"
					+ r.param("gameId") + ".apk</productId></ProductInfo>";
		} else if (path.startsWith("/egsb/charge/")) {
			StubServer.reply(exchange, 200, "text/plain", paid()
					? "hRet=0\rstatus=1800\rdiceCode=" + (r.param("Pi") != null ? r.param("Pi") : r.param("trd"))
							+ "\rtransactionId=T" + (r.param("cos") != null ? r.param("cos") : r.param("cif"))
							+ "\rsessionId=S1\rneedPW=0"
					: "hRet=1\rstatus=3001");
			return;
		} else {
			xml = paid() ? result(0, "paid") : result(1, "payment not made");
		}
		StubServer.reply(exchange, 200, "text/xml", xml);
	}

	private static String result(int code, String status) {
		return "<BaseResult><resultCode>" + code + "</resultCode><status>" + status + "</status></BaseResult>";
	}

	private static String subscribeAuth(StubServer.Request r) {
		StringBuilder products = new StringBuilder();
		StringBuilder promotions = new StringBuilder();
		for (String id : PACKAGES) {
			String node = "<SubscribeApi><userId>" + id + "</userId><userBalance>" + r.param("ub")
					+ "</userBalance><contentId>" + r.param("contentId") + "</contentId></SubscribeApi>";
			(subscribed(r.param("uid"), id) ? products : promotions).append(node);
		}
		return "<ProductResult><resultCode>0</resultCode><products>" + products + "</products><promotions>"
				+ promotions + "</promotions></ProductResult>";
	}

	private static String game(String gameId) {
		// Each game id gets made-up details with the same fixed version and size, not the
		// catalogue's real entry for that game.
		return "<gameId>" + gameId + "</gameId><name>游戏" + gameId + "</name><version>1.0</version><size>2048</size>"
				+ "<iconUrl>http://api.example/egsb/icon/" + gameId + ".png</iconUrl>"
				+ "<packageName>com.example.game" + gameId + "</packageName>";
	}

	private static void serveIcon(HttpExchange exchange) throws IOException {
		// Every icon path gets the same plain 48-pixel square, whatever game id it names, not that
		// game's own icon.
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x1565C0));
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		StubServer.reply(exchange, 200, "image/png", png.toByteArray());
	}
}
