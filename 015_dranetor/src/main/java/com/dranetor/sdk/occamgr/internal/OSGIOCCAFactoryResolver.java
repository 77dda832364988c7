package com.dranetor.sdk.occamgr.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.ServiceReference;
import org.osgi.service.component.ComponentContext;

/**
 * Maps the first Name value of each registered service to the service object, stored untyped.
 */
public class OSGIOCCAFactoryResolver implements IOCCAFactoryResolver {
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occamgr.internal.OSGIOCCAFactoryResolver");
	private static final String NAME = "Name";
	
	// Keep map of provided factory name to the factories being provided
	private Map<String, Object> m_factories = new HashMap<String, Object>();
	
	protected void activate(ComponentContext ctx) {
		// Register with manager since we have been activated
	    OCCAMgr.setOCCAFactoryResolver(this);
	}

	/**
	 * A later service with the same Name replaces the earlier entry.
	 */
	protected synchronized void addOCCAFactory(ServiceReference serviceRef) {
	    // Retrieve the Name
        String[] values = (String[])serviceRef.getProperty(NAME);
		// Services without a Name are skipped, in both add and remove.
		if (values == null || values.length == 0) {			
			return;
		}

		// use service factory to get an instance of OCCAFactory
		Object factory = serviceRef.getBundle().getBundleContext().getService(serviceRef);
		
		// add factory instance to our map
	    m_factories.put(values[0], factory);		
	}

	/**
	 * Removes the current entry for the name, whichever service added it.
	 */
	protected synchronized void removeOCCAFactory(ServiceReference serviceRef) {
	    // Retrieve the name
	    String[] values = (String[])serviceRef.getProperty(NAME);
		if (values == null || values.length == 0) {			
			return;
		}
		// remove factory instance from our map
		m_factories.remove(values[0]);
		// release the instance obtained in addOCCAFactory
		serviceRef.getBundle().getBundleContext().ungetService(serviceRef);
	}

	public synchronized Object getOCCAFactory(String name) {
		// Returns null when no service is registered under the name.
		return m_factories.get(name);
	}
}
