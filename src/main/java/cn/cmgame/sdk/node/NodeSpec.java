package cn.cmgame.sdk.node;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.cmgame.sdk.handler.ElementHandler;
import cn.cmgame.sdk.handler.ListHandler;
import cn.cmgame.sdk.handler.ReferenceHandler;

/**
 * How a node class is read: a handler per field, under the field's lower-cased name. A list field
 * holds nodes, a node-typed field one nested node, any other field a text value.
 */
public final class NodeSpec {
	private final Class<?> type;
	/**
	 * Keys are lower-cased field names. Subclass fields are met first, so a superclass field of
	 * the same lower-cased name replaces their handler.
	 */
	private final Map handlers = new HashMap();

	NodeSpec(Class<?> type) {
		this.type = type;
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				// Static fields, such as constants, are never filled.
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				// Needed for setting private fields by reflection.
				field.setAccessible(true);
				String name = field.getName().toLowerCase();
				// A List field gets a ListHandler even if its element type is a node.
				if (List.class.isAssignableFrom(field.getType())) {
					handlers.put(name, new ListHandler(field));
				} else if (XmlNode.class.isAssignableFrom(field.getType())) {
					handlers.put(name, new ReferenceHandler(field));
				} else {
					handlers.put(name, new ElementHandler(field));
				}
			}
		}
	}

	public XmlNode createNode() {
		try {
			// Needs a no-argument constructor; an abstract class or a missing constructor throws
			// IllegalStateException.
			return (XmlNode) type.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + type, e);
		}
	}

	public Map getHandlers() {
		return handlers;
	}

	/** The node's own tag, lower-cased: no field has it, so a node ends at its end tag. */
	public String getEndTag() {
		return type.getSimpleName().toLowerCase();
	}
}
