package cn.cmgame.sdk.handler;

import java.lang.reflect.Field;

/**
 * A field that holds one nested node.
 */
public class ReferenceHandler extends TagHandler {
	/**
	 * Chosen for fields whose type is an XmlNode subclass.
	 */
	public ReferenceHandler(Field field) {
		super(field);
	}

	/** The nested node's class name, for XmlNode.findSpec. */
	public String getTarget() {
		return field.getType().getName();
	}
}
