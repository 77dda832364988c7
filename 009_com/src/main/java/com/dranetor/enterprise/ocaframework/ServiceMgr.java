package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.synchronization.IRWLock;
import com.dranetor.celib.synchronization.RWLock;
import com.dranetor.celib.synchronization.SynchronizationException;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryEx;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryExHelper;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryHelper;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyError;
import com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.TRANSIENT;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * ServiceMgr implements IServiceMgr and provides functionality required by
 * OCA Framework.
 */
class ServiceMgr implements IServiceMgr, Serializable {
    /**
     * The two maps hold server name to sorted service names and are read and written only under
     * m_rwlock.
     */
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.ServiceMgr");
    private ORB m_orb;
    private Map m_serviceMap;
    private Map m_adminServiceMap;
    private ManagedSessions m_managed;
    private IRWLock m_rwlock;
    private Object m_serializable;

    /** The number of times to loop while serving an unmanaged service request. */
    private static final int UNMANAGED_SERVICE_INSANITY_LOOPS = 2;

    /** Controls servers */
    private ServerController m_controller;
    
    /** Default clean up interval */
    private static final long DEFAULT_CLEANUP_INTERVAL = (2L*60L*1000L); // two minutes

    /** OCA params object */
    private OCIParameters m_ociParams;
    
    /** The property which defines the timeout for each request for the orb */
    public static final String REQUEST_TIME_OUT_KEY = "businessobjects.enterprise.orb.request_timeout";
    
    /** the default value of client timeout(in second). UI may modify this property. */
    private static final String DEFAULT_CLIENT_TIMEOUT = "600";

