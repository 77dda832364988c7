/*
 * Links a source table to a target table by alias, with a join type and the field names on each
 * side held as IStrings. It uses names rather than IField objects as IFieldLink does.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IStrings;

/**
 * The methods of a {@link TableLink} that callers use through the ITableLink type.
 */
public interface ITableLink extends IClone
{
    TableJoinType getJoinType();

    IStrings getSourceFieldNames();

    String getSourceTableAlias();

    IStrings getTargetFieldNames();

    String getTargetTableAlias();

    void setJoinType(TableJoinType joinType);

    void setSourceFieldNames(IStrings sourceFieldNames);

    void setSourceTableAlias(String srcTableAlias);

    void setTargetFieldNames(IStrings targetFieldNames);

    void setTargetTableAlias(String targetTableAlias);
}
