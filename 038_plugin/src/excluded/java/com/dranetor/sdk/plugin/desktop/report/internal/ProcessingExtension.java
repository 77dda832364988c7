package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtension;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Map;

/**
 *  A class that implements both the <code>IProcessingExtension</code> and
 *  the <code>IReportProcessingExtension</code>.
 *
 */

/* package */
class ProcessingExtension implements IProcessingExtension,
        IReportProcessingExtension, com.dranetor.sdk.properties.internal.SDKBindableItem
{

    /**
     * Equality and hashing use only this name. withDetails decides whether path and description
     * are also set and copied.
     */
    static final Integer NAME_ID = PropertyIDs.SI_NAME;
    private boolean withDetails = false;
    private IProperties properties;

    /**
     * Wraps properties that already exist. Nothing is validated or copied here.
     */
    ProcessingExtension(IProperties properties, boolean withDetails)
    {
        this.withDetails = withDetails;
        this.properties = properties;
    }

    /**
     * Called to create a <code>ProcessingExtension</code> for an addition to
     * a set.
     * @param withDetails When <code>true</code> an <code>IProcessingExtension</code>
     * object will be created otherwise an <code>IReportProcessingExtension</code>
     * will be created.
     */
    ProcessingExtension(boolean withDetails)
    {
        this.withDetails = withDetails;
        // A fresh store for an entry not yet in a set. a(...) later copies its values into the
        // set's own store.
        properties = new com.dranetor.sdk.properties.internal.SDKPropertyBag();
    }

    //Get the property in the internal properties set.
    private Object getPropertyValue(Integer propID) throws SDKException
    {
        IProperty prop = properties.getProperty(propID);
        if (prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.idToName(propID));
        return prop.getValue();
    }

    /**
     * The name must be non-null and non-empty, or NullPointerException or IllegalArgumentException
     * is thrown before anything is stored. With details, path must also be non-null. Description
     * is not checked.
     */
    void initialize(String name, String path, String description)
    {

        if (name == null) throw new NullPointerException();
        if (name.length() == 0) throw new IllegalArgumentException();

        //"Name" is the only required field.
        properties.setProperty(PropertyIDs.SI_NAME, name);

        // Without details, path and description are ignored, so getPath and getDescription throw
        // PropertyNotFound unless they are set later.
        if (withDetails)
        {
            if (path == null) throw new NullPointerException();
            //"Path" and "Description" are also accepted
            setPath(path);
            setDescription(description);
        }
    }

    /**
     * @see com.dranetor.sdk.properties.internal.SDKBindableItem#attachProperties
     */
    public void attachProperties(IProperties props)
    {
        // Only the name is copied, plus path and description with details. Absent properties are
        // skipped, and nothing else from the old store carries over.
        copyPropertyTo(PropertyIDs.SI_NAME, props);

        if (withDetails)
        {
            copyPropertyTo(PropertyIDs.SI_PATH, props);
            copyPropertyTo(PropertyIDs.SI_DESCRIPTION, props);
        }

        // From here on every getter and setter works on props, not on the old store.
        properties = props;
    }

    private void copyPropertyTo(Integer id, IProperties to)
    {
        IProperty prop = properties.getProperty(id);
        if (prop != null)
        {
            to.setProperty(id, (Object) prop.getValue());
        }
    }

    /**
     * @see com.dranetor.sdk.properties.internal.b#if_
     */
    public void if_(IProperties props)
    {
        ((Map) props).putAll(properties);
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingExtension#getName
     */
    public String getName() throws SDKException
    {
        return (String) getPropertyValue(PropertyIDs.SI_NAME);
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingExtension#getPath
     */
    public String getPath() throws SDKException
    {
        // Throws PropertyNotFound when no path was ever set, for example on an entry created
        // through add(name).
        return (String) getPropertyValue(PropertyIDs.SI_PATH);
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingExtension#setPath
     */
    public void setPath(String path)
    {
        properties.setProperty(PropertyIDs.SI_PATH, path);
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingExtension#getDescription
     */
    public String getDescription() throws SDKException
    {
        return (String) getPropertyValue(PropertyIDs.SI_DESCRIPTION);
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IProcessingExtension#setDescription
     */
    public void setDescription(String description)
    {
        properties.setProperty(PropertyIDs.SI_DESCRIPTION, description);
    }

    /**
     * Returns the hashcode for this object.
     * @return The hashcode
     */
    public int hashCode()
    {
        try
        {
            // Hashing by name gives equal objects equal hashes. Without a name, the identity hash
            // is used.
            return getName().hashCode();
        }
        catch (SDKException e)
        {
            return super.hashCode();
        }
    }

    /**
     * determine equality
     * @param o the object to compare to.
     * @return true if SI_NAME is equal.
     */
    public boolean equals(Object o)
    {
        // Only the names are compared. If either side has no name, the result is false, even when
        // o is this object.
        if (o instanceof ProcessingExtension)
        {
            ProcessingExtension obj = (ProcessingExtension) o;
            try
            {
                return obj.getName().equals(this.getName());
            }
            catch (SDKException e)
            {
            }
        }
        return false;
    }

}
