package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link QueryDefinitionOptions} that callers use through the IQueryDefinitionOptions type.
 */
public interface IQueryDefinitionOptions extends IClone
{
    boolean getEnableAsyncQuery();

    void setEnableAsyncQuery(boolean enableAsyncQuery);

    boolean getEnableSelectDistinctRecords();

    void setEnableSelectDistinctRecords(boolean enableSelectDistinctRecords);
}
