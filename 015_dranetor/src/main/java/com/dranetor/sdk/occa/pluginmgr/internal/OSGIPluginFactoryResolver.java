package com.dranetor.sdk.occa.pluginmgr.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.framework.internal.ISecurityPluginResolver;
import com.dranetor.sdk.framework.internal.SessionMgr;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.plugin.desktop.common.internal.ContentProcessingHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.osgi.framework.ServiceReference;
import org.osgi.service.component.ComponentContext;

/**
 * Indexes plugin factory services by ProgID and by Kind, and keeps extra string properties per
 * ProgID and the names of auth plugins.
 */
public class OSGIPluginFactoryResolver implements IPluginFactoryResolver, ISecurityPluginResolver {
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.pluginmgr.internal.OSGIPluginFactoryResolver");

	private static final String PROGID = "ProgID";
	private static final String KIND = "Kind";
	private static final String IS_AUTH_PLUGIN = "IsAuthPlugin";
	private static final String AUTH_NAME = "AuthName";
	
	// Keep map of provided progID or kind to the factories being provided
	private Map<String, IPluginFactory> m_progIDtoPlugins = new HashMap<String, IPluginFactory>();
	private Map<String, IPluginFactory> m_kindtoPlugins = new HashMap<String, IPluginFactory>();
	/**
	 * Insertion order is kept so loadSecurityPluginsInfo copies auth plugins in registration
	 * order. Re-adding a ProgID keeps its first position.
	 */
	private Map<String, String> m_securityPlugins = new LinkedHashMap<String, String>();
	private Map<String, Properties> m_progIDtoProperties = new HashMap<String, Properties>();
	

	protected void activate(ComponentContext ctx) {
		// Register with manager since we have been activated
		PluginInfo.setPluginFactoryResolver(this);
		SessionMgr.setSecurityPluginResolver(this);
		
		ContentProcessingHandler.setPluginFactoryResolver(this);
	}

	protected synchronized void addPluginFactory(ServiceReference serviceRef) {
	    // The service is fetched before any property check, so it is obtained even when neither
	    // ProgID nor Kind is present.
	    IPluginFactory pluginFactory = (IPluginFactory)serviceRef.getBundle().getBundleContext().getService(serviceRef);

		// Retrieve the progID
	    String progID = null;
	    String[] progIDValues = (String[])serviceRef.getProperty(PROGID);
	    if (progIDValues != null && progIDValues.length > 0) {
			progID = progIDValues[0];	   
		
		// As the PluginMgr has to be able to resolve a plugin by ProgID, 
		// store plugin Factory against the corresponding ProgID
			m_progIDtoPlugins.put(progID, pluginFactory);
			
			// See if this is a security plugin so we can store off the name of the plugin also
	    	String[] isAuthValues = (String[])serviceRef.getProperty(IS_AUTH_PLUGIN);
	    	if (isAuthValues != null && isAuthValues.length > 0) {
	    		String isAuth = isAuthValues[0];	   
	    		// Only the first IsAuthPlugin value counts, compared case-insensitively, so "true"
	    		// and "TRUE" both match.
	    		if (isAuth.equalsIgnoreCase("TRUE")) {
	    			String[] nameValues  = (String[])serviceRef.getProperty(AUTH_NAME);
	    			if (nameValues != null && nameValues.length > 0) {
	    				String name = nameValues[0];
	    				m_securityPlugins.put(progID, name);
	    			}
	    		}
	    	}
	    }
	    
	    // also retrieve plugin Kind as String
	    String[] kindValues  = (String[])serviceRef.getProperty(KIND);
	    if (kindValues != null && kindValues.length > 0) {
	    	String kind = kindValues[0];
	    	// Store plugin kind value against plugin factory instance but only if Kind property exists
	    	m_kindtoPlugins.put(kind, pluginFactory);
	    } else if (progID == null) {
	    	// Neither ProgID nor Kind, so the factory is not kept
	    	serviceRef.getBundle().getBundleContext().ungetService(serviceRef);
	    }

	    // also add all other string properties to Properties object
	    String[] keys = serviceRef.getPropertyKeys();
	    // Without a ProgID, progID is null and the properties go under the null key, shared by all
	    // such services. An existing entry is merged into, not replaced.
	    Properties props = m_progIDtoProperties.get(progID);
	    if (props == null) {
	    	props = new Properties();
	    	m_progIDtoProperties.put(progID, props);
	    }

		for (int i=0; i< keys.length; i++) {
	    	String key = keys[i];
	    	// Don't add the properties we deal with separately
	    	if (key.equalsIgnoreCase(PROGID) || key.equalsIgnoreCase(IS_AUTH_PLUGIN) || key.equalsIgnoreCase(AUTH_NAME) || key.equalsIgnoreCase(KIND)) {
	    		continue;  // don't add these to properties because we have their own fields for them
	    	}
	    	// if property value is a String
	    	Object valuesObject = serviceRef.getProperty(key);
	    	// Only String[] values are kept, and only their first element. Other types and empty
	    	// arrays are dropped.
	    	if (valuesObject instanceof String[]) {
	    		String[] values = (String[])serviceRef.getProperty(key);
	    	
	    		if (values != null && values.length != 0) {
	    			String value = values[0];
	    			props.put(key, value);
	    		}
	    	}
	    }
	}

	protected synchronized void removePluginFactory(ServiceReference serviceRef) {
		// Retrieve the progID
	    String[] values = (String[])serviceRef.getProperty(PROGID);
	    // All three ProgID-keyed maps are cleared together, so no auth name or properties outlive
	    // the factory.
	    if (values != null && values.length > 0) {
			// Use first entry because that applies to progID
	    	m_progIDtoPlugins.remove(values[0]);
	    	m_securityPlugins.remove(values[0]);
	    	m_progIDtoProperties.remove(values[0]);
	    }
		    
	    String[] kinds = (String[])serviceRef.getProperty(KIND);
	    if (kinds != null && kinds.length > 0) {
	    	m_kindtoPlugins.remove(kinds[0]);
	    }
	    // A factory with neither ProgID nor Kind was already released in addPluginFactory
	    if ((values != null && values.length > 0) || (kinds != null && kinds.length > 0)) {
	    	serviceRef.getBundle().getBundleContext().ungetService(serviceRef);
	    }
	}
	

	public synchronized IPluginFactory getPluginFactory(String progID, String kind) {
	    // First search by progID
	    IPluginFactory pluginfactory = null;
	    
	    // ProgID wins over Kind. Null or empty strings count as absent, and null is returned when
	    // neither matches.
	    if (progID != null && progID.length() != 0) {
			pluginfactory = m_progIDtoPlugins.get(progID);
			if (pluginfactory != null) {
				return pluginfactory;
			}
	    }
	    // couldn't find using progID so try using kind (if kind is known)
	    if (kind != null && kind.length() != 0) {
	    	pluginfactory = m_kindtoPlugins.get(kind);
	    }

		return pluginfactory;
	}
	
	public synchronized Properties getInfoProperties(String progID) {
		return m_progIDtoProperties.get(progID);
	}
	
	public synchronized void loadSecurityPluginsInfo(Map<String, String> installedAuth) {
	    Iterator<Map.Entry<String, String>> iter = m_securityPlugins.entrySet().iterator();
	    while (iter.hasNext()) {
	        Map.Entry<String, String> curEntry = iter.next();	        
	        installedAuth.put(curEntry.getKey(),curEntry.getValue());
	     }
	}
}
