package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Identifies a report part by the name of its report object and the data context.
 */
public interface IReportPartID extends IClone
{
    public String getDataContext();

    public String getName();

    public void setDataContext(String dataContext);

    public void setName(String name);
}
