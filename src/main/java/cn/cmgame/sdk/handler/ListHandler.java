package cn.cmgame.sdk.handler;

import java.lang.reflect.Field;

/**
 * A field that holds a list of nodes.
 */
public class ListHandler extends TagHandler {
	/**
	 * Marks a List field; it adds no reading of its own.
	 */
	public ListHandler(Field field) {
		super(field);
	}
}
