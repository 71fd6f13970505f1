package cn.cmgame.sdk.node;

import java.util.HashMap;
import java.util.Map;

/**
 * The root of the nodes that responses are parsed into. A node class is found by its XML tag,
 * which is its simple name, in the SDK's node packages; its fields are filled by tag name.
 */
public abstract class XmlNode {
	/**
	 * Searched in this order; the first package with a class of that simple name wins.
	 * Class.forName is case-sensitive, so the tag must be "UserInfo", not "userinfo".
	 */
	private static final String[] PACKAGES = { "cn.cmgame.billing.remote.", "cn.cmgame.billing.model.",
			"cn.cmgame.sdk.data." };
	/**
	 * Misses are cached as null too, so an unknown tag costs only one Class.forName. Only touched
	 * inside the synchronized findSpec.
	 */
	private static final Map<String, NodeSpec> specs = new HashMap<String, NodeSpec>();

	/** The spec of the node class whose simple name is tag, or null. */
	public static NodeSpec findTopLevelSpec(String tag) {
		for (int i = 0; i < PACKAGES.length; i++) {
			NodeSpec spec = findSpec(PACKAGES[i] + tag);
			if (spec != null) {
				return spec;
			}
		}
		return null;
	}

	/** The spec of the node class of that full name, or null. */
	public static synchronized NodeSpec findSpec(String target) {
		// containsKey, not a null check, so a cached miss is returned without another lookup.
		if (specs.containsKey(target)) {
			return specs.get(target);
		}
		NodeSpec spec = null;
		try {
			Class<?> type = Class.forName(target);
			// A class that exists but is not a node is cached as null as well.
			if (XmlNode.class.isAssignableFrom(type)) {
				spec = new NodeSpec(type);
			}
		} catch (ClassNotFoundException e) {
			// not a node class
		}
		specs.put(target, spec);
		return spec;
	}
}
