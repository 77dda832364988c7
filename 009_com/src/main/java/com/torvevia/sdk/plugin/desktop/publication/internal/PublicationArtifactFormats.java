package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.dranetor.celib.properties.PropertyBag;

import java.util.Locale;

/**
 * The display names of a plug-in's artifact formats (SI_FORMAT_NAME of its publication options):
 * one nested bag per format name, holding the name in each locale.
 */
class PublicationArtifactFormats
{
    private PropertyBag m_bag;

    PublicationArtifactFormats(PropertyBag bag)
    {
        m_bag = (bag != null) ? bag : new PropertyBag();
    }

    /**
     * The name in that locale, else in its language, else in any locale the format has; the
     * format name itself when the format has no names.
     */
    String getLocalizedFormatName(String formatName, Locale locale)
    {
        PropertyBag names = m_bag.getPropertyBag(formatName);
        if (names == null || locale == null)
        {
            return formatName;
        }
        try
        {
            return names.getString(locale);
        }
        catch (Exception e)
        {
            // no name in any locale
            return formatName;
        }
    }
}
