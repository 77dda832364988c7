package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.ServiceReference;
import org.osgi.service.component.ComponentContext;

/**
 * Maps the first ServerKind value of each registered service to its IAuditAdminFactory.
 */
public class OSGIAuditAdminFactoryResolver implements IAuditAdminFactoryResolver {
	
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.admin.auditadmin.internal.OSGIAuditAdminFactoryResolver");

	// Keep map of server kind to the AuditAdmin factory being provided
	private Map<String, IAuditAdminFactory> m_factories = new HashMap<String, IAuditAdminFactory>();
	
	protected void activate(ComponentContext ctx) {
		// Register with manager since we have been activated
	    AuditAdmin.setAuditAdminFactoryResolver(this);
	}

	/**
	 * The cast on put throws ClassCastException before storing if the service object is not an
	 * IAuditAdminFactory.
	 */
	protected synchronized void addAuditAdminFactory(ServiceReference serviceRef) {
	    // Retrieve the ServerKind
        String[] values = (String[])serviceRef.getProperty("ServerKind");
		// Services without a ServerKind are skipped, in both add and remove.
		if (values == null || values.length == 0) {			
			return;
		}

		// use service factory to get an instance of IAuditAdminFactory
		Object factory = serviceRef.getBundle().getBundleContext().getService(serviceRef);
		
		// add factory instance to our map
	    m_factories.put(values[0], (IAuditAdminFactory)factory);		
	}

	protected synchronized void removeAuditAdminFactory(ServiceReference serviceRef) {
	    // Retrieve the ServerKind
	    String[] values = (String[])serviceRef.getProperty("ServerKind");
		if (values == null || values.length == 0) {			
			return;
		}
		// remove factory instance from our map
		m_factories.remove(values[0]);
		serviceRef.getBundle().getBundleContext().ungetService(serviceRef);
	}

	/**
	 * Returns null when no factory is registered for the kind.
	 */
	public synchronized IAuditAdminFactory getAuditAdminFactory(String serverKind) {
		return m_factories.get(serverKind);
	}
	
}
