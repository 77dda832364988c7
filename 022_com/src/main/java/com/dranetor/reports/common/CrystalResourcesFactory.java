package com.dranetor.reports.common;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives the localized texts of one property bundle (named by its base name, e.g.
 * com.dranetor.sdk.occa.resources.sdkErrorStrings).
 */
public class CrystalResourcesFactory
{
    private final String m_BaseName;

    public CrystalResourcesFactory(String baseName)
    {
        m_BaseName = baseName;
    }

    public String getBaseName()
    {
        return m_BaseName;
    }

    /**
     * @return the text of key for locale (the default locale when null), or null if the bundle or
     *         the key is missing
     */
    public String getString(String key, Locale locale)
    {
        try
        {
            ResourceBundle bundle = ResourceBundle.getBundle(m_BaseName,
                (locale == null) ? Locale.getDefault() : locale, CrystalResourcesFactory.class.getClassLoader());
            return bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }

    /**
     * @return the text of key with {0}, {1}... replaced by params, or null if the text is missing
     */
    public String getMessage(String key, Object[] params, Locale locale)
    {
        String text = getString(key, locale);
        if (text == null || params == null)
            return text;
        return new MessageFormat(text, (locale == null) ? Locale.getDefault() : locale).format(params);
    }
}
