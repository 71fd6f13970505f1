/*
 * Loads servers.properties on the first call and serves keys from it afterwards; getUrl returns
 * null for a key the file lacks.
 */
package org.cocos2dx.lib;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's server addresses, from servers.properties beside this class.
 */
public class ServerConfig {
	private static Properties servers;

	public static synchronized String getUrl(String key) {
		// Synchronized so two threads can't both load the file. After a failed read the empty
		// table stays and is not read again.
		if (servers == null) {
			servers = new Properties();
			try {
				InputStream in = ServerConfig.class.getResourceAsStream("servers.properties");
				servers.load(in);
				in.close();
			} catch (IOException e) {
				CocosHelper.log("ServerConfig", "servers.properties not read: " + e);
			}
		}
		return servers.getProperty(key);
	}
}
