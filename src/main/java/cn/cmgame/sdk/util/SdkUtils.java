/*
 * Static helpers for the billing SDK: they build and show dialogs, toasts and intents, decode
 * server responses, format prices and templates, and probe device state such as SIM, network,
 * storage and contacts. parseResponse sends a body that mentions hRet to the line-based
 * parseBillingResponse and any other body to XmlResponseParser. The boolean switches come from
 * ResourceUtil config values through readBooleanConfig, where a missing value means false.
 * loadPhoneContacts builds "name-number" strings that extractNames later splits, and it filters
 * numbers with isValidPhone, which prefers the phone pattern from BillingManager's channel info.
 */
package cn.cmgame.sdk.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import cn.cmgame.billing.flow.BillingManager;
import cn.cmgame.billing.model.AppConfig;

/**
 * Digits 0-9, then A-Z, then a-z (62 characters). toBase62 maps digit value d to ALPHABET[d].
 */
public final class SdkUtils {
	public static char[] ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
			.toCharArray();

	/**
	 * Builds a dialog that cannot be cancelled and has one positive button, whose click reaches
	 * listener with a null View through DialogClickListener. It shows the dialog at once and
	 * returns it. The title and button text are string resources looked up by name through
	 * ResourceUtil.
	 */
	public static AlertDialog showDialog(Context context, String content,
			View.OnClickListener listener) {
		if (content == null) {
			content = content + "";// null is shown as the text "null"
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(
				ResourceUtil
						.getStringResource("gc_billing_dialog_information"))
				.setMessage(content)
				.setCancelable(false)
				.setPositiveButton(
						ResourceUtil.getStringResource("gc_billing_dialog_sure"),
						new DialogClickListener(listener));

		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 返回执行打开文件的Intent对象
	 * 
	 * @param f
	 *            文件
	 * @return Intent
	 */
	public static Intent createOpenFileIntent(File f) {
		if (f == null) {
			return null;
		}

		Uri uri = Uri.fromFile(f);
		String fileName = f.getName().toLowerCase();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);

		// Only a name with ".apk" after its first character gets the package-archive type, e.g.
		// "game.apk" where indexOf gives 4. Any other file yields an ACTION_VIEW intent with no
		// data or type at all.
		if (fileName.indexOf(".apk") > 0) {
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
		}

		// NEW_TASK lets the intent be started from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return intent;
	}

	/**
	 * Decodes the bytes with the platform default charset and trims them. Any exception, including
	 * one from a null array or malformed XML, is printed and leaves the result null.
	 */
	public static Object parseResponse(byte[] in) {
		Object result = null;
		try {
			String responseStr = new String(in);
			responseStr = responseStr.trim();
			// Passes false, so this line never reaches the log.
			SdkUtils.logIfEnabled("Util", "Response.xml=" + responseStr, false);
			// 计费的response
			if (!TextUtils.isEmpty(responseStr)
					&& responseStr.contains("hRet")) {
				// Any occurrence of hRet, even inside an XML body, selects the line parser.
				return parseBillingResponse(responseStr);
			}

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new StringReader(responseStr));

			// The pull parser is still at START_DOCUMENT here, and parse walks forward from that
			// event.
			XmlResponseParser responseParser = new XmlResponseParser(xmlPullParser);
			result = responseParser.parse();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Converts fen to a yuan string by float division, so 150 gives "1.5" and 100 gives "1.0".
	 * Amounts above 16777216 fen can lose precision as a float.
	 */
	public static String fenToYuan(int value) {
		String yuan = "0";
		try {

			yuan = Float.valueOf(value) / 100 + ""; // 价格转成单位元

		} catch (Exception e) {
			e.printStackTrace();
		}
		return yuan;
	}

	/**
	 * Replaces every occurrence of each placeholder {i} with params[i], for i from 0 to
	 * params.length-1 in order. A null or empty param becomes "0" when forceZero is set and ""
	 * otherwise. Example: "Pay {0} for {1}" with "5" and "" gives "Pay 5 for 0" when forced and
	 * "Pay 5 for " when not. With no params the template comes back untouched, placeholders
	 * included; with params, template must be non-null.
	 */
	public static String formatTemplate(String template, boolean forceZero,
			String... params) {
		if (params == null || params.length == 0) {
			return template;
		}
		int k;
		String subSequence = forceZero ? "0" : "";
		for (int i = 0; i < params.length; i++) {
			k = template.indexOf("{" + i + "}");
			if (k >= 0) {
				String text = TextUtils.isEmpty(params[i]) ? subSequence
						: params[i];
				template = template.replace("{" + i + "}", text);
			}
		}

		return template;
	}

	public static String formatTemplate(String template, String... params) {
		return formatTemplate(template, false, params);
	}

	public static DateFormat createDateFormat(String format) {
		return new SimpleDateFormat(format);
	}

	public static final void showToast(Context context, int resId) {
		
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
	
	public static final void showToast(Context context, String res) {
		
		showToast(context, res, Toast.LENGTH_SHORT);
	}
	
	public static final void showToast(Context context, String res, int duration) {
		
		Toast.makeText(context, res, duration).show();
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is flushed or closed here,
	 * so the caller owns both.
	 */
	private static void copyStream(InputStream is, OutputStream os)
			throws IOException {
		byte[] buf = new byte[1024];
		int len;
		while ((len = is.read(buf)) != -1) {
			os.write(buf, 0, len);
		}
	}

	/**
	 * Always passes false, so nothing is written. Output only happens through logIfEnabled with
	 * enable set.
	 */
	public static void log(String tag, String content) {
		logIfEnabled(tag, content, false);
	}

	/**
	 * Writes at verbose level only when enable is true, and prints "(null)" for null content.
	 */
	public static void logIfEnabled(String tag, String content, boolean enable) {
		if (enable) {
			if (content == null) {
				content = "(null)";
			}
			android.util.Log.v(tag, content);
		}
	}

	/**
	 * 判断是否为低版本
	 * 
	 * @return true 低版本
	 */
	public static boolean isLowVersion() {
		return readBooleanConfig("gc_billing_islow_version");
	}

	/**
	 * 判断SIM卡是否为中国移动
	 */
	public static boolean isChinaMobileSim(Context context) {

		// 首先判断是否有SIM卡
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The result needs a SIM in the READY state. An empty or null IMSI returns false before
		// this state is consulted.
		boolean isHasSim = mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;

		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = manager.getSubscriberId();
		if (TextUtils.isEmpty(imsi))
			return false;
		// indexOf finds these digit groups at any position in the IMSI, not only at its start.
		if (imsi.indexOf("46000") >= 0 || imsi.indexOf("46002") >= 0
				|| imsi.indexOf("46007") >= 0) {
			return isHasSim;
		} else
			return false;
	}

	/**
	 * Emits two uppercase hex digits per byte, masking with 0xff so that negative bytes map to
	 * 80-FF. For example, {0x0A, -1} gives "0AFF". A null array throws.
	 */
	public static String toHexString(byte[] b) {
		StringBuffer buffer = new StringBuffer(b.length);
		for (int i = 0; i < b.length; i++) {
			String hexString = Integer.toHexString(b[i] & 0x0ff);
			if (hexString.length() < 2) {
				buffer.append(0);
			}
			buffer.append(hexString.toUpperCase());
		}
		return buffer.toString();
	}

	/**
	 * 打开指定地址
	 * 
	 * @param context
	 *            为空时不做处理
	 * @param url
	 *            要打开的地址
	 */
	public static void openUrl(Context context, String url) {
		// Failures to start the activity are printed and swallowed, such as
		// ActivityNotFoundException when nothing handles the URL.
		if (context != null) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the hRet text format. The body is split on carriage returns only, and each line that
	 * contains a key name yields the text after its first '='. With no '=', indexOf gives -1, so
	 * the whole line is taken. A later matching line overwrites an earlier one, and a line that
	 * contains several key names feeds several fields.
	 */
	private static Object parseBillingResponse(String responseStr) {
		AppConfig result = null;
		try {
			String temp[] = responseStr.split("\r");
			String hResult = "";
			String appid = "";
			String appChannelCode = "";
			String key = "";
			String pay = "";
			String diceCode = "";
			for (int i = 0; i < temp.length; i++) {
				if (temp[i].contains("hRet")) {// 成功
					hResult = temp[i]
							.substring(temp[i].indexOf("=") + 1);
				}
				if (temp[i].contains("status")) {
					appid = temp[i].substring(temp[i]
							.indexOf("=") + 1);
				}
				if (temp[i].contains("diceCode")) {
					diceCode = temp[i].substring(temp[i]
							.indexOf("=") + 1);
				}
				if (temp[i].contains("transactionId")) {
					appChannelCode = temp[i]
							.substring(temp[i].indexOf("=") + 1);
				}
				if (temp[i].contains("sessionId")) {
					key = temp[i].substring(temp[i]
							.indexOf("=") + 1);
				}
				if (temp[i].contains("needPW")) {
					pay = temp[i].substring(temp[i]
							.indexOf("=") + 1);
				}

			}
			result = new AppConfig();
			// The code is 0 only when the hRet value is exactly "0". So "hRet=0\rstatus=1800"
			// gives code 0 and status "1800", while "hRet=0 " with a trailing space inside the
			// line gives -1.
			if ("0".equals(hResult)) {
				result.setResultCode(0);
			} else {
				result.setResultCode(-1);
			}
			// Values map to setters like this: status to setStatus, diceCode to setChannelCode,
			// transactionId to setAppKey, needPW to setPayChannel and sessionId to setAppId.
			result.setStatus(appid);
			result.setChannelCode(diceCode);
			result.setAppKey(appChannelCode);
			result.setPayChannel(pay);
			result.setAppId(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 获取手机的sn
	 */
	public static String getSerialNumber() {
		// Calls android.os.SystemProperties.get through reflection. Because the method is static,
		// the Class passed to invoke as its receiver is ignored. Any failure, such as the class or
		// method being unavailable, yields null.
		String serial = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serial;

	}

	/**
	 * 获取游戏大厅的启动Intent
	 * 
	 * @param context
	 * @return 未安装游戏大厅时返回null
	 */
	public static Intent getGameHallLaunchIntent(Context context) {
		PackageInfo packageInfo;
		try {
			// This lookup only checks that the hard-coded package is installed. If it is not,
			// NameNotFoundException makes the method return null.
			packageInfo = context.getPackageManager().getPackageInfo(
					"cn.emagsoftware.gamehall", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(packageInfo.packageName);

		Iterator<ResolveInfo> launchers = context.getPackageManager()
				.queryIntentActivities(resolveIntent, 0).iterator();
		// Only the first launcher activity found is used, and a package with none also yields
		// null.
		ResolveInfo resolveInfo = launchers.hasNext() ? launchers.next() : null;
		Intent launchIntent = null;
		if (resolveInfo != null) {
			String packageName = resolveInfo.activityInfo.packageName;
			String className = resolveInfo.activityInfo.name;
			launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.setComponent(new ComponentName(packageName, className));
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return launchIntent;
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Copies the asset CMGC/GH.data to GameHall/GH.apk on external storage and overwrites any
	 * existing file. It returns true only after the copy and both closes finish. An unmounted card
	 * or any exception gives false with nothing logged, and mkdir creates only that single
	 * directory level.
	 */
	public static boolean copyGameHallApk(Context context) {
		boolean copyResult = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			AssetManager assetManager = context.getAssets();
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/GameHall/");
			if (!file.exists()) {
				file.mkdir();
			}

			try {
				InputStream is = assetManager.open("CMGC/GH.data");
				OutputStream os = new FileOutputStream(file.getPath()
						+ "/GH.apk");
				copyStream(is, os);
				is.close();
				os.flush();
				os.close();
				copyResult = true;
			} catch (Exception e) {
			}
		}
		return copyResult;
	}

	/**
	 * Empty or missing values give false. Otherwise Boolean.parseBoolean is true only for "true"
	 * in any letter case, so "1" or "yes" count as false.
	 */
	private static boolean readBooleanConfig(String key) {
		boolean isLow = false;
		String value = ResourceUtil.getConfigValue(key);
		if (!TextUtils.isEmpty(value)) {
			isLow = Boolean.parseBoolean(value);
		}

		return isLow;
	}

	/**
	 * Entries must be Strings of the form "name-number", as built by loadPhoneContacts. The name
	 * is the text before the last '-', so "Ann-13800000000" gives "Ann". An entry without '-'
	 * throws.
	 */
	public static String[] extractNames(List list) {
		String[] names = new String[list.size()];
		// toArray into a String[] throws ArrayStoreException if any entry is not a String.
		String[] contacts = (String[]) list.toArray(new String[list.size()]);
		for (int i = 0; i < contacts.length; i++) {
			String value = contacts[i].toString();
			names[i] = value.substring(0, value.lastIndexOf("-"));
		}

		return names;

	}

	/**
	 * 是否启动检测网络
	 * 
	 * @return 启动检测网络返回true 不启动检测网络返回false
	 */
	public static boolean isNoNetworkTipEnabled() {
		return readBooleanConfig("gc_billing_is_no_network_tip");
	}

	/**
	 * 判断是否存在可用的双网
	 * 
	 * 是否存在可用的wifi网络和GPRS连接
	 * 
	 * @param context
	 * @return true 存在；false 不存在
	 */
	public static boolean isDualNetworkConnected(Context context) {
		// Returns true only when at least one CONNECTED network is Wi-Fi and at least one other
		// CONNECTED network has a non-Wi-Fi type. A missing ConnectivityManager or network list
		// gives false.
		boolean hasWifi = false;
		boolean hasMobile = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			SdkUtils.logIfEnabled("Network",
					"couldn't get connectivity manager", true);
		} else {
			NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
			if (networkInfos != null) {
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						if (networkInfos[i].getType() == ConnectivityManager.TYPE_WIFI) {
							SdkUtils.logIfEnabled("Network",
									"network [" + NetworkType.WIFI
											+ "] is available", true);
							hasWifi = true;
						} else {
							SdkUtils.logIfEnabled("Network",
									"network ["
											+ networkInfos[i]
													.getExtraInfo()
											+ "] is available", true);
							hasMobile = true;
						}
					}
				}
			}
		}
		return hasWifi && hasMobile;
	}

	/**
	 * 判断手柄是否支持
	 */
	public static boolean isGamepadSupported() {
		return readBooleanConfig("gc_gamepad_supported");
	}

	/**
	 * 判断是否存在可用网络连接
	 * 
	 * @param context
	 */
	public static boolean isNetworkConnected(Context context) {
		// 获取手机所有连接管理对象（包括wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network counts, and it must report isConnected.
		NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			SdkUtils.logIfEnabled("Network", "network [" + DeviceInfo.getNetworkName()
					+ "] is connected.", true);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断电话号码是否有效
	 * 
	 * @param phoneNum
	 */
	public static boolean isValidPhone(String phoneNum) {
		// Uses the channel's phone regex when BillingManager, its channel info and a non-empty
		// regex are all present. Otherwise the default allows an optional "+", an optional "86",
		// then exactly 11 digits: "+8613800000000" and "13800000000" match, but a 10-digit number
		// does not. matches() requires the whole string to fit, and the pattern is compiled on
		// every call.
		Pattern pattern = Pattern
				.compile(BillingManager.getInstance() == null
						|| BillingManager.getInstance().getChannelInfo() == null
						|| TextUtils.isEmpty(BillingManager.getInstance()
								.getChannelInfo().getPhoneRegex()) ? "^(\\+?[8][6])?\\d{11}$"
						: BillingManager.getInstance().getChannelInfo()
								.getPhoneRegex());
		Matcher matcher = pattern.matcher(phoneNum);
		return matcher.matches();
	}
	
	/**
	 * 判断sdk是否禁用
	 */
	public static boolean isDisabled(){
		// Always returns false, so callers never see the SDK as disabled.
		return false;
	}
	
	/**
	 * Returns a "name-number" string for each phone row whose number is non-empty and passes
	 * isValidPhone, ordered by display name with localized collation. Only projection columns 0
	 * and 1 are read. A failure such as a missing contacts permission is printed and leaves the
	 * list as filled so far, and the cursor is closed in every case.
	 */
	public static List loadPhoneContacts(Context context) {
		List contacts = new ArrayList();

		ContentResolver resolver = context.getContentResolver();
		// 获取手机联系人
		String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME,
				Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

		Cursor phoneCursor = null;
		try {
			phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION,
					null, null, "display_name COLLATE LOCALIZED ASC");

			if (phoneCursor != null) {

				while (phoneCursor.moveToNext()) {

					// 得到手机号码
					String phoneNumber = phoneCursor.getString(1);
					// 当手机号码为空的或者为空字段 跳过当前循环
					if (TextUtils.isEmpty(phoneNumber))
						continue;
					if (!isValidPhone(phoneNumber))
						continue;

					// 得到联系人名称
					String contactName = phoneCursor.getString(0);
					// 添加Phone的信息
					contacts.add(contactName + "-" + phoneNumber);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}

		return contacts;
	}

	/**
	 * 将数字字符串转换为由0~9、A~Z和a~z组成的字符串 注意：最多9位
	 * 
	 * @param serial
	 */
	public static String toBase62(String serial) {
		// Converts a decimal string to base 62 with ALPHABET. Each pass pushes value % 62 and
		// divides by 62, and popping the stack puts the most significant digit first. Example:
		// "62" pushes '0' then '1' and gives "10", and "3843" gives "zz". Zero, results longer
		// than 9 characters and non-numeric input all give "@@@@@@@@@". Negative input does too,
		// because its negative remainder is an array index that throws into the catch.
		String base62;
		try {
			long value = Long.valueOf(serial);
			Stack stack = new Stack();
			StringBuilder sbStrings = new StringBuilder(0);
			while (value != 0) {
				long remainder = Long.valueOf(value % 62).intValue();
				value /= 62;
				stack.add(ALPHABET[(int) remainder]);
			}
			while (!stack.isEmpty()) {
				sbStrings.append(stack.pop());
			}
			if (sbStrings.length() > 9) {
				base62 = "@@@@@@@@@";
			} else if (TextUtils.isEmpty(sbStrings)) {
				base62 = "@@@@@@@@@";
			} else {
				base62 = sbStrings.toString();
			}
		} catch (Exception e) {
			base62 = "@@@@@@@@@";
		}

		return base62;
	}
}