    /** the request timeout for each orb request*/
    private int m_requestTimeout = -1;
    /** Create the server manager */
    ServiceMgr()
    {
        LOG.debug("enter: ServiceMgr()");
        // These are the JVM-wide system properties, so every put below changes them for the whole
        // process, not just for this ORB.
        Properties props = System.getProperties();

        props.put("com.dranetor.thirdparty.org.omg.CORBA.ORBClass",
                  "com.dranetor.thirdparty.com.ooc.CORBA.ORB");
        props.put("com.dranetor.thirdparty.org.omg.CORBA.ORBSingletonClass",
                  "com.dranetor.thirdparty.com.ooc.CORBA.ORBSingleton");
        // An existing value is kept. "false" is set only when the property is absent.
        if (props.getProperty("ooc.iiop.numeric") == null) {
            props.put("ooc.iiop.numeric", "false");
        }

        /*
         * Set the ORB concurrency model. The preferred property is businessobjects.enterprise.orb.threadmodel.
         * We also accept crystal.enterprise.orb.threadmodel.
         */
        String threadModel = props.getProperty("businessobjects.enterprise.orb.threadmodel");
        if (threadModel == null) {
            threadModel = props.getProperty("crystal.enterprise.orb.threadmodel");
        }
        // An unset model or "threaded" selects the threaded model. Any other value selects
        // blocking, and the thread pool size is then ignored.
        if ((threadModel == null) || "threaded".equalsIgnoreCase(threadModel)) {
            props.put("ooc.orb.conc_model", "threaded");
            String threadPoolSize = props.getProperty("businessobjects.enterprise.orb.thread_pool_size");
            if (threadPoolSize != null) {
                props.put("ooc.orb.thread_pool", threadPoolSize);
            }
        }
        else {
            props.put("ooc.orb.conc_model", "blocking");
        }

        String poaThreadModel = props.getProperty("ooc.orb.oa.conc_model");
        // An explicit POA concurrency model is left alone. Only when it is missing is it set to
        // thread_per_request.
        if (poaThreadModel == null) {
            props.put("ooc.orb.oa.conc_model", "thread_per_request");
        }

        /*
         * Set the ORB's codeset.
         */
        props.put("ooc.orb.default_wcs", "ISO/IEC 10646-1");

        /*
         * Set the IIOP listen port.
         * - new Properties override existing properties found.
         */
        if (props.getProperty("businessobjects.enterprise.orb.port") != null) {
            // When both port properties are set, the businessobjects port wins over the crystal
            // port.
            props.setProperty("ooc.iiop.port", props.getProperty("businessobjects.enterprise.orb.port"));
        } else if (props.getProperty("crystal.enterprise.orb.port") != null) {
            props.setProperty("ooc.iiop.port", props.getProperty("crystal.enterprise.orb.port"));
        }
        /*
         * Set the IIOP listen host address.
         */
        if (props.getProperty("businessobjects.enterprise.orb.bind") != null) {
            props.setProperty("ooc.iiop.bind", props.getProperty("businessobjects.enterprise.orb.bind"));
        }

        /*
         ** Set the request timeout. This value is optional. It should be provided by UI. if the property is unset, there is no timeout policy.
         */
        if (props.getProperty(REQUEST_TIME_OUT_KEY) != null) {
            // Without this property the timeout stays at -1, meaning no timeout. A non-numeric
            // value throws NumberFormatException out of the constructor.
            m_requestTimeout = Integer.parseInt(props.getProperty(REQUEST_TIME_OUT_KEY));
        }

        /* Set the client timeout value. It is also UI's value. */
        if (props.getProperty("businessobjects.enterprise.orb.client_timeout") != null) {
            // The businessobjects value overrides any existing ooc value. If neither is set, the
            // client timeout defaults to 600 seconds.
            props.setProperty("ooc.orb.client_timeout", props.getProperty("businessobjects.enterprise.orb.client_timeout"));
        } else if (props.getProperty("ooc.orb.client_timeout") == null) {
            props.setProperty("ooc.orb.client_timeout", ServiceMgr.DEFAULT_CLIENT_TIMEOUT);
        }

        //This property takes effect on CORBA LOCATE_REQUEST that is used to send ping request to server.
        if (props.getProperty("businessobjects.enterprise.orb.policy.request_timeout") != null) {
            props.setProperty("ooc.orb.policy.request_timeout", props.getProperty("businessobjects.enterprise.orb.policy.request_timeout"));
        }

        // No command-line arguments are passed, so the ORB is configured only through props.
        String[] args = new String[0];
        try {
            m_ociParams = new OCIParameters(props);
            // do the actual initialization now
            m_orb = ORBHelper.init(args, props);
        }
        catch (Exception oe) {
            LOG.fatal("Failed to initiaize ORB, program terminates! This is most likely caused by the class path or class loader problem.", oe);
            // Only the message is carried over. The stack trace is in the fatal log entry above.
            throw new RuntimeException(oe.getMessage());
        }

        // SSL needs the initialized ORB, so it has to come after ORBHelper.init.
        if (m_ociParams.isSSLClient() || m_ociParams.isSSLServer()) {
            try {
                SSLConfig sslConfig = new SSLConfig();
                sslConfig.initializeSSL(m_orb, m_ociParams, args);
            } catch (Error err){
                LOG.fatal("(ServiceMgr:458): failed to initialize SSL. Error occured", err);
                throw err;
            } catch (Exception ex){
                LOG.fatal("(ServiceMgr:455): failed to initialize SSL", ex);
                throw new RuntimeException(ex.getMessage());
            } 
        }

        m_serviceMap = new HashMap();
        m_adminServiceMap = new HashMap();
        // ManagedSessions and ServerController receive this object before the constructor has
        // finished.
        m_managed = new ManagedSessions(this);
        m_rwlock = new RWLock();
        m_controller = new ServerController(this);
        // This must follow the controller, because it is built from the controller's APS cache.
        m_serializable = new SerializableServiceMgr(m_controller.getAPSCache());
        LOG.debug("exit: ServiceMgr()");
    }

