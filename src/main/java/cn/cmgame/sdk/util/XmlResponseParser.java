/*
 * Builds XmlNode trees from a pull-parser event stream, driven by NodeSpec objects whose handler
 * maps are keyed by lowercased tag and attribute names. parse finds the root element's spec with
 * XmlNode.findTopLevelSpec and passes it to parseNode. A ReferenceHandler recurses into parseNode
 * with another spec, and a ListHandler calls parseList, which builds each child with
 * parseNodeBody. All methods share one parser cursor, so each one advances it to the closing tag
 * of its own element and the caller resumes from there.
 */
package cn.cmgame.sdk.util;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import cn.cmgame.sdk.handler.ElementHandler;
import cn.cmgame.sdk.handler.ListHandler;
import cn.cmgame.sdk.handler.ReferenceHandler;
import cn.cmgame.sdk.handler.TagHandler;
import cn.cmgame.sdk.node.NodeSpec;
import cn.cmgame.sdk.node.XmlNode;

public final class XmlResponseParser {

	private XmlPullParser parser;

	public XmlResponseParser(XmlPullParser parser) {
		this.parser = parser;
	}

	/**
	 * Expects the parser on the node's start tag. It normally steps past that tag first, so the
	 * tag's own attributes are ignored, but a consumercodelist node is processed from its own
	 * start tag. Attribute names must map to ElementHandler, since any other handler type throws
	 * ClassCastException. Returns at the first end tag with the node's name, or at END_DOCUMENT.
	 */
	private XmlNode parseNode(NodeSpec spec) throws IOException, XmlPullParserException {
		XmlNode node = spec.createNode();
		String xclass = parser.getName();
		if (!TextUtils.isEmpty(xclass)) {
			xclass = xclass.toLowerCase();
		}
		int type;
		if ("consumercodelist".equalsIgnoreCase(xclass)) {
			type = XmlPullParser.START_TAG;
		} else {
			type = parser.next();
		}
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if (!TextUtils.isEmpty(name)) {
					name = name.toLowerCase();
				}
				if (parser.getAttributeCount() > 0) {
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						String key = parser.getAttributeName(i);
						if (!TextUtils.isEmpty(key)) {
							key = key.toLowerCase();
						}
						TagHandler rawHandler = (TagHandler) spec.getHandlers().get(key);
						ElementHandler handler = null;
						if (rawHandler != null) {
							handler = (ElementHandler) rawHandler;
						}

						if (handler != null) {
							String value = parser.getAttributeValue(i);
							handler.handleAttribute(node, value);
						}
					}
				}

				// Now that we've dealt with the attributes
				TagHandler handler = ((TagHandler) spec.getHandlers().get(name));
				// A tag with no handler, or with a handler of another type, is passed over, but
				// the loop still visits its children.
				if (handler instanceof ElementHandler) {
					((ElementHandler) handler).handleElement(node, parser);
				} else if (handler instanceof ReferenceHandler) {
					ReferenceHandler refHandler = (ReferenceHandler) handler;
					NodeSpec target = XmlNode.findSpec(refHandler.getTarget());
					if (target != null) {
						refHandler.setValue(node, parseNode(target));
					} else {
						SdkUtils.log("XmlResourceParser", "unknown " + refHandler.getTarget()); //$NON-NLS-1$ //$NON-NLS-2$
					}
				} else if (handler instanceof ListHandler) {
					// Handle special case of list
					handler.setValue(node, parseList());
				}

