/*
 * Locates a place inside a subreport by page number, subreport name, totaller node, x and y
 * offsets and print record number. Each has a getter and a setter, and the type is also an IClone.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link SubreportRequestContext} that callers use through the ISubreportRequestContext type.
 */
public interface ISubreportRequestContext extends IClone
{
    int getPageNumber();

    String getSubreportName();

    ITotallerNodeID getTotallerNodeID();

    int getXOffset();

    int getYOffset();

    int getPrintRecordNumber();

    void setPageNumber(int oPageNumber);

    void setSubreportName(String oSubreportName);

    void setTotallerNodeID(ITotallerNodeID oTotallerNodeID);

    void setXOffset(int oXOffset);

    void setYOffset(int oYOffset);

    void setPrintRecordNumber(int oPrintRecordNumber);
}
