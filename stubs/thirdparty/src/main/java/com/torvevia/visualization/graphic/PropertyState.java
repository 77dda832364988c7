// Stand-in for the visualization library's property state: a named set of child properties of a property.
package com.torvevia.visualization.graphic;

import java.util.Locale;

public class PropertyState
{
    private final String m_Id;
    private final PropertyDefVisibility m_Visibility;
    private final boolean m_Node;

    PropertyState(String id, PropertyDefVisibility visibility, boolean node)
    {
        m_Id = id;
        m_Visibility = visibility;
        m_Node = node;
    }

    public String getId()
    {
        return m_Id;
    }

    public String getName(Locale locale)
    {
        return m_Id;
    }

    public String getDescription(Locale locale)
    {
        return m_Id;
    }

    public PropertyDefVisibility getVisibility()
    {
        return m_Visibility;
    }

    public boolean isNode()
    {
        return m_Node;
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof PropertyState) && m_Id.equals(((PropertyState)obj).m_Id);
    }

    public int hashCode()
    {
        return m_Id.hashCode();
    }

    public String toString()
    {
        return m_Id;
    }
}