				break;
			case XmlPullParser.END_TAG:
				if (xclass.equalsIgnoreCase(parser.getName())) {
					return node;
				}
				break;
			}
			type = parser.next();
		}

		return node;
	}

	/**
	 * Unlike parseNode, this starts from the current event, so the list entry's own start tag and
	 * attributes are handled. It returns early right after handling a tag whose lowercased name
	 * equals spec.getEndTag(), so that end tag must be lowercase to match. Otherwise it returns at
	 * the end tag that carries the entry's name.
	 */
	private XmlNode parseNodeBody(NodeSpec spec) throws IOException, XmlPullParserException {
		XmlNode node = spec.createNode();

		String xclass = parser.getName();
		if (!TextUtils.isEmpty(xclass)) {
			xclass = xclass.toLowerCase();
		}
		int type;
		// 从当前Node开始
		type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if (!TextUtils.isEmpty(name)) {
					name = name.toLowerCase();
				}
				if (parser.getAttributeCount() > 0) {
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						String key = parser.getAttributeName(i);
						if (!TextUtils.isEmpty(key)) {
							key = key.toLowerCase();
						}
						TagHandler rawHandler = (TagHandler) spec.getHandlers().get(key);
						ElementHandler handler = null;
						if (rawHandler != null) {
							handler = (ElementHandler) rawHandler;
						}

						if (handler != null) {
							String value = parser.getAttributeValue(i);
							handler.handleAttribute(node, value);
						}
					}
				}

				// Now that we've dealt with the attributes
				TagHandler rawHandler = (TagHandler) spec.getHandlers().get(name);
				// 这里需要判断是否有效
				if (rawHandler != null) {
					if (rawHandler instanceof ElementHandler) {
						((ElementHandler) rawHandler).handleElement(node, parser);
					} else if (rawHandler instanceof ReferenceHandler) {

						ReferenceHandler refHandler = (ReferenceHandler) rawHandler;
						NodeSpec target = XmlNode.findSpec(refHandler.getTarget());
						if (target != null) {
							refHandler.setValue(node, parseNode(target));
						} else {
							SdkUtils.log("XmlResourceParser", "unknown " + refHandler.getTarget()); //$NON-NLS-1$ //$NON-NLS-2$
						}
					} else if (rawHandler instanceof ListHandler) {
						// Handle special case of list
						rawHandler.setValue(node, parseList());
					} else {
						SdkUtils.log("XmlResourceParser", "Totally don't know what to do about this attribute");
						// A handler of unknown type skips one extra event before the loop's own
						// next().
						parser.next();
					}

					// 判断下是否要结束
					if (spec.getEndTag().equals(name)) {
						return node;
					}
				}

				break;
			case XmlPullParser.END_TAG:
				if (xclass.equalsIgnoreCase(parser.getName())) {
					return node;
				}
				break;
			}
			type = parser.next();
		}

		return node;
	}

	/**
	 * Called with the parser on the list's start tag. Every child start tag must name a top-level
	 * spec, or parsing aborts with XmlPullParserException. The list ends at the end tag carrying
	 * the list's own name, or at END_DOCUMENT.
	 */
	private ArrayList parseList() throws IOException, XmlPullParserException {
		ArrayList result = new ArrayList();
		String xclass = parser.getName();
		if (!TextUtils.isEmpty(xclass)) {
			xclass = xclass.toLowerCase();
		}
		while (true) {
			int type = parser.next();
			if (type == XmlPullParser.END_DOCUMENT)
				break;
			switch (type) {
			case XmlPullParser.START_TAG:
				// A new entry, get its spec
				String cls = parser.getName();
				NodeSpec sub = XmlNode.findTopLevelSpec(cls);
				if (sub != null) {
					result.add(parseNodeBody(sub));
				} else {
					throw new XmlPullParserException("Don't know class '" + cls + "'."); //$NON-NLS-1$ //$NON-NLS-2$
				}
				break;
			case XmlPullParser.END_TAG:
				if (xclass.equalsIgnoreCase(parser.getName())) {
					// 已经到达节点最后
					return result;
				}
				break;
			}

		}

		return result;
	}

	/**
	 * Walks the document from the current event and builds each top-level start tag with
	 * parseNode, which consumes that element. The last node built is returned. A document with no
	 * start tag gives null, and a start tag without a top-level spec throws.
	 */
	public final Object parse() throws IOException, XmlPullParserException {
		Object descriptor = null;

		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG) {
				String xclass = parser.getName();

				NodeSpec spec = XmlNode.findTopLevelSpec(xclass);
				if (spec != null) {
					descriptor = parseNode(spec);
				} else {
					throw new XmlPullParserException("Unknown toplevel class '" + xclass + "'."); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

			type = parser.next();
		}

		return descriptor;
	}

}
