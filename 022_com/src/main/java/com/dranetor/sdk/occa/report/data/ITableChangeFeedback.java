package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.Strings;

/**
 * The methods of a {@link TableChangeFeedback} that callers use through the ITableChangeFeedback type.
 */
public interface ITableChangeFeedback extends IClone
{
    String getTableAlias();

    void setTableAlias(String tableAlias);

    ITable getTargetTable();

    void setTargetTable(ITable table);

    FieldMappingInfos getFieldMappingInfos();

    void setFieldMappingInfos(FieldMappingInfos mappingInfos);

    void setMissingDataParams(Strings missingDataParams);

    Strings getMissingDataParams();

    Fields<IParameterField> getNewAndExistingDataParams();
}