    /**
     * Initialize the service manager.  This does not get done in the constructor so that methods may
     * behave predictably when called.
     */
    void initialize()
    {
        // Look for keys to disable this and to set the polling frequency
        Properties props = System.getProperties();

        // Based on the enable key, decide if we should spawn the helper thread.
        if (!props.getProperty("businessobjects.aggressive_cleanup", "on").equalsIgnoreCase("off")) {
            // Have to decide whether to use the default or a custom cleanup interval

            long timeInterval;

            try {
                String value = props.getProperty("businessobjects.aggressive_cleanup_interval",
                    Long.toString(DEFAULT_CLEANUP_INTERVAL));

                // A non-numeric interval falls back to 120000 ms (two minutes). Any numeric value
                // is passed on as is.
                timeInterval = Long.parseLong(value);
            }
            catch (NumberFormatException ex) {
                timeInterval = DEFAULT_CLEANUP_INTERVAL;
            }

            try {
                Thread thread = new Thread(new ActiveScanner(this, timeInterval),
                                           "Business Objects - Sessions Clean up");
                // The daemon flag means the scanner does not keep the JVM alive.
                thread.setDaemon(true);
                thread.start();
            }
            catch (SecurityException ignore) {
                // this means we can't control the thread and shouldn't.
            }
        }
    }

    /**
     * Flush any state about the server given (expiring Sessions, clearing the
     * server specific caches, etc.).  Use this with care.  If OCA Framework detects
     * that a Server is down, this will get called.
     *
     * An application using this should be aware that OCA Framework will only figure out
     * a Server is down when it needs to talk to it, which means it won't cache
     * it as being down until it is used.
     *
     * FlushServer should only be used when it has been determined that the Server
     * is unreachable.
     *
     * @param   spec    the ServerSpec identifying the server that should be flushed
     */
    public void flushServer(ServerSpec spec)
    {
        m_controller.flushServer(spec);
    }

    /**
     * Acquires a desired managed service; this maintains session state on the encapsulated stub
     * behind the scenes.  The first stub acquired for a given type of service for a given session
     * will be stored by OCA Framework, subsequent calls for the same service/session combination will
     * return the cached stub.
     *
     * @param   uri The IDirectory-specific URI identifying the server/session.
     * @param   service The name of the service
     * @param   spec    The ServerSpec identifying the server hosting the specified service.
     * @param   appName The name of the application using the service (helps with debugging and useful in logs).
     * @param   authSet The value from the AuthSet attribute (helps with tuning and useful in logs).
     * @param   narrower    The interface knowing how to narrow the CORBA.Object the service manager fetches
     *                      to the desired interface for the OCA Framework managed service facet.
     *
     * @return  The IManagedService facet of an implementor of IManagedService(of course).
     *
     * @exception OCAFrameworkException if anything goes wrong. ** subject to change **
     */
    public IManagedService getManagedService(String uri, String service, ServerSpec spec, String appName, String authSet, IManagedService.IHelperFactory narrower)
        throws OCAFrameworkException
    {
        // Make SURE this ServerSpec knows it!
        spec.setServiceName(service);

        return m_managed.get(uri, service, spec, appName, authSet, narrower);
    }

    /**
     * Removes a desired managed service. This removes the session state for the
     * service from the encapsulated stub.  This is typically only needed if
     * an IManagedService has had its session invalidated (via ISessionExtensions)
     * or it has been idle for a long time and you want to free up resources.
     *
     * @param   uri The IDirectory-specific URI identifying the server/session.
     * @param   service The name of the service
     * @param   spec    The ServerSpec identifying the server hosting the specified service.
     * @param   appName The name of the application using the service (helps with debugging and useful in logs).
     *
     * @exception OCAFrameworkException if anything goes wrong. ** subject to change **
     */
    public void removeManagedService(String uri, String service, ServerSpec spec, String appName) throws OCAFrameworkException
    {
        m_managed.remove(uri, service, spec, appName);
    }

    /**
     * Get the {@link ORB} instance in use internally by OCA Framework.
     *
     * @return  The {@link ORB} instance in use internally by OCA Framework.
     */
    public ORB getORB()
    {
        return m_orb;
    }

    public OSCAFactory getOSCAFactory(String uri, ServerSpec spec)
        throws OCAFrameworkException
    {
        // Get the OSCAFactory for this server/APS so that the user can get an
        // unmanaged service.
        com.dranetor.thirdparty.org.omg.CORBA.Object objOSCAFactory = m_orb.string_to_object(getOSCAFactoryIOR(spec, uri));

        // The extended factory is tried first. The CORBA narrow throws BAD_PARAM when the object
        // does not support that type, and then the plain factory is used. Callers tell the two
        // apart with instanceof OSCAFactoryEx.
        Object narrowed;
        try {
            narrowed = OSCAFactoryExHelper.narrow(objOSCAFactory);
        }
        catch (BAD_PARAM bp) {
            narrowed = OSCAFactoryHelper.narrow(objOSCAFactory);
        }

        return (OSCAFactory) narrowed;
    }

