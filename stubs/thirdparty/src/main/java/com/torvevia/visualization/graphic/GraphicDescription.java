// Stand-in for the visualization library's graphic description: the public id that a graphic is made from.
package com.torvevia.visualization.graphic;

public final class GraphicDescription
{
    private final String m_Id;

    public GraphicDescription(String id)
    {
        m_Id = id;
    }

    public String getId()
    {
        return m_Id;
    }
}
