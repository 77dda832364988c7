package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link TableJoin} that callers use through the ITableJoin type.
 */
public interface ITableJoin extends IClone
{
    TableJoinOperator getJoinOperator();

    FieldLinks getFieldLinks();

    String getSourceTableAlias();

    TableJoinEnforced getEnforceJoin();

    String getTargetTableAlias();

    void setJoinOperator(TableJoinOperator joinOperator);

    void setFieldLinks(FieldLinks fieldLinks);

    void setSourceTableAlias(String srcTableAlias);

    void setEnforceJoin(TableJoinEnforced enforceJoin);

    void setTargetTableAlias(String targetTableAlias);
}
