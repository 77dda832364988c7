package com.dranetor.sdk.occa.ras21;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Handles RAS21 localised strings
 * 
 */
public class RAS21ResourceBundle {
	/**
	 * Each constant below is created with new String, so it is a distinct object from any equal
	 * literal; compare ids with equals(), never ==.
	 */
	public static final String FIXME_ERROR_MESSAGE = new String( "FixMe" );

	public static final String ERR_URL_INVL_ARG = new String( "ERR_URL_INVL_ARG" );
	public static final String ERR_INTERNAL = new String( "ERR_INTERNAL" );
	public static final String ERR_FAILED_REQUEST = new String( "ERR_FAILED_REQUEST" );
	public static final String ERR_COMM_FAILURE = new String( "ERR_COMM_FAILURE" );
	public static final String ERR_READ_DOCUMENT_FAILURE = new String( "ERR_READ_DOCUMENT_FAILURE" );

	/**
	 * Translates the resource id with the locale specified
	 * 
	 * @param id
	 * @param locale
	 * @return the localised string
	 */
	public static String getString( final String id, Locale locale ) {
		String resource = null;
		// A null locale falls back to the JVM default locale.
		if ( locale == null ) {
			locale = Locale.getDefault();
		}
		// If the bundle itself cannot be found, getBundle throws MissingResourceException here,
		// outside the try, so it reaches the caller. Only a missing key is turned into text.
		ResourceBundle bundle = ResourceBundle.getBundle( "com/crystaldecisions/sdk/occa/ras21/RAS21Resources", locale );

		try {
			resource = bundle.getString( id );
		}
		catch ( MissingResourceException e ) {
			// A missing key yields readable fallback text instead of an exception, so this path
			// never returns null.
			resource = "String resource not found: " + id;
		}
		return resource;
	}

	/**
	 * Translates the resource id with the locale and substitute params specified
	 * 
	 * @param id
	 * @param locale
	 * @param substParams
	 * @return the localised string formatted with the param values
	 */
	public static String getString( final String id, Locale locale, final String[] substParams ) {
		String resource = getString( id, locale );

		// Formatting runs only when the text contains "{0}". A message using only {1} and up, or
		// the not-found fallback, is returned unformatted. For example, "Bad {0}" with ["x"] gives
		// "Bad x".
		if ( null != substParams && -1 != resource.indexOf( "{0}" ) ) {
			resource = MessageFormat.format( resource, substParams );
		}

		return resource;
	}

	/**
	 * @param id
	 * @param locale
	 * @return the localised string formatted with the specified params
	 */
	public static String getString( final String id, Locale locale, final String substParam1 ) {
		// The array is always non-null, so a null argument still triggers formatting, and
		// MessageFormat renders it as "null".
		String[] substParams = new String[1];
		substParams[0] = substParam1;
		return getString( id, locale, substParams );
	}

	public static String getString( final String id, Locale locale, final String substParam1, final String substParam2 ) {
		String[] substParams = new String[2];
		substParams[0] = substParam1;
		substParams[1] = substParam2;
		return getString( id, locale, substParams );
	}

	public static String getString( final String id, Locale locale, final String substParam1, final String substParam2, final String substParam3 ) {
		String[] substParams = new String[3];
		substParams[0] = substParam1;
		substParams[1] = substParam2;
		substParams[2] = substParam3;
		return getString( id, locale, substParams );
	}
}
