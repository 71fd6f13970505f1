/*
 * Reads the OmpClientSettings.xml asset either as raw text or, via a SAX parse with
 * OmpSettingsHandler, as the handler's settings list.
 */
package com.cmcc.omp.security;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ConfParser {
	/**
	 * Buffer size comes from available() with a single read; the text uses the platform default
	 * charset, and an IOException yields "".
	 */
	public static String getConfFile(Context context) {
		String result = "";
		try {
			InputStream is = context.getAssets().open(
					"OmpClientSettings.xml");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			result = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Gives the handler's settings list after a full parse, or null if opening or parsing throws,
	 * so callers must check for null.
	 */
	@SuppressWarnings("unchecked")
	public static List getConfFileRe(Context context) {
		List Re = null;
		try {
			InputStream is = context.getAssets().open(
					"OmpClientSettings.xml");
			SAXParserFactory factory = SAXParserFactory.newInstance();

			SAXParser parser = factory.newSAXParser();

			OmpSettingsHandler handler = new OmpSettingsHandler();

			parser.parse(is, handler);

			is.close();

			Re = handler.getSettingsList();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Re;
	}

}
