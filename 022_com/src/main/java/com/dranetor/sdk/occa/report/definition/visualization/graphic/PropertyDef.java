package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import com.torvevia.visualization.graphic.VisuObjectType;
import com.dranetor.sdk.occa.report.definition.visualization.CVOMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The class of PropertyDef
 */
public class PropertyDef extends GraphicDefNode implements IPropertyDef
{

    /**
     * Property value type enum
     */
    public enum PropertyValueType
    {
        /**
         * Boolean value
         */
        BOOL,
        /**
         * Integer value
         */
        INTEGER,
        /**
         * Double value
         */
        DOUBLE,
        /**
         * String value
         */
        STRING,
        /**
         * Font.FontColor Type
         */
        FONTCOLOR,
        /**
         * awt.Color Type
         */
        COLOR,
        /**
         * Ordered containment structures made up of a set of discreet variables, such as the size PropertyDefs of region 
         */
        STATE,
        /**
         * Texture Type
         */
        TEXTURE,
        /**
         * Fill Type
         */
        FILL,
        /**
         * Gradient Type
         */
        GRADIENT,
        /**
         * Color Zones Type
         */
        COLORZONES,
        /**
         * Icon Type
         */
        ICON,
        /**
         * Alignment Type
         */
        ALIGNMENT,
        /**
         * Color Palette Type
         */
        COLORPALETTE,
        /**
         * Image
         */
        IMAGE,
        /**
         * Palette
         */
        PALETTE,
        /**
         * Format
         */
        FORMAT
    }

    private com.torvevia.visualization.graphic.PropertyDef m_propertyDef;
    
    private PropertyDefRestrictions restrictions;

    /**
     * Constructor of PropertyDef
     * 
     * @param propertyDef
     * @param table
     */
    PropertyDef(
        com.torvevia.visualization.graphic.PropertyDef propertyDef,
        GraphicNodeTable table)
    {
        super(propertyDef, table);
        this.m_propertyDef = propertyDef;
        // Restrictions are converted once, so getRestrictions returns the same object on every
        // call. It is never null, because createRestrictions falls back to EMPTY_RESTRICTIONS.
        this.restrictions = PropertyDefRestrictions
                .createRestrictions(propertyDef.getRestrictions());
    }

    /**
     * Gets the type of this property.
     * @return The type of this property.
     */
    public PropertyValueType getType()
    {
        VisuObjectType type = m_propertyDef.getType();
        return CVOMUtils.toPropertyValueType(type);
    }

    /**
     * Get the Property Definition Visibility Options
     * @return one of the PropertyDefVisibility options or null depending
     * on the underlying CVOM type
     */
    public PropertyDefVisibilityType getVisibility()
    {
       return PropertyDefVisibilityType.convertFromCVOM(m_propertyDef.getVisibility());
    }
    
    /**
     * Gets the child properties defined in this property's state
     * corresponding to Id stateId.
     * @param stateId Id of state
     * @return Child properties.
     */
    public List<IPropertyDef> getProperties(String stateId)
    {
        // Only the children in the state with this id are returned, converted through the node
        // table.
        return m_graphicNodeTable.getEROMIGraphicDefNodes(
            m_propertyDef.getProperties(stateId), IPropertyDef.class);
    }

    /**
     * Gets the list of states associated with this property (if any).  
     * @return Null if this property has no states, otherwise the ordered 
     *  set of States.
     */
    public ArrayList<IPropertyState> getStateList()
    {
        List<com.torvevia.visualization.graphic.PropertyState> cvomList = 
            m_propertyDef.getStateList();
        // A null CVOM list stays null, meaning the property has no states. An empty list gives an
        // empty result.
        if (cvomList == null)
        {
            return null;
        }
        // Sized to the CVOM list so adding the wrapped states never grows the array.
        ArrayList<IPropertyState> retVal = new ArrayList<IPropertyState>(cvomList.size());
        for (com.torvevia.visualization.graphic.PropertyState cvomState: cvomList)
        {
            // A new wrapper is made on every call. PropertyState.equals compares the wrapped CVOM
            // states, so wrappers from separate calls still compare equal.
            retVal.add(new PropertyState(cvomState));
        }
        return retVal;
    }
    
    /**
     * Gets the ids of the states of this property 
     * @return the ids of the states of this property.
     */
    public String[] getStateIds()
    {
        // The CVOM array is returned as CVOM gives it.
        return m_propertyDef.getStateIds();
    }
 
    /**
     * Gets the child properties of this property.
     * @return Child properties.
     */
    public List<IPropertyDef> getProperties()
    {
        return m_graphicNodeTable.getEROMIGraphicDefNodes(
                m_propertyDef.getProperties(), IPropertyDef.class);

    }

                
    /**
     * Gets the default value of the property, converted from the CVOM value.
     * @return Some object corresponding to the PropertyValueType for this 
     *      property.
     */
    public Object getDefaultValue()
    {
        // The CVOM default is converted again on every call rather than cached.
        return CVOMUtils.fromVisuObject(m_propertyDef.getDefaultValue());
    }

    /**
     * Gets the restrictions that apply for this property
     * @return EmptyRestrictions if the property
     * has no restrictions.  Never returns null.
     */
    public PropertyDefRestrictions getRestrictions()
    {
        return restrictions;
    }
}
