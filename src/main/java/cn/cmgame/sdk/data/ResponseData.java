package cn.cmgame.sdk.data;

/**
 * A refused charge: the user's balance.
 */
public class ResponseData extends BaseResult {
	/**
	 * The trimmed text of a balance tag or attribute; it is never parsed into a number.
	 */
	private String balance;

	public String getBalance() {
		return balance;
	}
}
