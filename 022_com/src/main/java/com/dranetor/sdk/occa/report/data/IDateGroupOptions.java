package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link DateGroupOptions} that callers use through the IDateGroupOptions type.
 */
public interface IDateGroupOptions extends IGroupOptions
{
    DateCondition getDateCondition();

    void setDateCondition(DateCondition dateCondition);
}
