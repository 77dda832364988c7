package com.dranetor.sdk.plugin.desktop.report.internal;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The localized texts of the report plug-in (ReportPluginResources*.properties beside this
 * class), such as the name of its kind of report. A key without a text gives the key itself.
 */
final class ReportPluginResourceBundle
{
    private static final String BUNDLE_NAME = "com.dranetor.sdk.plugin.desktop.report.internal.ReportPluginResources";

    private ReportPluginResourceBundle()
    {
    }

    /**
     * @param locale the locale of the text; null for the default locale
     * @param id the key of the text
     * @return the text
     */
    static String getString(Locale locale, String id)
    {
        if (locale == null)
            locale = Locale.getDefault();
        try
        {
            return ResourceBundle.getBundle(BUNDLE_NAME, locale, ReportPluginResourceBundle.class.getClassLoader()).getString(id);
        }
        catch (MissingResourceException e)
        {
            return id;
        }
    }
}