    /**
     * @see IServiceMgr#getOSCAFactoryIOR(ServerSpec, String)
     */
    public String getOSCAFactoryIOR(ServerSpec spec, String uri) throws OCAFrameworkException
    {
        if (LOG.isDebugEnabled()) {
            LOG.debug("getOSCAFactoryIOR(): spec=" + spec + ",uri=" + uri );
        }
        return m_controller.getOSCAFactoryIOR(spec, uri);
    }

    /**
     * @see IServiceMgr#checkServerExists(ServerSpec, String)
     */
    public void checkServerExists(ServerSpec spec, String uri) throws OCAFrameworkException
    {
        // Looking up the server's factory fails (AllServicesDown) when no live server matches.
        m_controller.getOSCAFactoryIOR(spec, uri);
    }

    public IPropertyBag[] getServerInfo(ServerSpec spec) throws OCAFrameworkException
    {
        String uri = "osca:iiop://;S2SDSCVRY=true";
        Set svrResults = m_controller.getOSCAFactoryIORInfo(spec, uri);
        
        // copy the contents into an array
        IPropertyBag[] results = new IPropertyBag[svrResults.size()];
        // When the set is empty, an empty array is returned.
        results = (IPropertyBag[]) svrResults.toArray(results);
        return results;
    }  
    
    /**
     * Get all of the service names available from the specified server of the unmanaged
     * or full API.  This does the full API for all managed services as well, if adminOnly
     * is false.
     *
     * @param   spec        The ServerSpec identifying the server hosting the specified service.
     * @param   uri         The IDirectory-specific URI identifying the server/session.
     * @param   adminOnly   If true, get only the Administrative API.  If false, get the entire API of non-managed services.
     *
     * @return  The names of the desired service of the unmanaged or full API in an array of Strings.
     *
     * @exception OCAFrameworkException if anything goes wrong. ** subject to change **
     */
    public String[] getServiceNames(ServerSpec spec, String uri, boolean adminOnly)
        throws OCAFrameworkException
    {
        // A bit convoluted because we are putting the Administrative APIs as a separate
        // entity!
        if (!adminOnly) {
            // Both ensure methods take the lock themselves, so they run before the read lock below
            // is acquired.
            ensureServiceInfo(spec, uri);
        }
        ensureAdminServiceInfo(spec, uri);

        lock();

        try {
            // With adminOnly this stays empty, so the copy below gives just the admin names.
            // Otherwise the result is the regular names followed by the admin names, each part
            // sorted on its own. For example, 3 regular and 2 admin names give an array of 5.
            String[] regular = new String[0];

            if (!adminOnly) {
                regular = (String[]) m_serviceMap.get(spec.getName());

                LOG.assertNotNull(regular, "regular is null.");
            }

            // This entry is absent when the server offers no OCAAdministrator, so an empty
            // array is used then.
            String[] admin = (String[]) m_adminServiceMap.get(spec.getName());
            if (admin == null) {
                admin = new String[0];
            }

            LOG.assertNotNull(admin, "admin is null.");

            String[] all = new String[regular.length + admin.length];

            System.arraycopy(regular, 0, all, 0, regular.length);
            System.arraycopy(admin, 0, all, regular.length, admin.length);

            return all;
        }
        finally {
            releaseLock();
        }
    }
    
