package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;

/**
 * The refresh interface.
 */
public interface Refreshable
{
   /**
    * Refreshes this object against the given properties.
    *
    * @param props the properties to refresh against
    * @param refreshOptions the refresh options
    * @throws SDKException
    */
   public void refresh(IProperties props, IReportRefreshOptions refreshOptions) throws SDKException;
}
