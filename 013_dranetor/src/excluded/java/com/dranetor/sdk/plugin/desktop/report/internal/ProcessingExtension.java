/*
 * Represents one named processing extension as a set of properties holding a name and, when built
 * with withPath, a path and a description. It starts either on a caller's property set or on a
 * fresh SDKPropertyBag. Later, attachProperties moves its values into a collection's property set
 * and switches to that set. Getters throw PropertyNotFound for a missing value, and equality and
 * hashing go by the name alone.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtension;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

class ProcessingExtension implements IProcessingExtension, IReportProcessingExtension, ISDKObject
{
    /**
     * Key for the name; ProcessingExtensionSet also passes it to its base set as the key for each
     * item.
     */
    static final Integer NAME_KEY = PropertyIDs.SI_NAME;

    private IProperties properties;
    
    /**
     * Decides whether path and description are copied on attach and written by setNamedInfo.
     */
    private boolean withPath;
    
    ProcessingExtension(IProperties properties, boolean withPath)
    {
        this.withPath = withPath;
        this.properties = properties;
    }
    
    ProcessingExtension(boolean withPath)
    {
        this.withPath = withPath;
        this.properties = new SDKPropertyBag();
    }
    
    /**
     * Looks up the raw value and turns a missing property into SDKException.PropertyNotFound,
     * named after the key, instead of returning null.
     */
    private Object getProperty(Integer key) throws SDKException {
        IProperty property = properties.getProperty(key);
        if (property == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.idToName(key));
        return property.getValue();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.properties.internal.ISDKObject#copyProperties(IProperties)
     */
    public void copyProperties(IProperties properties)
    {
        // Copy the current properties into the given set
        properties.putAll(this.properties);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.dranetor.sdk.properties.internal.ISDKObject#attachProperties(IProperties)
     */
    public void attachProperties(IProperties properties)
    {
        // Only values already present are copied, so an extension with no description leaves that
        // key absent in the target.
        copyProperty(NAME_KEY, properties);
        if (withPath)
        {
            copyProperty(PropertyIDs.SI_PATH, properties);
            copyProperty(PropertyIDs.SI_DESCRIPTION, properties);
        }
        // After the switch, setters write into the attached set and the former bag is no longer
        // read.
        this.properties = properties;
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingExtension#getName()
     */
    public String getName() throws SDKException
    {
        return (String) getProperty(PropertyIDs.SI_NAME);
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingExtension#getPath()
     */
    public String getPath() throws SDKException
    {
        return (String) getProperty(PropertyIDs.SI_PATH);
    }
    
    public void setPath(String path) {
        properties.setProperty(PropertyIDs.SI_PATH, path);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingExtension#getDescription()
     */
    public String getDescription() throws SDKException
    {
        return (String) getProperty(PropertyIDs.SI_DESCRIPTION);
    }
    
    public void setDescription(String description)
    {
        properties.setProperty(PropertyIDs.SI_DESCRIPTION, description);
    }

    /**
     * Set the extension info.
     * 
     * @param name The name.
     * @param path The path (ignored if ctor withPath is false).
     * @param description The description (ignored if ctor withPath is false).
     */
	void setNamedInfo(String name, String path, String description) {
        // The name must be non-null (NullPointerException) and non-empty
        // (IllegalArgumentException), and it is checked before anything is written. When withPath
        // is true the path may not be null, but the description may be; when withPath is false
        // both are ignored.
        if (name == null) {
            throw new NullPointerException();
        }
        if (name.length() == 0) {
            throw new IllegalArgumentException();
        }
		properties.setProperty(NAME_KEY, name);
        if (withPath)
        {
            if (path == null) {
                throw new NullPointerException();
            }
    		setPath(path);
    		setDescription(description);
        }
	}

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // When no name is stored, the identity hash is used instead.
        try {
            return getName().hashCode();
        } catch (SDKException e) {
            return super.hashCode();
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        // Equal only to another ProcessingExtension whose name is present and matches this one;
        // path, description and withPath are not compared, and a missing name on either side
        // yields false.
        if (o instanceof ProcessingExtension)
        {
            ProcessingExtension extension = (ProcessingExtension)o;
            try
            {
                return extension.getName().equals(getName());
            }
            catch (SDKException se)
            {
                // Name not found: treated as not equal.
            }
        }
        return false;
    }
    
    /**
     * Copies one value from the current set into the target when it exists; a missing property is
     * skipped instead of being copied as null.
     */
    private void copyProperty(Integer propertyId, IProperties target) {
        IProperty nameProperty = this.properties.getProperty(propertyId);
        if (nameProperty != null)
            target.setProperty(propertyId, nameProperty.getValue());
    }

}
