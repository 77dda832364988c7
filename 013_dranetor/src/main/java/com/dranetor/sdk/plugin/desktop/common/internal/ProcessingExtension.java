/*
 * Holds the name of a processing extension and, when includePathAndDescription is set, its path
 * and description, all in an IProperties store that can be replaced. The store is either one given
 * by the caller or a fresh SDKPropertyBag. initialize fills the values, and attachProperties later
 * copies them into another bag and makes that bag the live store, so later setters write there.
 * Getters throw PropertyNotFound for absent keys, and equals and hashCode use the name alone.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtension;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKBindableItem;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

class ProcessingExtension implements IProcessingExtension, IReportProcessingExtension, SDKBindableItem
{

    /**
     * Live store for every accessor; attachProperties replaces it.
     */
    private IProperties properties;
    /**
     * Fixed at construction, and decides whether initialize writes, and attachProperties copies,
     * the path and description.
     */
    private boolean includePathAndDescription;
    static final Integer nameKey;

    private Object getPropertyValue(Integer key) throws SDKException
    {
        IProperty prop = properties.getProperty(key);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.idToName(key));
        } else
        {
            return prop.getValue();
        }
    }

    /**
     * Requires a non-empty name: null throws NullPointerException and "" throws
     * IllegalArgumentException, both before anything is stored.
     */
    void initialize(String name, String path, String description)
    {
        if (name == null)
        {
            throw new NullPointerException();
        }
        if (name.length() == 0)
        {
            throw new IllegalArgumentException();
        }
        properties.setProperty(PropertyIDs.SI_NAME, name);
        // Without path and description, the path and description arguments are ignored even when
        // null.
        if(!includePathAndDescription) return;
        // The name is already stored when this check runs, so a null path throws with the name
        // written. The description is passed on without a null check.
        if (path == null)
        {
            throw new NullPointerException();
        } else
        {
            setPath(path);
            setDescription(description);
            return;
        }
    }

    // copies the own values into the given bag and keeps using that bag from then on
    public void attachProperties(IProperties propertyBag)
    {
        // copyProperty skips absent keys, so the target bag keeps any value it already held for
        // them.
        copyProperty(PropertyIDs.SI_NAME, propertyBag);
        if (includePathAndDescription)
        {
            copyProperty(PropertyIDs.SI_PATH, propertyBag);
            copyProperty(PropertyIDs.SI_DESCRIPTION, propertyBag);
        }
        // The switch comes after the copy; from here on, getters and setters use the new bag.
        properties = propertyBag;
    }

    /**
     * Copies every property, unlike attachProperties, which copies only name, path and description. This
     * does not switch to the target bag.
     */
    public void copyTo(IProperties propertyBag)
    {
        propertyBag.putAll(properties);
    }

    public String getName() throws SDKException
    {
        return (String)getPropertyValue(PropertyIDs.SI_NAME);
    }

    public String getPath() throws SDKException
    {
        return (String)getPropertyValue(PropertyIDs.SI_PATH);
    }

    public void setPath(String path)
    {
        properties.setProperty(PropertyIDs.SI_PATH, path);
    }

    public String getDescription() throws SDKException
    {
        return (String)getPropertyValue(PropertyIDs.SI_DESCRIPTION);
    }

    public void setDescription(String description)
    {
        properties.setProperty(PropertyIDs.SI_DESCRIPTION, description);
    }

    public int hashCode()
    {
        int hash;
        try
        {
            // Extensions with equal names hash alike, matching equals; an unnamed one falls back
            // to the identity hash.
            hash = getName().hashCode();
        }
        catch (SDKException e)
        {
            hash = super.hashCode();
        }
        return hash;
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof ProcessingExtension)
        {
            ProcessingExtension rhs = (ProcessingExtension)obj;
            try
            {
                // If either side has no name, getName throws and the result is false, even when an
                // object is compared with itself.
                return rhs.getName().equals(getName());
            }
            catch (SDKException e)
            {
                return false;
            }
        } else
        {
            return false;
        }
    }

    /**
     * A key missing from the current store is skipped rather than copied as null.
     */
    private void copyProperty(Integer key, IProperties propertyBag)
    {
        IProperty prop = properties.getProperty(key);
        if (prop != null)
        {
            propertyBag.setProperty(key, prop.getValue());
        }
    }

    /**
     * The given store becomes live without any copy, so values already in it are what the getters
     * return.
     */
    ProcessingExtension(IProperties properties, boolean includePathAndDescription)
    {
        this.includePathAndDescription = includePathAndDescription;
        this.properties = properties;
    }

    /**
     * Starts with its own empty property set, so it is usable before attachProperties.
     */
    ProcessingExtension(boolean includePathAndDescription)
    {
        this.includePathAndDescription = includePathAndDescription;
        properties = new SDKPropertyBag();
    }

    static
    {
        nameKey = PropertyIDs.SI_NAME;
    }
}
