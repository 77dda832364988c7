// Stand-in for the visualization library's state constant (a named setting such as a layout policy).
package com.torvevia.visualization.graphic;

public final class VisuState
{
    private final String m_Name;

    public VisuState(String name)
    {
        m_Name = name;
    }

    public String getName()
    {
        return m_Name;
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof VisuState) && m_Name.equals(((VisuState)obj).m_Name);
    }

    public int hashCode()
    {
        return m_Name.hashCode();
    }

    public String toString()
    {
        return m_Name;
    }
}
