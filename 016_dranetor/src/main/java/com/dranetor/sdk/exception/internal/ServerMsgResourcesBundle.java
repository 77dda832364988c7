package com.dranetor.sdk.exception.internal;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

// Resource bundle class for server messages
public class ServerMsgResourcesBundle
{
    private static final String serverMsgBaseName = "com/dranetor/sdk/exception/internal/ServerMsgResources";
    
    //par of SDK
    private final static String exceptionBaseName = "com/dranetor/sdk/exception/SDKServerExceptionResources";

    /**
     * Gets the message from resource bundle.
     * 
     * @param key
     * @param locale
     * @return
     */
    public static String getString(String key, Locale locale)
    {
        if (locale == null)
        {
            // A null locale falls back to the JVM default locale.
            locale = Locale.getDefault();
        }
        // getBundle still throws MissingResourceException when no bundle exists for the base name;
        // only a missing key becomes null below.
        ResourceBundle bundle = ResourceBundle.getBundle(serverMsgBaseName, locale);
        String retval = null;
        try
        {
            retval = bundle.getString(key);
        }
        catch (MissingResourceException ex)
        {
            // a missing key yields null
        }
        return retval;
    }

    /**
     * Gets the basic name of resource.
     * 
     * @return
     */
    public static String getBaseName()
    {
        return serverMsgBaseName;
    }
    
    /**
     * Get a missing resource pattern
     * @return
     */
    public static String getMissingResourcePattern(Locale locale)
    {
        // Unlike getString, there is no null-locale fallback here, and a missing bundle or
        // "Unknown" key propagates as MissingResourceException.
        return ResourceBundle.getBundle(exceptionBaseName,locale).getString("Unknown");
    }
}
