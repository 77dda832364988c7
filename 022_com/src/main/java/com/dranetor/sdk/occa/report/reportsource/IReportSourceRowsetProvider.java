package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * A report source that gives cursors over the records of a report: all records of a group, or the
 * records of a group that a filter selects.
 */
public interface IReportSourceRowsetProvider
{
    /**
     * A cursor over the records of the group at groupPath, with the fields of metaData, fetched in
     * batches of batchSize records.
     */
    ICursor createRowsetCursor(IRequestContextBase requestContext, IGroupPath groupPath, IRowsetMetaData metaData,
        int batchSize, int numBatchesToCache) throws ReportSDKException;

    /**
     * A cursor over the records of the group at groupPath (and its subgroups when
     * recursiveGroupSearch is set) that the filter selects.
     */
    ICursor createSearchCursor(IRequestContextBase requestContext, IGroupPath groupPath, IRowsetMetaData selectedFields,
        IFilter filter, boolean recursiveGroupSearch, int batchSize) throws ReportSDKException;
}
