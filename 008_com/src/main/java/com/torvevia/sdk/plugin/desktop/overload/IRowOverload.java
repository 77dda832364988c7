package com.torvevia.sdk.plugin.desktop.overload;

import com.dranetor.sdk.exception.SDKException;

/**
* This interface manages the <code>RestrictedTableID, RestrictedTableName,
* WhereClause</code> for Overload. <code>RestrictedTableID, RestrictedTableName</code> and <code>WhereClause</code>
* contain a single value.<br>
*/




public interface IRowOverload 
{

    /**
    * Returns the <b>SI_RESTRICTED_TABLE_ID</b> property
    * containing a value that defines table with restrictions applied to it.
    * <p><b>Property ID:</b> <code>SI_RESTRICTED_TABLE_ID</code></p>
    *
    * @return an int containing the table ID.
    */
    
    int getRestrictedTableID() ;

    /**
    * Sets the <b>SI_RESTRICTED_TABLE_ID</b> value
    * with a value that defines table with restrictions applied to it.
    * <p><b>Property ID:</b> <code>SI_RESTRICTED_TABLE_ID</code></p>
    *
    * @param value int containing the table ID to be set.
    */
    
    void setRestrictedTableID(int value);

    /**
    * 
    *
    * Returns the <b>SI_RESTRICTED_TABLE_NAME</b> property
    * containing a single value.
    *
    * includes the path of the table, separated by a QualificationSeparator, relative to the universe root.
    *
      * <p><b>Property ID:</b> <code>SI_RESTRICTED_TABLE_NAME</code></p>

    */
    
    String getRestrictedTableName() ;

    /**
    * Sets a specific table for restrictions.
    * The syntax of the name of the table to be supplied must include the full path of the table, 
    * separated by the QualificationSeparator and relative to the universe root.
    * <p><b>Property ID:</b> <code>SI_RESTRICTED_TABLE_NAME</code></p>
    * <p>This value can be retrieved with Property ID SI_RESTRICTED_TABLE_NAME </p>
    *
    * @param name the name of the table to be added to the Restrictions.
    */
    
    void setRestrictedTableName(String name);

    /**
    * Returns the <b>SI_WHERE_CLAUSE</b> property
    * containing a value that defines restriction for a table.
    * <p><b>Property ID:</b> <code>SI_WHERE_CLAUSE</code></p>
    *
    * @return a String object containing the restriction for the table.
    */
    
    String getWhereClause() throws SDKException;

    /**
    * Sets the <b>SI_WHERE_CLAUSE</b> value
    * with a value that defines restriction for a table.
    * <P>
    * For example, the clause: CUSTOMERS.COUNTRY_ID=1
    * specifies that only rows relating to rows with country_id = 1
    * will be returned from the Customers table.
    * </p>
    * <p><b>Property ID:</b> <code>SI_WHERE_CLAUSE</code></p>
    *
    * @param value the String representing the restriction for a table.
    */
    
    void setWhereClause(String value);

}
