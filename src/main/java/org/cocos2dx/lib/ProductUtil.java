/*
 * Keeps the product table from the engine in one JSON object. A product missing from the table is
 * asked of the engine one at a time. The getters fall back to the product id, or to a price of 0.
 */
package org.cocos2dx.lib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The products the engine sells: {"<product id>": {"payId":..., "itemName":..., "price":...}}, as
 * the engine hands them over, or one product's info asked from the engine.
 */
public class ProductUtil {
	private static JSONObject products = new JSONObject();

	static synchronized void setProducts(String json) {
		try {
			// An unreadable string leaves the previous table in place.
			products = new JSONObject(json);
		} catch (JSONException e) {
			CocosHelper.log("ProductUtil", "product info unreadable: " + e);
		}
	}

	private static synchronized JSONObject product(String productId) {
		JSONObject product = products.optJSONObject(productId);
		if (product == null) {
			try {
				String info = NativeWrapper.nativeGetProductInfo(productId);
				// A null or unreadable answer becomes an empty object, so every getter returns its
				// default. The answer is not added to the table, so the next lookup asks the
				// engine again.
				product = new JSONObject(info == null ? "{}" : info);
			} catch (JSONException e) {
				product = new JSONObject();
			}
		}
		return product;
	}

	static String getProductInfo(String productId) {
		return product(productId).toString();
	}

	public static String getPayId(String productId) {
		// Example: for a product with no payId, getPayId("coins") returns "coins".
		return product(productId).optString("payId", productId);
	}

	public static String getItemName(String productId) {
		return product(productId).optString("itemName", productId);
	}

	public static float getPrice(String productId) {
		return (float) product(productId).optDouble("price", 0);
	}
}
