package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * A bookmark that links to a report part.
 */
public interface IReportPartBookmark extends IClone
{
    public IReportPartID getReportPartID();

    public String getReportURI();

    public void setReportPartID(IReportPartID reportPartID);

    public void setReportURI(String reportURI);
}
