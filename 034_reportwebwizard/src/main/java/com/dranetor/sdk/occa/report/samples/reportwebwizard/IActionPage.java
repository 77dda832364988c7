/*
 * Contract for one wizard step: handleAction processes the posted request from the given
 * PageContext, initializePage prepares state, and four output methods write the header, client
 * script, details and footer.
 */
package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import javax.servlet.jsp.PageContext;

public interface IActionPage
{
    void handleAction(PageContext pageContext) throws Exception;
    void initializePage() throws com.dranetor.sdk.occa.report.lib.ReportSDKException;
    void outputPageClientJavascript() throws java.io.IOException;
    void outputPageDetails() throws java.io.IOException, com.dranetor.sdk.occa.report.lib.ReportSDKException;
    void outputPageFooter() throws java.io.IOException ;
    void outputPageHeader() throws java.io.IOException, com.dranetor.sdk.occa.report.lib.ReportSDKException ;
}
