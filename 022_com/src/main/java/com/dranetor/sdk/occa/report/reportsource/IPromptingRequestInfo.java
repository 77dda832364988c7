/*
 * Carries the settings of a prompting request as getter and setter pairs. These are four boolean
 * choices, the report name and its state info, a bag of request options, and whether to fetch from
 * the server. The type also takes on the IClone methods.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

/**
 * The methods of a {@link PromptingRequestInfo} that callers use through the IPromptingRequestInfo type.
 */
public interface IPromptingRequestInfo extends IClone
{
    boolean getAll();

    boolean getIncludeOndemandSubreport();

    boolean getShowOnPanelOnly();

    boolean getWithoutCurrentValueOnly();

    String getReportName();

    IReportStateInfo getReportStateInfo();

    void setAll(boolean all);

    void setIncludeOndemandSubreport(boolean includeOndemandSubreport);

    void setShowOnPanelOnly(boolean bShowOnPanelOnly);

    void setWithoutCurrentValueOnly(boolean bWithoutCurrentValueOnly);

    void setReportName(String reportName);

    void setReportStateInfo(IReportStateInfo reportStateInfo);

    /**
     * Free-form options kept in a PropertyBag beside the typed settings above.
     */
    PropertyBag getRequestOptions();

    void setRequestOptions(PropertyBag options);

    boolean getFetchFromServer();

    void setFetchFromServer(boolean fetch);
}
