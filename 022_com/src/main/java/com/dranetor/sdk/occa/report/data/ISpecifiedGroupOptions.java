package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link SpecifiedGroupOptions} that callers use through the ISpecifiedGroupOptions type.
 */
public interface ISpecifiedGroupOptions extends IGroupOptions
{
    Filters getSpecifiedValueFilters();

    String getUnspecifiedValuesName();

    UnspecifiedValuesType getUnspecifiedValuesType();

    void setSpecifiedValueFilters(Filters specifiedValueFilters);

    void setUnspecifiedValuesName(String groupnameUnspecifiedValues);

    void setUnspecifiedValuesType(UnspecifiedValuesType groupUnspecifiedValues);
}
