// Stand-in for the visualization library's region of a graphic: layout policy and property values by id.
package com.torvevia.visualization.graphic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Region implements IRegion
{
    private final Graphic m_Graphic;
    private final RegionDef m_RegionDef;
    private final int m_Index;
    private VisuState m_LayoutPolicy = LAYOUT_POLICY_AUTO;
    private final Map<String, Property> m_Properties = new LinkedHashMap<String, Property>();

    Region(Graphic graphic, RegionDef regionDef, int index)
    {
        m_Graphic = graphic;
        m_RegionDef = regionDef;
        m_Index = index;
        for (PropertyDef def : regionDef.getProperties())
            m_Properties.put(def.getId(), new Property(def));
    }

    public int getIndex()
    {
        return m_Index;
    }

    public RegionDef getRegionDef()
    {
        return m_RegionDef;
    }

    public VisuState getLayoutPolicy()
    {
        return m_LayoutPolicy;
    }

    /**
     * Takes one of the three layout policies; false for anything else.
     */
    public boolean setLayoutPolicy(VisuState layoutPolicy)
    {
        if (!LAYOUT_POLICY_ALWAYS.equals(layoutPolicy) && !LAYOUT_POLICY_NEVER.equals(layoutPolicy)
            && !LAYOUT_POLICY_AUTO.equals(layoutPolicy))
            return false;
        m_LayoutPolicy = layoutPolicy;
        return true;
    }

    /**
     * The property with the id, or null.
     */
    public Property getProperty(String propertyId)
    {
        return m_Properties.get(propertyId);
    }

    List<Property> getProperties()
    {
        return new ArrayList<Property>(m_Properties.values());
    }

    public Object getPropertyValue(String propertyId)
    {
        Property property = m_Properties.get(propertyId);
        return property == null ? null : property.getValue();
    }

    /**
     * False when the property is unknown or the value does not fit its type.
     */
    public boolean setPropertyValue(String propertyId, Object value)
    {
        Property property = m_Properties.get(propertyId);
        return property != null && property.setValue(value);
    }

    public String getId()
    {
        return m_RegionDef.getId();
    }

    public String getUid()
    {
        return m_Graphic.getUid() + ":" + getId();
    }

    public String getName(Locale locale)
    {
        return m_RegionDef.getName(locale);
    }

    public List<? extends IGraphicNode> getChildren()
    {
        List<Region> children = new ArrayList<Region>();
        for (RegionDef def : m_RegionDef.getRegions())
        {
            Region child = m_Graphic.getRegion(def.getId());
            if (child != null)
                children.add(child);
        }
        return children;
    }

    /**
     * The enclosing region, or the graphic for the top region.
     */
    public IGraphicNode getParent()
    {
        IGraphicDefNode parentDef = m_RegionDef.getParent();
        if (parentDef instanceof RegionDef)
            return m_Graphic.getRegion(parentDef.getId());
        return m_Graphic;
    }
}
