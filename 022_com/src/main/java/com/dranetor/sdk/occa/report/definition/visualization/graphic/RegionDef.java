/*
 * Wraps a CVOM region definition. Its visibility is converted to the local enum, and its property
 * and sub-region definitions are mapped to EROM wrappers through the node table inherited from
 * GraphicDefNode.
 */
package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import com.torvevia.visualization.graphic.RegionDefVisiblity;

import java.util.List;

public class RegionDef extends com.dranetor.sdk.occa.report.definition.visualization.graphic.GraphicDefNode implements IRegionDef
{
    public enum RegionDefVisibility {
        MANDATORY,
        ENABLE,
        DISABLE,
        NOTAVAILABLE,
    }
    
    /**
     * Typed reference to the same object passed to the superclass, kept so the region-specific
     * CVOM getters can be called without casting.
     */
    private com.torvevia.visualization.graphic.RegionDef m_regionDef;
    
    RegionDef(com.torvevia.visualization.graphic.RegionDef regionDef, GraphicNodeTable table)
    {
        super(regionDef, table);
        m_regionDef = regionDef;
    }

    /**
     * Package-level access to the wrapped CVOM definition for other classes in this package.
     */
    com.torvevia.visualization.graphic.RegionDef getCVOMRegionDef()
    {
        return m_regionDef;
    }
    
    @Override
    public RegionDefVisibility getVisibility()
    {
        RegionDefVisiblity type = m_regionDef.getVisibility();
        // Each CVOM visibility maps one-to-one by name; any value not matched by a case falls
        // through to return null.
        switch (type)
        {
            case MANDATORY:
                return RegionDefVisibility.MANDATORY;
            case ENABLE:
                return RegionDefVisibility.ENABLE;
            case DISABLE:
                return RegionDefVisibility.DISABLE;
            case NOTAVAILABLE:
                return RegionDefVisibility.NOTAVAILABLE;
        }
        return null;
    }

    @Override
    public List<IPropertyDef> getProperties()
    {
        // The list elements are the EROM wrappers held in the table, looked up from the CVOM
        // property definitions.
        return m_graphicNodeTable.getEROMIGraphicDefNodes(m_regionDef.getProperties(), IPropertyDef.class);
    }

    @Override
    public IPropertyDef getProperty(String key)
    {
        return m_graphicNodeTable.getEROMIGraphicDefNode(m_regionDef.getProperty(key), IPropertyDef.class);
    }

    @Override
    public List<IRegionDef> getRegions()
    {
        return m_graphicNodeTable.getEROMIGraphicDefNodes(m_regionDef.getRegions(), IRegionDef.class);
    }

    @Override
    public IRegionDef getRegion(String key)
    {
        return m_graphicNodeTable.getEROMIGraphicDefNode(m_regionDef.getRegion(key), IRegionDef.class);
    }
}
