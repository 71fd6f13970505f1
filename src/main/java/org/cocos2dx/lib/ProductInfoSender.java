package org.cocos2dx.lib;

/**
 * Takes the product information the engine sends to the Java side.
 */
public class ProductInfoSender {
	public static void send(String adapterName, String json) {
		CocosHelper.log("ProductInfoSender", "products for " + adapterName + ": " + json);
		// Replaces the whole table; unreadable JSON keeps the previous one.
		ProductUtil.setProducts(json);
	}
}
