package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.proxy.remoteagent.ICommunicationAdapter;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.logging.internal.CETraceManager;
import com.dranetor.sdk.logging.internal.ITracer;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.managedreports.IReportAppFactory;
import com.dranetor.sdk.occa.managedreports.IReportSourceFactory;
import com.dranetor.sdk.occa.report.application.ReportAppSession;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SessionLocal;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p>
 * Creates and opens report sources and report client documents through a Report Application Server.
 * </p>
 */
public class RASReportAppFactory implements IReportSourceFactory, IReportAppFactory, IReportSourceFactory2 {
    
    /**
     * Category name for this class's trace output.
     */
    private static final ITracer logger = CETraceManager.getLogger(RASReportAppFactory.class.getName());
    
    /**
     * Initial capacity of the maps in {@link #sessionCache}.
     */
    private static final int initialMapCapacity = 50;
    
    /**
     * Prefix to be prepended to all CUIDs to open a {@link ReportClientDocument}
     */
    private static final String cuidUriPrefix = "cecuid:///";
    
    /**
     * Not read by any code in this class.
     */
    private static final int sessionTimeout = 5 * 60 * 1000;
    
    /**
     * Per-session cache: maps object IDs to CUIDs and CUIDs to group settings; used by
     * {@link #resolveCuid}, {@link #openDocument(IInfoObject, int, Locale)} and {@link #getGroupSettingsByCuid}.
     */
    private static SessionLocal sessionCache = new SessionLocal() {
        // Each security session gets its own map, created on first access. It holds Integer object
        // ID to CUID entries and CUID to GroupSettings entries side by side.
        protected Object initialValue() {
            return new HashMap(initialMapCapacity);
        }
    };
    
    /**
     * Infostore for the {@link #securitySession}, initialized lazily by {@link #resolveCuid}
     * and {@link #getGroupSettingsByCuid}.
     */
    private IInfoStore infoStore;
    
    /**
     * Caller's security session.
     */
    private ISecuritySession securitySession;
    
    /**
     * Report Application Server name.
     */
    private String serverName;
    
    /**
     * Maximum number of retries that {@link #openDocumentByUri} and {@link #newDocument} will make.
     */
    private static final int maxOpenRetries = 20;
    
    /**
     * Maximum number of retries that {@link #createReportAppSession} will make.
     */
    private static final int maxSessionRetries = 20;
    
    /**
     * <p>
     * Constructs a RASReportAppFactory.
     * </p>
     * @param serverName Report Application Server name.
     * @param session session
     * @throws com.dranetor.sdk.exception.SDKException if something goes wrong
     */
    RASReportAppFactory(String serverName, ISecuritySession session) throws SDKException {
        if ( logger.isDebugEnabled() )
            logger.debug("RASReportAppFactory(): svr=" + serverName);
        // The session is stored as given; toString, the cache lookups and every server call
        // dereference it.
        this.securitySession = session;
        this.serverName = serverName;
    }
    
    /**
     * <p>
     * Identification.
     * </p>
     * @return a string that includes the session APS, URI and server name.
     */
    public String toString() {
        return "(RASReportAppFactory:aps=" + securitySession.getAPSName() +
                ",uri=" + securitySession.getUserURI() + ",server=" + serverName + ")";
    }
    
    /**
     * <p>
     * Creates a report source.
     * </p>
     * @param desc document descriptor object.
     * @param locale locale for the error messages.
     * @return a new report source.
     * @throws com.dranetor.sdk.occa.report.lib.ReportSDKException if something goes wrong
     */
    public Object createReportSource(Object desc, Locale locale) throws ReportSDKException {
        try {
            return resolveReportSource(desc, locale);
        } catch (SDKException e) {
            ReportSDKException.throwReportSDKException(-2147215357, e.getMessage(locale));
            return null;
        }
    }//end of createReportSource(desc, locale)
    
    // BEGIN OPEN ROOM
    
