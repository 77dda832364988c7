package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;

/**
 * This interface defines a method for applying IReportRefreshOptions to an
 * IProperties object.
 */
public interface RefreshOptionsApplier
{
    /**
     * Adjusts props for the given refresh options and may throw SDKException. ReportAlertImpl
     * ignores the options.
     */
    void applyRefreshOptions( IProperties props,
                              IReportRefreshOptions opts )
            throws SDKException;

}
