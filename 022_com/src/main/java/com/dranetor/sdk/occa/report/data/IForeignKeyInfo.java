package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link ForeignKeyInfo} that callers use through the IForeignKeyInfo type.
 */
public interface IForeignKeyInfo extends IClone
{
    TableJoinOperator getJoinOperator();

    FieldLinkOperator getLinkOperator();

    void setFieldLinkOperator(FieldLinkOperator linkOperator);

    void setForeignKeyFields(Fields foreignKeyFields);

    void setForeignKeyTable(ITable foreignKeyTable);

    void setPrimaryKeyFields(Fields primaryKeyFields);

    void setPrimaryKeyTable(ITable primaryKeyTable);

    void setTableJoinOperator(TableJoinOperator joinOperator);
}
