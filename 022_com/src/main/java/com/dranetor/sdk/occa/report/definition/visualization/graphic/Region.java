/*
 * Wraps a CVOM graphic region and exposes it as an EROM region. Index, id, uid, name, layout
 * policy and property values are delegated to the CVOM object, and its definitions and parent are
 * mapped to their EROM counterparts through the GraphicNodeTable. FontColor-valued properties are
 * kept in a per-id cache so callers receive stable instances. synchronizePropertiesValues and
 * pushPropertiesValues move those values between the cache and the CVOM region. Comparison and
 * copying walk the region definition's property tree recursively.
 */
package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import com.torvevia.visualization.graphic.VisuState;
import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.definition.FontColor;
import com.dranetor.sdk.occa.report.definition.visualization.CVOMUtils;
import com.dranetor.sdk.occa.report.lib.IClone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Represents a Graphic Region Node.
 * Region are not IClone based and this one provides some copyTo implementations based on the supported property types of IRegionDef. 
 */
public class Region
        implements IRegion
{

    private final com.torvevia.visualization.graphic.Region m_cvomRegion;
    private final GraphicNodeTable m_graphicNodeTable;

    /**
     * Cache of EROM FontColor objects keyed by property id, filled by getPropertyValue and
     * setPropertyValue; edits made to a cached instance reach the CVOM region only through
     * pushPropertiesValues.
     */
    private final Map<String, FontColor> m_eromFontColors = new HashMap<String, FontColor>();

    
    Region(com.torvevia.visualization.graphic.Region cvomRegion,
           GraphicNodeTable table)
    {
        m_cvomRegion = cvomRegion;
        m_graphicNodeTable = table;
    }

    @Override
    public int getIndex()
    {
        return m_cvomRegion.getIndex();
    }

    @Override
    public IRegionDef getRegionDef()
    {
        // The CVOM definition is looked up in the node table so the same EROM wrapper type is
        // returned instead of a raw CVOM object.
        return m_graphicNodeTable.getEROMIGraphicDefNode(m_cvomRegion.getRegionDef(), IRegionDef.class);
    }

    @Override
    public IRegion.LayoutPolicy getLayoutPolicy()
    {
        // States are compared with equals against the three CVOM constants; a null or unmatched
        // state yields null, and copyTo then leaves the destination's policy unchanged.
        VisuState layoutPolicy = m_cvomRegion.getLayoutPolicy();
        if (com.torvevia.visualization.graphic.IRegion.LAYOUT_POLICY_ALWAYS.equals(layoutPolicy))
            return IRegion.LayoutPolicy.LAYOUT_POLICY_ALWAYS;
        if (com.torvevia.visualization.graphic.IRegion.LAYOUT_POLICY_NEVER.equals(layoutPolicy))
            return IRegion.LayoutPolicy.LAYOUT_POLICY_NEVER;
        if (com.torvevia.visualization.graphic.IRegion.LAYOUT_POLICY_AUTO.equals(layoutPolicy))
            return IRegion.LayoutPolicy.LAYOUT_POLICY_AUTO;
        return null;
    }

    @Override
    public boolean setLayoutPolicy(LayoutPolicy layoutPolicy)
    {
        VisuState layoutState;
        // The default branch returns false without touching the CVOM region; otherwise the result
        // is whatever the CVOM setter reports.
        switch (layoutPolicy)
        {
            case LAYOUT_POLICY_ALWAYS:
                layoutState = com.torvevia.visualization.graphic.IRegion.LAYOUT_POLICY_ALWAYS;
                break;
            case LAYOUT_POLICY_NEVER:
                layoutState = com.torvevia.visualization.graphic.IRegion.LAYOUT_POLICY_NEVER;
                break;
            case LAYOUT_POLICY_AUTO:
                layoutState = com.torvevia.visualization.graphic.IRegion.LAYOUT_POLICY_AUTO;
                break;
            default:
                return false;
        }
        return m_cvomRegion.setLayoutPolicy(layoutState);
    }

    public void setPropertyValueInPlace(String propId, Object value)
    {
        // The property must exist in this region's definition, because its declared type drives
        // the conversion to a CVOM value.
        IPropertyDef propertyDef = getRegionDef().getProperty(propId);
        m_cvomRegion.setPropertyValue(propId, CVOMUtils.toVisuObject(propertyDef.getType(), value));
        
        // If a FontColor was already handed out for this id, the new value is copied into that
        // instance so existing references see the update.
        FontColor existingValue = m_eromFontColors.get(propId);
        if (existingValue!=null)
        {
            ((IClone) value).copyTo(existingValue, true);            
        }
    }

    @Override
    public void setPropertyValue(String propId, Object value)
    {

        // Trace for a FontColor F: a clone C becomes the value, the old cached values are copied
        // into F, and F is cached. setPropertyValueInPlace then sends C to the CVOM region and
        // copies C back into F, so F ends with its own values and becomes the cached instance.
        if (value instanceof FontColor)
        {
            FontColor oldFontColorValue = (FontColor)getPropertyValue(propId);
            FontColor newFontColorValue = (FontColor)value;
            value = newFontColorValue.clone(true);  // Remember the new value to keep it optimized.
            oldFontColorValue.copyTo(newFontColorValue, true);
            m_eromFontColors.put(propId, newFontColorValue);
        }
        
        setPropertyValueInPlace(propId, value);
    }
    
    @Override
    public void setPropertyValue(IPropertyDef prop, Object value)
    {
        setPropertyValue(prop.getId(), value); 
    }

    /**
     * Routes a String value through the Object overload by property id.
     */
    public void setPropertyValue(IPropertyDef prop, String value)
    {
        setPropertyValue(prop.getId(), value); 
    }
    
    // Synchronize the modified FontColor values with the EROM IClone.
    void synchronizePropertiesValues()
    {
        // Each cached id is read back from the CVOM region, converted, and copied into the cached
        // instance in place, so references already returned reflect the CVOM state.
        for (Map.Entry<String, FontColor> entry : m_eromFontColors.entrySet())
        {
            FontColor value = (FontColor)CVOMUtils.fromVisuObject(m_cvomRegion.getPropertyValue(entry.getKey()));
            value.copyTo(entry.getValue(), true);
        }
    }

    // Synchronize the EROM IClone values with the underlying pure CVOM structures.
    void pushPropertiesValues()
    {
        for (Map.Entry<String, FontColor> entry : m_eromFontColors.entrySet())
        {
            String key = entry.getKey();
            // The value type comes from the CVOM property's own definition, converted to the EROM
            // type, before the cached object is converted back.
            PropertyDef.PropertyValueType propType = CVOMUtils.toPropertyValueType(m_cvomRegion.getProperty(key).getPropertyDef().getType());
            m_cvomRegion.setPropertyValue(key, CVOMUtils.toVisuObject(propType, entry.getValue()));
        }
    }
    
    @Override
    public Object getPropertyValue(String propId)
    {
        // Cache hits return the same instance each time; otherwise the CVOM value is converted,
        // and a FontColor result is cached for later calls.
        if (m_eromFontColors.containsKey(propId))
        {
            return m_eromFontColors.get(propId);
        }
        
        Object value = CVOMUtils.fromVisuObject(m_cvomRegion.getPropertyValue(propId));
        if (value instanceof FontColor)
        {
            m_eromFontColors.put(propId, (FontColor)value);
        }
        return value;
    }

    @Override
    public Object getPropertyValue(IPropertyDef prop)
    {
        return getPropertyValue(prop.getId());
    }

    @Override
    public String getId()
    {
        return m_cvomRegion.getId();
    }

    @Override
    public String getUid()
    {
        return m_cvomRegion.getUid();
    }

    @Override
    public String getName(Locale locale)
    {
        return m_cvomRegion.getName(locale);
    }

    @Override
    public List<IGraphicNode> getChildren()
    {
        // Regions have no child nodes; always a new empty list.
        return new ArrayList<IGraphicNode>();
    }

    @Override
    public IGraphicNode getParent()
    {
        // The parent is resolved through the node table, so it is the shared EROM wrapper for the
        // CVOM parent.
        return m_graphicNodeTable.getEROMIGraphicNode(m_cvomRegion.getParent(), IGraphicNode.class);
    }

    //
    // Utility code for IClone
    //

    private boolean propertyHasContent(IRegion otherRegion, IPropertyDef propertyDef)
    {
        // Returns false if the other region's definition lacks the property. IClone values are
        // compared with CloneUtil.hasContent and other values with equalObjects, and every child
        // property must also match.
        if (otherRegion.getRegionDef().getProperty(propertyDef.getId()) == null)
            return false;
        Object value = getPropertyValue(propertyDef.getId());
        Object otherValue = otherRegion.getPropertyValue(propertyDef.getId());
        if (value instanceof IClone)
        {
            if (!CloneUtil.hasContent(value, otherValue))
                return false;
        }
        else
        {
            if (!CloneUtil.equalObjects(value, otherValue))
                return false;
        }

        for (IPropertyDef childPropertyDef : propertyDef.getProperties())
        {
            if (!propertyHasContent(otherRegion, childPropertyDef))
                return false;
        }

        return true;
    }

    private void propertyCopyTo(IRegion destRegion, IPropertyDef propertyDef)
    {
        // IClone values are copied into the destination's existing value object; for a Region
        // destination that is its cached FontColor. Other non-null values are set directly, nulls
        // are skipped, and child properties are handled recursively.
        Object value = getPropertyValue(propertyDef);
        if (value instanceof IClone)
            ((IClone) value).copyTo(destRegion.getPropertyValue(propertyDef), true);
        else if (value != null)
            destRegion.setPropertyValue(propertyDef, value);

        for (IPropertyDef childPropertyDef : propertyDef.getProperties())
        {
            propertyCopyTo(destRegion, childPropertyDef);
        }
    }
    
    //
    // Implementation of IClone for Region.
    //

    @Override
    public boolean hasContent(Object obj)
    {
        // The other region must be an IRegion with an equal id, and every top-level property in
        // this region's definition must pass propertyHasContent.
        if (!(obj instanceof IRegion)) return false;
        IRegion otherRegion = (IRegion) obj;
        if (!CloneUtil.equalStrings(getId(), otherRegion.getId())) return false;

        for (IPropertyDef propertyDef : getRegionDef().getProperties())
        {
            if (!propertyHasContent(otherRegion, propertyDef))
                return false;
        }

        return true;
    }
    
    @Override
    public void copyTo(Object dest)
    {
        // A non-IRegion destination fails on the cast. The id check runs only when assertions are
        // enabled. The layout policy is set before the properties are copied.
        IRegion destRegion = (IRegion) dest;
        assert(CloneUtil.equalStrings(getId(), destRegion.getId()));
        IRegion.LayoutPolicy layoutPolicy = getLayoutPolicy();
        if (layoutPolicy != null)
            destRegion.setLayoutPolicy(layoutPolicy);
        for (IPropertyDef propertyDef : getRegionDef().getProperties())
            propertyCopyTo(destRegion, propertyDef);
    }

}
