package com.cmcc.omp.security;

/**
 * A charge product of the app, as the product query lists it.
 */
public class ChargeRecord {
	/**
	 * Set once in the constructor; there is no setter.
	 */
	private final String apppid;

	public ChargeRecord(String apppid) {
		this.apppid = apppid;
	}

	public String getApppid() {
		return apppid;
	}
}
