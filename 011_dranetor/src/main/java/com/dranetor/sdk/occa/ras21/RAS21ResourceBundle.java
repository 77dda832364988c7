package com.dranetor.sdk.occa.ras21;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class contains the mechanism for retrieving resource bundle string
 * at runtime. Constants for keys of the RAS21Resources bundle are defined
 * as well.
 *
 */
public class RAS21ResourceBundle
{


    /**
     * Default message used for error messages not yet/yet to be constants.
     */
    public static final String FIXME_ERROR_MESSAGE = new String( "FixMe" );
    /**
     * Keys into the RAS21Resources bundle. Each value must match a key there, or getString returns
     * the not-found text. new String gives each constant its own identity, so compare keys with
     * equals, never ==.
     */
    public static final String ERR_URL_INVL_ARG    = new String( "ERR_URL_INVL_ARG" );
    public static final String ERR_INTERNAL        = new String( "ERR_INTERNAL" );
    public static final String ERR_FAILED_REQUEST  = new String( "ERR_FAILED_REQUEST" );
    public static final String ERR_COMM_FAILURE    = new String( "ERR_COMM_FAILURE" );
    public static final String ERR_READ_DOCUMENT_FAILURE = new String( "ERR_READ_DOCUMENT_FAILURE" );




    /**
     * This method retrieves the localized resource string
     * corresponding to the message resource "key" provided.
     */
    static public String getString(String key, Locale locale)
    {
        // A null locale falls back to the JVM default, so callers may pass null.
        if (locale == null)
            locale = Locale.getDefault();

        // Only a missing key is caught below. If the bundle itself cannot be found, getBundle's
        // MissingResourceException reaches the caller.
        ResourceBundle bundle = ResourceBundle.getBundle(
            "com/dranetor/sdk/occa/ras21/RAS21Resources", locale);
        try
        {
            return bundle.getString(key);
        }
        catch (MissingResourceException ex)
        {
            // A missing key yields readable text naming the key instead of an exception, e.g.
            // "String resource not found: ERR_INTERNAL".
            return new StringBuffer().append(
                "String resource not found: ").append(key).toString();
        }
    }

    static public String getString(String key, Locale locale,
        String[] args)
    {
        String str = getString(key, locale);
        // Formatting runs only when args is non-null and the text contains "{0}". A pattern using
        // only {1} is returned unformatted. Plain strings skip MessageFormat, so their apostrophes
        // are left untouched.
        if (args != null && str.indexOf("{0}") != -1)
            str = MessageFormat.format(str, (Object[]) args);

        return str;
    }

    static public String getString(String key, Locale locale,
        String arg0)
    {
        // A null arg0 still gives a non-null array, so formatting runs and MessageFormat writes
        // "null" for it.
        String[] args = { arg0 };
        return getString(key, locale, args);
    }

    static public String getString(String key, Locale locale,
        String arg0, String arg1)
    {
        String[] args = { arg0, arg1 };
        return getString(key, locale, args);
    }

    static public String getString(String key, Locale locale,
        String arg0, String arg1, String arg2)
    {
        String[] args = { arg0, arg1, arg2 };
        return getString(key, locale, args);
    }
}
