package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.ServiceReference;
import org.osgi.service.component.ComponentContext;

/**
 * Maps the first ServerKind value of each registered factory service to one handler made from it.
 */
public class OSGIServerHandlerResolver implements IServerHandlerResolver {
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.OSGIServerHandlerResolver");

	// Service property holding the server kind
	private static final String ServerKind = "ServerKind";
	

	// Keep map of provided server name to the IServerHandler being provided
	private Map<String, IServerHandler> m_serverHandlers = new HashMap<String, IServerHandler>();

	protected void activate(ComponentContext ctx) {
		// Register with manager since we have been activated
	    ServerController.setServerHandlerResolver(this);
	}

	protected synchronized void addServerHandler(ServiceReference serviceRef) {
		// Retrieve the ServerKind
	    String[] serverNameValues = (String[])serviceRef.getProperty(ServerKind);
		// Services without a ServerKind value are skipped, and removal uses the same check, so add
		// and remove agree on the key.
		if (serverNameValues == null || serverNameValues.length == 0) {
			return;
		}
		// Use first entry because that applies to server name
		String serverName = serverNameValues[0];

		// Use registered handlerFactory to create an instance of handler for add to map
	    IServerHandlerFactory serverHandlerFactory = (IServerHandlerFactory)serviceRef.getBundle().getBundleContext().getService(serviceRef);
		// The handler is made once per registration, so lookups return the same instance until the
		// service leaves.
		IServerHandler serverHandler = serverHandlerFactory.makeHandler();
		
		// add serverHandler to our maps
		m_serverHandlers.put(serverName, serverHandler);		
	}

	protected synchronized void removeServerHandler(ServiceReference serviceRef) {
		// Retrieve the ServerKind
	    String[] values = (String[])serviceRef.getProperty(ServerKind);
		if (values == null || values.length == 0) {			
			return;
		}
		
		// Use first entry because that applies to server name
		String serverName = values[0];	

		// A later service with the same name overwrote the entry in add, and this removes that
		// entry regardless of which service put it there.
		m_serverHandlers.remove(serverName);		
		serviceRef.getBundle().getBundleContext().ungetService(serviceRef);
	}
	

	/**
	 * Copied under the lock, so the caller gets a snapshot rather than a live view.
	 */
	public synchronized void getAllHandlers(Collection<IServerHandler> allHandlers) {
		allHandlers.addAll(m_serverHandlers.values());
	}

	public synchronized IServerHandler getServerHandler(String serverName, IServerHandler defaultServerHandler) {
		IServerHandler serverHandler = m_serverHandlers.get(serverName);
		if (serverHandler != null) {
			return serverHandler;
		}

		return null;
	}
}
