package com.dranetor.proxy.remoteagent;

/**
 * The request details that a client sends to a report application server agent. The value is
 * what goes on the wire (the request type); a request body carries it too.
 */
public final class RequestID
{
    public static final int _saveAsDataDocumentRequest = 146;
    public static final int _modifyReportDocumentOptions = 156;
    public static final int _searchReportRecordRequest = 161;
    public static final int _fetchDirectoryItemChildrenRequest = 135;
    public static final int _checkFormulaFieldRequest = 170;
    public static final int _fetchDataDocumentRequest = 172;
    public static final int _saveAttachedDocumentRequest = 174;
    public static final int _fetchConnectionTablesRequest = 176;
    public static final int _modifyAliasRequest = 177;
    public static final int _autoFormatReport = 178;
    public static final int _reportAddRequest = 179;
    public static final int _fetchReportContents = 261;
    public static final int _fetchSubreportContents = 262;

    public static final RequestID saveAsDataDocumentRequest = new RequestID(_saveAsDataDocumentRequest);
    public static final RequestID modifyReportDocumentOptions = new RequestID(_modifyReportDocumentOptions);
    public static final RequestID searchReportRecordRequest = new RequestID(_searchReportRecordRequest);
    public static final RequestID fetchDirectoryItemChildrenRequest = new RequestID(_fetchDirectoryItemChildrenRequest);
    public static final RequestID checkFormulaFieldRequest = new RequestID(_checkFormulaFieldRequest);
    public static final RequestID fetchDataDocumentRequest = new RequestID(_fetchDataDocumentRequest);
    public static final RequestID saveAttachedDocumentRequest = new RequestID(_saveAttachedDocumentRequest);
    public static final RequestID fetchConnectionTablesRequest = new RequestID(_fetchConnectionTablesRequest);
    public static final RequestID modifyAliasRequest = new RequestID(_modifyAliasRequest);
    public static final RequestID autoFormatReport = new RequestID(_autoFormatReport);
    public static final RequestID reportAddRequest = new RequestID(_reportAddRequest);
    public static final RequestID fetchReportContents = new RequestID(_fetchReportContents);
    public static final RequestID fetchSubreportContents = new RequestID(_fetchSubreportContents);

    private static final RequestID[] NAMED = {
        saveAsDataDocumentRequest, modifyReportDocumentOptions, searchReportRecordRequest,
        fetchDirectoryItemChildrenRequest, checkFormulaFieldRequest, fetchDataDocumentRequest,
        saveAttachedDocumentRequest, fetchConnectionTablesRequest, modifyAliasRequest,
        autoFormatReport, reportAddRequest, fetchReportContents, fetchSubreportContents };

    private final int value;

    private RequestID(int value)
    {
        this.value = value;
    }

    public int value()
    {
        return value;
    }

    /**
     * The request ID of the given wire value: the named instance where there is one, else a new
     * one that carries the value (requests are also sent by number).
     */
    public static RequestID from_int(int value)
    {
        for (int i = 0; i < NAMED.length; i++)
        {
            if (NAMED[i].value == value)
            {
                return NAMED[i];
            }
        }
        return new RequestID(value);
    }

    public boolean equals(Object o)
    {
        return (o instanceof RequestID) && ((RequestID) o).value == value;
    }

    public int hashCode()
    {
        return value;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
