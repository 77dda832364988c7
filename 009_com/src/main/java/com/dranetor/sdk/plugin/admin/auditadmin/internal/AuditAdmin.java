package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.enadmin.internal.IInternalServiceAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.auditadmin.IAuditAdmin;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.IProperties;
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
 * This Class implements the interfaces of the
 * com.dranetor.sdk.plugin.admin.auditadmin package. This class provides an
 * interface to query and modify various properties of Enterprise Audit Service.
 */
class AuditAdmin extends AbstractServerAdmin implements IAuditAdmin, IInternalAdminService
{
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.admin.auditadmin.internal.AuditAdmin");
    private static final String PROP_AUDIT_STATUS = "AuditStatus";
    private static final String PROP_AUDIT_LOG_DIR = "AuditLogFilesDirectory";

    /**
     * Shared by all instances and keyed by server kind. It is only read and written while
     * synchronized on the map itself.
     */
    private static Map s_factories = new HashMap();

    /**
     * Set when the factories are registered as services; it is asked before the properties
     * resources.
     */
    private static IAuditAdminFactoryResolver s_factoryResolver;

    /**
     * Sets the resolver that getFactory asks first for the factory of a server kind.
     */
    static synchronized void setAuditAdminFactoryResolver(IAuditAdminFactoryResolver resolver)
    {
        s_factoryResolver = resolver;
    }

    private static synchronized IAuditAdminFactoryResolver getAuditAdminFactoryResolver()
    {
        return s_factoryResolver;
    }
    private String m_serverKind;
    private IServer m_server;
    private IInternalInfoStore m_infoStore;
    
    /**
     * Created on first use by getServerAuditAdmin and reused after that for this instance.
     */
    private IInternalServiceAdmin m_serverAuditAdmin;
    private IServiceConfigProperties m_configProps = null;

    public void initialize( String name, Object admin,
    		String uri, IInfoObject serverObj, IInternalInfoStore infoStore ) throws SDKException {
        super.initialize(name, admin, uri, serverObj, infoStore);
        initServiceAdmin("AuditAdmin");
        IProperties props = serverObj.properties();
        IProperty prop = props.getProperty(PropertyIDs.SI_SERVER_KIND);

        // Without SI_SERVER_KIND the kind becomes "", which getServerAuditAdmin rejects with
        // UnexpectedValue.
        if (prop != null) {
        	m_serverKind = (String) prop.getValue();
        }
        else {
        	m_serverKind = "";
        }
        
        m_server = (IServer)serverObj;
        m_infoStore = infoStore;
        // The config properties fetched here are the set that getLogDir, getStatus and the setters
        // below read and write.
        if (serverObj instanceof IServer)
            m_configProps = getServiceAdmin().
                getServiceConfigProperties((IServer)serverObj, "AeQVheJwf41Bvnk6Ww1vbYs");
    }
    
    public void commit() throws SDKException {
        getServiceAdmin().commit();
    }
    
    /**
     * @return the directory where the audit logs for this Audit Service are kept.
     * @throws SDKException
     */
    public String getLogDir() throws SDKException {
        return getStringProp("AuditLogFilesDirectory", m_configProps);
    }

    /**
     * The specific audit admin for the server, created from the factory for the server's kind.
     * 
     * @return an object that is an instance of the correct package for the server
     * @throws SDKException if the server kind is empty or no factory is found
     */
    public Object getServerAuditAdmin() throws SDKException {
    	
    	// See if we have already instantiated one
    	if (m_serverAuditAdmin != null) {
    		return m_serverAuditAdmin;
    	}
    	
    	// Otherwise, in order to create it, we need the server's kind
    	String serverKind = getServerKind();
    	if ("".equals(serverKind)) {
    		throw new SDKException.UnexpectedValue(PropertyIDs.SI_SERVER_KIND, "");
    	}
    	
        // Null when no property file exists for this kind.
        IAuditAdminFactory factory = getFactory(serverKind);
        if (factory == null) {
        	throw new SDKException.Unexpected();
        }

        // And finally... initialize it so it can be used
        IInternalServiceAdmin serverAuditAdmin = (IInternalServiceAdmin)(factory.makeAuditAdmin());
        // Initialized with this object's service admin before being cached and returned.
        serverAuditAdmin.initialize(getServiceAdmin());
        m_serverAuditAdmin = serverAuditAdmin;
        
        // Hand the server object and info store to the service admin for later use
        getServiceAdmin().setServerObject(m_server);
        getServiceAdmin().setInfoStore(m_infoStore);
        
    	return m_serverAuditAdmin;
    }