    /**
     * <p>
     * The central report source opener.
     * </p>
     * @param desc document descriptor object.
     * @param locale locale for the error messages.
     * @return the report source
     * @throws com.dranetor.sdk.exception.SDKException if something goes wrong
     */
    private IReportSource resolveReportSource(Object desc, Locale locale) throws SDKException {
        ReportClientDocument clientDoc = null;
        // open the document according to the source
        if ( desc instanceof IInfoObject ) {
            // All three descriptor kinds end in openDocumentByUri, so each needs a cecuid URI or
            // an object the repository can resolve to one.
            clientDoc = openDocument((IInfoObject) desc, 65536, locale);
        } else if (desc instanceof Number) {
            clientDoc = openDocument(((Number) desc).intValue(), 65536, locale);
        } else if (desc instanceof String) {
            clientDoc = openDocumentByUri((String) desc, 65536, locale);
        } else {
            // Only an IInfoObject, a Number or a String is accepted; any other type, including
            // null, is rejected here.
            throw new SDKException.InvalidArg();
        }
        
        // grab the report source
        logger.assertNotNull(clientDoc, "clientDoc");
        // The report source is taken before the document is closed. Only the source is returned,
        // so the document must not outlive this call.
        IReportSource reportSource = clientDoc.getReportSource();
        
        // close the document
        try {
            clientDoc.close();
        } catch (Exception e) {
            // rethrowAsSDKException always throws, so a failed close never returns a source.
            rethrowAsSDKException(e,
                    SDKResourceManager.getString("Error_FailCloseDocument", locale));
        }
        return reportSource;
    }//end of resolveReportSource()
    
    /**
     * <p>
     * Creates a report source that can be given to the viewing object model.
     * </p>
     * @param objID Enterprise object ID.
     * @return a new report source.
     * @throws com.dranetor.sdk.exception.SDKException if something goes wrong
     */
    public IReportSource openReportSource(int objID, Locale locale) throws SDKException {
        return resolveReportSource(new Integer(objID), locale);
    }//end of openReportSource(objID)
    
    /**
     * <p>
     * Creates a report source that can be given to the viewing object model.
     * </p>
     * @param reportInfoObject report object in the reporsitory.
     * @param locale locale for error messages.
     * @return a new report source.
     * @throws com.dranetor.sdk.exception.SDKException if something goes wrong
     */
    public IReportSource openReportSource(IInfoObject reportInfoObject, Locale locale) throws SDKException {
        return resolveReportSource(reportInfoObject, locale);
    }//end of openReportSource(IInfoObject, locale)
    
    /**
     * <p>
     * Creates a report source that can be given to the viewing object model.
     * </p>
     * @param cuid <code>cecuid:///</code> URI of the Enterprise object.
     * @return a new report source.
     * @throws com.dranetor.sdk.exception.SDKException if something goes wrong
     */
    public IReportSource openReportSource(String cuid, Locale locale) throws SDKException {
        return resolveReportSource(cuid, locale);
    }//end of openReportSource(cuid)
    
    /**
     * <p>
     * Creates a {@link ReportClientDocument} for the Enterprise Repository object identified by 'objID'.
     * </p>
     * @param objID ID of the object in the repository.
     * @param options one or more {@link com.dranetor.sdk.occa.report.application.ReportClientDocument ReportClientDocument}
     * <code>RPT_DOC_</code> constants.
     * @param locale locale for the error message.
     * @return the new client document.
     * @throws com.dranetor.sdk.exception.SDKException if something goes wrong
     */
    public com.dranetor.sdk.occa.report.application.ReportClientDocument openDocument(int objID, int options, Locale locale) throws SDKException {
        // The returned CUID also leaves its group settings in the session cache, so the lookup in
        // openDocumentByUri usually finds them without a second query.
        String cuid = resolveCuid(new Integer(objID));
        
        // form the URI
        StringBuffer uri = new StringBuffer();
        uri.append(cuidUriPrefix);
        uri.append(cuid);
        
        return openDocumentByUri(uri.toString(), options, locale);
    }//end of openDocument(objID, options, locale)
    
