/*
 * Pairs a source field name with a target field name and the target's connection info, along with
 * the report name, an unmapped flag and whether conversion is allowed. Each value has a matching
 * getter and setter.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link FieldMappingInfo} that callers use through the IFieldMappingInfo type.
 */
public interface IFieldMappingInfo extends IClone
{
    String getSourceField();

    void setSourceField(String srcField);

    boolean getIsUnmapped();

    void setIsUnmapped(boolean isUnmapped);

    String getTargetField();

    void setTargetField(String targetField);

    IConnectionInfo getTargetConnectionInfo();

    void setTargetConnectionInfo(IConnectionInfo table);

    String getReportName();

    void setReportName(String reportName);

    boolean isAllowConversion();

    void setAllowConversion(boolean allowConversion);
}
