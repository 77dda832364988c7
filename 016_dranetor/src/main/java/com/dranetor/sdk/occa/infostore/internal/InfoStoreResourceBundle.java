package com.dranetor.sdk.occa.infostore.internal;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up localized infostore resources.
 */

class InfoStoreResourceBundle
{
	/**
	 * Looks up an resource.
	 * 
	 * @param key infostore resource key
	 * @param locale client locale used for localization, the default locale if null
	 * @return localized resource value, or null if the key is missing
	 */
	static String getString(String key, Locale locale)
	{
        if ( locale == null )
        {
            locale = Locale.getDefault();
        }

		// A null locale falls back to the default. A missing key yields null, but a missing bundle
		// makes getBundle throw MissingResourceException outside the try.
		ResourceBundle resourceBundle =
			ResourceBundle.getBundle(
                "com/dranetor/sdk/occa/infostore/internal/InfoStoreResources", locale );
		try
		{
            return resourceBundle.getString( key );
		}
		catch ( MissingResourceException exc )
		{
			return null;
		}
	}
}
