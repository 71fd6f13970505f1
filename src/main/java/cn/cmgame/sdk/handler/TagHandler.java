/*
 * Base for the per-field readers: holds the reflected field and writes a converted value into a
 * node.
 */
package cn.cmgame.sdk.handler;

import java.lang.reflect.Field;

import cn.cmgame.sdk.node.XmlNode;

/**
 * Reads one field of a node.
 */
public abstract class TagHandler {
	protected final Field field;

	protected TagHandler(Field field) {
		this.field = field;
	}

	public void setValue(XmlNode node, Object value) {
		try {
			// NodeSpec calls setAccessible on each field before building its handler, so this
			// exception is not expected; it is rethrown unchecked.
			field.set(node, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
