package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link RowsetMetaData} that callers use through the IRowsetMetaData type.
 */
public interface IRowsetMetaData extends IClone
{
    Fields getDataFields();

    void setDataFields(Fields fields);
}
