package com.torvevia.sdk.plugin.desktop.overload;

import com.dranetor.sdk.properties.ISDKList;

/**
* This interface manages the list of table replacements of an overload.
* Each entry is an <code>ITableMappingOverload</code>.
*/
public interface ITableMappingsOverload extends ISDKList
{
    /**
    * Adds a mapping that replaces the table with the given ID.
    *
    * @param originalID the ID of the table to be replaced.
    * @param replacementID the ID of the replacement table.
    * @return the new mapping.
    */
    ITableMappingOverload add(int originalID, int replacementID);

    /**
    * Adds a mapping that replaces the table with the given name.
    *
    * @param originalName the name of the table to be replaced.
    * @param replacementName the name of the replacement table.
    * @return the new mapping.
    */
    ITableMappingOverload add(String originalName, String replacementName);
}
