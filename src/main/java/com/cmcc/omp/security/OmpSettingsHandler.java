/*
 * Collects the name and value attributes of every setting element into a list of two-string arrays
 * as a SAX parse runs; getSettingsList returns that list once parsing ends.
 */
package com.cmcc.omp.security;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads OmpClientSettings.xml: each <setting name=".." value=".."/> as a {name, value} pair.
 */
public class OmpSettingsHandler extends DefaultHandler {
	private final List settings = new ArrayList();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("setting".equals(qName)) {
			// A missing attribute is stored as null, since Attributes.getValue returns null for an
			// absent name.
			settings.add(new String[] { attributes.getValue("name"), attributes.getValue("value") });
		}
	}

	public List getSettingsList() {
		return settings;
	}
}
