package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The metrics of a service interface of a server, each an IMetric; get takes the metric's name.
 */
public interface IMetrics extends ISDKSet
{
}
