// Stand-in for the visualization library's region definition: its visibility, properties and subregions.
package com.torvevia.visualization.graphic;

import java.util.List;

public class RegionDef extends GraphicDefNode
{
    private final RegionDefVisiblity m_Visibility;

    RegionDef(String id, RegionDefVisiblity visibility)
    {
        super(id);
        m_Visibility = visibility;
    }

    public GraphicDefNodeType getNodeType()
    {
        return GraphicDefNodeType.REGION;
    }

    public RegionDefVisiblity getVisibility()
    {
        return m_Visibility;
    }

    public List<PropertyDef> getProperties()
    {
        return getChildren(PropertyDef.class);
    }

    /**
     * The property definition with the id, or null.
     */
    public PropertyDef getProperty(String key)
    {
        for (PropertyDef def : getProperties())
        {
            if (def.getId().equals(key))
                return def;
        }
        return null;
    }

    public List<RegionDef> getRegions()
    {
        return getChildren(RegionDef.class);
    }

    /**
     * The region definition with the id among the subregions, at any depth, or null.
     */
    public RegionDef getRegion(String key)
    {
        for (RegionDef def : getRegions())
        {
            if (def.getId().equals(key))
                return def;
            RegionDef found = def.getRegion(key);
            if (found != null)
                return found;
        }
        return null;
    }
}
