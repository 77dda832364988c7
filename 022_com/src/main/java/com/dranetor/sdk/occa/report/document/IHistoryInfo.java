package com.dranetor.sdk.occa.report.document;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link HistoryInfo} that callers use through the IHistoryInfo type.
 */
public interface IHistoryInfo extends IClone
{
    String getSavedDate();

    void setSavedDate(String savedDate);

    String getBuildVersion();

    void setBuildVersion(String buildVersion);
}
