package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.enadmin.internal.IInternalServiceAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.admin.auditadmin.IAuditAdmin;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Holds the server-wide audit settings and builds, on demand, an extra admin specific to the kind
 * of server connected. That admin is chosen at runtime by a factory registered for the server
 * kind.
 */
class AuditAdmin extends AbstractServerAdmin implements IAuditAdmin, IInternalAdminService
{
	private static final Logger2 LOG = LoggerFactory.getLogger("com.dranetor.sdk.plugin.admin.auditadmin.internal.AuditAdmin");
	
	private static final String AUDIT_STATUS_PROP = "Audit_Status";
	private static final String METRICS_STATUS_PROP = "MetricsLog_Status";
	private static final String METRICS_INTERVAL_PROP = "MetricsLog_Interval";
	private static final String AUDIT_LOG_DIR_PROP = "AuditLog_Dir";
	private static final String METRICS_LOG_DIR_PROP = "MetricsLog_Dir";
	/**
	 * Shared by all instances and keyed by server kind. It is a plain HashMap, so every read and
	 * write happens inside a block synchronized on it.
	 */
	private static Map factoryCache = new HashMap();
	private String serverKind;
	private IInternalServiceAdmin serverAuditAdmin;
	/**
	 * Set when the factories are registered as services; it is asked before the properties
	 * resources.
	 */
	private static IAuditAdminFactoryResolver factoryResolver;

	/**
	 * Sets the resolver that findFactory asks first for the factory of a server kind.
	 */
	static synchronized void setAuditAdminFactoryResolver(IAuditAdminFactoryResolver resolver)
	{
		factoryResolver = resolver;
	}

	private static synchronized IAuditAdminFactoryResolver getAuditAdminFactoryResolver()
	{
		return factoryResolver;
	}


	/**
	 * Get the logging directory for the auditing facility.
	 * @return the path to the logging directory for the auditing facility.
	 */
	public String getLogDir() throws SDKException
	{
		return getStringProp(AUDIT_LOG_DIR_PROP);
	}

	/**
	 * Retrieve the audit admin for the type of server that is connected.
	 * The admin is built by the factory registered for the server kind and cached.
	 * 
	 * @return		the server specific audit admin
	 */
	public Object getServerAuditAdmin() throws SDKException
	{
		// Built once per instance and reused on every later call.
		if ( this.serverAuditAdmin != null) { return this.serverAuditAdmin; }
		String serverKind = getServerKind();
		// An empty kind means initialize found no SI_SERVER_KIND property.
		if ("".equals(serverKind)){
			throw new SDKException.UnexpectedValue(PropertyIDs.SI_SERVER_KIND,"");
		}

		IAuditAdminFactory factory = findFactory(serverKind);
		if (factory == null){
			throw new SDKException.Unexpected();
		}
		// The factory's result must implement IInternalServiceAdmin, or this cast throws
		// ClassCastException.
		this.serverAuditAdmin = (IInternalServiceAdmin)factory.makeAuditAdmin();
		// The server-specific admin shares this object's service admin.
		this.serverAuditAdmin.initialize(getServiceAdmin());
		return this.serverAuditAdmin;
	}

	/**
	 * Retrieve the type of the server
     * 
     * The return value is the SI_SERVER_KIND property of the server, or an empty string if it is not set.
	 * @return		the SI_SERVER_KIND property value
	 */
	public String getServerKind() throws SDKException
	{
		return serverKind;
	}

	/**
	 * Get the current auditing status.
	 * @return		true if auditing is enabled;
	 * 					false otherwise
	 * @throws SDKException if there is a problem 
	 */
	public boolean getStatus() throws SDKException
	{
		return getBoolProp(AUDIT_STATUS_PROP);
	}

	/**
	 * Set the logging directory for auditing entries.
	 * @param logDir  one String containing the path to the logging directory
	 * @throws SDKException if there is a problem 
	 */
	public void setLogDir(String logDir) throws SDKException
	{
		getServiceAdmin().setServerProperty(AUDIT_LOG_DIR_PROP, logDir);
	}