    // resolveCuid() uses a cache if it can and falls back to the slow way of looking up using and SI_ID query.
    private String resolveCuid(Object objID) throws SDKException {
        
        Integer theObjID = null;
        GroupSettings settings = null;
        
        // grab the object ID and the group settings; or bail
        if (objID instanceof Integer) {
            theObjID = (Integer) objID;
        } else if (objID instanceof IInfoObject) {
            IInfoObject objectInfo = (IInfoObject) objID;
            theObjID = new Integer(objectInfo.getID());
            
            // check if the IInfoObject already has RAS machine and group mode information
            if ( objectInfo.properties().getProperty(CePropertyID.SI_MACHINECHOICE) != null && objectInfo.properties().getProperty(CePropertyID.SI_MACHINE) != null) {
                // Settings come from the caller's object only when both properties are present. A
                // missing one would read as 0 and could hide the real value.
                settings = new GroupSettings(
                    getIntProperty(objectInfo.properties(), CePropertyID.SI_MACHINECHOICE),
                    getIntProperty(objectInfo.properties(), CePropertyID.SI_MACHINE) );
            }
        }
        logger.assertNotNull(theObjID, "The object ID should not be null!");
        // The resolved ID is used as the cache key, so a later lookup by the same number hits the
        // cache.
        Integer objIDLocal = theObjID;
        
        // grab the cache
        Map cache = (Map) sessionCache.get(securitySession);  // cache for the session
        // The map is shared by every factory that uses this security session, so all reads and
        // writes go through its lock.
        synchronized(cache) {
            
            String cuid = (String) cache.get(objIDLocal);   // checks if we already know the CUID...
            // A cached CUID is trusted only if its group settings are cached too. Otherwise the
            // repository is queried again so both entries are refreshed together.
            if (cuid != null && cache.get(cuid) != null) {
                return cuid;
            }
            
            // we don't know the CUID for this object, go get it from the object store by using the ID
            // lazily - create the OCCA factory
            if (infoStore == null) {
                // The info store is created on first need and then reused by this factory.
                infoStore = (IInfoStore) OCCAMgrFactory.getOCCAMgr()
                    .getOCCAFactory("InfoStore")
                    .makeOCCA(securitySession.getAPSName(), securitySession);
            }
            
            // Avoid running an extra SQL query to find machine settings if we know we have them.
            String queryStr = "SELECT SI_CUID from CI_INFOOBJECTS WHERE SI_ID=";
            // Machine columns are fetched only when the caller's object did not already supply
            // them.
            if (settings == null ) {
                queryStr = "SELECT SI_MACHINE, SI_MACHINECHOICE, SI_CUID from CI_INFOOBJECTS WHERE SI_ID=";
            }
            
            // Now go grab settings from the info store
            List objs = infoStore.query(queryStr + theObjID.intValue());
            
            if ( objs.size() == 0 ) {
                // An unknown or invisible ID fails here rather than producing a cecuid URI with no
                // CUID.
                throw new SDKException.InvalidObjectID(theObjID.intValue());
            }
            
            // pull out CUID, store CUID and RAS group settings in our local cache
            IInfoObject objInfo = (IInfoObject)objs.iterator().next();
            cuid = objInfo.getCUID();
            
            if ( settings == null ) {
                settings = new GroupSettings(
                        getIntProperty(objInfo.properties(), CePropertyID.SI_MACHINECHOICE),
                        getIntProperty(objInfo.properties(), CePropertyID.SI_MACHINE) );
            }
            
            // Both entries are written together, which is the pairing the check above relies on.
            cache.put(objIDLocal, cuid);
            cache.put(cuid, settings);
            return objInfo.getCUID();
        }
    }//end of resolveCuid(objID)
    
    /**
     * <p>
     * Creates a {@link com.dranetor.sdk.occa.report.application.ReportClientDocument ReportClientDocument}
     * for the Enterprise Repository object described by 'objectInfo'.
     * </p>
     * @param objectInfo describes the object in the repository.
     * @param options one or more {@link com.dranetor.sdk.occa.report.application.ReportClientDocument#RPT_DOC_PARAMFIELDS ReportClientDocument}
     * <code>RPT_DOC_</code> constants.
     * @param locale locale for the error message.
     * @return the new client document.
     * @throws com.dranetor.sdk.exception.SDKException if something goes wrong
     */
    public com.dranetor.sdk.occa.report.application.ReportClientDocument openDocument(IInfoObject objectInfo, int options, Locale locale) throws SDKException {
        String cuid = null;
        
        // Check if use cache and if group settings are needed...this is quicker.
        try {
            // getCUID may throw PropertyNotFound when the object was loaded without its CUID. The
            // catch below then falls back to a query.
            cuid = objectInfo.getCUID();
            
            // Also put the setting information in the cache.
            Map cache = (Map) sessionCache.get(securitySession);  // cache for the session
            synchronized(cache) {
                
                // Settings are cached only if none exist yet for this CUID and both machine
                // properties were loaded. Otherwise the settings are looked up by CUID when the
                // document is opened.
                if ( cuid != null && cache.get(cuid) == null ) {
                    
                    if( objectInfo.properties().getProperty(CePropertyID.SI_MACHINECHOICE) != null &&
                            objectInfo.properties().getProperty(CePropertyID.SI_MACHINE) != null) {
                        GroupSettings settings = new GroupSettings(
                                getIntProperty(objectInfo.properties(), CePropertyID.SI_MACHINECHOICE),
                                getIntProperty(objectInfo.properties(), CePropertyID.SI_MACHINE) );
                        
                        // The ID entry is added together with the settings so resolveCuid can
                        // answer later requests for this object from the cache.
                        cache.put(new Integer(objectInfo.getID()), cuid);
                        cache.put(cuid, settings);
                    }
                }
            }
        } catch (SDKException.PropertyNotFound exc) {
            // fall back to resolveCuid, which queries the info store.
            cuid = resolveCuid(objectInfo);
        }
        
        // form the URI
        StringBuffer uri = new StringBuffer();
        uri.append(cuidUriPrefix);
        uri.append(cuid);
        
        return openDocumentByUri(uri.toString(), options, locale);
        
    }//end of openDocument(objectInfo, options, locale)
    
