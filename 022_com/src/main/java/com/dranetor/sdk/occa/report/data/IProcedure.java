package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link Procedure} that callers use through the IProcedure type.
 */
public interface IProcedure extends ITable
{
    Fields<IParameterField> getParameters();

    void setParameters(Fields<IParameterField> parameters);
}
