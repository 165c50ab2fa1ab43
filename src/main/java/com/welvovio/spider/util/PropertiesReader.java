/*
 * Loads a properties resource from the classpath once, in the constructor, and answers typed
 * lookups from it. Every getter treats a missing or whitespace-only value as absent and returns
 * the default, which is null, 0 or false in the one-argument forms.
 */
package com.welvovio.spider.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesReader {
	private String fileName;
	private Properties properties = new Properties();

	/**
	 * The name is resolved from the classpath root; a load error is printed and leaves the lookups
	 * with no entries.
	 */
	public PropertiesReader(String fileName) {
		if (fileName == null) {
			throw new IllegalArgumentException("fileName is null");
		}
		this.fileName = fileName;
		InputStream is = this.getClass().getClassLoader()
				.getResourceAsStream(this.fileName);
		try {
			properties.load(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String getValue(String key) {
		return getValue(key, null);
	}

	public String getValue(String key, String defaultValue) {
		Object obj = properties.get(key);
		// A value that is not blank is returned untrimmed, so " x " stays " x ".
		return (obj == null || "".equals(obj.toString().trim())) ? defaultValue
				: obj.toString();
	}

	public int getIntValue(String key) {
		return getIntValue(key, 0);
	}

	public int getIntValue(String key, int defaultValue) {
		Object obj = properties.get(key);
		if (obj == null || "".equals(obj.toString().trim())) {
			return defaultValue;
		}
		String value = obj.toString();
		// A non-numeric value such as "abc" prints a stack trace and returns defaultValue.
		int returnValue = defaultValue;
		try {
			// The value is trimmed; a non-numeric value gives the default.
			returnValue = Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	public boolean getBoolValue(String key) {
		return getBoolValue(key, false);
	}

	public boolean getBoolValue(String key, boolean defaultValue) {
		Object obj = properties.get(key);
		if (obj == null || "".equals(obj.toString().trim())) {
			return defaultValue;
		}
		String value = obj.toString();
		boolean returnValue = false;
		try {
			// True only for "true" in any case; "yes", or " true" with its untrimmed space, gives
			// false rather than the default.
			returnValue = Boolean.valueOf(value);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return returnValue;
	}
}
