/*
 * Exposes six Report Application Server audit events as boolean switches: each event has one
 * getter that reads its flag through the inherited getBoolProp and one setter that writes it
 * through the inherited setServerProperty. Both are keyed by a property id built once when the
 * class loads. The six events pair open, save and create with success and failure, so each outcome
 * of a report action has its own switch.
 */
package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServiceAdmin;
import com.dranetor.sdk.plugin.admin.auditadmin.IReportAppServerAuditAdmin;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This is the AuditAdmin suite of APIs for the Report Application Server (RAS). This package provides an
 * interface to query and modify various properties of Enterprise Audit Service.
 */

public class ReportAppServerAuditAdmin extends AbstractServiceAdmin implements IReportAppServerAuditAdmin
{
    // Audit properties
    private static final int eRAS = 7;
    
    private static final int eRAS_AuditBase = 458752;
    /**
     * The six event numbers are consecutive, from one above eRAS_AuditBase (458753) to six above
     * it (458758); successes take the first three and failures the last three, in the same open,
     * save, create order.
     */
    private static final int eRAS_ReportOpened = 458753;
    private static final int eRAS_ReportSaved = 458754;
    private static final int eRAS_ReportCreated = 458755;
    private static final int eRAS_ReportOpenedFailed = 458756;
    private static final int eRAS_ReportSavedFailed = 458757;
    private static final int eRAS_ReportCreatedFailed = 458758;
    
    /**
     * Each id is made by turning the event number into its decimal text and passing that to
     * PropertyIDs.define, for example 458753 becomes "458753". This runs once during static
     * initialisation, so every instance shares the same ids.
     */
    private static final Integer REPORT_OPEN_SUCCEEDED = PropertyIDs.define(Integer.toString(eRAS_ReportOpened));
    private static final Integer REPORT_SAVE_SUCCEEDED = PropertyIDs.define(Integer.toString(eRAS_ReportSaved));
    private static final Integer REPORT_CREATE_SUCCEEDED = PropertyIDs.define(Integer.toString(eRAS_ReportCreated));
    private static final Integer REPORT_OPEN_FAILED = PropertyIDs.define(Integer.toString(eRAS_ReportOpenedFailed));
    private static final Integer REPORT_SAVE_FAILED = PropertyIDs.define(Integer.toString(eRAS_ReportSavedFailed));
    private static final Integer REPORT_CREATE_FAILED = PropertyIDs.define(Integer.toString(eRAS_ReportCreatedFailed));


    /**
     * The flag is read with getBoolProp and written with setServerProperty under the same
     * REPORT_OPEN_SUCCEEDED id; the other five pairs differ only in the id they pass, and any
     * SDKException reaches the caller.
     */
    public boolean isOpenReportSucceeded() throws SDKException
    {
        return getBoolProp(REPORT_OPEN_SUCCEEDED);
    }

    public void setOpenReportSucceeded(boolean value) throws SDKException
    {
    	setServerProperty(REPORT_OPEN_SUCCEEDED, value);
    }

    public boolean isOpenReportFailed() throws SDKException
    {
        return getBoolProp(REPORT_OPEN_FAILED);
    }

    public void setOpenReportFailed(boolean value) throws SDKException
    {
    	setServerProperty(REPORT_OPEN_FAILED, value);
    }

    public boolean isSaveReportSucceeded() throws SDKException
    {
        return getBoolProp(REPORT_SAVE_SUCCEEDED);
    }

    public void setSaveReportSucceeded(boolean value) throws SDKException
    {
    	setServerProperty(REPORT_SAVE_SUCCEEDED, value);
    }

    public boolean isSaveReportFailed() throws SDKException
    {
        return getBoolProp(REPORT_SAVE_FAILED);
    }

    public void setSaveReportFailed(boolean value) throws SDKException
    {
    	setServerProperty(REPORT_SAVE_FAILED, value);
    }

    public boolean isCreateReportSucceeded() throws SDKException
    {
        return getBoolProp(REPORT_CREATE_SUCCEEDED);
    }

    public void setCreateReportSucceeded(boolean value) throws SDKException
    {
    	setServerProperty(REPORT_CREATE_SUCCEEDED, value);
    }

    public boolean isCreateReportFailed() throws SDKException
    {
        return getBoolProp(REPORT_CREATE_FAILED);
    }

    public void setCreateReportFailed(boolean value) throws SDKException
    {
    	setServerProperty(REPORT_CREATE_FAILED, value);
    }
}
