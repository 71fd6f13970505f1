/*
 * Holds a product's subject and money as given to the constructor; nothing in the class changes
 * them afterwards.
 */
package com.cyledor.usercenter;

/**
 * 商品信息: 名称与金额
 */
public class ProductInfo {
	private String subject;
	private String money;

	public ProductInfo(String subject, String money) {
		this.subject = subject;
		this.money = money;
	}

	public String getSubject() {
		return subject;
	}

	public String getMoney() {
		return money;
	}
}
