/*
 * Keeps a name-keyed map of services taken from OSGi service references and, on activation,
 * registers itself with OCCAMgr so that lookups by name reach getOCCAFactory. The add and remove
 * methods key on the first entry of the "Name" property, and every method locks the instance.
 */
package com.dranetor.sdk.pojomgr.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.occamgr.internal.IOCCAFactoryResolver;
import com.dranetor.sdk.occamgr.internal.OCCAMgr;

import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.component.ComponentContext;

public class OSGIPOJOFactoryResolver implements IOCCAFactoryResolver {

    private static final ILogger LOG = LoggerManager.getLogger(OSGIPOJOFactoryResolver.class.getName());
    /**
     * A second service with the same name replaces the first.
     */
    private Map<String, Object> m_factories = new HashMap<String, Object>();

    protected void activate(ComponentContext ctx) {
        OCCAMgr.setPOJOFactoryResolver(this);
    }

    protected synchronized void addPOJOServiceFactory(ServiceReference servRef) {
        // A null or empty "Name" array skips the reference.
        String name[] = (String[])servRef.getProperty("Name");
        if (name == null || name.length == 0) {
            return;
        }
        // The service is fetched through the registering bundle's context.
        BundleContext bc = servRef.getBundle().getBundleContext();
        Object service = bc.getService(servRef);
        m_factories.put(name[0], service);
    }
    
    protected synchronized void removePOJOServiceFactory(ServiceReference servRef) {
        String name[] = (String[])servRef.getProperty("Name");
        if (name == null || name.length == 0) {
            return;
        }
        // Removal goes by name only, so a newer service under that name is also dropped.
        m_factories.remove(name[0]);
        BundleContext bc = servRef.getBundle().getBundleContext();
        bc.ungetService(servRef);
    }
    
    /**
     * Returns null for an unregistered name.
     */
    public synchronized Object getOCCAFactory(String name) {
        return m_factories.get(name);
    }
}
