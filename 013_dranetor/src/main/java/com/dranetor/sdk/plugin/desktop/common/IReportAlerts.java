package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.ISDKList;

/**
 * The alerts of a report, with the body of the alert notification.
 */
public interface IReportAlerts extends ISDKList
{
    public String getBody() throws SDKException;

    public void setBody(String body);
}
