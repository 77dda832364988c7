package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * A service that ReportAppSession.createService makes: it is handed the session it works for
 * (its server, locale and security context) before first use.
 */
public interface IReportAppService
{
    public void initialize(ReportAppSession session) throws ReportSDKException;
}
