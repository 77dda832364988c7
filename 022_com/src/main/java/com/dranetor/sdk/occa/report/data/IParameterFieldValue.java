package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link ParameterFieldValue} that callers use through the IParameterFieldValue type.
 */
public interface IParameterFieldValue extends IValue
{
    java.lang.String getDescription();

    void setDescription(String description);
}
