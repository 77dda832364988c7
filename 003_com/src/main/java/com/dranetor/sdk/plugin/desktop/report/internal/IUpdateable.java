package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;

/**
 * A part of a report object (parameters, logons, table prefixes, alerts) that writes its current
 * state into the property bag of a refreshed report, as far as the refresh options allow.
 */
public interface IUpdateable
{
    void populate(IProperties dest, IReportRefreshOptions options) throws SDKException;
}
