package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperty;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

/**
 * <p> The ServiceConfigProperty wraps the core property bag
 *     and exposes methods to access and update it.</p>
 *     
 * <pre>
 * Type: ServiceConfigProperty 
 * Description: wraps the core property bag for the service properties
 * </pre>
 * 
 * @see ConfigProperties
 * @see ConfigProperty
 * @see ServiceConfigProperties   
 */
public class ServiceConfigProperty extends ConfigProperty implements IServiceConfigProperty
{

    
    /**
     * Create a new service config property object wrapping the
     * property bag provided.
     *
     * @param bag the property bag being wrapped
     */
    public ServiceConfigProperty(PropertyBag bag) {
        super(bag);
    }
    
    /**
     * Returns the value associated with the property with the ID given
     * @param propertyID
     * @return the value
     */
    Object getValue(Integer propertyID){
        // Returns null when the item is absent. Nested bags come back as ServiceConfigProperties,
        // which lets the ConfiguredService walks treat them as nested sets.
        Property prop = m_bag.getItem(new Integer(propertyID));
        if (prop == null)
            return null;
        Object value = prop.getValue();
        if (value instanceof PropertyBag)
            return new ServiceConfigProperties((PropertyBag)value);
        else 
            return value;
    
    }

    ///////////////////////////////////////////////////////////////////////////////
    //  IServiceConfigProperty methods
    ///////////////////////////////////////////////////////////////////////////////
    
    public IConfigProperties setPropertiesValue() {
        // Replaces SI_VALUE with a new empty nested bag and marks the property overridden. An
        // existing SI_OVERRIDDEN item is updated instead of added again.
        PropertyBag bag = m_bag.addItem(PropertyIDs.SI_VALUE, null, Property.BAG).getPropertyBag();
        Property prop = m_bag.getItem(PropertyIDs.SI_OVERRIDDEN);
        if (prop == null)
            prop = m_bag.addItem(PropertyIDs.SI_OVERRIDDEN, new Boolean(true), 0);
        else
            prop.setValue(new Boolean(true));
        return new ServiceConfigProperties(bag);
    }

    public void setDisplayName(String name, Locale locale){
        // One bag per property holds the display names keyed by Locale, created on first use with
        // the same flag as SI_VALUE.
        PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DISPLAY_NAME);
        if (bag == null)
            bag = m_bag.addItem(PropertyIDs.SI_ML_DISPLAY_NAME, new Integer(0), Property.BAG).getPropertyBag();
        bag.setProperty(locale, name);
    }
    
    public void setDescription(String description, Locale locale){
        // Same per-Locale bag scheme as setDisplayName.
        PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION);
        if (bag == null)
            bag = m_bag.addItem(PropertyIDs.SI_ML_DESCRIPTION, new Integer(0), Property.BAG).getPropertyBag();
        bag.setProperty(locale, description);
    }
}
