/*
 * Carries four billing strings (order id, game name, price and pay code) through plain getters and
 * setters.
 */
package cn.cmgame.billing.image;

/**
 * 存放计费所需信息
 */
public final class PayInfo {
	/**
	 * 订购标识
	 */
	private String orderId;
	/**
	 * 商品名称
	 */
	private String gameName;
	/**
	 * 商品费用
	 */
	private String price;
	/**
	 * 商品代码
	 */
	private String payCode;

	public final String getOrderId() {
		return orderId;
	}

	public final String getGameName() {
		return gameName;
	}

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public final String getPrice() {
		return price;
	}

	public final void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public final String getPayCode() {
		return payCode;
	}

	public final void setPrice(String price) {
		this.price = price;
	}

	public final void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public final String toString() {
		// Joins order id, pay code, game name and price with "-" in that order, for example
		// "A1-P2-Game-5". A field that was never set prints as "null".
		return new StringBuffer("").append(orderId).append("-")
				.append(payCode).append("-").append(gameName).append("-")
				.append(price).toString();
	}
}
