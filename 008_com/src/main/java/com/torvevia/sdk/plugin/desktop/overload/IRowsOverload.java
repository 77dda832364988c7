package com.torvevia.sdk.plugin.desktop.overload;

import com.dranetor.sdk.properties.ISDKList;

/**
* This interface manages the list of row restrictions of an overload.
* Each entry is an <code>IRowOverload</code>: a restricted table, by ID or by name,
* with its where clause.
*/
public interface IRowsOverload extends ISDKList
{
    /**
    * Adds a row restriction on the table with the given ID.
    *
    * @param restrictedTableID the ID of the restricted table.
    * @param whereClause the restriction; must not be empty.
    * @return the new entry.
    */
    IRowOverload add(int restrictedTableID, String whereClause);

    /**
    * Adds a row restriction on the table with the given name.
    *
    * @param restrictedTableName the name of the restricted table.
    * @param whereClause the restriction; must not be empty.
    * @return the new entry.
    */
    IRowOverload add(String restrictedTableName, String whereClause);
}
