package com.torvevia.sdk.plugin.desktop.overload;

/**
* This interface manages the properties <code>SI_ID</code> and <code>SI_NAME</code>
* of an object entry in an <code>IObjectsOverload</code> list.
* An entry is added either by ID or by name.
*/
public interface IObjectOverload
{
    /**
    * Returns the <b>SI_ID</b> property of the restricted object.
    *
    * @return the object ID, or -1 when the entry was added by name.
    */
    int getObjectID();

    /**
    * Sets the <b>SI_ID</b> property of the restricted object.
    *
    * @param value the object ID.
    */
    void setObjectID(int value);

    /**
    * Returns the <b>SI_NAME</b> property of the restricted object.
    *
    * @return the object name, or an empty string when the entry was added by ID.
    */
    String getObjectName();

    /**
    * Sets the <b>SI_NAME</b> property of the restricted object.
    *
    * @param value the object name.
    */
    void setObjectName(String value);
}
