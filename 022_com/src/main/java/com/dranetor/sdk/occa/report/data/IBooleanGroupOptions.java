package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link BooleanGroupOptions} that callers use through the IBooleanGroupOptions type.
 */
public interface IBooleanGroupOptions extends IGroupOptions
{
    BooleanCondition getBooleanCondition();

    void setBooleanCondition(BooleanCondition booleanCondition);
}
