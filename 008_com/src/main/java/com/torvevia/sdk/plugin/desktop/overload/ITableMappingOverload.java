package com.torvevia.sdk.plugin.desktop.overload;

/**
* This interface manages the properties <code>SI_ORIG_TABLE_ID,
* SI_ORIG_TABLE_NAME, <br>SI_REPLACEMENT_TABLE_ID,
* SI_REPLACEMENT_TABLE_NAME</code> and their corresponding values in
* an <code>ITableMappingsOverload</code> list.
*/




public interface ITableMappingOverload 
{

    /**
    * Returns the <b>SI_ORIG_TABLE_ID</b> property
    * containing a value for the ID
    * of a table that will be replaced.
    * <p><b>Property ID:</b> <code>SI_ORIG_TABLE_ID</code></p>.
    *
    * @return an int containing the original table ID.
    */
    
    int getOriginalTableID();

    /**
    * Sets the <b>SI_ORIG_TABLE_ID</b> property
    * with a value for the ID
    * of a table that will be replaced.
    * <p><b>Property ID:</b> <code>SI_ORIG_TABLE_ID</code></p>
    *
    * @param value the int containing the ID of the table to be replaced.
    */
    
    void setOrginalTableID(int value);

    /**
    * Returns the <b>SI_ORIG_TABLE_NAME</b> property
    * containing the name of a table that will be replaced.
    * <p><b>Property ID:</b> <code>SI_ORIG_TABLE_NAME</code></p>
    *
    * @return a String containing the original table name.
    */
    
    String getOriginalTableName();

    /**
    * Sets the <b>SI_ORIG_TABLE_NAME</b> property
    * with the name of a table that will be replaced.
    * <p><b>Property ID:</b> <code>SI_ORIG_TABLE_NAME</code></p>
    *
    * @param value the String with the name of the table to be replaced.
    */
    
    void setOrginalTableName(String value);

    /**
    * Returns the <b>SI_REPLACEMENT_TABLE_ID</b> property
    * containing the ID
    * of a table that will replace a table with the ID contained in the
    * <b>SI_ORIG_TABLE_ID</b> property.
    * <p><b>Property ID:</b> <code>SI_REPLACEMENT_TABLE_ID</code></p>
    *
    * @return an int containing the ID of the replacement table.
    */
    
    int getReplacementTableID();

    /**
    * Sets the <b>SI_REPLACEMENT_TABLE_ID</b> property
    * containing the ID
    * of a table that will replace a table with the ID contained in the
    * <b>SI_ORIG_TABLE_ID</b> property.
    * <p><b>Property ID:</b> <code>SI_REPLACEMENT_TABLE_ID</code></p>
    *
    * @param value the int containing the ID of the replacement table.
    */
    
    void setReplacementTableID(int value);

    /**
    * Returns the <b>SI_REPLACEMENT_TABLE_NAME</b> property
    * containing the name of a table that will replace a table with the name contained in the
    * <b>SI_ORIG_TABLE_NAME </b> property.<br>
    * This value can be retrieved with <b>Property ID SI_REPLACEMENT_TABLE_NAME  </b>.<br>
    *
    * <p><b>Property ID:</b> <code>SI_REPLACEMENT_TABLE_NAME</code></p>
    *
    * @return a String representing the name of the replacement table in a TableMapping overload.
    */
    
    String getReplacementTableName();

    /**
    * Sets the <b>SI_REPLACEMENT_TABLE_NAME</b> property
    * with the name of a table that will replace a table with the name contained in the
    * <b>SI_ORIG_TABLE_NAME</b> property.<br>
    * Use Property ID SI_REPLACEMENT_TABLE_NAME to retrieve information about the replacement table in a TableMapping overload.
    *
    * <p><b>Property ID:</b> <code>SI_REPLACEMENT_TABLE_NAME</code></p>
    *
    * @param value the String with the name of the replacement table in a TableMapping overload.
    */
    
    void setReplacementTableName(String value);
}
