// Stand-in for the visualization library: the common part of the graphic definition nodes. A node's
// name is the last segment of its id ("root/title" is named "title") in every locale.
package com.torvevia.visualization.graphic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class GraphicDefNode implements IGraphicDefNode
{
    private final String m_Id;
    private GraphicDefNode m_Parent;
    private final List<GraphicDefNode> m_Children = new ArrayList<GraphicDefNode>();

    GraphicDefNode(String id)
    {
        m_Id = id;
    }

    <T extends GraphicDefNode> T add(T child)
    {
        ((GraphicDefNode)child).m_Parent = this;
        m_Children.add(child);
        return child;
    }

    public List<? extends IGraphicDefNode> getChildren()
    {
        return new ArrayList<GraphicDefNode>(m_Children);
    }

    <T extends GraphicDefNode> List<T> getChildren(Class<T> type)
    {
        List<T> list = new ArrayList<T>();
        for (GraphicDefNode child : m_Children)
        {
            if (type.isInstance(child))
                list.add(type.cast(child));
        }
        return list;
    }

    public String getDescription(Locale locale)
    {
        return getName(locale);
    }

    public String getId()
    {
        return m_Id;
    }

    public String getName(Locale locale)
    {
        return m_Id.substring(m_Id.lastIndexOf('/') + 1);
    }

    public IGraphicDefNode getParent()
    {
        return m_Parent;
    }

    public IGraphicDefNode getRootParent()
    {
        GraphicDefNode node = this;
        while (node.m_Parent != null)
            node = node.m_Parent;
        return node;
    }

    public String getUid()
    {
        StringBuilder uid = new StringBuilder(m_Id);
        for (GraphicDefNode node = m_Parent; node != null; node = node.m_Parent)
            uid.insert(0, node.m_Id + ":");
        return uid.toString();
    }
}
