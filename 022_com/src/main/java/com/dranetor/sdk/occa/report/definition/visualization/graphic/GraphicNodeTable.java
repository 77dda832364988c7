package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import com.dranetor.sdk.occa.report.definition.ChartObject;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps the nodes of a visualization library graphic (the graphic, its regions, and the nodes of its
 * definition) to their wrappers. Each library node gets one wrapper, made on first request, so
 * asking twice for the same node gives the same wrapper.
 */
public class GraphicNodeTable
{
    private final Map<Object, Object> m_Wrappers = new IdentityHashMap<Object, Object>();
    private ChartObject m_ChartObject = null;

    /**
     * The chart object whose graphic the table wraps, or null.
     */
    public void setChartObject(ChartObject chartObject)
    {
        m_ChartObject = chartObject;
    }

    /**
     * The wrapper of a graphic or region node, as the given type; null for null.
     */
    public <T> T getEROMIGraphicNode(com.torvevia.visualization.graphic.IGraphicNode cvomNode, Class<T> type)
    {
        if (cvomNode == null)
        {
            return null;
        }
        Object wrapper = m_Wrappers.get(cvomNode);
        if (wrapper == null)
        {
            if (cvomNode instanceof com.torvevia.visualization.graphic.Graphic)
            {
                wrapper = new Graphic((com.torvevia.visualization.graphic.Graphic)cvomNode, this);
            }
            else if (cvomNode instanceof com.torvevia.visualization.graphic.Region)
            {
                wrapper = new Region((com.torvevia.visualization.graphic.Region)cvomNode, this);
            }
            else
            {
                throw new IllegalArgumentException(cvomNode.getClass().getName());
            }
            m_Wrappers.put(cvomNode, wrapper);
        }
        return type.cast(wrapper);
    }

    public <T> List<T> getEROMIGraphicNodes(List<? extends com.torvevia.visualization.graphic.IGraphicNode> cvomNodes, Class<T> type)
    {
        List<T> wrappers = new ArrayList<T>(cvomNodes.size());
        for (com.torvevia.visualization.graphic.IGraphicNode cvomNode : cvomNodes)
        {
            wrappers.add(getEROMIGraphicNode(cvomNode, type));
        }
        return wrappers;
    }

    /**
     * The wrapper of a graphic, region or property definition, as the given type; null for null.
     */
    public <T> T getEROMIGraphicDefNode(com.torvevia.visualization.graphic.IGraphicDefNode cvomNode, Class<T> type)
    {
        if (cvomNode == null)
        {
            return null;
        }
        Object wrapper = m_Wrappers.get(cvomNode);
        if (wrapper == null)
        {
            if (cvomNode instanceof com.torvevia.visualization.graphic.PublicGraphicDef)
            {
                wrapper = new PublicGraphicDef((com.torvevia.visualization.graphic.PublicGraphicDef)cvomNode, this);
            }
            else if (cvomNode instanceof com.torvevia.visualization.graphic.RegionDef)
            {
                wrapper = new RegionDef((com.torvevia.visualization.graphic.RegionDef)cvomNode, this);
            }
            else if (cvomNode instanceof com.torvevia.visualization.graphic.PropertyDef)
            {
                wrapper = new PropertyDef((com.torvevia.visualization.graphic.PropertyDef)cvomNode, this);
            }
            else
            {
                throw new IllegalArgumentException(cvomNode.getClass().getName());
            }
            m_Wrappers.put(cvomNode, wrapper);
        }
        return type.cast(wrapper);
    }

    public <T> List<T> getEROMIGraphicDefNodes(List<? extends com.torvevia.visualization.graphic.IGraphicDefNode> cvomNodes, Class<T> type)
    {
        List<T> wrappers = new ArrayList<T>(cvomNodes.size());
        for (com.torvevia.visualization.graphic.IGraphicDefNode cvomNode : cvomNodes)
        {
            wrappers.add(getEROMIGraphicDefNode(cvomNode, type));
        }
        return wrappers;
    }

    /**
     * Writes the font and colour values held by the region wrappers back into the library graphic.
     */
    public void pushPropertyValues()
    {
        for (Object wrapper : m_Wrappers.values())
        {
            if (wrapper instanceof Region)
            {
                ((Region)wrapper).pushPropertiesValues();
            }
        }
    }
}
