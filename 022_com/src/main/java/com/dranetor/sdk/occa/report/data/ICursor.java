package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * A cursor over the records of a rowset or record batch: moves between records, gives the current
 * one and counts them.
 */
public interface ICursor
{
    void addNew() throws ReportSDKException;

    void delete() throws ReportSDKException;

    Record getCurrentRecord() throws ReportSDKException;

    int getCurrentRecordNumber() throws ReportSDKException;

    boolean getIsTotalRecordKnown() throws ReportSDKException;

    int getRecordCount(FetchedRecordCountInfo fetched) throws ReportSDKException;

    boolean isEOF() throws ReportSDKException;

    void moveFirst() throws ReportSDKException;

    void moveLast() throws ReportSDKException;

    boolean moveNext() throws ReportSDKException;

    boolean movePrevious() throws ReportSDKException;

    boolean moveTo(int index) throws ReportSDKException;
}