    /**
     * @return the server kind as a string
     * @throws SDKException
     */
    public String getServerKind() throws SDKException {
    	return m_serverKind;
    }

    /**
     * Whether or not auditing is enabled.
     * 
     * @return true if auditing is enabled.
     * @throws SDKException
     */
    public boolean getStatus() throws SDKException {
        return getBoolProp("AuditStatus", m_configProps);
    }

    /**
     * Sets the directory for audit log files.
     * 
     * @param logDir The directory where the audit logs for this Audit Service will be written
     * @throws SDKException
     */
    public void setLogDir(String logDir) throws SDKException {
        getServiceAdmin().
            setServerProperty("AuditLogFilesDirectory", logDir, m_configProps);
    }

    /**
     * Sets whether or not auditing is enabled.
     * 
     * @param status Pass true to enable auditing, false to disable it
     * @throws SDKException
     */
    public void setStatus(boolean status) throws SDKException {
        getServiceAdmin().
            setServerProperty("AuditStatus", status ? new Integer(1) : new Integer(0), m_configProps);
    }

    /**
     * Resolves the audit admin factory for a server kind and caches it. Any IO or reflective
     * failure is rethrown as SDKException.Unexpected carrying the cause. A missing property file
     * or "factory" key yields null.
     */
    private IAuditAdminFactory getFactory(String serverKind) throws SDKException
    {
        IAuditAdminFactory factory = null;
        
        // The lock covers only the map access, not the load. Two threads may each load a factory
        // for the same kind; each returns its own instance, and only the first one stored stays
        // cached.
        synchronized( s_factories )
        {
            factory = (IAuditAdminFactory) s_factories.get(serverKind);
        }
        IAuditAdminFactoryResolver resolver = getAuditAdminFactoryResolver();
        if ( factory == null && resolver != null )
        {
            factory = resolver.getAuditAdminFactory(serverKind);
        }
        
        // Find the Factory for the proper auditing to be used
        if ( factory == null )
        {
            // For kind "X" this is "META-INF/CrystalEnterprise.AuditAdmins/X.properties".
            String propFileName = "META-INF/CrystalEnterprise.AuditAdmins/" + serverKind + ".properties";
            InputStream propertyStream = ClassLoaderHelper.getResourceAsStream(propFileName);
            if (propertyStream != null) 
            {
                Properties properties = new Properties();
                try
                {
                    try
                    {
                        properties.load(propertyStream);
                    }
                    finally
                    {
                        propertyStream.close();
                    }
                    String factoryName = properties.getProperty("factory");
                    if (factoryName != null)
                    { 
                        Class clazz = ClassLoaderHelper.loadClass( factoryName );
                        Method method = null;
                        method = clazz.getMethod("getFactory",null);
                        // getFactory must be public, static and take no arguments. The cast throws
                        // an uncaught ClassCastException if the result is not an
                        // IAuditAdminFactory.
                        factory = (IAuditAdminFactory)method.invoke(null,null);
                    }
                }
                catch( IOException e )
                {
                    throw new SDKException.Unexpected(e);
                } 
                catch( ClassNotFoundException e )
                {
                    throw new SDKException.Unexpected(e);
                }
                catch( NoSuchMethodException e )
                {
                    throw new SDKException.Unexpected(e);
                }
                catch( SecurityException e )
                {
                    throw new SDKException.Unexpected(e);
                }
                catch( IllegalAccessException e )
                {
                    throw new SDKException.Unexpected(e);
                }
                catch( IllegalArgumentException e )
                {
                    throw new SDKException.Unexpected(e);
                }
                catch( InvocationTargetException e )
                {
                    throw new SDKException.Unexpected(e);
                }
            }
        }
        LOG.assertNotNull(factory, "factory is null.");
        
        synchronized( s_factories )
        {
            // Keeps whichever factory was stored first for this kind.
            if ( s_factories.get( serverKind ) == null )
            {
                s_factories.put( serverKind, factory );
            }
        }
            
        return factory;
    }
    
    public IServer getServerObject() {
		return m_server;
	}
}
