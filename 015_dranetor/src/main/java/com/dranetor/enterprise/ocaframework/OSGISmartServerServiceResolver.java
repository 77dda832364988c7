package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.ServiceReference;
import org.osgi.service.component.ComponentContext;

/**
 * Maps the first ServiceName value of each registered factory service to one handler made from it.
 */
public class OSGISmartServerServiceResolver implements ISmartServerServiceResolver {
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.OSGISmartServerServiceResolver");
	private static final String SERVICE_NAME = "ServiceName";

	// Keep map of provided service name to the IServiceHandler being provided
	private Map<String, IServiceHandler> m_serviceHandlers = new HashMap<String, IServiceHandler>();
	
	protected void activate(ComponentContext ctx) {
		// Register with manager since we have been activated
		AbstractSmartServerHandler.setSmartServerServiceResolver(this);
	}

	protected synchronized void addServiceHandler(ServiceReference serviceRef) {
		// Retrieve the ServiceName
	    String[] serviceNameValues = (String[])serviceRef.getProperty(SERVICE_NAME);
		// Services without a ServiceName value are skipped, both here and in removal.
		if (serviceNameValues == null || serviceNameValues.length == 0) {			
			return;
		}
		
		// Use first entry because that applies to service name
		String serviceName = serviceNameValues[0];	   

	    IServiceHandlerFactory serviceHandlerFactory = (IServiceHandlerFactory)serviceRef.getBundle().getBundleContext().getService(serviceRef);
		// One handler is made per registration, and a later service with the same name replaces it
		// in the map.
		IServiceHandler serviceHandler = serviceHandlerFactory.makeHandler();

		// add serviceHandler to our map
		m_serviceHandlers.put(serviceName, serviceHandler);		
	}

	protected synchronized void removeServiceHandler(ServiceReference serviceRef) {
		// Retrieve the ServiceName
	    String[] values = (String[])serviceRef.getProperty(SERVICE_NAME);
		if (values == null || values.length == 0) {			
			return;
		}
		
		// Use first entry because that applies to service name
		String serviceName = values[0];	   
		
		// Removes the current entry for the name, whichever service put it there.
		m_serviceHandlers.remove(serviceName);		
		serviceRef.getBundle().getBundleContext().ungetService(serviceRef);
	}
  
	public synchronized IServiceHandler getServiceHandler(String serviceName, IServiceHandler defaultServiceHandler) {
		IServiceHandler serviceHandler = m_serviceHandlers.get(serviceName);
		if (serviceHandler != null) {
			return serviceHandler;
		}
		return null;
	}
}