    /**
     * <p>
     * Creates a {@link com.dranetor.sdk.occa.report.application.ReportClientDocument ReportClientDocument}
     * for the Enterprise Repository object identified by 'uri'.
     * </p>
     * @param uri describes the object in the repository.
     * @param options one or more {@link com.dranetor.sdk.occa.report.application.ReportClientDocument ReportClientDocument}
     * <code>RPT_DOC_</code> constants.
     * @param locale locale for the error message.
     * @return the new client document.
     * @throws com.dranetor.sdk.exception.SDKException if something goes wrong
     */
    private ReportClientDocument openDocumentByUri(String uri, int options, Locale locale) throws SDKException {
        
        // check if it is a valid cecuid
        if (uri.indexOf(cuidUriPrefix) == -1) {
            // rethrowAsSDKException always throws, so nothing below runs for a URI without the
            // prefix.
            String message = SDKResourceManager.getString("Error_InvalidURLFormat", locale);
            rethrowAsSDKException(new Exception(), message);
        }
        
        // Create the server half
        ServerSpec spec = new ServerSpec("", "rptappserver", securitySession.getAPSName());
        
        // extract cuid and lookup group settings
        GroupSettings settings = getGroupSettingsByCuid(uri.substring(cuidUriPrefix.length()));
        
        // Populate group settings, create the rpt app server involved, and set locale.
        spec.setGroupMode(settings.getGroupMode());
        // The group mode and group from the repository decide which report application server the
        // session is placed on.
        spec.setGroup(settings.getGroup());
        
        ReportAppSession appSession = createReportAppSession(spec, locale);
        // A null locale leaves the session locale unchanged.
        if (locale != null) appSession.setLocale(locale);
        
        // create and open the report client document
        ReportClientDocument reportClientDoc = null;
        try {
            // Create enterprise plugin for querying.
            SessionEnterprisePlugin enterprisePlugin = new SessionEnterprisePlugin(this.securitySession);
            reportClientDoc = new ReportClientDocument(enterprisePlugin);
            reportClientDoc.setReportAppSession(appSession);
            
            // Only a cause of ManagedServiceRetryException is retried. With a limit of 20, open is
            // attempted at most 21 times before the last error is rethrown.
            int openRetries = 0;
            while (true) {
                try {
                    reportClientDoc.open(uri, options);
                    return reportClientDoc;
                } catch (ReportSDKException ex) {
                    if (ex.getCause() instanceof IManagedService.ManagedServiceRetryException &&
                            openRetries++ < maxOpenRetries) {
                        continue;
                    }
                    throw ex;
                }  
            } // end of while
        } catch (Exception e) {
            // All failures, including the final retry error, are logged with the APS and user URI
            // and then rethrown as an SDKException.
            logger.warn("RASReportAppFactory(): " + ",aps=" + securitySession.getAPSName() + ",uri=" + securitySession.getUserURI(), e);
            rethrowAsSDKException(e, SDKResourceManager.getString("Error_FailOpenDocument", locale));
        }
        // The catch above always throws, so this line is reached only if the try block completes
        // without returning.
        return reportClientDoc;
    }//end of openDocument(uri)
    
