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
 * Opens RAS documents and report sources for one security session. Object IDs are resolved to
 * CUIDs and server-group settings through the InfoStore, and the results are cached per session.
 */
public class RASReportAppFactory implements IReportSourceFactory, IReportAppFactory, IReportSourceFactory2
{

	private static final ITracer LOG = CETraceManager.getLogger(RASReportAppFactory.class.getName());

	private IInfoStore infoStore;

    private ISecuritySession securitySession; 
    
    // RAS server
    private String server;

    // Mapping between the SI_ID and SI_CUID
	private static final int INITIAL_MAP_CAPACITY = 50;
	private static final String CUID_PREFIX = "cecuid:///";    
    // Session local storage for the mapping
    private static SessionLocal SESSION_CACHE = new SessionLocal() {
    	// One map per security session, shared by every factory built on that session. It holds
    	// two kinds of entry: Integer SI_ID to String CUID, and String CUID to GroupSettings. The
    	// key types differ, so the two never collide. All access synchronizes on the map itself.
    	protected Object initialValue() {
    		return new HashMap(INITIAL_MAP_CAPACITY);
    	}
    };
    
    private static final int TIMEOUT = 300000;    
 
    // max number of retries when an apsd goes down
    private static final int MAX_RETRIES = 20;

    // max number of initialization attempts when a RAS apsd goes down
    private static final int MAX_INIT_ATTEMPTS = 20;

	
	/**
	 * 
	 * @param svr the RAS server
	 * @throws SDKException in case anything fails
	 */
	RASReportAppFactory(String svr, ISecuritySession securitySession) throws SDKException {
		if (LOG.isDebugEnabled())
		{
			LOG.debug("RASReportAppFactory(): svr=" + svr);
		}

		this.securitySession = securitySession;
		this.server = svr;
	}
		

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("(RASReportAppFactory:aps=");
		strBuf.append(securitySession.getAPSName());
		strBuf.append(",uri=");
		strBuf.append(securitySession.getUserURI());
		strBuf.append(",server=");
		strBuf.append(server);
		strBuf.append(")");
		return strBuf.toString();
	}


	/**
	 * 
	 * @see com.dranetor.sdk.occa.managedreports.IReportSourceFactory#createReportSource(java.lang.Object, java.util.Locale)
	 */
	public Object createReportSource(Object inputObj, Locale locale)
			throws ReportSDKException 
	{
		IReportSource reportSource;
		try
		{
			reportSource = this.loadReportSource(inputObj, locale);
		}
		catch(SDKException e)
		{
			// Rewrapped because this interface method declares only ReportSDKException. The
			// message is localised with the caller's locale.
			ReportSDKException.throwReportSDKException(-2147215357,e.getMessage(locale));
			// needed by the compiler
			reportSource = null;
		}
		return reportSource;
	}

	/**
	 * The document locale is not used: the server opens the report in its own locale.
	 *
	 * @see com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2#createReportSource(java.lang.Object, java.util.Locale, java.util.Locale)
	 */
	public Object createReportSource(Object inputObj, Locale locale, Locale docLocale)
			throws ReportSDKException
	{
		return createReportSource(inputObj, locale);
	}


	/**
	 * Creates a RAS report source. The parameter can be an ID, an IInfoObject or a URI
	 * 
	 * @param objID can be an ID, an IInfoObject or a URI
	 * @param locale locale
	 * @return a RAS report source
	 * @throws SDKException in case anything fails
	 */
	private IReportSource loadReportSource(Object objID, Locale locale) throws SDKException
	{
        ReportClientDocument clientDoc = null;
        
        // 65536 is the load option used for every open
        if(objID instanceof IInfoObject)
		{
              clientDoc = openDocument((IInfoObject)objID, 65536, locale);            
		}
		else if(objID instanceof Number)
		{
			clientDoc = openDocument(((Number)objID).intValue(), 65536, locale);                      
		}
		// URI?
		else if(objID instanceof String)
		{
			clientDoc = openDocumentByUri((String)objID, 65536, locale);      
		}
		else
		{
			// Any other type, null included, is rejected here.
			throw new SDKException.InvalidArg();
		}
        
        LOG.assertNotNull(clientDoc, "clientDoc");
		
		// The source is read before the document is closed. Only the source is handed back; the
		// document is not.
		IReportSource reportSource = clientDoc.getReportSource();
        
        try{clientDoc.close();}
        catch(Exception e)
        {
            // A failed close is reported as a failure, so the caller gets no source even though
            // one was obtained.
            throwFailure(e, SDKResourceManager.getString("Error_FailCloseDocument", locale));
        }

		return reportSource;
	}

	public IReportSource openReportSource(int id, java.util.Locale locale) throws SDKException
    {
        // Boxed so that loadReportSource takes the Number branch.
        return loadReportSource(new Integer(id), locale);
    }
	
	public IReportSource openReportSource(IInfoObject obj, java.util.Locale locale) throws SDKException
    {
		return loadReportSource(obj, locale);
    }
	
	public IReportSource openReportSource(String uri, java.util.Locale locale) throws SDKException
    {
		return loadReportSource(uri, locale);
    }

	public ReportClientDocument openDocument(int objectID,
			int loadOption, Locale locale) throws SDKException 
	{
        // get the CUID for the given object ID
        String cuid = resolveCuid(new Integer(objectID));        
        return this.openDocumentByUri(CUID_PREFIX + cuid, loadOption, locale);
	}
	
	/**
	 * Resolve the CUID from ID. It also populates caches:
	 * +ReportID,CUID
	 * +CUID,GroupSettings
	 * @param objID - Integer or IInfoObject
	 * @return CUID
     * @throws SDKException
     */
    private String resolveCuid(Object objID) throws SDKException
    {
    	// use objID if it is Integer. Or use the Integer within IInfoObject
    	Integer intID = null;
    	GroupSettings groupSettings = null;
		if ((objID instanceof Integer))
        {
			intID = (Integer)objID;
        }
        else if ((objID instanceof IInfoObject))
        {
        	IInfoObject iInfoObject = (IInfoObject)objID;
        	intID = new Integer(iInfoObject.getID());
        	// Group settings are taken from the object only when both machine properties are
        	// loaded. Otherwise they come from the query below.
        	if (iInfoObject.properties().getProperty(CePropertyID.SI_MACHINECHOICE) != null 
        			&& iInfoObject.properties().getProperty(CePropertyID.SI_MACHINE) != null)
        	{
        		// save it before more InfoStore query is fired.
        		groupSettings = new GroupSettings(
	        			readProperty(iInfoObject.properties(), CePropertyID.SI_MACHINECHOICE), 
	        			readProperty(iInfoObject.properties(), CePropertyID.SI_MACHINE));
        	}
        }
        
        // Any objID that is neither Integer nor IInfoObject leaves intID null and stops here.
        LOG.assertNotNull(intID, "The object ID should not be null!");
		final Map map = (Map)this.SESSION_CACHE.get(securitySession);
		
		synchronized(map)
		{
			String cuid = (String)map.get(intID);
	        // A cache hit needs both the ID-to-CUID and the CUID-to-GroupSettings entries. If only
	        // the first exists, the query runs again and refills both.
	        if (cuid != null && map.get(cuid) != null)
	        {
                //Check if we have the group setting for this too
	            return cuid;
	        }
	        
	        // Created on first need and then reused by this factory.
	        if (infoStore == null)
	        {
	        	this.infoStore = (IInfoStore)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("InfoStore").makeOCCA(securitySession.getAPSName(), securitySession);
	        }
	        
	        String query = "SELECT SI_CUID from CI_INFOOBJECTS WHERE SI_ID=";
	        // Machine properties are queried only when they were not already read from the passed
	        // object.
	        if (groupSettings == null)
	        {
	        	query = "SELECT SI_MACHINE, SI_MACHINECHOICE, SI_CUID from CI_INFOOBJECTS WHERE SI_ID=";
	        }
	        // The ID is appended as an int, so only digits (and a sign) enter the query text.
	        List list = this.infoStore.query(query + intID.intValue());
	        // An unknown ID raises InvalidObjectID. When several rows come back, only the first is
	        // used.
	        if (list.size() == 0)
	        {
	            throw new SDKException.InvalidObjectID(intID);
	        }
	        
	        IInfoObject infoObj = (IInfoObject)list.iterator().next();
	        cuid = infoObj.getCUID();                                              
	        
	        if (groupSettings == null)
	        {
	        	// we didn't save it.
		        groupSettings = new GroupSettings(
		        			readProperty(infoObj.properties(), CePropertyID.SI_MACHINECHOICE), 
		        			readProperty(infoObj.properties(), CePropertyID.SI_MACHINE));
	        }

	        // Both entries are written so that a later getGroupSettings on this CUID is served
	        // from the cache.
	        map.put(intID, cuid);
	        map.put(cuid, groupSettings);

	        return infoObj.getCUID();
		}
    }
    
	public ReportClientDocument openDocument(IInfoObject objectID,
			int loadOption, Locale locale) throws SDKException 
	{
		String cuid = null;
		
		try
		{
			// getCUID throws PropertyNotFound when the CUID was not loaded. The catch below then
			// falls back to an InfoStore lookup by ID.
			cuid = objectID.getCUID();

			// check if we already have the groupsettings in the cache
			final Map map = (Map)this.SESSION_CACHE.get(securitySession);
			synchronized (map) 
			{
				// Caches only when the CUID has no settings yet and both machine properties are
				// present. Existing entries are never overwritten here.
				if (cuid != null && map.get(cuid) == null
						&& objectID.properties().getProperty(CePropertyID.SI_MACHINECHOICE) != null 
						&& objectID.properties().getProperty(CePropertyID.SI_MACHINE) != null) 
				{
					// we already have CUID. Save the group settings.
					GroupSettings groupSettings = new GroupSettings(
							readProperty(objectID.properties(), CePropertyID.SI_MACHINECHOICE),
							readProperty(objectID.properties(), CePropertyID.SI_MACHINE));
		
					map.put(new Integer(objectID.getID()), cuid);
					map.put(cuid, groupSettings);
				}
			}
		}
		catch(SDKException.PropertyNotFound e)
		{
			// get CUID from infoObject's ID if cuid is not in objectID
			cuid = resolveCuid(objectID);
		}
		return this.openDocumentByUri(CUID_PREFIX + cuid, loadOption, locale);
	}

    /**
	 * Open the document by the URL
	 * 
	 * @param aURL The URL pointing to the document. 
	 * @param loadOption the options used to open the document
	 * @param locale The locale for generating messages.
	 * @return An instance of a document
	 * @throws SDKException
	 */
	private ReportClientDocument openDocumentByUri(String aURL, int loadOption, Locale locale) throws SDKException
	{

        // Only URIs starting with the cecuid prefix are accepted. throwFailure always throws, so
        // execution does not continue with a bad URL.
        if(!aURL.startsWith(CUID_PREFIX))
        {
            String errMsg = SDKResourceManager.getString("Error_InvalidURLFormat", locale);
            throwFailure(new Exception(), errMsg);
        }

		// The report's SI_MACHINECHOICE and SI_MACHINE become the spec's group mode and group.
		ServerSpec svrSpec = new ServerSpec("","rptappserver", securitySession.getAPSName());
		// The text after the prefix is the CUID, looked up in the cache or else queried.
		GroupSettings groupSettings = getGroupSettings(aURL.substring(CUID_PREFIX.length()));
		svrSpec.setGroupMode(groupSettings.getGroupMode());
		svrSpec.setGroup(groupSettings.getGroup());

		// createSession does its own retrying; the loop below retries only the open.
		ReportAppSession appSession = createSession(svrSpec, locale);
        if (locale != null)
            appSession.setLocale(locale);

        ReportClientDocument clientDoc = null;
        try
        {
        	ReportPlugin plugin = new ReportPlugin(this.securitySession);
        	clientDoc = new ReportClientDocument(plugin);
			clientDoc.setReportAppSession(appSession);

			// The open is retried only when the cause is ManagedServiceRetryException, up to
			// MAX_RETRIES times, giving 21 attempts in all. There is no pause between attempts.
			// Any other error, or the error after the last retry, leaves the loop.
			int cnt = 0;
	        while (true) {
				try {
					clientDoc.open(aURL, loadOption);
					break;
				} catch (ReportSDKException re) {
					// check if cause is ManagedService retry exception
					if ((re.getCause() instanceof IManagedService.ManagedServiceRetryException)
							&& cnt++ < this.MAX_RETRIES) {
						continue;
					}
					else {
						throw re;
					}
				}
			}
        }
        catch(Exception e)
        {
            // Every failure, including exhausted retries, becomes a RASException carrying
            // Error_FailOpenDocument.
            LOG.warn("RASReportAppFactory(): ,aps=" + securitySession.getAPSName() + ",uri=" + securitySession.getUserURI(), e);
            String errMsg = SDKResourceManager.getString("Error_FailOpenDocument", locale);
            throwFailure(e, errMsg);
        }

        return clientDoc;
	}

	/**
	 * Create a new ClientDocument
	 * @param locale
	 * @return
	 * @throws SDKException
	 */
	public ReportClientDocument newDocument(Locale locale) throws SDKException
	{
		// No group settings are applied, because there is no stored report to read them from.
		ServerSpec svrSpec = new ServerSpec("","rptappserver", securitySession.getAPSName());
		ReportAppSession appSession = createSession(svrSpec, locale);
        if (locale != null)
            appSession.setLocale(locale);
        
        ReportClientDocument clientDoc = null;
        try
        {
        	ReportPlugin plugin = new ReportPlugin(this.securitySession);
        	clientDoc = new ReportClientDocument(plugin);
			clientDoc.setReportAppSession(appSession);

			// Same retry rule as in openDocumentByUri: at most 21 attempts, and only on
			// ManagedServiceRetryException.
			int cnt = 0;
            while (true) {
				try {
					clientDoc.newDocument();
					break;
				} catch (ReportSDKException re) {
					// check if cause is ManagedService retry exception
					if ((re.getCause() instanceof IManagedService.ManagedServiceRetryException)
							&& cnt++ < this.MAX_RETRIES) {
						continue;
					}
					else {
						throw re;
					}
				}
			}
        } catch (Exception e)
        {
            LOG.warn("RASReportAppFactory(): ,aps=" + securitySession.getAPSName() + ",uri=" + securitySession.getUserURI(), e);
            String errMsg = SDKResourceManager.getString("Error_FailNewDocument", locale);
            throwFailure(e, errMsg);
        }
        return clientDoc;
	}
	
	/**
	 * 
	 * @param svrSpec - group info for this session
	 * @param lcl - locale
	 * @return
	 * @throws SDKException
	 */
	private ReportAppSession createSession(ServerSpec svrSpec, Locale lcl)
		throws SDKException
	{
		// Each outer attempt builds a fresh adapter and session. If initialize exhausts its 21
		// attempts, the ReportSDKException counts as one outer retry. The worst case is therefore
		// 21 x 21 initialize calls. Exceptions other than ReportSDKException are not caught here.
		int cnt = 0;
		boolean notProcessed = true;
		ReportAppSession eng = null;
        while (notProcessed)
        {
            ICommunicationAdapter commAdapter = null;
            try
            {
                // use the server to create a communication adapter and attach the adapter
                // to a report engine session
            	commAdapter = new CECORBACommunicationAdapter(this.server, this.securitySession, svrSpec);
            	// set the locale of the communication adapter
                commAdapter.setLocale(lcl);
                //  attempt to connect the communication adapter
                commAdapter.connect("");

                eng = new ReportAppSession();
                eng.setCommunicationAdapter(commAdapter);
                eng.setSecuritySession(this.securitySession);
                // set the security context
                applySecurityContext(eng, lcl);
                eng.setLocale(lcl);
                // set engine initialization data
				int cnt1 = 0;
                while (true) {
					try {
						eng.initialize();
						notProcessed = false;
						break;
					} catch (ReportSDKException re) {
						// check if cause is ManagedService retry exception
						if ((re.getCause() instanceof IManagedService.ManagedServiceRetryException)
								&& cnt1++ < this.MAX_INIT_ATTEMPTS) {
							continue;
						} else {
							throw re;
						}
					}
				}
            }
            catch (ReportSDKException e)
            {
            	// the failed attempt's adapter is released before the next one is made
            	if (commAdapter != null)
            		commAdapter.free();
            	if (cnt++ < this.MAX_RETRIES) {
					// The half-built session is dropped; the next attempt starts from a new
					// adapter.
					eng = null;
					// retry
					continue;
				}
				LOG.warn("getReportAppSession(): svr=" + this.server + ",aps=" + this.securitySession.getAPSName(), e);
				String errMsg = SDKResourceManager.getString("Error_FailInitReportAppSession", lcl);
				// throwFailure always throws. The return below is reached only after initialize
				// has succeeded.
				throwFailure(e, errMsg);
            }
        }
		return eng;
	}


	/**
	 * 
	 * @param e Exception captured by the caller
     * @param strMsg
	 */
	private void throwFailure(Exception e, String strMsg) throws SDKException
	{
		// Builds "prefix --- cause". For example, "Open failed" with the cause "timeout" gives
		// "Open failed --- timeout". With a null or empty cause message, only the prefix is used.
		// This method always throws.
		String message = e.getMessage();
		
		if (message != null && message.length() > 0)
		{
			message = strMsg + " --- " + message;
		}
		else
		{
			message = strMsg;
		}
            
		String[] msgs = new String[1];
		msgs[0] = message;
		throw new RASException(msgs, e);
	}
	

	 /**
    * <p>Gets the GroupSettings for the given CUID. The method first looks up it's local cache. If no entry is found, it does a query to the info store.
    * @param aReportCUID contains the CUID to be looked up;
    * @return the group settings of the report
    * @throws SDKException
    */
    private GroupSettings getGroupSettings(String aReportCUID) throws SDKException 
    {
        //Do we have reportID=>GroupSettings mapping already?
    	final Map map = (Map)this.SESSION_CACHE.get(securitySession);
        // Cache lookup, query and both puts happen under the same lock. A concurrent caller
        // therefore sees either both entries or neither.
        synchronized (map) {
			GroupSettings groupSettings = (GroupSettings) map.get(aReportCUID);
			if (groupSettings != null) {
				return groupSettings;
			}

			// Query the InfoStore to determine MachineChoice and Machine.
			if (this.infoStore == null) {
				this.infoStore = (IInfoStore) OCCAMgrFactory.getOCCAMgr()
						.getOCCAFactory("InfoStore").makeOCCA(
								this.securitySession.getAPSName(),
								this.securitySession);
			}

			// a quote would end the literal in the query below
			if (aReportCUID.indexOf('\'') != -1) {
				throw new SDKException.InvalidArg(aReportCUID);
			}

			// The CUID is placed inside single quotes. The check above keeps it from closing the
			// literal.
			List list = infoStore
					.query("SELECT SI_MACHINE, SI_MACHINECHOICE from CI_INFOOBJECTS WHERE SI_CUID='"
							+ aReportCUID + "'");

			// An unknown CUID raises InvalidArg rather than InvalidObjectID.
			if (list.size() == 0) {
				throw new SDKException.InvalidArg(aReportCUID);
			}

			IInfoObject infoObj = (IInfoObject) list.iterator().next();

			groupSettings = new GroupSettings(readProperty(infoObj.properties(),
					CePropertyID.SI_MACHINECHOICE), readProperty(infoObj
					.properties(), CePropertyID.SI_MACHINE));

			// Save the inforrmation in the mapping.
			map.put(new Integer(infoObj.getID()), aReportCUID);
			map.put(aReportCUID, groupSettings);

			return groupSettings;
		}

    }

    /**
     * Group mode and group used to steer a ServerSpec. Values are fixed once built.
     */
    private static class GroupSettings
    {
    	private int groupMode;
    	private int group;

        public GroupSettings(int groupMode, int group) 
        {
            this.groupMode = groupMode;
            this.group = group;
        }
    	
    	public GroupSettings(ServerSpec svrSpec)
    	{
    		this.groupMode = svrSpec.getGroupMode();
    		this.group = svrSpec.getGroup();
    	}
    	
    	public int getGroupMode()
    	{
    		return this.groupMode;
    	}

    	public int getGroup()
    	{
    		return this.group;
    	}
    }

    /**
	 * <p>Reads the properties value for the given InfoProperies
     * @param props    The list of properties (InfoProperies) to read the value from
     * @param propId   The id of the property
     * @return 0 if the property value is not found. Otherwise, it returns the corresponding value of the property
     */
    private int readProperty (IProperties props, Integer propId)
    {
        // try and get the property
        IProperty prop = props.getProperty(propId);
        // A missing property reads as 0. A present value that is not an Integer makes the cast
        // throw ClassCastException.
        if (prop == null)
        {
            return 0;
        }
        
        return ((Integer)prop.getValue()).intValue();

    }

    /**
	 * get running aps name and set the aps name in security context.  Also set the token.
	 * 
	 * @param engine to use
	 * @param lcl locale
	 * @throws ReportSDKException 
	 */
    private void applySecurityContext(ReportAppSession engine, Locale lcl) 
        throws ReportSDKException
    {
    	// set the security context
        if (securitySession != null)
        {
            // The password is never filled in; the session's logon token is passed instead.
            ISecurityContext secuContext = null;
            String authname = null;
            String password = null;
            String serverName = null;
            String token = null;
            String userName = null;
            try
            {
                serverName = this.securitySession.getAPSName();   
                IUserInfo userInfo = this.securitySession.getUserInfo();
                if (userInfo != null)
                {
                    userName = userInfo.getUserName();
                    authname = userInfo.getAuthenMethod();
                }

                token = this.securitySession.getLogonToken();         
                secuContext = engine.getSecurityContext();
                // If the engine has no security context, nothing is set and no error is raised.
                if (secuContext != null)
                {
                    secuContext.setServerName(serverName);
                    secuContext.setUserName(userName);
                    secuContext.setPassword(password);
                    secuContext.setToken(token);
                    secuContext.setAuthentication(authname);
                }     
            }
            catch (SDKException re)
            {
                // Session errors are rethrown as ReportSDKException, the only type this method
                // declares.
                ReportSDKException.throwReportSDKException(-2147213269, re.getMessage(lcl), re);
            }
        }
    }

}
