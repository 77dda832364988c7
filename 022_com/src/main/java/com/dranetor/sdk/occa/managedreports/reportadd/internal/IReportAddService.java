package com.dranetor.sdk.occa.managedreports.reportadd.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.report.IReport;

import java.util.Locale;

/**
 * The report-add service of one user session (made by ReportAddFactory): it has the report-add
 * server read a report object's file, either to commit the object to the repository or to refresh
 * its properties. Failures come as ReportAddException with a message in the product locale.
 */
public interface IReportAddService
{
    /**
     * Has the server refresh the report object from its file and commit it.
     *
     * @return the id of the committed object
     */
    int refreshAndCommitReportObject(Locale i_productLocale, IReport i_reportObject) throws SDKException;

    /**
     * Has the server read the report object's file and sets the properties that it returns on the
     * object, without committing it.
     */
    void refreshReportObjectProperties(Locale i_productLocale, IReport io_reportObject) throws SDKException;
}