    /**
     * Acquire an unmanaged service IWebObject facet.
     *
     * @param   service The name of the service facet.
     * @param   spec    The ServerSpec identifying the server hosting the requested service.
     * @param   uri     The IDirectory-specific URI identifying the server/session.
     *
     * @return  CORBA.Object representing the service.
     *
     * @exception OCAFrameworkException if anything goes wrong. ** subject to change **
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object getUnmanagedService(String service, ServerSpec spec, String uri) throws OCAFrameworkException
    {
        if (LOG.isDebugEnabled()) {
            LOG.debug("getUnmanagedService(): svc=" + service + ",spec=" + spec + ",uri=" + uri );
        }
        // Make SURE this ServerSpec knows it!
    spec.setServiceName(service);
        
    com.dranetor.thirdparty.org.omg.CORBA.Object svc = null;
    
    OSCAFactory oca = null;
    String session = (spec.getKind().equals("aps") ? uri : "");

    try
    {
        oca = this.getOSCAFactory(uri, spec);

            if (oca != null)
        {
          if (oca instanceof OSCAFactoryEx)
              {
                svc = getUnmanagedServiceEx(oca, spec, service, uri);
              }
          else
              svc = oca.newService(service, session);
        }

            if( svc == null )
            LOG.warn("getUnmanagedService(): stub is null!, svc=" + service + ",spec=" + spec + ",uri=" + uri );

        return svc;
        }
        catch (connection_failure cfe) {
            LOG.warn("getUnmanagedService(): svc=" + service + ",spec=" + spec + ",uri=" + uri, cfe);
        invalidateServer(spec, uri);
        throw new OCAFrameworkException.ServiceConnection(service, spec.getName(),spec.getAPS(),uri, cfe);
    } catch (final TRANSIENT te) {
        LOG.warn("getUnmanagedService(): svc=" + service + ",spec=" + spec + ",uri=" + uri, te);
        // Refresh the server information and retry a limited number of times.
        for (int i = 0; i< UNMANAGED_SERVICE_INSANITY_LOOPS; i++) {
            // The refresh works on a copy, so the caller's spec is left as it is. The factory
            // lookup below still uses the original spec.
            ServerSpec spec0 = new ServerSpec(spec); // cloning

            // The write lock covers only the refresh and the factory lookup. It is released before
            // the remote newService call.
            lockModify();
            try {
                if ("aps".equals(spec.getKind())) {
                    // For the bootstrap cluster name, only the APS is bootstrapped again. Any
                    // other APS gets its information rebuilt from the spec.
                    if ("@____BOOTSTRAPCLUSTER".equals(spec.getCluster())) {
                        m_controller.bootstrapAPS(spec0.getAPS());
                    } else {
                        m_controller.buildAPSInfo(spec0, uri);
                    }
                } else {
                    // For servers that are not APS, the cached entry is invalidated first so that
                    // validateServer fetches fresh information.
                    invalidateServer(spec, uri); // really need to punch this out
                    validateServer(spec0, uri);
                }

                oca = getOSCAFactory(uri, spec);
            } finally {
                releaseLock();
            }
            LOG.assertNotNull(oca, "factory is null.");
            
            try
            {
                // This is reset so that a failed attempt cannot leave a value from an earlier try.
                svc = null;
                
                if(oca instanceof OSCAFactoryEx)
                    svc = getUnmanagedServiceEx(oca, spec, service, uri);
                else
                    svc = oca.newService(service, session);
                
                // A null stub is returned here without the warning logged on the first attempt.
                return svc; 
            }
            catch(final connection_failure cfe)
            {
                // give up, really bad stuff!
                LOG.warn("getUnmanagedService(): svc=" + service + ",spec=" + spec + ",uri=" + uri, cfe);
                invalidateServer(spec, uri);
                throw new OCAFrameworkException.ServiceConnection(service,spec.getName(),spec.getAPS(),uri, cfe);
            }catch(final TRANSIENT te2)
            {
                LOG.warn("getUnmanagedService(): svc=" + service + ",spec=" + spec + ",uri=" + uri, te2);
            }
        }
        invalidateServer(spec, uri);
        // Both retries failed, so the server is invalidated and the first TRANSIENT is reported as
        // the cause, not the last one.
        throw new OCAFrameworkException.ServiceConnection(service,spec.getName(),spec.getAPS(),uri, te);
    }    
    }

    /**
     * Creates the service through the extended factory, passing the spec's cookie as service ID
     * and storing the service ID returned by the server back into the spec.
     */
    private com.dranetor.thirdparty.org.omg.CORBA.Object getUnmanagedServiceEx(OSCAFactory oca, ServerSpec spec, String service, String uri)
        throws connection_failure
    {
        com.dranetor.thirdparty.org.omg.CORBA.Object svc;
        StringHolder propsHolder =  new StringHolder();            
        OSCAFactoryEx ocaEx = (OSCAFactoryEx)oca;
        
        // pack the incoming props to a wire ob 3 string 
        IBagPacker packer = new WireOb3Packer();
        PropertyBag packName = new PropertyBag();
        
        // add the service ID to arguments    
        String cookie = spec.getCookie();
        // The service ID is sent only when the cookie is non-null and non-empty. Otherwise an
        // empty bag is packed.
        if(cookie!=null && cookie.length() != 0)
        {
            packName.addItem(PropertyIDs.SI_SERVICE_ID, cookie, 0);
        }        
        // pack the namevalues to be passed in and create the service
        String packedStr = (String)packer.pack(packName, 0, 0, true); 
        // The server fills propsHolder with a packed bag, which is unpacked below.
        svc = ocaEx.newServiceEx(service, uri, packedStr, propsHolder);
        
        // unpack the incoming props from a wire ob 3 string
        IBagUnpacker unpacker = new WireOb3Unpacker(); 
        unpacker.initialize(propsHolder.value);
        PropertyBag props = new PropertyBag();
        props.unpack(unpacker);            
        
         // Look for the cookie value returned
        Property  serviceIDPropOut = props.getItem(PropertyIDs.SI_SERVICE_ID);
        
        // the serverSpec was mutable so we could pass back this value
        if(serviceIDPropOut != null) {
            // This writes back into the caller's ServerSpec. A later call with the same spec sends
            // this service ID to the server again.
            spec.setCookie(serviceIDPropOut.getString());
        }
        return svc;        
    }

