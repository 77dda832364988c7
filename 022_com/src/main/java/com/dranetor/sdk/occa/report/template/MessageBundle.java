package com.dranetor.sdk.occa.report.template;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages of the template code, from the TemplateMessages bundle of this package. A key the
 * bundle lacks gives the key itself.
 */
final class MessageBundle
{
    private static final String BUNDLE_NAME = "com.dranetor.sdk.occa.report.template.TemplateMessages";

    private MessageBundle()
    {
    }

    static String getMessage(String key, Locale locale)
    {
        try
        {
            return ResourceBundle.getBundle(BUNDLE_NAME, locale == null ? Locale.getDefault() : locale).getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }

    /**
     * The message with {0} replaced by the parameter.
     */
    static String getMessage(String key, Object param, Locale locale)
    {
        return MessageFormat.format(getMessage(key, locale), param);
    }
}
