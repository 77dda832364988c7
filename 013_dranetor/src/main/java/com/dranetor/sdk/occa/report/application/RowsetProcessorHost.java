package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.RowsetRequest;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

/**
 * The side of a rowset processor that reaches a server: it sends the rowset
 * requests that the processor builds, adds the report's parameter values to them,
 * supplies the default fields of a group and hears of the batches fetched.
 */
public interface RowsetProcessorHost {

    /**
     * Adds the parameter fields of the report to the request.
     */
    void applyParameterFields(RowsetRequest rowsetRequest);

    /**
     * Called after batches were appended to the rowset, the first of them at firstNewBatch.
     */
    void fireOnRowsetMoreBatchChanged(IRowset rowset, int firstNewBatch);

    /**
     * Called after the rowset at the given group path was fetched or one of its batches loaded.
     */
    void fireOnRowsetBatchChanged(IGroupPath path, IRowset rowset);

    /**
     * The fields fetched at the group path when the caller names none.
     */
    IRowsetMetaData getDefaultMetaData(IGroupPath path);

    /**
     * Sends a fetch rowset request; levelOption is the request type (0 or 1 at the root,
     * 2 or 3 within a group), requestContext what the cursor was created with.
     */
    ResultInfo performFetchRowsetRequest(RowsetRequest rowsetRequest, int levelOption, Object requestContext)
                    throws ReportSDKException;

    /**
     * The locale of the messages.
     */
    Locale getProductLocale();
}
