package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import java.util.Locale;

/**
 * A graphic State class defines a set of properties that represent a particular state.  
 * Wraps a CVOM PropertyState.
 */
public class PropertyState 
    implements IPropertyState
{
    
    /**
     * The CVOM object we are wrapping.
     */
    com.torvevia.visualization.graphic.PropertyState propertyState;
    
    /**
     * Create a wrapped PropertyState from a CVOM one.
     */
    PropertyState(com.torvevia.visualization.graphic.PropertyState propertyState)
    {
        this.propertyState = propertyState;
    }
    
    /**
     * @return The id for this state.
     */
    public String getId()
    {
        return propertyState.getId();
    } 

    /**
     * @return The name of this state
     */
    public String getName(Locale locale)
    {
        return propertyState.getName(locale);
    }

    /**
     * @return The description of this state.
     */
    public String getDescription(Locale locale)
    {
        return propertyState.getDescription(locale);
    }

    /**
     * @return the visibility type of this state, converted from the CVOM one.
     */
    public PropertyDefVisibilityType getVisibility()
    {
        return PropertyDefVisibilityType.convertFromCVOM(propertyState.getVisibility());
    }
    
    /**
     * @return the underlying CVOM state's isNode flag
     */
    public boolean isNode()
    {
        return propertyState.isNode();
    }

    /**
     * Checks equality based on the underlying CVOM PropertyState (null is equal only to null).
     */
    public boolean equals(Object obj)
    {
        // A null or non-PropertyState argument fails the instanceof test and returns false.
        if(!(obj instanceof PropertyState))
            return false;
        PropertyState other = (PropertyState)obj;
        // Two wrappers are equal when their CVOM states are equal. This matters because
        // PropertyDef.getStateList makes new wrappers on every call.
        if (this.propertyState == null)
            return other.propertyState == null;
        return this.propertyState.equals(other.propertyState);
    }

    /**
     * @return the underlying CVOM propertyState's hashCode.
     */
    public int hashCode()
    {
        // Delegates to the CVOM state, keeping hashCode consistent with equals for wrappers around
        // equal states.
        return propertyState.hashCode();
    }

    /**
     * Returns the underlying CVOM PropertyState's toString
     */
    public String toString()
    {
        return propertyState.toString();
    }

}
