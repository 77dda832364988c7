// Stand-in for the visualization library's graphic: one region for each region definition of its public
// graphic definition, in definition order.
package com.torvevia.visualization.graphic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Graphic implements IGraphic
{
    private final PublicGraphicDef m_Definition;
    private final Map<String, Region> m_Regions = new LinkedHashMap<String, Region>();

    Graphic(PublicGraphicDef definition)
    {
        m_Definition = definition;
        RegionDef root = definition.getRegionRoot();
        if (root != null)
            addRegions(root);
    }

    private void addRegions(RegionDef def)
    {
        m_Regions.put(def.getId(), new Region(this, def, m_Regions.size()));
        for (RegionDef child : def.getRegions())
            addRegions(child);
    }

    public PublicGraphicDef getPublicGraphicDef()
    {
        return m_Definition;
    }

    public GraphicDescription getGraphicDescription()
    {
        return new GraphicDescription(m_Definition.getId());
    }

    public List<Region> getRegions()
    {
        return new ArrayList<Region>(m_Regions.values());
    }

    public Region getRegion(String regionId)
    {
        return m_Regions.get(regionId);
    }

    public Object getPropertyValue(String regionId, String propertyId)
    {
        Region region = m_Regions.get(regionId);
        return region == null ? null : region.getPropertyValue(propertyId);
    }

    public boolean setPropertyValue(String regionId, String propertyId, Object value)
    {
        Region region = m_Regions.get(regionId);
        return region != null && region.setPropertyValue(propertyId, value);
    }

    public String getId()
    {
        return m_Definition.getId();
    }

    public String getUid()
    {
        return m_Definition.getUid();
    }

    public String getName(Locale locale)
    {
        return m_Definition.getName(locale);
    }

    /**
     * The top region.
     */
    public List<? extends IGraphicNode> getChildren()
    {
        List<Region> children = new ArrayList<Region>();
        RegionDef root = m_Definition.getRegionRoot();
        if (root != null)
            children.add(m_Regions.get(root.getId()));
        return children;
    }

    public IGraphicNode getParent()
    {
        return null;
    }
}
