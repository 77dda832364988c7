package com.dranetor.sdk.plugin.desktop.server.internal;

import com.torvevia.sdk.plugin.desktop.common.IMetrics;
import com.torvevia.sdk.plugin.desktop.common.internal.Metrics;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.server.IServerMetrics;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class is the implementation of IServerMetrics which retreives the actual server metrics from the enterprise node.
 * Each service interface name that has metrics has its actual metrics from the server  
 * 
 */
public class ServerMetrics implements IServerMetrics
{
    private Map m_metrics;
    
    ServerMetrics( PropertyBag metricsBag )
    {
        // Initial capacity 2 with load factor 1 keeps the map small; it still grows when more
        // services report metrics.
        m_metrics = new HashMap(2,1);
        Iterator iter = metricsBag.allIterator();
        
        while ( iter.hasNext() )
        {
            Property prop = (Property) iter.next();
            
            // Only container properties become entries, keyed by SI_NAME, and plain properties are
            // skipped. A repeated name keeps the last bag.
            if ( prop.isContainer() )
            {
                PropertyBag bag = prop.getPropertyBag();
                m_metrics.put(bag.getString(PropertyIDs.SI_NAME), new Metrics(bag.getPropertyBag(PropertyIDs.SI_METRICS)));
            }
        }  
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.server.IServerMetrics#getServiceInterfaceNames()
     */
    public Set getServiceInterfaceNames()
    {
        // This is the map's live key view, not a copy: removing a name from it also drops that
        // service's metrics.
        return m_metrics.keySet();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.server.IServerMetrics#getMetrics(java.lang.String)
     */
    public IMetrics getMetrics( String serviceInterface )
    {
        // Returns null for a name not in getServiceInterfaceNames().
        return (IMetrics) m_metrics.get(serviceInterface);
    }
}
