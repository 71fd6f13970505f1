package com.cmcc.omp.security;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads GisConf.xml, the OMP gateway's ports and paths: each <conf name=".." value=".."/> as a
 * {name, value} pair.
 */
public class GisConfHandler extends DefaultHandler {
	private final List confs = new ArrayList();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("conf".equals(qName)) {
			// A missing attribute leaves null in its slot. Pairs keep document order, and
			// duplicate names are all kept.
			confs.add(new String[] { attributes.getValue("name"), attributes.getValue("value") });
		}
	}

	public List getConfList() {
		// The live list is returned, and it grows with each document parsed through this handler.
		return confs;
	}
}
