/*
 * Fills a node's primitive or text field from an element's text or an attribute value. The text is
 * converted to int, long or boolean according to the field's type.
 */
package cn.cmgame.sdk.handler;

import java.io.IOException;
import java.lang.reflect.Field;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import cn.cmgame.sdk.node.XmlNode;

/**
 * A text field, given as an element's text or as an attribute.
 */
public class ElementHandler extends TagHandler {
	public ElementHandler(Field field) {
		super(field);
	}

	public void handleElement(XmlNode node, XmlPullParser parser) throws IOException, XmlPullParserException {
		// nextText consumes the element through its end tag, leaving the parser after it.
		handleAttribute(node, parser.nextText());
	}

	public void handleAttribute(XmlNode node, String value) {
		// The text is trimmed first, so " 42 " sets 42. Empty or non-numeric text for an int or
		// long field throws NumberFormatException, and any text other than "true" (in any case)
		// reads as false.
		String text = value.trim();
		Class<?> type = field.getType();
		if (type == int.class) {
			setValue(node, Integer.valueOf(text));
		} else if (type == long.class) {
			setValue(node, Long.valueOf(text));
		} else if (type == boolean.class) {
			setValue(node, Boolean.valueOf(text));
		} else {
			setValue(node, text);
		}
	}
}
