/*
 * A configuration property whose nested bag values are returned as
 * ServiceContainerConfigProperties, so groups stay container-typed at every depth.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IServiceContainerConfigProperty;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class ServiceContainerConfigProperty extends ConfigProperty implements IServiceContainerConfigProperty {
    
    public ServiceContainerConfigProperty(PropertyBag bag) {
        super(bag);
    }

    /**
     * Reads one item by ID; an absent item gives null, a bag is wrapped, and any other value is
     * returned as is.
     */
    Object getValue(Integer propertyID){
        Property prop = m_bag.getItem(new Integer(propertyID));
        if (prop == null)
            return null;
        Object value = prop.getValue();
        if (value instanceof PropertyBag)
            return new ServiceContainerConfigProperties((PropertyBag)value);
        else
            return value;
    }
    
    ///////////////////////////////////////////////////////////////////////////////
    //  IServiceContainerConfigProperty methods
    ///////////////////////////////////////////////////////////////////////////////
    
    public IConfigProperties setPropertiesValue() {
        // Adds a new bag under SI_VALUE, so this property holds a nested group instead of a plain
        // value.
        PropertyBag bag = m_bag.addItem(PropertyIDs.SI_VALUE, null, Property.BAG).getPropertyBag();
        // SI_OVERRIDDEN is set to true, or created as true when it is absent, to mark that the
        // value was replaced; the returned wrapper lets the caller fill in the group.
        Property prop = m_bag.getItem(PropertyIDs.SI_OVERRIDDEN);
        if (prop == null)
            prop = m_bag.addItem(PropertyIDs.SI_OVERRIDDEN, new Boolean(true), 0);
        else
            prop.setValue(new Boolean(true));
        return new ServiceContainerConfigProperties(bag);
    }

}
