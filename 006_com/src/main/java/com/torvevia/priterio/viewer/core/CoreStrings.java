/*
 * Loads the CoreStrings resource bundle for one locale once, in the constructor, and copies each
 * key into the public field of the same name, so later reads need no lookup. A missing bundle or
 * key makes ResourceBundle throw MissingResourceException, so construction fails rather than
 * leaving a field null.
 */
package com.torvevia.priterio.viewer.core;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The texts of the viewer core in the viewer's language, read from the CoreStrings bundle.
 */
public class CoreStrings
{
	public static final String BUNDLE_NAME = "com.torvevia.priterio.viewer.core.CoreStrings";

	/**
	 * Kept for getLocale and getLanguage; the texts themselves are fixed at construction.
	 */
	private Locale locale;

	// messages
	public String noDataMessage;
	public String readErrorMessage;
	public String connectionFailed;
	public String exportDoneMessage;
	public String printFailed;
	public String groupHint;

	// export format labels
	public String rptLabel;
	public String pdfLabel;
	public String xlsLabel;
	public String xlsDataLabel;
	public String rtfLabel;
	public String rtfEditableLabel;
	public String rtfPagedLabel;
	public String csvLabel;

	// texts of the boolean parameter values
	public String firstRadioText;
	public String secondRadioText;

	public CoreStrings( Locale locale )
	{
		this.locale = locale;
		// When no exact match exists, getBundle falls back through the locale's parents to the
		// base bundle.
		ResourceBundle bundle = ResourceBundle.getBundle( BUNDLE_NAME, locale );
		noDataMessage = text( bundle, "noDataMessage" );
		readErrorMessage = text( bundle, "readErrorMessage" );
		connectionFailed = text( bundle, "connectionFailed" );
		exportDoneMessage = text( bundle, "exportDoneMessage" );
		printFailed = text( bundle, "printFailed" );
		groupHint = text( bundle, "groupHint" );
		rptLabel = text( bundle, "rptLabel" );
		pdfLabel = text( bundle, "pdfLabel" );
		xlsLabel = text( bundle, "xlsLabel" );
		xlsDataLabel = text( bundle, "xlsDataLabel" );
		rtfLabel = text( bundle, "rtfLabel" );
		rtfEditableLabel = text( bundle, "rtfEditableLabel" );
		rtfPagedLabel = text( bundle, "rtfPagedLabel" );
		csvLabel = text( bundle, "csvLabel" );
		firstRadioText = text( bundle, "firstRadioText" );
		secondRadioText = text( bundle, "secondRadioText" );
	}

	/**
	 * Protected and static, so subclasses can read further keys the same way.
	 */
	protected static String text( ResourceBundle bundle, String key )
	{
		return bundle.getString( key );
	}

	public Locale getLocale()
	{
		return locale;
	}

	/** the language code of the viewer's locale, e.g. "en" or "ja" */
	public String getLanguage()
	{
		return locale.getLanguage();
	}
}