    /**
     * <p>
     * Creates a new, empty client document.
     * </p>
     * @param locale locale for error message.
     * @return the new client document.
     * @throws com.dranetor.sdk.exception.SDKException if something goes wrong
     */
    public com.dranetor.sdk.occa.report.application.ReportClientDocument newDocument(Locale locale) throws SDKException {
        
        // No group settings are set here, unlike openDocumentByUri.
        ReportAppSession appSession = createReportAppSession(new ServerSpec("", "rptappserver", securitySession.getAPSName()), locale);
        if (locale != null) appSession.setLocale(locale);
        
        ReportClientDocument reportClientDoc = null;
        try {
            // create and open the report client document
            // Create enterprise plugin for querying.
            SessionEnterprisePlugin enterprisePlugin = new SessionEnterprisePlugin(this.securitySession);
            
            reportClientDoc = new ReportClientDocument(enterprisePlugin);
            reportClientDoc.setReportAppSession(appSession);
            
            // This uses the same retry rule and limit as open: at most 21 newDocument attempts,
            // and only for ManagedServiceRetryException causes.
            int newRetries = 0;
            while (true) {
                try {
                    reportClientDoc.newDocument();
                    return reportClientDoc;
                } catch (ReportSDKException ex) {
                    if (ex.getCause() instanceof IManagedService.ManagedServiceRetryException &&
                            newRetries++ < maxOpenRetries) {
                        continue;
                    }
                    throw ex;
                }  
            } // end of while
        } catch (Exception e) {
            logger.warn("RASReportAppFactory(): " + ",aps=" + securitySession.getAPSName() + ",uri=" + securitySession.getUserURI(), e);
            rethrowAsSDKException(e, SDKResourceManager.getString("Error_FailNewDocument", locale));
        }
        return reportClientDoc;
    }//end of newDocument(locale)
    
    // END OPEN ROOM
    
    // BEGIN USEFUL ROOM
    
    /**
     * Creates a new Report Application session.
     */
    private ReportAppSession createReportAppSession(ServerSpec spec, Locale locale) throws SDKException {
        // The outer loop retries with a fresh adapter on any ReportSDKException. The inner loop
        // retries initialize only for ManagedServiceRetryException causes. In the worst case that
        // is 21 adapters with 21 initialize attempts each, or 441 calls.
        boolean opaqueRetry = true;
        int commRetries = 0;
        ReportAppSession session = null;
        while (opaqueRetry) {
            ICommunicationAdapter commAdapter = null;
            try {
                commAdapter = new CECORBACommunicationAdapter(serverName, securitySession, spec);
                commAdapter.setLocale(locale);
                commAdapter.connect("");
                session = new ReportAppSession();
                session.setCommunicationAdapter(commAdapter);
                // Security context and locale must be set before initialize, which is the first
                // call that can use them on the server.
                applySecurityContext(session, locale);
                session.setLocale(locale);
                int initializeRetries = 0;
                while (true) {  // attempt to initialize until we get a good connection or bomb out after a predetermined number of tries
                    try {
                        session.initialize();
                        break;
                    } catch (ReportSDKException ex) {
                        if (ex.getCause() instanceof IManagedService.ManagedServiceRetryException &&
                                initializeRetries++ < maxSessionRetries ) {
                            continue;
                        }
                        throw ex;
                    }
                } // end of while
                // This is reached only after a successful initialize. A failure skips it and goes
                // to the catch.
                opaqueRetry = false;
            } catch (ReportSDKException e) {
                if (commAdapter != null) {
                    try {
                        commAdapter.free();
                    } catch (Exception ignored) {
                        // the adapter is dropped either way
                    }
                }
                if (commRetries++ < maxSessionRetries) {
                    // The failed session is dropped and the next pass builds a new adapter and a
                    // new session from scratch.
                    session = null;
                    continue;
                }
                logger.warn("getReportAppSession(): " + "svr=" + serverName + ",aps=" + securitySession.getAPSName(), e);
                // When the retries are used up this throws, so the loop never ends with session
                // still null.
                rethrowAsSDKException(e, SDKResourceManager.getString("Error_FailInitReportAppSession", locale));
            }
        } // end of opaqueRetry
        return session;
    }
    
    /**
     * Wraps 'exception' with 'userMessage' and throws it.
     */
    private void rethrowAsSDKException(Exception exception, String userMessage) throws SDKException {
        // The result is the user message followed by " --- " and the cause's message when that is
        // non-empty. For example, "Cannot open --- timeout".
        StringBuffer message = new StringBuffer();
        message.append(userMessage);
        
        String exceptionMessage = exception.getMessage();
        if (exceptionMessage != null && exceptionMessage.length() > 0) {
            message.append(" --- ").append(exceptionMessage);
        }
        
        String[] args = {message.toString()};
        // The original exception is kept as the cause.
        throw new RASException(args, exception);
    }//end of rethrowAsSDKException
    
