package com.ixrivik.multimode_billing5.net;

import java.util.HashMap;

/**
 * The named values of a billing request, handed on to the billing engine.
 */
public class Parameters extends HashMap<String, String> {
	/**
	 * HashMap is Serializable, so the serialized form gets a fixed version.
	 */
	private static final long serialVersionUID = 1L;
}
