/*
 * Holds a service's configuration properties, wrapping each child bag as a ServiceConfigProperty.
 * addProp(name) is find-or-create, so adding by name never duplicates a name. addProp(src) inserts
 * the given object directly, without any name check. Lookups are linear scans by name.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperty;
import com.dranetor.celib.properties.PropertyBag;

import java.util.Iterator;

public class ServiceConfigProperties extends ConfigProperties implements IServiceConfigProperties {
    
    /**
     * Constructor
     * @param bag
     */
    public ServiceConfigProperties(PropertyBag bag) {
        super(bag);
    }    
    
    ///////////////////////////////////////////////////////////////////////////////
    //  IServiceConfigProperties methods
    ///////////////////////////////////////////////////////////////////////////////
    
    public IConfigProperty addProp(String name) {
        // An existing property with this name is reused; otherwise a fresh bag is named and added.
        IConfigProperty prop = getProp(name);
        if (prop == null) {
            prop = new ServiceConfigProperty(new PropertyBag());
            prop.setName(name);
            this.addNewObjectToCollection((com.dranetor.sdk.properties.internal.SDKBindableItem)prop);
        } 
        // An existing property is returned as is.
        return prop;
    }
    
    /**
     * No name lookup is done here, so a second property with an existing name can be added.
     */
    public boolean addProp(ServiceConfigProperty src) {
    	return this.addNewObjectToCollection( src );
    }
    
    
    /**
     * Exact, case-sensitive match in iteration order; the first match is returned, and null when
     * none matches.
     */
    public IConfigProperty getProp(String name) {
        Iterator it = iterator();
        while (it.hasNext()) {
        	IServiceConfigProperty prop = (IServiceConfigProperty)it.next();
            String propName = prop.getName();
            if (propName.equals(name)) {
                return prop;
            }
        }
        return null;
    }
    
    //////////////////////////////////////////////////////////////
    // Internal methods to create entries in the overall set
    //////////////////////////////////////////////////////////////
    

    protected Object createCollectionObject(int i)
    {
        // Entries are wrapped as service-level properties, so nested values read through them come
        // back as ServiceConfigProperties.
        return new ServiceConfigProperty((PropertyBag)m_bag.get(i));
    }    
}
