/*
 * Decides whether a product may be used. Both methods first check SDK readiness and require an
 * 18-character productID that parses as a long. They then accept either an already stored pid of
 * 32 characters that is not "0", or a subscription query that returns errorCode "0" and substatus
 * "1", in which case the returned pid is saved. checkProduct follows the config's auth check mode
 * and uses queryTerProductSub. checkProductStrict always requires initSuccess and uses
 * queryTerProductSubBasic.
 */
package com.cmcc.omp.security;

import android.util.Log;

import java.util.Hashtable;

public class CmccOmpProductCheck {
	protected static boolean checkProduct(String productID) {
		Log.v("CmccOmpProductCheck", "ProductCheck is Calling");
		// 判断pid是否存在
		if (CmccOmpInit.config.getAuthCheckMode().equals("0")) {
			if (!CmccOmpInit.initSuccess) {
				return false;
			}
		} else {
			String pidTest = CmccOmpSharedPreferences.getPid();
			if (pidTest == null || pidTest.equals("") || pidTest.equals("0")
					|| pidTest.length() != 32) {
				return false;
			}
		}
		boolean flag = false;
		String pid = "";
		// parseLong only proves the value parses, and a sign counts toward the 18 characters, so
		// "-12345678901234567" passes.
		if (productID == null || productID.length() != 18) {
			return flag;
		} else {
			try {
				Long.parseLong(productID);
			} catch (Exception e) {
				return flag;
			}
		}

		{

			pid = CmccOmpSharedPreferences.getPid();
			Log.i("CmccOmpProductCheck", "pid = " + pid);
			// With no usable stored pid, the product server is queried, and only its errorCode "0"
			// with substatus "1" grants access.
			if (pid == null || pid.equals("") || pid.equals("0")
					|| pid.length() != 32) {
				Hashtable hashtable;

				String statuscode = "";
				hashtable = CmccOmpTerProductSubQuery.queryTerProductSub(
						CmccOmpInit.productUrl, productID);

				statuscode = (String) hashtable.get("errorCode");
				Log.i("CmccOmpProductCheck", "statuscode = " + statuscode);

				if (statuscode != null && statuscode.equals("0")) {
					String substatus = (String) hashtable.get("substatus");

					if (substatus.equals("1")) {
						// String.valueOf stores a missing "pid" entry as the text "null", which
						// later fails the 32-character check.
						CmccOmpSharedPreferences.savePid(String.valueOf(hashtable
								.get("pid")));

						flag = true;
					}
				}
			} else {
				// A stored valid pid grants access without any network query.
				flag = true;
			}

		}

		return flag;
	}

	/**
	 * Unlike checkProduct, this ignores the auth check mode and always requires the init flag
	 * before the same pid logic.
	 */
	protected static boolean checkProductStrict(String productID) {
		Log.v("CmccOmpProductCheck", "ProductCheck is Calling");
		// SDK是否初始化成功检查
		if (!CmccOmpInit.initSuccess) {
			return false;
		}
		boolean flag = false;
		String pid = "";
		if (productID == null || productID.length() != 18) {
			return flag;
		} else {
			try {
				Long.parseLong(productID);
			} catch (Exception e) {
				return flag;
			}
		}

		{

			pid = CmccOmpSharedPreferences.getPid();
			Log.i("CmccOmpProductCheck", "pid = " + pid);
			if (pid == null || pid.equals("") || pid.equals("0")
					|| pid.length() != 32) {
				Hashtable hashtable;

				String statuscode = "";
				// Uses the basic query variant, and the result is handled exactly as in
				// checkProduct.
				hashtable = CmccOmpTerProductSubQuery.queryTerProductSubBasic(
						CmccOmpInit.productUrl, productID);

				statuscode = (String) hashtable.get("errorCode");
				Log.i("CmccOmpProductCheck", "statuscode = " + statuscode);

				if (statuscode != null && statuscode.equals("0")) {
					String substatus = (String) hashtable.get("substatus");

					if (substatus.equals("1")) {
						CmccOmpSharedPreferences.savePid(String.valueOf(hashtable
								.get("pid")));

						flag = true;
					}
				}
			} else {
				flag = true;
			}

		}

		return flag;
	}

}
