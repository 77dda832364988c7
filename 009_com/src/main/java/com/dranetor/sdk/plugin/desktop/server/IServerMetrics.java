package com.dranetor.sdk.plugin.desktop.server;

import com.torvevia.sdk.plugin.desktop.common.IMetrics;

import java.util.Set;

/**
 * This interface retrieves the service metrics from the server.  It will return a set of all the service metrics.
 */
public interface IServerMetrics
{
    /**
     * This method will give a set of all the service interface names for service metrics that can be queried
     * 
     * @return a Set of all the service interfaces names for clients to use to query the server for service metrics
     */
    public Set getServiceInterfaceNames();

    /**
     * This method will return a metric for the service name specified. The metrics are specific to the servers internals but
     * will give a good understanding of how the server is running without having to go through IServerServiceMetricGeneral
     * @param name the name of the service interface
     * @return IMetrics for each service interfaces metrics
     */
    public IMetrics getMetrics( String name );
    
}
