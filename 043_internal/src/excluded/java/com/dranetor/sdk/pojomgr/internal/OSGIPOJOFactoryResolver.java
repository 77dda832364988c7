package com.dranetor.sdk.pojomgr.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.occamgr.internal.IOCCAFactoryResolver;
import com.dranetor.sdk.occamgr.internal.OCCAMgr;

import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.ServiceReference;
import org.osgi.service.component.ComponentContext;

/**
 * POJO Factories based on OSGI
 */
public class OSGIPOJOFactoryResolver implements IOCCAFactoryResolver {

	/**
	 * Logger
	 */
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.pojomgr.internal.OSGIPOJOFactoryResolver");

	/**
	 * POJO factories declared in plugins
	 */
	private Map<String, Object> m_factories = new HashMap<String, Object>();

	/**
	 * Called whenever the component is activated
	 * 
	 * @param context
	 */
	protected void activate(ComponentContext context) {
		// register this resolver with the OCCA manager
		OCCAMgr.setPOJOFactoryResolver(this);
	}

	/**
	 * Called when a plugin declares a new POJO factory.
	 * 
	 * @param serviceRef
	 */
	protected synchronized void addPOJOServiceFactory(ServiceReference serviceRef) {
		String[] values = (String[]) serviceRef.getProperty("Name");
		// Services without a Name are ignored, since they could never be looked up.
		if (values == null || values.length == 0) {
			return;
		}

		Object factory = serviceRef.getBundle().getBundleContext().getService(serviceRef);

		// Only the first Name value is used as the key; a later factory with the same name
		// replaces the earlier one.
		m_factories.put(values[0], factory);
	}

	/**
	 * Called when a plugin unregisters an existing declared POJO factory.
	 * 
	 * @param serviceRef
	 */
	protected synchronized void removePOJOServiceFactory(ServiceReference serviceRef) {
		String[] values = (String[]) serviceRef.getProperty("Name");
		if (values == null || values.length == 0) {
			return;
		}

		// Removal goes by name only, so it drops whatever factory is currently mapped to that
		// name.
		m_factories.remove(values[0]);
		serviceRef.getBundle().getBundleContext().ungetService(serviceRef);
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized Object getOCCAFactory(String name) {
		// Returns null for an unknown name. All access is synchronized because the map is a plain
		// HashMap.
		return m_factories.get(name);
	}

}
