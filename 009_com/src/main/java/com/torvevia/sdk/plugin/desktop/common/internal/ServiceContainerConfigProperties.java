/*
 * Holds a service container's configuration properties, wrapping each child bag as a
 * ServiceContainerConfigProperty. addProp(name) is find-or-create, so adding by name never
 * duplicates a name. addProp(src) inserts the given object without checking names. getProp scans
 * linearly and returns the first exact name match, or null.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IServiceContainerConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IServiceContainerConfigProperty;
import com.dranetor.celib.properties.PropertyBag;

import java.util.Iterator;

public class ServiceContainerConfigProperties extends ConfigProperties implements IServiceContainerConfigProperties {
    
    /**
     * Constructor
     * @param bag
     */
    public ServiceContainerConfigProperties(PropertyBag bag) {
        super(bag);
    }    
    
    ///////////////////////////////////////////////////////////////////////////////
    //  IServiceContainerConfigProperties methods
    ///////////////////////////////////////////////////////////////////////////////
    
    public IConfigProperty addProp(String name) {
        // An existing property with this name is returned as is; otherwise a new bag is named and
        // added.
        IConfigProperty prop = getProp(name);
        if (prop == null) {
            prop = new ServiceContainerConfigProperty(new PropertyBag());
            prop.setName(name);
            this.addNewObjectToCollection((com.dranetor.sdk.properties.internal.SDKBindableItem)prop);
        }
        // An existing property is returned as is.
        return prop;
    }
    
    /**
     * There is no name check here, unlike addProp(String).
     */
    public boolean addProp(ServiceContainerConfigProperty src) {
    	return this.addNewObjectToCollection( src );
    }
    
    /**
     * Each entry is wrapped as a container property, which keeps nested values container-typed.
     */
    protected Object createCollectionObject(int i)
    {
        return new ServiceContainerConfigProperty((PropertyBag)m_bag.get(i));
    }
    
    /**
     * Case-sensitive String.equals over all entries in order; null when no name matches.
     */
    public IConfigProperty getProp(String name) {
        Iterator it = iterator();
        while (it.hasNext()) {
        	IServiceContainerConfigProperty prop = (IServiceContainerConfigProperty)it.next();
            String propName = prop.getName();
            if (propName.equals(name)) {
                return prop;
            }
        }
        return null;
    }

}
