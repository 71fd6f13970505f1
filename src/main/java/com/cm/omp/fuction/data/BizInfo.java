/*
 * Plain holder for one way to buy a download: its code, type, original price, sale price and
 * description, all kept as strings. Only the code and the type have getters; the other values can
 * be set and are seen only through toString.
 */
package com.cm.omp.fuction.data;

/**
 * A way to buy a download: its business code and type, and its prices.
 */
public class BizInfo {
	private String bizCode;
	private String bizType;
	private String originalPrice;
	private String salePrice;
	private String description;

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Prints all five fields, with unset ones shown as "null".
	 */
	public String toString() {
		return "BizInfo [bizCode=" + bizCode + ", bizType=" + bizType + ", originalPrice=" + originalPrice
				+ ", salePrice=" + salePrice + ", description=" + description + "]";
	}
}
