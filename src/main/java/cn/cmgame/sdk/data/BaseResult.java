package cn.cmgame.sdk.data;

/**
 * A server result: resultCode 0 is success; status tells why not.
 */
public class BaseResult extends XmlNode {
	/**
	 * Defaults to 0, so an answer without a resultcode counts as success.
	 */
	private int resultCode;
	private String status;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
