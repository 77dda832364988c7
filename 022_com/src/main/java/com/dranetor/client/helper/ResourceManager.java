package com.dranetor.client.helper;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up localized strings in property bundles on the class path. A bundle is named by its base
 * name (e.g. "crystalreportviewer" for crystalreportviewer.properties and its localized variants
 * crystalreportviewer_de.properties...); the usual fallback from the locale to the default
 * bundle applies.
 */
public class ResourceManager
{
    public ResourceManager()
    {
    }

    /**
     * @return the bundle of the given base name for locale (the JVM's default locale when null)
     * @throws MissingResourceException if no such bundle exists
     */
    public static ResourceBundle getResource(String baseName, Locale locale)
    {
        return ResourceBundle.getBundle(baseName, (locale == null) ? Locale.getDefault() : locale,
            ResourceManager.class.getClassLoader());
    }

    /**
     * @return the string of the given key in the bundle baseName for locale
     * @throws MissingResourceException if the bundle or the key is missing
     */
    public static String getString(String baseName, String key, Locale locale)
    {
        return getResource(baseName, locale).getString(key);
    }
}
