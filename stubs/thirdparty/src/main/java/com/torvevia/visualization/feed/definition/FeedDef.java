// Stand-in for the visualization library's feed definition: a named place where data is fed to a graphic,
// with its data containers.
package com.torvevia.visualization.feed.definition;

import java.util.Locale;

public final class FeedDef
{
    private final String m_Name;
    private final DataContainerDef[] m_Containers;

    public FeedDef(String name, DataContainerDef... containers)
    {
        m_Name = name;
        m_Containers = containers.clone();
    }

    /**
     * The name of the feed; the same in every locale.
     */
    public String getName(Locale locale)
    {
        return m_Name;
    }

    public DataContainerDef[] getDataContainerDefList()
    {
        return m_Containers.clone();
    }
}
