package com.dranetor.report.web.shared;

import com.dranetor.client.helper.ResourceManager;
import com.dranetor.client.helper.SDKResourceManager;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * localized resource manager for viewer.
 */
public final class CrystalReportViewerResourceManager extends SDKResourceManager
{
    /**
     * Gets the designated <code>ResourceBundle</code> for the supplied locale.
     * 
     * @param locale The desired locale.
     * @return The <code>ResourceBundle</code>.
     */
    public static ResourceBundle getResource(Locale locale)
    {
        // Every lookup in this class uses the bundle base name "crystalreportviewer". getResource
        // and getString must keep the same name.
        return ResourceManager.getResource("crystalreportviewer", locale); //$NON-NLS-1$
    }

    /**
     * Retrieve a <code>String</code> with the supplied key in the designated
     * locale.
     * 
     * @param key The lookup key.
     * @param locale The desired locale.
     * @return The localized string.
     * @throws MissingResourceException
     */
    public static String getString(String key, Locale locale) throws MissingResourceException
    {
        return ResourceManager.getString("crystalreportviewer", key, locale); //$NON-NLS-1$
    }

    /**
     * Retrieve a formatted <code>String</code> with the supplied key in the
     * designated locale.
     * 
     * @param key The lookup key.
     * @param locale The desired locale.
     * @param arguments The arguments to the formatted string.
     * @return The localized formatted string.
     */
    public static String getStringWithParams(String key, Locale locale, Object[] arguments)
    {
        // A MissingResourceException from the lookup propagates to the caller; there is no
        // fallback text.
        String format = getString(key, locale);
        if (arguments == null)
        {
            // With null arguments the pattern comes back untouched, so quotes and braces stay
            // literal. With any array, even an empty one, MessageFormat applies: "it''s {0}" with
            // {"x"} gives "it's x".
            return format;
        }
        else
        {
            return (new MessageFormat(format).format(arguments));
        }
    }
}
