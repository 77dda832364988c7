package com.dranetor.client.helper;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Localized messages of the report SDK, from the bundle com/dranetor/client/helper/sdkresources.
 * A key that the bundle lacks gives the key itself, so that an error message is never lost to a
 * missing text.
 */
public class SDKResourceManager
{
    private static final String BUNDLE = "com.dranetor.client.helper.sdkresources";

    public SDKResourceManager()
    {
    }

    /**
     * @return the text of key for locale, or key if the bundle has no such text
     */
    public static String getString(String key, Locale locale)
    {
        try
        {
            return ResourceManager.getString(BUNDLE, key, locale);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }

    /**
     * @return the text of key for locale with {0}, {1}... replaced by the arguments (MessageFormat);
     *         the text as it is when arguments is null
     */
    public static String getStringWithParams(String key, Locale locale, Object[] arguments)
    {
        String format = getString(key, locale);
        if (arguments == null)
            return format;
        MessageFormat messageFormat = new MessageFormat(format, (locale == null) ? Locale.getDefault() : locale);
        return messageFormat.format(arguments);
    }
}
