/*
 * Loads UTF-8 key-value texts from the classpath resource lang.properties once, when the class is
 * first used, and looks them up by key through a static accessor.
 */
package com.dalverix.project.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;

public class LangUtls {

	private static final String UTF_8 = "UTF-8";
	private static final String LANG_PROPERTIES = "/lang.properties";
	private static final LangUtls INSTANCT = new LangUtls();
	private Properties properties = new Properties();

	private LangUtls() {

		try (InputStream is = LangUtls.class.getResourceAsStream(LANG_PROPERTIES);
				InputStreamReader inputStreamReader = new InputStreamReader(is, Charset.forName(UTF_8))) {
			// On an IOException the stack trace is printed and the properties stay empty, so every
			// lookup then returns null.
			properties.load(inputStreamReader);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {

		String text = LangUtls.getText("UPATE_BTN_TIP");

		System.err.println(text);

	}

	/**
	 * Returns null for a key that is not present in the file.
	 */
	public static String getText(String key) {
		return INSTANCT.getProperties().getProperty(key);

	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

}