    /**
     * Set the timeout policy for the object with the default request timeout value.
     * @param object the object to be set with time out policy
     * @return the param object with the new timeOut policy; the param object if there is no time out policy
     */
    com.dranetor.thirdparty.org.omg.CORBA.Object setTimeoutPolicy(com.dranetor.thirdparty.org.omg.CORBA.Object object) {
        int timeout  = m_requestTimeout;
        return setTimeoutPolicy(timeout, object);        
    }
    /**
     * Set the timeout policy for the object with given timeout value
     * @param timeout time out value to be used
     * @param object the object to be set with time out policy
     * @return the param object with the new timeOut policy; the param object if there is no time out policy
     */
    com.dranetor.thirdparty.org.omg.CORBA.Object setTimeoutPolicy(int timeout, com.dranetor.thirdparty.org.omg.CORBA.Object object) {
        // A timeout of zero or less leaves the object untouched. The default of -1 therefore means
        // no timeout policy is applied.
        if (timeout > 0) {
            Any anyPolicyValue = m_orb.create_any();
            anyPolicyValue.insert_ulong(timeout);
            Policy[] policy = new Policy[1]; 
            try {
                policy[0] = m_orb.create_policy(1330577413, anyPolicyValue);
                // In CORBA, _set_policy_override returns a new reference and leaves the original
                // as it was. Callers must use the returned object.
                object = object._set_policy_override(policy, SetOverrideType.ADD_OVERRIDE);
            } catch (PolicyError t){
                // On PolicyError the object is returned without a policy.
                LOG.warn("(setTimeoutPolicy:716): unlikely to happen", t);
            }
        }
        return object;
    }

    /**
     * @see IServiceMgr#expireSession(String, ServerSpec)
     */
    public void expireSession(String uri, ServerSpec spec) {
        m_managed.expireSession(uri, spec);
    }

    /**
     * @see IServiceMgr#logoffSession(String, ServerSpec)
     */
    public void logoffSession(String uri, ServerSpec spec) {
        m_managed.logoffSession(uri, spec);
    }

    public void setBootstrapDirectory(IDirectory directory) {
        m_controller.setBootstrapDirectory(directory);
    }

    public void setDirectory(IDirectory directory) {
        m_controller.setDirectory(directory);
    }

