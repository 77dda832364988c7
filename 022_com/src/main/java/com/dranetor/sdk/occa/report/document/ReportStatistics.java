package com.dranetor.sdk.occa.report.document;

import java.util.Date;

/**
 * This class is an implementation of the IReportStatistics interface. It
 * represents various statistics of the report a user can obtain on a document.
 * 
 */
public class ReportStatistics implements IReportStatistics {
    /**
     * Constructs a ReportStatistics object from report information.
     * 
     * @param reportVersionMajor
     *            (int) the major version of this report.
     * @param reportVersionMinor
     *            (int) the minor version of this report.
     * @param reportVersionLetter
     *            (int) the letter version of this report.
     * @param lastSavedByPersonName
     *            (String) the name of the person who last saved this report.
     * @param revisionNumber
     *            (int) the revision # of this report.
     * @param totalEditingTime
     *            (int) the total editing time of this report.
     * @param lastPrintedDate
     *            (Date) the last printed date of this report.
     * @param createdDate
     *            (Date) the date of this report was created.
     * @param lastSavedDate
     *            (Date) the last saved date of this report.
     * @param dataFetchDate
     *            (Date) the date when data was fetched for this report .
     */
    public ReportStatistics(int reportVersionMajor, int reportVersionMinor,
            int reportVersionLetter, String lastSavedByPersonName,
            int revisionNumber, int totalEditingTime, Date lastPrintedDate,
            Date createdDate, Date lastSavedDate, Date dataFetchDate) {
        // All values are stored as given. A null name replaces the "" default, and Date objects
        // are kept by reference, so later changes to them show through the getters.
        m_ReportVersionMajor = reportVersionMajor;
        m_ReportVersionMinor = reportVersionMinor;
        m_ReportVersionLetter = reportVersionLetter;
        m_LastSavedByPersonName = lastSavedByPersonName;
        m_RevisionNumber = revisionNumber;
        m_TotalEditingTime = totalEditingTime;
        m_LastPrintedDate = lastPrintedDate;
        m_CreatedDate = createdDate;
        m_LastSavedDate = lastSavedDate;
        m_DataFetchDate = dataFetchDate;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportStatistics#getReportVersionMajor()
     */
    public int getReportVersionMajor() {
        return m_ReportVersionMajor;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportStatistics#getReportVersionMinor()
     */
    public int getReportVersionMinor() {
        return m_ReportVersionMinor;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportStatistics#getReportVersionLetter()
     */
    public int getReportVersionLetter() {
        return m_ReportVersionLetter;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportStatistics#getLastSavedByPersonName()
     */
    public String getLastSavedByPersonName() {
        return m_LastSavedByPersonName;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportStatistics#getRevisionNumber()
     */
    public int getRevisionNumber() {
        return m_RevisionNumber;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportStatistics#getTotalEditingTime()
     */
    public int getTotalEditingTime() {
        return m_TotalEditingTime;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportStatistics#getLastPrintedDate()
     */
    public Date getLastPrintedDate() {
        // The stored Date itself is returned, not a copy, and it is null if null was passed in.
        return m_LastPrintedDate;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportStatistics#getCreatedDate()
     */
    public Date getCreatedDate() {
        return m_CreatedDate;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportStatistics#getLastSavedDate()
     */
    public Date getLastSavedDate() {
        return m_LastSavedDate;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportStatistics#getDataFetchDate()
     */
    public Date getDataFetchDate() {
        return m_DataFetchDate;
    }

    // ////////////////////////////
    // DATA MEMBERS
    // ////////////////////////////
    private int m_ReportVersionMajor = 0;
    private int m_ReportVersionMinor = 0;
    private int m_ReportVersionLetter = 0;
    private String m_LastSavedByPersonName = "";
    private int m_RevisionNumber = 0;
    private int m_TotalEditingTime = 0;
    private Date m_LastPrintedDate = null;
    private Date m_CreatedDate = null;
    private Date m_LastSavedDate = null;
    private Date m_DataFetchDate = null;
}
