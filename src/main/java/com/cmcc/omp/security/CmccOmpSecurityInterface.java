package com.cmcc.omp.security;

import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The OMP client's calls: init, the product (subscription) check, the product query and
 * subscription, and the authorised capability call.
 */
public class CmccOmpSecurityInterface {
	/** Registers the client with the OMP server at url; 0 is success. */
	public static int InitOmpEnv(Context context, String url, String appId) {
		// Both contexts and the product url are stored before init runs, which is given only appId
		// and the application context.
		CmccOmpInit.context = context;
		CmccOmpInit.appContext = context.getApplicationContext();
		CmccOmpInit.productUrl = url;
		if (!CmccOmpInit.init(appId, CmccOmpInit.appContext)) {
			// 5050 reports a failed init; otherwise register's own code is returned.
			return 5050;
		}
		return CmccOmpInit.register(appId);
	}

	public static boolean ProductCheck(String appId) {
		return CmccOmpProductCheck.checkProduct(appId);
	}

	/** The app's charge products: errorCode, appid and chargeRecord (a list of ChargeRecord). */
	public static Hashtable ProductQuery(String url, String appId) {
		Hashtable result = new Hashtable();
		String response = CmccOmpInit.request(url, CmccOmpInit.confUrlField.getGlobalProductQueryUrl(),
				"queryproductlist", appId, "");
		String statuscode = CmccOmpInit.tag(response, "statuscode");
		// A response without a statuscode is reported as 5200; appid and chargeRecord are added
		// only when the statuscode is "0".
		result.put("errorCode", statuscode == null ? "5200" : statuscode);
		if ("0".equals(statuscode)) {
			result.put("appid", CmccOmpInit.tag(response, "appid"));
			ArrayList<ChargeRecord> records = new ArrayList<ChargeRecord>();
			// One ChargeRecord is made for each apppid value found in the response.
			for (String apppid : CmccOmpInit.tags(response, "apppid")) {
				records.add(new ChargeRecord(apppid));
			}
			result.put("chargeRecord", records);
		}
		return result;
	}

	/** Subscribes the user to the app's charge product apppid; 0 is success. */
	public static int ProductSub(String url, String appId, String apppid) {
		String response = CmccOmpInit.request(url, CmccOmpInit.confUrlField.getGlobalProductSubUrl(),
				"terminalsubscription", appId, "<apppid>" + apppid + "</apppid>");
		String statuscode = CmccOmpInit.tag(response, "statuscode");
		try {
			// A missing or non-numeric statuscode becomes 5200, the same code ProductQuery gives
			// for a missing one.
			return Integer.parseInt(statuscode);
		} catch (NumberFormatException e) {
			return 5200;
		}
	}

	/**
	 * The call is passed on unchanged; CmccOmpEnableCalling sets the result's keys.
	 */
	public static Hashtable EnablerCalling(String url, String appId, String method, Hashtable headers, byte[] body) {
		return CmccOmpEnableCalling.enableCalling(url, appId, method, headers, body);
	}
}
