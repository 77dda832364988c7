package com.torvevia.sdk.plugin.desktop.overload;

import com.dranetor.sdk.properties.ISDKList;

/**
* This interface manages the list of restricted objects of an overload.
* Each entry is an <code>IObjectOverload</code>.
*/
public interface IObjectsOverload extends ISDKList
{
    /**
    * Adds a restricted object by its ID.
    *
    * @param object the object ID.
    * @return the new entry.
    */
    IObjectOverload add(int object);

    /**
    * Adds a restricted object by its name.
    *
    * @param object the object name.
    * @return the new entry.
    */
    IObjectOverload add(String object);
}
