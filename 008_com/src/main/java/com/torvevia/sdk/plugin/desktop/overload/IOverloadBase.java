package com.torvevia.sdk.plugin.desktop.overload;

import com.dranetor.sdk.exception.SDKException;

/**
 * Every setting pairs an ...Overloaded flag with its value (...Enabled, ...Allowed, Max... or
 * Prevent...). The three limits add an Enabled flag beside the maximum. Getters that read a
 * setting's value declare SDKException, and so does getUniverse. The ...Overloaded getters,
 * getConnection and the three list getters do not. Of the setters, only setMaxExecutionTime and
 * setMaxLongTextObjectsSize declare SDKException.
 */
public interface IOverloadBase { //XLT_NOJAVADOC

    /**
    * Returns the object ID of the Universe in which an overload prevails.
    */
    int getUniverse()
       throws SDKException;

    /**
    * Sets the universe to which the settings of other Overloads apply.
    */
    void setUniverse(int value);

    /**
    * Returns the object ID of the Connection in which an overload prevails.
    */
    int getConnection();

    /**
    * Sets the Connection to which the settings of other Overloads apply.
    */
    void setConnection(int value);

    /**
    * Indicates if the setting of the {@link #setLimitResultSetSizeEnabled(boolean) LimitResultSetSize}
    * property of the parent
    * {@link com.dranetor.sdk.plugin.desktop.universe.IUniverse Universe} or
    * {@link com.torvevia.sdk.plugin.desktop.connection.IConnection Connection}
    * has been rewritten (overloaded).
    */
    public boolean isLimitResultSetSizeOverloaded();
    
    /**
    * Indicates if any values for Limit Result Number has been overloaded.
    */
    public void setLimitResultSetSizeOverloaded(boolean value);

    /**
    * Indicates if Limit Result Number has been enabled.
    */
    boolean isLimitResultSetSizeEnabled()
       throws SDKException;

    /**
    * Indicates if Limit Result Number has been enabled.
    */
    void setLimitResultSetSizeEnabled(boolean value);

    /**
    * Returns the value of Limit Result Number.
    */
    int getMaxResultSetSize()
       throws SDKException;

    /**
    * Sets the Limit Result Number property.
    */
    void setMaxResultSetSize(int value);

    /**
    * Indicates if the setting of the {@link #setLimitExecutionTimeEnabled(boolean) LimitExecutionTime}
    * property of the parent
    * {@link com.dranetor.sdk.plugin.desktop.universe.IUniverse Universe}
    * or {@link com.torvevia.sdk.plugin.desktop.connection.IConnection Connection}
    * has been rewritten (overloaded).
    */
    boolean isLimitExecutionTimeOverloaded();

    /**
    * Indicates if any values for Limit Execution Time have been overloaded.
    */
    void setLimitExecutionTimeOverloaded(boolean value);

    /**
    * Indicates if Limit Execution Time has been enabled.
    */
    boolean isLimitExecutionTimeEnabled()
       throws SDKException;

    /**
    * Indicates if Limit Execution Time has been enabled.
    */
    void setLimitExecutionTimeEnabled(boolean value);

    /**
    * Returns the maximum time allowed for a query to be executed.
    */
    int getMaxExecutionTime()
       throws SDKException;

    /**
    * Sets the Limit Execution Time property.
    */
    void setMaxExecutionTime(int value)
       throws SDKException;

    /**
    * Indicates if the setting of the
    * {@link #setLimitLongTextObjectsSizeEnabled(boolean) LimitLongTextObjectsSize}
    * property of the parent
    * {@link com.dranetor.sdk.plugin.desktop.universe.IUniverse Universe} or
    * {@link com.torvevia.sdk.plugin.desktop.connection.IConnection Connection}
    * has been rewritten (overloaded).
    */
    boolean isLimitLongTextObjectsSizeOverloaded();

    /**
    * Indicates if any values for Limit Text Size have been overloaded.
    */
    void setLimitLongTextObjectsSizeOverloaded(boolean value);

    /**
    * Indicates if Limit Text Size has been enabled.
    */
    boolean isLimitLongTextObjectsSizeEnabled()
       throws SDKException;

    /**
    * Indicates if Limit Text Size has been enabled.
    */
    void setLimitLongTextObjectsSizeEnabled(boolean value);

    /**
    * Returns the maximum size for query results that contain long text objects.
    */
    int getMaxLongTextObjectsSize()
       throws SDKException;

    /**
    * Sets the Limit Text Size property.
    */
    void setMaxLongTextObjectsSize(int value)
       throws SDKException;

