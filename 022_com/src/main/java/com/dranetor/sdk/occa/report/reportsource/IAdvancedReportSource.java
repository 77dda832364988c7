package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * A report source that can save and restore its state, find the page that shows a record, and
 * give the document it was opened on.
 */
public interface IAdvancedReportSource extends IReportSource
{
    void loadState(String state);

    String saveState();

    DestinationPageInfo mapRecordToPage(IGroupPath groupPath, int recordKey, IGroupPath recordGroupPath, String formula)
        throws ReportSDKException;

    /**
     * The document this source was opened on (for a report application server source, its client
     * document).
     */
    Object getDocument();
}
