package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link SortInfo} that callers use through the ISortInfo type.
 */
public interface ISortInfo extends IClone
{
    String getSortFieldName();

    int getGroupNumber();

    SortDirection getSortDirection();

    void setSortFieldName(String name);

    void setGroupNumber(int newGroupNumber);

    void setSortDirection(SortDirection direction);
}
