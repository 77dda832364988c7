package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link Index} that callers use through the IIndex type.
 */
public interface IIndex extends IClone
{
    Fields getFields();

    String getName();

    void setFields(Fields fields);

    void setName(String name);
}
