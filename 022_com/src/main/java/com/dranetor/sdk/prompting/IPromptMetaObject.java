package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * The IPromptMetaObject is an abstract, generic object for holding a collection of attributes describing
 * an arbitary prompt object.  In particiular, it tracks the following informtion
 *
 * - the URI of the object, where applicable
 * - the (prompt-object specific) "name" or "key" of the object
 * - the type of the backing data object
 * - the backing data object itself
 * - additional key-indexable attributes
 *
 * The "type" and "name" of the object should uniquely identify the object.
 */
public interface IPromptMetaObject extends IXMLSerializable, IClone {
    /** 
     * Returns a URI fragment that, when combined with a URI path, uniquely identifies the object being tracked.
     * The URI fragment does not comprise the path itself.
     */
    String getURI();
    
    /**
     * Sets the URI fragment that, when combined with a URI path, uniquely identifies the object being tracked.
     * The URI fragment does not comprise the path itself.
     */
    void setURI(String propName);

    /**
     * Returns the name of the object (the key / GUID of the object).
     */
    String getName();

    /**
     * Sets the name (key / GUID) of the object.
     */
    void setName(String propName);

    /**
     * Returns the type of the object.
     */
    CRPromptObjectType getType();

    /**
     * Sets the CRPromptObjectType of the object.
     */
    void setType(CRPromptObjectType propType);
    
    /**
     * Returns the object's data.
     */
    Object getObject();

    /**
     * Sets the object's data.
     */
    void setObject(Object value);

    // property methods
    /**
     * Returns the value of the named property.
     */
    Object getProperty(String propName);

    /**
     * Sets the value of the named property.
     */
    void setProperty(String propName, Object value);

    /**
     * Returns the number of properties of this object.
     */
    int getNumProperties();

    /**
     * Removes the given property from this object.
     */
    void removeProperty(String propName);

    /**
     * Removes all properties from this object.
     */
    void removeAllProperties();

    /**
     * Returns whether this object contains the named property.
     */
    boolean hasProperty(String propName);

    /**
     * Copies properties from this object to the destination object.
     */
    void copyPropertiesTo(IPromptMetaObject destObject);

    /**
     * Returns the underlying PropertyBag that contains properties associated with this object.
     */
    PropertyBag getProperties();
}
