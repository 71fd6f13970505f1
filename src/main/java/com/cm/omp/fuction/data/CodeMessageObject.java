package com.cm.omp.fuction.data;

/**
 * The result of a capability call: its code ("000000" is success), its message, and what it
 * returned (a list, a URL or a bean).
 */
public class CodeMessageObject {
	private String code;
	private String message;
	/**
	 * Its type depends on the call, so callers cast it; null until set.
	 */
	private Object object;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public String toString() {
		return "CodeMessageObject [code=" + code + ", message=" + message + ", object=" + object + "]";
	}
}
