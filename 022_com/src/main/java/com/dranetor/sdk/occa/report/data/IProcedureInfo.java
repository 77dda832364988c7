package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link ProcedureInfo} that callers use through the IProcedureInfo type.
 */
public interface IProcedureInfo extends IClone
{
    String getName();

    Fields getParameters();

    void setParameters(Fields parameters);

    void setName(String name);
}
