package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * A link that passes a field of the main report to a parameter of a subreport.
 */
public interface ISubreportLink extends IClone
{
    public String getMainReportFieldName();

    public String getSubreportFieldName();

    public String getLinkedParameterName();

    public void setMainReportFieldName(String mainReportFieldName);

    public void setSubreportFieldName(String subreportFieldName);

    public void setLinkedParameterName(String linkedParameterName);
}