    public String[] getClusterMembers(ServerSpec prototype) {
        return m_controller.getClusterMembers(prototype, false);
    }

    public String[] getActiveClusterMembers(ServerSpec prototype) {
        return m_controller.getClusterMembers(prototype, true);
    }

    public String getSSLCommandLineOptions() {
        return m_ociParams.getCommandLineOptions();
    }

    public int getServerCount(ServerSpec identifier, boolean validOnly) {
        return  m_controller.getServerCount(identifier, validOnly);
    }

    /**
     * Serialization writes the SerializableServiceMgr in place of this object, so the ORB, maps
     * and lock are not written.
     */
    public Object writeReplace() throws ObjectStreamException {
        return m_serializable;
    }

    void merge(Set servers) {
        m_controller.merge(servers);
    }

    void invalidateServer(ServerSpec spec ,String uri) {
        m_controller.invalidateServer(spec, uri);
    }

    void lock() {
        try {
            // A failure to lock is only logged, and the caller goes on without the lock. Every
            // lock() and lockModify() here is paired with releaseLock() in a finally block.
            m_rwlock.forReading();
        }
        catch (SynchronizationException cle) {
            LOG.error("lock(): this should never happen", cle);
        }
    }

    void lockModify() {
        try {
            m_rwlock.forWriting();
        }
        catch (SynchronizationException cle) {
            LOG.error("lockModify(): this should never happen", cle);
        }
    }

    void ping(String apsName, String[] sessionIDs) {
        m_controller.ping(apsName, sessionIDs);
    }

    void manageCache() {
        m_controller.manageCache(false);
    }

    void manageCache(boolean expireAll) {
        m_controller.manageCache(expireAll);
    }

    boolean isServerValid(ServerSpec spec) {
        return  m_controller.isServerValid(spec);
    }

    void redirectServer(ServerSpec spec, String uri) throws OCAFrameworkException {
        m_controller.redirectServer(spec, uri);
    }

    void pulse() {
        m_managed.pulse();
    }

    void releaseLock() {
        try {
            m_rwlock.release();
        }
        catch (SynchronizationException cle) {
            LOG.error("releaseLock(): this should never happen", cle);
        }
    }

    String validateServer(ServerSpec spec, String uri) throws OCAFrameworkException {
        return m_controller.validateServer(spec, uri);
    }

    void verifyServerStatus(ServerSpec spec, String uri) throws OCAFrameworkException {
        // This fails fast if the server is already marked failed, without contacting it.
        if (m_controller.isServerFailed(spec)) {
            throw new OCAFrameworkException.CommunicationError(spec.getName(), null);
        }
        String ior = this.getOSCAFactoryIOR(spec, uri);
        com.dranetor.thirdparty.org.omg.CORBA.Object val = m_orb.string_to_object(ior);
        // Any configured request timeout bounds the _non_existent probe.
        val = setTimeoutPolicy(val); // set timeout if necessary
        boolean invalid = false;
        try {
            invalid = val._non_existent();
        } catch (Exception e) {
            invalid = true;
            if (LOG.isInfoEnabled()) {
                LOG.info("(verifyServerStatus:873) server properly down, spec:" + spec, e);
            }
        }
        if (invalid) {
            // The server is invalidated only if it is not already marked failed, so an already
            // failed server is not invalidated again.
            if (!m_controller.isServerFailed(spec)) {
                invalidateServer(spec, uri);
            }
            throw new OCAFrameworkException.CommunicationError(spec.getName(), null);
        }
    }

    private boolean checkService(String name, ServerSpec spec, String uri)
        throws OCAFrameworkException {
        // See if this appears within the cache already; if not, add it.
        ensureServiceInfo(spec, uri);

        String[] services;

        lock();

        try {
            services = (String[]) m_serviceMap.get(spec.getName());
        } finally {
            releaseLock();
        }

        // Arrays.binarySearch needs a sorted array. This relies on ensureServiceInfo sorting the
        // list before caching it.
        return Arrays.binarySearch(services, name) >= 0;
    }

