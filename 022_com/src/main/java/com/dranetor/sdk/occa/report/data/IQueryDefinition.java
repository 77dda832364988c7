/*
 * Holds what a query is built from: its tables and the joins between them, SQL text, query
 * options, a saved result set string, an attribute bag and a link back to its IDataDefinition.
 * Each part has a matching getter and setter, and the whole can be cloned through IClone.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

/**
 * The methods of a {@link QueryDefinition} that callers use through the IQueryDefinition type.
 */
public interface IQueryDefinition extends IClone
{
    PropertyBag getAttributes();

    void setAttributes(PropertyBag attributes);

    IDataDefinition getDataDefinition();

    void setDataDefinition(IDataDefinition dataDefinition);

    IQueryDefinitionOptions getQueryDefinitionOptions();

    void setQueryDefinitionOptions(IQueryDefinitionOptions queryDefinitionOptions);

    String getSavedResultSet();

    void setSavedResultSet(String savedResultSet);

    String getSQL();

    void setSQL(String sql);

    TableJoins getTableJoins();

    void setTableJoins(TableJoins tableJoins);

    Tables getTables();

    void setTables(Tables tables);
}
