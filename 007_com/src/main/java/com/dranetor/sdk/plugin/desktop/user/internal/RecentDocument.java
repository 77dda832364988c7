package com.dranetor.sdk.plugin.desktop.user.internal;

import com.dranetor.sdk.plugin.desktop.user.IRecentDocument;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Date;

/**
 * One entry of a recent documents list: the document's id and kind and when it was last acted on.
 */
class RecentDocument implements IRecentDocument
{
    private final int m_id;
    private final String m_kind;
    private final Date m_lastAccessed;

    /**
     * Reads the entry from its bag in the recent documents list.
     */
    RecentDocument(IProperties node)
    {
        Object id = value(node, PropertyIDs.SI_ID);
        m_id = (id instanceof Number) ? ((Number) id).intValue() : Integer.parseInt(String.valueOf(id));
        Object kind = value(node, PropertyIDs.SI_KIND);
        m_kind = (kind == null) ? null : kind.toString();
        m_lastAccessed = (Date) value(node, PropertyIDs.SI_LAST_ACCESSED_TS);
    }

    RecentDocument(int id, String kind, Date lastAccessed)
    {
        m_id = id;
        m_kind = kind;
        m_lastAccessed = lastAccessed;
    }

    private static Object value(IProperties node, Integer id)
    {
        IProperty prop = node.getProperty(id);
        return (prop == null) ? null : prop.getValue();
    }

    public int getID()
    {
        return m_id;
    }

    public String getKind()
    {
        return m_kind;
    }

    public Date getLastAccessed()
    {
        return m_lastAccessed;
    }
}