    /**
    * Indicates if the setting of the
    * {@link #setUnionIntersectMinusAllowed(boolean) UnionIntersectMinusAllowed}
    * property of the parent
    * {@link com.dranetor.sdk.plugin.desktop.universe.IUniverse Universe} or {@link com.torvevia.sdk.plugin.desktop.connection.IConnection Connection}
    * has been rewritten (overloaded).
    */
    boolean isUnionIntersectMinusAllowedOverloaded();

    /**
    * Indicates if any values for Allow UNION, INTERSECT, or MINUS have been
    * overloaded.
    */
    void setUnionIntersectMinusAllowedOverloaded(boolean value);

    /**
    * Indicates if the UNION, INTERSECT, MINUS operations are allowed for queries.
    */
    boolean isUnionIntersectMinusAllowed()
       throws SDKException;

    /**
    * Indicates if the UNION, INTERSECT, MINUS operations are allowed for queries.
    */
    void setUnionIntersectMinusAllowed(boolean value);

    /**
    * Indicates whether the setting of the
    * {@link #setMultipleSQLStatementsEachContextAllowed(boolean) MultipleSQLStatementsEachContextAllowed}
    * property of the parent
    * {@link com.dranetor.sdk.plugin.desktop.universe.IUniverse Universe} or
    * {@link com.torvevia.sdk.plugin.desktop.connection.IConnectionBase Connection}
    * has been rewritten (overloaded).
    */
    public boolean isMultipleSQLStatementsEachContextAllowedOverloaded();
    
    /**
    * Indicates if any values for Allow multiple SQL statement for each context have been
    * overloaded.
    */
    public void setMultipleSQLStatementsEachContextAllowedOverloaded(boolean value);

    /**
    * Indicates if multiple SQL statements for each context are allowed for queries.
    */
    boolean isMultipleSQLStatementsEachContextAllowed()
       throws SDKException;

    /**
    * Indicates if multiple SQL statements for each context are allowed for queries.
    */
    void setMultipleSQLStatementsEachContextAllowed(boolean value);

    /**
    * Indicates whether the setting of the
    * {@link #setMultipleSQLStatementsEachMeasureAllowed(boolean) MultipleSQLStatementsEachMeasureAllowed}
    * property of the parent
    * {@link com.dranetor.sdk.plugin.desktop.universe.IUniverse Universe} or
    * {@link com.torvevia.sdk.plugin.desktop.connection.IConnection Connection}
    * has been rewritten (overloaded).
    */
    boolean isMultipleSQLStatementsEachMeasureAllowedOverloaded();

    /**
    * Indicates if any values for Allow Multiple SQL Statements for Each Measure
    * have been overloaded.
    */
    void setMultipleSQLStatementsEachMeasureAllowedOverloaded(boolean value);

    /**
    * Indicates whether multiple SQL statements for a measure are allowed in
    * queries and reports.
    */
    boolean isMultipleSQLStatementsEachMeasureAllowed()
       throws SDKException;

    /**
    * Indicates whether multiple SQL statements for a measure are allowed in
    * queries and reports.
    */
    void setMultipleSQLStatementsEachMeasureAllowed(boolean value);

   
    /**
     * This flag pairs with isMultipleContextSelectionAllowed, the same way the other ...Overloaded
     * flags pair with their settings.
     */
    public boolean isMultipleContextSelectionAllowedOverloaded();
    
    public void setMultipleContextSelectionAllowedOverloaded(boolean value);

    /**
     * Reading the value may throw SDKException, while the matching setter declares none, like most
     * setters here.
     */
    public boolean isMultipleContextSelectionAllowed()
       throws SDKException;

    public void setMultipleContextSelectionAllowed(boolean value);


    /**
    * Indicates whether the setting of the
    * {@link #setPreventCartesianProduct(boolean) PreventCartesianProduct}
    * property of the parent
    * {@link com.dranetor.sdk.plugin.desktop.universe.IUniverse Universe} or
    * {@link com.torvevia.sdk.plugin.desktop.connection.IConnection Connection}
    * has been rewritten (overloaded).
    */
    boolean isPreventCartesianProductOverloaded();

    /**
    * Indicates if any values for Prevents Cartesian Product have been overloaded.
    */
    void setPreventCartesianProductOverloaded(boolean value);

    /**
    * Indicates the item selection Cartesian Product is prevented in SQL edit.
    */
    boolean isPreventCartesianProduct()
       throws SDKException;

    /**
    * Indicates the item selection Cartesian Product is prevented in SQL edit.
    */
    void setPreventCartesianProduct(boolean value);

    /**
    * Returns the list of IDs for databases objects
    * that use a restricted syntax.
    */
    IObjectsOverload getRestrictedObjects();

    
    /**
    * Returns a list of Rows Overloads that use a restricted syntax.
    * 
    */
    
    public IRowsOverload getRestrictedRows();

    /**
    * Returns a list of table mappings.
    */
    ITableMappingsOverload getTableMappings();

}
