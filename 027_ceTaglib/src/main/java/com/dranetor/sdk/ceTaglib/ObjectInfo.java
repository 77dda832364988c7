package com.dranetor.sdk.ceTaglib;

import com.dranetor.client.logic.LanguageUtils;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Locale;

/**
 * An object of a list that a tag hands to the page: its id and its title in the page's locale.
 */
public class ObjectInfo
{
    private final int m_id;
    private final String m_name;

    public ObjectInfo(IInfoObject obj, Locale locale)
    {
        m_id = obj.getID();
        m_name = LanguageUtils.getLocalizedTitle(obj, locale);
    }

    public int getID()
    {
        return m_id;
    }

    public String getName()
    {
        return m_name;
    }
}