    /**
     * Returns cached settings when present. Otherwise it queries the repository by CUID and caches
     * both the settings and the ID-to-CUID entry.
     */
    private GroupSettings getGroupSettingsByCuid(String cuid) throws SDKException {
        Map cache = (Map) sessionCache.get(securitySession);
        synchronized(cache) {
            
            // if we've looked up the group settings for this securitySession
            GroupSettings cachedSettings = (GroupSettings)cache.get(cuid);
            if (cachedSettings != null) {
                return cachedSettings;
            }
            
            // we don't know the group settings for this report, go get it from the object store 
            // lazily - create the OCCA factory
            if (infoStore == null) {
                infoStore = (IInfoStore) OCCAMgrFactory.getOCCAMgr()
                .getOCCAFactory("InfoStore")
                .makeOCCA(securitySession.getAPSName(), securitySession);
            }
            
            // a CUID never contains a quote; refuse one so it cannot alter the query
            if (cuid.indexOf('\'') != -1) {
                // A CUID containing a quote is rejected before it reaches the query text.
                throw new SDKException.InvalidArg(cuid);
            }
            List objs = infoStore.query("SELECT SI_MACHINE, SI_MACHINECHOICE from CI_INFOOBJECTS WHERE SI_CUID=\'" + cuid + "\'");
            
            if ( objs.size() == 0 ) {
                // An unknown CUID is reported as an invalid argument carrying that CUID.
                throw new SDKException.InvalidArg(cuid);
            }
            // grab settings and object id
            IInfoObject objInfo = (IInfoObject)objs.iterator().next();
            GroupSettings settings = new GroupSettings(
                    getIntProperty(objInfo.properties(), CePropertyID.SI_MACHINECHOICE),
                    getIntProperty(objInfo.properties(), CePropertyID.SI_MACHINE) );
            
            // put settings in cache
            cache.put(new Integer(objInfo.getID()), cuid);
            cache.put(cuid, settings);
            return settings;
        }
    }
    
    
    /**
     * Extract an integer from a CE property; 0 if the property is absent.
     */
    private int getIntProperty(IProperties props, Integer propID) {
        IProperty prop = props.getProperty(propID);
        if (prop == null) {
            return 0;
        } else {
            // The property value must be an Integer; any other type fails with ClassCastException.
            return ((Integer) prop.getValue()).intValue();
        }
    }//end of getIntProperty
    
    /**
     * With no security session the context is left untouched. Otherwise it is filled from the
     * session's APS name, user, authentication method and logon token.
     */
    private void applySecurityContext(ReportAppSession session, Locale locale) throws ReportSDKException {
        if ( securitySession != null ) {
            ISecurityContext secContext = null;
            
            try   {
                String server = securitySession.getAPSName();
                IUserInfo  usrInfo =  securitySession.getUserInfo();
                String user = null;
                String authen = null;
                String pwd = null;
                
                // Without user info the user name and authentication method are passed as null.
                if ( usrInfo != null )  {
                    user = usrInfo.getUserName();
                    authen = usrInfo.getAuthenMethod();
                }
                String token = securitySession.getLogonToken();
                secContext = session.getSecurityContext();
                if (secContext != null) {
                    secContext.setServerName(server);
                    secContext.setUserName(user);
                    // pwd is never assigned, so the password is always set to null.
                    secContext.setPassword(pwd);
                    secContext.setToken(token);
                    secContext.setAuthentication(authen);
                }
            } catch (SDKException exp) {
                // An SDKException from the session is turned into a ReportSDKException so the
                // caller's throws clause holds.
                ReportSDKException.throwReportSDKException(-2147213269, exp.getMessage(locale), exp);
            }
        }
    }//end of applySecurityContext
    
    // END USEFUL ROOM
    
    /**
     * Convenient holder class for RAS machine and group mode information.
     */
    private static class GroupSettings {
        /**
         * Values are fixed at construction; the class has no setters.
         */
        private int groupMode;
        private int group;
        
        public GroupSettings(int mode, int group) {
            this.groupMode = mode;
            this.group = group;
        }
        
        public GroupSettings(ServerSpec spec) {
            this.groupMode = spec.getGroupMode();
            this.group = spec.getGroup();
        }
        
        public int getGroupMode() {
            return groupMode;
        }
        
        public int getGroup() {
            return group;
        }
        
        
    }
    
}
