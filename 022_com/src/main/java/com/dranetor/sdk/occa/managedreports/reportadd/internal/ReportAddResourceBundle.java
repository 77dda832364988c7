package com.dranetor.sdk.occa.managedreports.reportadd.internal;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The localized messages of the report-add service (ReportAddResources*.properties beside this
 * class). A message may take arguments ({0}, {1}, ...); a key without a message gives the key
 * itself, followed by its arguments.
 */
final class ReportAddResourceBundle
{
    private static final String BUNDLE_NAME = "com.dranetor.sdk.occa.managedreports.reportadd.internal.ReportAddResources";

    private ReportAddResourceBundle()
    {
    }

    /**
     * @param locale the locale of the message; null for the default locale
     * @param id the key of the message
     * @param args the values of the message's arguments
     * @return the message with its arguments filled in
     */
    static String getString(Locale locale, String id, String... args)
    {
        if (locale == null)
            locale = Locale.getDefault();
        String pattern;
        try
        {
            pattern = ResourceBundle.getBundle(BUNDLE_NAME, locale, ReportAddResourceBundle.class.getClassLoader()).getString(id);
        }
        catch (MissingResourceException e)
        {
            StringBuilder sb = new StringBuilder(id);
            for (int i = 0; i < args.length; i++)
                sb.append(i == 0 ? ": " : ", ").append(args[i]);
            return sb.toString();
        }
        if (args.length == 0)
            return pattern;
        return new MessageFormat(pattern, locale).format(args);
    }
}