	/**
	 * Set the current status of auditing
	 * @param enabled  boolean value; set to true to enable auditing;
	 * 					set to false to disable
	 * @throws SDKException if there is a problem 
	 */
	public void setStatus(boolean enabled) throws SDKException
	{
		getServiceAdmin().setServerProperty(AUDIT_STATUS_PROP, enabled);
	}

	public void commit() throws SDKException {
		getServiceAdmin().commit();
	}
	
	public void initialize(String name, Object obj, String authKey, IInfoObject iBase) throws SDKException
	{
		super.initialize(name, obj, authKey, iBase);
		initServiceAdmin("AuditAdmin");
		// A missing property is stored as an empty string rather than null.
		IProperty serverKind = iBase.properties().getProperty(PropertyIDs.SI_SERVER_KIND);
		if ( serverKind != null) {
			this.serverKind = (String) serverKind.getValue();
		}
		else {
			this.serverKind = "";
		}
	}

	/**
	 * Find the audit admin factory for a server kind, as named by the
	 * "factory" entry of its properties resource; results are cached.
	 */
	private IAuditAdminFactory findFactory(String serverKind) throws SDKException 
	{
		// Returns null when no resource or no "factory" entry exists. getServerAuditAdmin turns
		// that null into SDKException.Unexpected.
		IAuditAdminFactory result = null;
		synchronized(factoryCache)
		{
			result = (IAuditAdminFactory) factoryCache.get(serverKind);
		}
		IAuditAdminFactoryResolver resolver = getAuditAdminFactoryResolver();
		if (result == null && resolver != null)
		{
			result = resolver.getAuditAdminFactory(serverKind);
		}
		// Loading runs outside the lock, so two threads may both load the same kind. The check
		// before storing keeps whichever result was stored first.
		if (result == null)
		{
			// For example, server kind "K" is looked up as the resource K.properties in this
			// directory.
			String propResource = "META-INF/CrystalEnterprise.AuditAdmins/"+serverKind+".properties";
			InputStream propIS = ClassLoaderHelper.getResourceAsStream(propResource);
			if (propIS != null)
			{
				Properties props = new Properties();
				try {
					try {
						props.load(propIS);
					}
					finally {
						propIS.close();
					}
					String classStr = props.getProperty("factory");
					if (classStr != null)
					{
						Class factoryImplClass  = ClassLoaderHelper.loadClass(classStr);
						// The factory class must have a public static getFactory method with no
						// arguments.
						Method getFacMeth = factoryImplClass.getMethod("getFactory", new Class[0]);
						// The invoke target is null because getFactory is static. Every reflection
						// failure below is wrapped in SDKException.Unexpected.
						result = (IAuditAdminFactory)getFacMeth.invoke(null,(Object[])null);
					}
				}
				catch (IOException ioe)
				{
					throw new SDKException.Unexpected(ioe);
				}
				catch (ClassNotFoundException e) {
					throw new SDKException.Unexpected( e);
				}
				catch (NoSuchMethodException e) {
					throw new SDKException.Unexpected( e);
				}
                catch(SecurityException se) {
                    throw new SDKException.Unexpected( se);
                }
                catch(IllegalAccessException iae) {
                    throw new SDKException.Unexpected( iae);
                }
                catch(IllegalArgumentException ilae) {
                    throw new SDKException.Unexpected( ilae);
                }
                catch(InvocationTargetException ite) {
                    throw new SDKException.Unexpected( ite);
                }
			}
		}

		LOG.assertNotNull(result, "factory");
		synchronized(factoryCache){
			// Checked again under the lock, so a factory stored by another thread in the meantime
			// is not replaced.
			if (factoryCache.get(serverKind) == null){
				factoryCache.put(serverKind, result);
			}
		}

		return result;
	}

}