    private void ensureAdminServiceInfo(ServerSpec spec, String uri)
        throws OCAFrameworkException {
        String[] adminServices = null;

        lock();

        try {
            adminServices = (String[]) m_adminServiceMap.get(spec.getName());
        } finally {
            releaseLock();
        }

        // No admin entry is ever cached for a server whose service list lacks OCAAdministrator, so
        // the lookup is repeated on every call for such a server.
        if (adminServices == null) {
            OSCAFactory oca = this.getOSCAFactory(uri, spec);

            // checkService takes and releases its own read lock, so it has to run before
            // lockModify is called.
            if (checkService("OCAAdministrator", spec, uri)) {
                lockModify();
                try {
                    // This is checked again under the write lock, because another thread may have
                    // filled the entry between the read and the write lock.
                    adminServices = (String[]) m_adminServiceMap.get(spec
                            .getName());

                    if (adminServices == null) {
                        // The session is the URI when the kind is "aps", or when the kind is empty
                        // and the name ends in ".aps". Otherwise it is the empty string.
                        String session = spec.getKind().equals(
                                "aps") ? uri : (spec.getKind()
                                .equals("") ? (spec.getName().endsWith(".aps") ? uri
                                        : "")
                                : "");

                        com.dranetor.thirdparty.org.omg.CORBA.Object obj = oca
                                .newService("OCAAdministrator", session);

                        LOG.assertNotNull(obj, "obj is null.");

                        OCAAdministrator admin = OCAAdministratorHelper
                                .narrow(obj);

                        LOG.assertNotNull(admin, "admin");

                        adminServices = admin.getServices();

                        int numServices = adminServices.length;

                        // if APSAdmin is among the services, CMSAdmin is added as well.
                        for (int i = 0; i < numServices; ++i) {
                            // If APSAdmin is listed, CMSAdmin is appended once. For example,
                            // {"X","APSAdmin"} becomes {"X","APSAdmin","CMSAdmin"}, which sorts to
                            // {"APSAdmin","CMSAdmin","X"}.
                            if (adminServices[i].equals("APSAdmin")) {
                                String[] newServices = new String[numServices + 1];

                                for (int j = 0; j < numServices; ++j) {
                                    newServices[j] = adminServices[j];
                                }

                                newServices[numServices] = "CMSAdmin";
                                adminServices = newServices;
                                break;
                            }
                        }

                        Arrays.sort(adminServices);
                        m_adminServiceMap.put(spec.getName(), adminServices);
                    }
                    // else it has already been loaded for us.
                } catch (connection_failure cfe) {
                    throw new OCAFrameworkException.ServiceConnection(
                            "OCAAdministrator", spec.getName(), spec.getAPS(),
                            uri, cfe);
                } catch (oca_abuse abse) {
                    // it should not get this far.  If it does, fail.
                    throw new OCAFrameworkException.ServerError(spec.getName(),
                            abse);
                } finally {
                    releaseLock();
                }
            }
        }
    }

    private void ensureServiceInfo(ServerSpec spec, String uri)
        throws OCAFrameworkException {
        String[] services = null;

        lock();

        try {
            services = (String[]) m_serviceMap.get(spec.getName());
        } finally {
            releaseLock();
        }

        if (services == null) {
            // The factory is resolved before the write lock is taken, so the IOR lookup does not
            // run while other threads are held out.
            OSCAFactory oca = this.getOSCAFactory(uri, spec);

            lockModify();
            try {
                // This is checked again under the write lock, because another thread may have
                // loaded the list between the two locks.
                services = (String[]) m_serviceMap.get(spec.getName());

                if (services == null) {
                    // The list is cached per server name, sorted. This class never removes entries
                    // from either map.
                    services = oca.getServices();
                    Arrays.sort(services);
                    m_serviceMap.put(spec.getName(), services);
                }
            } catch (connection_failure cfe) {
                throw new OCAFrameworkException.ServiceListing(spec.getName(),
                        spec.getAPS(), uri, cfe);
            } finally {
                releaseLock();
            }
        }
    }

    void pingServers() {
        m_controller.pingServers();
    }

    void getServiceInfo(Map map) {
        m_managed.getServiceInfo(map);
    }
}
