package com.torvevia.sdk.plugin.desktop.recyclebin.internal;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up localized Strings for RecycleBinObject, falling back to the default locale when none is given.
 */
class RecycleBinObjectResourceBundle {

	/**
	 * Retrieves a localized String by key in the default RecycleBinObjectResourceBundle given the id.
	 *
	 * @param ID The id of the String to retrieve.
	 * @param locale the locale to use
	 * @return The localized String or null.
	 */
	static String getString(String ID, Locale locale) {

		// A null locale falls back to the JVM default rather than failing.
		if (null == locale) {
			locale = Locale.getDefault(); // fall back to the default locale
		}
		ResourceBundle bndl = ResourceBundle
				.getBundle("com/torvevia/sdk/plugin/desktop/recyclebin/internal/RecycleBinObjectResources",
						locale);

		// Only a missing key yields null. If the bundle itself cannot be found, getBundle throws
		// MissingResourceException outside this try, so that exception reaches the caller.
		try {
			return bndl.getString(ID);
		} catch (MissingResourceException e) {
			return null;
		}
	}

}
