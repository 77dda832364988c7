/*
 * Keeps the lifecycle of a client-side report document: opening from several kinds of source,
 * creating a new one, and closing. It owns a lazily built ReportAppSession and a RemoteAgent. open
 * and newDocument pick one of two connection paths from the session's server name, then hand off
 * to the subclass's doOpen or doNew. close and any failed open or newDocument run doClose, free
 * the agent and walk the shared ObjectState back down. Property changes, saves and closes are
 * announced to two reentrant listener lists, and the modified flag is worked out from a save-point
 * undo unit.
 */
package com.dranetor.sdk.occa.report.application;

import com.torvevia.sdk.erom.remoteagent.Agent;
import com.dranetor.client.helper.ObjectState;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.AdapterCommunicationChannel;
import com.dranetor.proxy.remoteagent.ClientSDKOptions;
import com.dranetor.proxy.remoteagent.ExceptionHelper;
import com.dranetor.proxy.remoteagent.IRemoteAgentHost;
import com.dranetor.proxy.remoteagent.RemoteAgent;
import com.dranetor.proxy.remoteagent.RequestPriority;
import com.dranetor.proxy.remoteagent.ResultCode;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.document.IDocument;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.lib.trace.ILogger;
import com.dranetor.sdk.occa.report.lib.trace.TraceManager;
import com.dranetor.undomanager.IUndoManager;
import com.dranetor.undomanager.IUndoUnit;
import com.dranetor.undomanager.UndoManager;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ClientDocument implements IRemoteAgentHost, IReportAppService{
	
	private static final ILogger LOG = TraceManager.getLogger("com.dranetor.sdk.occa.report.application.ReportClientDocument");
	
	/**
	 * The rassdk prefix is matched case-insensitively in fromObject to mark a path as not remote;
	 * the ceis and cecuid prefixes are matched case-sensitively in isEnterpriseURI.
	 */
	public static final String URIPROTOCAL_RAS = "ras://";						// Report Application Server
	public static final String URIPROTOCAL_RASSDK = "rassdk://";               //minimal RAS scheme	
	public static final String URIPROTOCAL_CEIS = "ceis://";						// Crystal Enterprise System
	public static final String URIPROTOCAL_CECUID = "cecuid:///";						// Crystal Enterprise System

	
	/**
	 * Both locales start from the JVM default. They are replaced by the agent's locales on the
	 * agent connection path, or by the setters.
	 */
	private Locale m_ProductLocale = Locale.getDefault();
	private Locale m_PreferredViewingLocale = Locale.getDefault();
	/**
	 * Stays null until setTimeZone gets a non-null value; new sessions copy whatever value is here
	 * at the moment they are built.
	 */
	private TimeZone m_TimeZone = null;
	
	private ReportAppSession m_ReportAppSession = null;
	private RemoteAgent m_RemoteAgent = null;	
	/**
	 * Raw dirty flag set through setIsModified. getIsModified may clear it when the undo history
	 * is back at the save point.
	 */
	private boolean m_bRequiresSave = false;	
	/**
	 * Last undo unit captured when the document was marked unmodified. getIsModified compares it
	 * by reference, not by content.
	 */
	private IUndoUnit m_SavePointUndoUnit = null;	
	private IUndoManager m_UndoManager = null;
	/**
	 * CopyOnWriteArrayList iterators walk a snapshot, so a listener may add or remove listeners
	 * while an event is being fired without breaking the loop; newly added ones get the next
	 * event, not the current one.
	 */
	private List<IClientDocumentEventListener> m_EventListeners = new CopyOnWriteArrayList<IClientDocumentEventListener>(); // We need to allow for reentrancy. Use this instead of the Observable/Observer classes.
    private List<IAdvancedClientDocumentEventListener> m_EventListeners2 = new CopyOnWriteArrayList<IAdvancedClientDocumentEventListener>(); // We need to allow for reentrancy. Use this instead of the Observable/Observer classes.
	/**
	 * Guards every lifecycle call. The message keys passed in initObjectState are the errors it
	 * raises for each wrong state.
	 */
	private ObjectState m_State = null;
	public ClientDocument() {
		initObjectState();
	}
	
	protected IEnterprisePlugin m_EnterprisePlugin = null;
	/**
	 * When set, getIsModified reports true no matter what the undo history shows.
	 */
	protected boolean m_bMarkDirty = false;
	public ClientDocument(IEnterprisePlugin ep) {
		initObjectState();
		m_EnterprisePlugin = ep;
	}
	
	private void initObjectState() {
		m_State = new ObjectState(m_ProductLocale, m_PreferredViewingLocale,
			-2147215349, "Error_DocIsNotOpen",
			-2147215349, "Error_DocIsOpening",
			-2147215349, "Error_DocIsClosing",
			-2147215349, "Error_DocIsClosed",
			-2147215348, "Error_DocIsOpenedAlready");		
	}
	
	public void addClientDocumentEventListener(IClientDocumentEventListener listener) {
		m_EventListeners.add(listener);
	}
	
    public void addAdvancedClientDocumentEventListener(IAdvancedClientDocumentEventListener listener) {
        m_EventListeners2.add(listener);
    }
	
	/**
	 * A preClosing veto from any listener returns before the state is checked, so a vetoed close
	 * changes nothing. Closing twice is harmless, because states -1 and -4 return early. The
	 * finally block clears the session, frees the agent, fires onClosed and marks the state
	 * stopped even when doClose throws, and the exception still propagates.
	 */
	public void close() throws ReportSDKException {
	    boolean res = fireOnPreClosing(new ClientDocumentEvent(this, null));
	    if(res){
	    	return ;
	    }
		int eObjState = m_State.getObjectState();
		if (eObjState == -1 ||
			eObjState == -4) {
			return;
		}
		
		m_State.stopping();
		
		fireOnClosing(new ClientDocumentEvent(this, null));
		
		try {
		doClose();		
		} finally {
		m_ReportAppSession = null;
		uninitializeServerConnection();		
		
		fireOnClosed(new ClientDocumentEvent(this, null));
		
		m_State.stopped();
		}
	}
	abstract void closeRemoteDocument() throws ReportSDKException;
	
	abstract void disablePropertiesUnsupportedByLegacyReport() throws ReportSDKException;
  
  abstract void setEngineType(ReportEngineType engineType) throws ReportSDKException;
  abstract ReportEngineType getEngineType();
  
	public abstract String displayName() throws ReportSDKException;
	
	/**
	 * Swallows a failed close, printing its stack trace, so callers of dispose never see a
	 * ReportSDKException.
	 */
	public void dispose() {
		try {
	        this.close();
		} 
		catch (ReportSDKException ex) {
			ex.printStackTrace();
		}        
	}
		
	abstract void doClose() throws ReportSDKException;
	abstract void doNew() throws ReportSDKException;
	abstract void doOpen(PropertyBag documentUID, int openOptions)  throws ReportSDKException;
	
	private void fireOnClosed(ClientDocumentEvent e) {
		for (Iterator<IClientDocumentEventListener> iter = m_EventListeners.iterator(); iter.hasNext();) {
			IClientDocumentEventListener listener = (IClientDocumentEventListener) iter.next();
			listener.onClosed(e);
		}
	}
	private void fireOnClosing(ClientDocumentEvent e) {
		for (Iterator<IClientDocumentEventListener> iter = m_EventListeners.iterator(); iter.hasNext();) {
			IClientDocumentEventListener listener = (IClientDocumentEventListener) iter.next();
			listener.onClosing(e);
		}
	}
	/**
	 * Stops at the first listener that returns true; later listeners are not asked. With no
	 * listeners the result is false, so the close goes on.
	 */
	private boolean fireOnPreClosing(ClientDocumentEvent e) {
		for (Iterator<IClientDocumentEventListener> iter = m_EventListeners.iterator(); iter.hasNext();) {
			IClientDocumentEventListener listener = iter.next();
			boolean  res = listener.preClosing(e);
			if(res == true){
				return true;
			}

		}
		return false;
	}
	/**
	 * Same veto rule as preClosing; the caller decides what a true result cancels.
	 */
	boolean fireOnPreSaving(ClientDocumentEvent e) {
		for (Iterator<IClientDocumentEventListener> iter = m_EventListeners.iterator(); iter.hasNext();) {
			IClientDocumentEventListener listener = iter.next();
			boolean  res = listener.preSaving(e);
			if(res == true){
				return true;
			}
		}
		return false;
	}
	void fireOnPropertyChanged(ClientDocumentEvent e) {
		for (Iterator<IClientDocumentEventListener> iter = m_EventListeners.iterator(); iter.hasNext();) {
			IClientDocumentEventListener listener = iter.next();
			listener.onPropertyChanged(e);
		}
	}
	void fireOnPropertyChanging(ClientDocumentEvent e) {
		for (Iterator<IClientDocumentEventListener> iter = m_EventListeners.iterator(); iter.hasNext();) {
			IClientDocumentEventListener listener = iter.next();
			listener.onPropertyChanging(e);
		}
	}
	void fireOnSaved(ClientDocumentEvent e) {
		for (Iterator<IClientDocumentEventListener> iter = m_EventListeners.iterator(); iter.hasNext();) {
			IClientDocumentEventListener listener = iter.next();
			listener.onSaved(e);
		}
	}
	void fireOnSaving(ClientDocumentEvent e) {
		for (Iterator<IClientDocumentEventListener> iter = m_EventListeners.iterator(); iter.hasNext();) {
			IClientDocumentEventListener listener = iter.next();
			listener.onSaving(e);
		}
	}
  
    /**
     * The three advanced-event dispatchers ignore a null event instead of passing it to listeners.
     */
    void fireOnRemoved(AdvancedClientDocumentEvent e) {
        if( e == null ) {
            return;
        }
        for (Iterator<IAdvancedClientDocumentEventListener> iter = m_EventListeners2.iterator(); iter.hasNext();) {
            IAdvancedClientDocumentEventListener listener = iter.next();
            listener.onRemoved(e);
        }
    }  
    
    void fireOnAdded(AdvancedClientDocumentEvent e) {
        if( e == null ) {
            return;
        }
        for (Iterator<IAdvancedClientDocumentEventListener> iter = m_EventListeners2.iterator(); iter.hasNext();) {
            IAdvancedClientDocumentEventListener listener = iter.next();
            listener.onAdded(e);
        }
    }  
    
    void fireOnChanged(AdvancedClientDocumentEvent e) {
        if( e == null ) {
            return;
        }
        for (Iterator<IAdvancedClientDocumentEventListener> iter = m_EventListeners2.iterator(); iter.hasNext();) {
            IAdvancedClientDocumentEventListener listener = iter.next();
            listener.onChanged(e);
        }
    }       

	
	PropertyBag fromObject(Object oBag) throws ReportSDKException {
		if (oBag == null) {
			return null;
		}
		
		boolean isRemote = true;
		boolean isInfoObject = false;
		
		if (!(oBag instanceof java.lang.Number))
		{
			Class[] interfaces = oBag.getClass().getInterfaces();
			for(int i = 0; i < interfaces.length; i++)
			{
				Class cs = interfaces[i];
				if(cs.getName().indexOf("com.dranetor.sdk.plugin.desktop.folder.IFolder") != -1 || cs.getName().indexOf("com.dranetor.sdk.plugin.desktop.report.IReport") != -1)
				{
					isInfoObject = true;
					break;
				}
			}
		} else {
			isInfoObject = true;
		}
		
		
		PropertyBag docUID = null;		
		String docPath = null;
		
		if (isInfoObject && m_EnterprisePlugin != null) {
			docPath = m_EnterprisePlugin.getObjectURI(oBag, m_ProductLocale);
		} 			
		else if (oBag instanceof Agent) {
			// An Agent supplies no path of its own; open later uses the agent itself, so an empty
			// path is recorded.
			docPath = "";
		}
		else if (oBag instanceof String) {
			docPath = (String)oBag;
		}
		else if (oBag instanceof PropertyBag) {
			docUID = (PropertyBag)oBag;
			// A caller-supplied bag is filled in place rather than copied. If it has no path,
			// nothing is put back under "path".
			docPath = docUID.getStringValue("path");
		}
		else if (oBag instanceof IByteArray) {
			// Byte-array input has no path at all and is always treated as local.
			docUID = new PropertyBag();
			docUID.put("ReportByteArray", (IByteArray)oBag);
			isRemote = false;
		} else {
			throw new ReportSDKIllegalArgumentException("CRSDK00001599"); //$NON-NLS-2$//$NON-NLS-1$
		}
		
		if (docUID == null) {
			docUID = new PropertyBag();
		}
		if (docPath != null) {
			docUID.put("path", docPath);	
			if (docPath.toLowerCase().startsWith(URIPROTOCAL_RASSDK)) {
				isRemote= false;
			}
		}
		docUID.putBooleanValue("isremotedoc", isRemote);			
				
		return docUID;
	}
	
	abstract IDocument getDocument(); 
	/**
	 * When an undo unit is open, a document at its save point still counts as modified. Only a
	 * closed undo manager whose last unit is the recorded save point clears m_bRequiresSave. If
	 * ObjectState.enter fails, its error is rethrown as a client-document exception, and leave is
	 * not reached.
	 */
	public boolean getIsModified() throws ReportSDKException {
		try {
	        m_State.enter();
		}
		catch (ReportSDKException ex) {
			ReportSDKClientDocException.throwReportSDKClientDocException(
				ex.getRootCauseIdentifier(), 
				ex.errorCode(), 
				ex.getMessage(), 
				ex);
		}
	
		boolean modified = m_bRequiresSave;
		if (m_bMarkDirty) {
			modified = true;
		}
		else if (modified) {
			IUndoManager undoManager = getUndoManager();
			IUndoUnit lastUndoUnit = undoManager.getLastUndoUnit();
			if (lastUndoUnit == m_SavePointUndoUnit) {
				if (!undoManager.isOpen()) {
					modified = false;
					m_bRequiresSave = false;
				}
			}
		}
		
		m_State.leave();
		return modified;
	}
	
	@Deprecated
	public Locale getLocale() {
		return m_ProductLocale;
	}
	
	public Locale getProductLocale() {
		return m_ProductLocale;
	}

	public Locale getPreferredViewingLocale() {
		return m_PreferredViewingLocale;
	}
	
	public TimeZone getTimeZone() {
		return m_TimeZone;
	}

	ObjectState getObjectState() {
		return m_State;
	}
	
	RemoteAgent getRemoteAgent() {
		return m_RemoteAgent;
	}
	
	public String getReportAppServer() {
		if (m_ReportAppSession != null) {
			return m_ReportAppSession.getReportAppServer();
		}
		return "";
	}
	
	/**
	 * Unlike getReportAppServer, this builds a session on first use and seeds it with the current
	 * locales and time zone. After that, setReportAppServer refuses to run because a session
	 * exists.
	 */
	public ReportAppSession getReportAppSession() {
		if (m_ReportAppSession == null) {
			m_ReportAppSession = new ReportAppSession();
			m_ReportAppSession.setProductLocale(m_ProductLocale);
			m_ReportAppSession.setPreferredViewingLocale(m_PreferredViewingLocale);
			m_ReportAppSession.setTimeZone(m_TimeZone);
			
		}
		return m_ReportAppSession;
	}
	
	public IUndoManager getUndoManager() {
		if (m_UndoManager == null) {
			m_UndoManager = new UndoManager();
		}
		return m_UndoManager;
	}

	public void initialize(ReportAppSession appSession) throws ReportSDKException {
		
		setReportAppSession(appSession);
	}
	
	/**
	 * Ensures a session exists, then initializes it; used before a remote agent is created on the
	 * agent path.
	 */
	void initializeReportAppServer() throws ReportSDKException {
		if (m_ReportAppSession == null) {
			m_ReportAppSession = new ReportAppSession();
			m_ReportAppSession.setProductLocale(m_ProductLocale);
			m_ReportAppSession.setPreferredViewingLocale(m_PreferredViewingLocale);
			m_ReportAppSession.setTimeZone(m_TimeZone);
		}
		m_ReportAppSession.initialize();		
	}
	
	/**
	 * A null or empty server name keeps whatever server the session already has.
	 */
	private void initializeReportAppSession(String serverName) throws ReportSDKException {
		if (m_ReportAppSession == null) {
			m_ReportAppSession = new ReportAppSession();
			m_ReportAppSession.setProductLocale(m_ProductLocale);
			m_ReportAppSession.setPreferredViewingLocale(m_PreferredViewingLocale);
			m_ReportAppSession.setTimeZone(m_TimeZone);
			
		}
		if ((serverName != null) && (serverName.length() > 0)) {
			m_ReportAppSession.setReportAppServer(serverName);
		}
	}
	
	/**
	 * Adapter path: the session creates the agent. This object becomes the agent's host and
	 * receives the server-agent callbacks, and the engine type is taken from the session.
	 */
	private void initializeServerConnectionAdapter() throws ReportSDKException {
		initializeReportAppSession(null);
		m_ReportAppSession.initialize();		
		m_RemoteAgent = m_ReportAppSession.createRemoteAgent();
		m_RemoteAgent.setHost(this);
		m_RemoteAgent.setProductLocale(m_ProductLocale);
		m_RemoteAgent.setPreferredViewingLocale(m_PreferredViewingLocale);
		setEngineType(m_ReportAppSession.getReportEngineType());
	}
	
	/**
	 * Agent path: expects m_RemoteAgent to have been set by initRemoteAgent beforehand. Unlike the
	 * adapter path, here the locales flow from the agent into this document.
	 */
	private void initializeServerConnectionAgent() throws ReportSDKException {
		if (LOG.isDebugEnabled()){
			LOG.debug("initializeServerConnection() is being called");
        }
		
		// Use the newly-created agent to get the product locale and pref view locale.
		m_ProductLocale = m_RemoteAgent.getProductLocale();
		m_PreferredViewingLocale = m_RemoteAgent.getPreferredViewingLocale();
		assert(m_ReportAppSession != null);
		
		setEngineType(m_ReportAppSession.getReportEngineType());
	}
	
	/**
	 * The branch follows useAgentCommunicationChannel, which is false while there is no session. A
	 * first open without a session therefore goes through the adapter path, and that path creates
	 * the session.
	 */
	void initializeServerConnection() throws ReportSDKException {
		if (useAgentCommunicationChannel()) {
			initializeServerConnectionAgent();
		}
		else { 
			initializeServerConnectionAdapter();
		}
	}
	
	/**
	 * Host callback that asks the server to create the remote counterpart of the current document.
	 * It does nothing when the state is -1 or -4, when the channel is not an
	 * AdapterCommunicationChannel, or when there is no local document. On success the server's
	 * remote ID is copied onto the local document, and fRetry is cleared so the loop ends after
	 * that pass.
	 */
	public void initServerAgent(boolean fDueToAgentTimedOut) throws ReportSDKException {		
		int stateEnum = m_State.getObjectState();
		if ((stateEnum != -1) &&
			(stateEnum != -4)) {
			
			IDocument spDocument = null;
			boolean fRetry = true;
			String bsRemoteID;
			int resultCode;
			RemoteAgent spRemoteAgent = getRemoteAgent();
			IDocument spThisDocument = getDocument();
			
			if (!(spRemoteAgent.getCommunicationChannel() instanceof AdapterCommunicationChannel)) {
				return;
			}
			
			if (spThisDocument == null) {
				return;
			}
			try {
				do {				
					ResultInfo spResultInfo = spRemoteAgent.send(105, 0, (IXMLSerializable) spThisDocument, RequestPriority.max);
					resultCode = spResultInfo.getResultCode();
					if (ResultCode.FAILED(resultCode)) {
						ExceptionHelper.throwResultInfoException(spResultInfo, m_ProductLocale);
					}
                    spDocument = (IDocument)spResultInfo.getResultObj();		
					// Result code 266247 is turned into the "Error_ExceedLicenseLimit" server
					// error unless the call comes from an agent timeout, in which case the
					// document is accepted.
					if (resultCode == 266247 && fDueToAgentTimedOut == false) {
						String errorString = SDKResourceManager.getString("Error_ExceedLicenseLimit", internalGetProductLocale());
						ReportSDKServerException.throwReportSDKServerException("CRSDK00000099", 266247, errorString);
					}
					bsRemoteID = spDocument.getRemoteID();
	
					spThisDocument.setRemoteID(bsRemoteID);
					fRetry = false;
				}
				while (fRetry);
			}
			catch (ReportSDKException ex) {
				// If the server already returned a document before the failure, the remote side is
				// closed so it is not left orphaned, then the original exception is rethrown.
				if (spDocument != null) {
					closeRemoteDocument();
					spDocument = null;
				}
				throw ex;
			}
		}
	}
	
	public void  postCreateServerAgent(boolean fDueToAgentTimedOut) {
		int stateEnum = m_State.getObjectState();		
		if ((stateEnum != -1) &&
			(stateEnum != -4)) {
			return;
		}
	}
	
	public void  preCloseServerAgent() {
	}
	
	public void  preCreateServerAgent(boolean fDueToAgentTimedOut) {
		int stateEnum = m_State.getObjectState();		
		if ((stateEnum != -1) &&
				(stateEnum != -4)) {
			return;
		}
	}

	public void  postCloseServerAgent() {
	}

	public void  uninitServerAgent() {
	}
	
	/**
	 * A null agent is reported with the invalid-file-path message, as open does for an empty path.
	 */
	void initRemoteAgent(Agent agent) throws ReportSDKException {
		if (agent == null) {
			String msg = SDKResourceManager.getString("Error_InvalidFilePath", m_ProductLocale);
			ReportSDKClientDocException.throwReportSDKClientDocException("CRSDK00000100", -2147215358, msg);
		}
		m_RemoteAgent = new RemoteAgent(agent);
	}
	
	/**
	 * Same as the three-argument form with openOptions 0 and no logon token. Every overload
	 * replaces m_RemoteAgent without freeing the previous one.
	 */
	void initRemoteAgent(String documentFileName) throws ReportSDKException {
		m_RemoteAgent =  RemoteAgent.createDefaultAgent(getProductLocale(), getPreferredViewingLocale(), documentFileName, getReportAppServer(), 0, null);
	}
	
	void initRemoteAgent(String documentFileName, int openOptions, String cmsLogonToken) throws ReportSDKException {
		m_RemoteAgent =  RemoteAgent.createDefaultAgent(getProductLocale(), getPreferredViewingLocale(), documentFileName, getReportAppServer(), openOptions, cmsLogonToken);
	}
	
	void initRemoteAgent(IByteArray reportByteArray) throws ReportSDKException {
		m_RemoteAgent =  RemoteAgent.createDefaultAgent(getProductLocale(), getPreferredViewingLocale(),reportByteArray );
	}
	
	Locale internalGetProductLocale() {
		return m_ProductLocale;
	}
	
	Locale internalGetPreferredViewingLocale() {
		return m_PreferredViewingLocale;
	}
	
	static boolean isEnterpriseURI(String uri) {
		if (uri != null) {
			return uri.startsWith(URIPROTOCAL_CEIS)
				|| uri.startsWith(URIPROTOCAL_CECUID);
		}
		return false;		
	}
	
	public abstract boolean isReadOnly() throws ReportSDKException;
    
    /**
     * Returns true if the ClientDocument state is not
     * processing, otherwise false.
     * 
     * @return Returns true if the ClientDocument state is not
     * processing, otherwise false.
     */    
    public boolean isReadyToDispose() {
        if(m_State != null) {
            return !ObjectState.isProcessing(m_State.getObjectState());
        }
        return true;
    } 

	/**
	 * ObjectState.starting rejects the call when the document is not in a state that allows
	 * opening, and the error is rewrapped as a client-document exception. On the agent path the
	 * session is initialized and an agent with no file name is created before the connection is
	 * set up.
	 */
	public void newDocument() throws ReportSDKException {
			try {
			    m_State.starting();			
			}
			catch (ReportSDKException ex) {
				ReportSDKClientDocException.throwReportSDKClientDocException(
					ex.getRootCauseIdentifier(), 
					ex.errorCode(), 
					ex.getMessage(), 
					ex);	
			}
			
		try {
			if (useAgentCommunicationChannel()) {
				initializeReportAppServer();
				initRemoteAgent((String)null,0,(String)null);
				initializeServerConnection();	
			}
			else {
				initializeServerConnection();
			}
			doNew();	
			m_State.started();
		}
		catch (ReportSDKException e) {
			m_State.started();
			m_State.stopping();
			
			doClose();				
			uninitializeServerConnection();
			
			m_State.stopped();
			m_State.reset();
			throw e;
		}
	}
		
	public void open(Object documentPath, int openOptions ) throws ReportSDKException {
		open(documentPath, openOptions, null);
	}


	/**
	 * Order matters: fromObject first, then the connection, then the engine-type check, then
	 * doOpen. The agent path uses an Agent directly, a byte array if the bag has one, and
	 * otherwise the path with the options and logon token. The non-agent path needs a non-empty
	 * path. After doOpen the state is started, and only then are legacy-engine properties
	 * disabled.
	 */
	public void open(Object documentPath, int openOptions, String cmsLogonToken ) throws ReportSDKException {
			try {
				m_State.starting();
			}
			catch (ReportSDKException ex) {
				ReportSDKClientDocException.throwReportSDKClientDocException(
					ex.getRootCauseIdentifier(), 
					ex.errorCode(), 
					ex.getMessage(), 
					ex);
			}
		try {
			String filePath;
			PropertyBag bag = fromObject(documentPath);
			
			if (useAgentCommunicationChannel()) {
				initializeReportAppServer();

			    if (documentPath instanceof Agent) {
			    	initRemoteAgent((Agent)documentPath);
			    } else {
					IByteArray reportByteArray = (IByteArray) bag.get("ReportByteArray");
					if (reportByteArray == null ) { // path is a filePath
						filePath = (String) bag.get("path");
						if (filePath.length() == 0) {
							String errorString = SDKResourceManager.getString("Error_InvalidFilePath", m_ProductLocale);
							ReportSDKClientDocException.throwReportSDKClientDocException("CRSDK00000101", -2147215358, errorString);
						}
						initRemoteAgent(filePath, openOptions, cmsLogonToken);
					} else {
						initRemoteAgent(reportByteArray);
					}
				}
				initializeServerConnection();
		    }
			else {
				filePath = (String) bag.get("path");
				if (filePath == null || filePath.length() == 0) {
					String errorString = SDKResourceManager.getString("Error_InvalidFilePath", m_ProductLocale);
					ReportSDKClientDocException.throwReportSDKClientDocException("CRSDK00000102", -2147215358, errorString);
				}
				initializeServerConnection();
			}
			
			//Throw exception if trying to use next gen engine with remote agents
            if ((getEngineType() == ReportEngineType.jrc) && (getRemoteAgent() != null) && !getRemoteAgent().isInSameProcess())
            {
                String errMsg = SDKResourceManager.getString("Error_NextGenNotSupported", getProductLocale());
                throw new ReportSDKException("CRSDK00002515", -2147467231, errMsg);
            }
			
						
			// Options are re-read on every open, and the verify flag is written into the same bag
			// that doOpen receives.
			ClientSDKOptions.readClientSDKOptions();
			bag.putBooleanValue("VerifyDatabaseOnSetDataSource", ClientSDKOptions.m_VerifyDatabaseOnSetDataSource);
			doOpen(bag, openOptions);					
			m_State.started();
			
			//disable properties not available in legacy reports
			if (getEngineType() == ReportEngineType.crpe) {
			  disablePropertiesUnsupportedByLegacyReport();
			}
		}
		catch (ReportSDKException e) {
			m_State.started();	
			m_State.stopping();
			
			doClose();				
			uninitializeServerConnection();
			
			m_State.stopped();	
			m_State.reset();	
			throw e;
		}
		
	}
	public abstract String path() throws ReportSDKException;
		
	public void removeClientDocumentEventListener(IClientDocumentEventListener listener) {
		m_EventListeners.remove(listener);
	}
    
    public void removeAdvancedClientDocumentEventListener(IAdvancedClientDocumentEventListener listener) {
        m_EventListeners2.remove(listener);
    }
    
	public abstract void save() throws IOException, ReportSDKException;
	
	public abstract void saveAs(String documentPath, Object UID, int SaveOptions )  throws ReportSDKException, IOException;
	
	/**
	 * Marking unmodified records the current last undo unit as the save point. Marking modified
	 * leaves the old save point, so undoing back to it can clear the flag again through
	 * getIsModified.
	 */
	void setIsModified(boolean modified) {
		fireOnPropertyChanging(new ClientDocumentEvent(this, "IsModified"));
		m_bRequiresSave = modified;
		if (modified == false) {
			m_SavePointUndoUnit = ((UndoManager)getUndoManager()).getLastUndoUnit();
		}
		fireOnPropertyChanged(new ClientDocumentEvent(this, "IsModified"));
	}
	
	/**
	 * Sets the flag that makes getIsModified return true whatever the undo history shows.
	 */
	public void setIsModifiedUntilSaved() {
		fireOnPropertyChanging(new ClientDocumentEvent(this, "IsModified"));
		m_bRequiresSave = true;
		m_bMarkDirty = true;
		fireOnPropertyChanged(new ClientDocumentEvent(this, "IsModified"));		
	}
	
	/**
	 * Sets both locales at once and pushes them to the state, the agent and the session when they
	 * exist. A null locale is ignored, not treated as reset.
	 */
	public void setLocale(Locale locale) throws ReportSDKException {
		if (locale != null) {		
			m_ProductLocale = locale;
			m_PreferredViewingLocale = locale;
			m_State.setLocale(locale);
			if (m_RemoteAgent != null) {
				m_RemoteAgent.setLocale(locale);
			}
			if (m_ReportAppSession != null) {
				m_ReportAppSession.setLocale(locale);
			}
		}
	}
	
	public void setTimeZone(TimeZone timeZone) throws ReportSDKException {
		if (timeZone != null) {		
			m_TimeZone = timeZone; 
			if (m_ReportAppSession != null) {
				m_ReportAppSession.setTimeZone(timeZone);
			}
		}
	}

	public void setProductLocale(Locale productLocale) throws ReportSDKException {
		if (productLocale != null) {		
			m_ProductLocale = productLocale;
			m_State.setProductLocale(productLocale);
			if (m_RemoteAgent != null) {
				m_RemoteAgent.setProductLocale(productLocale);
			}
			if (m_ReportAppSession != null) {
				m_ReportAppSession.setProductLocale(productLocale);
			}
		}
	}

	public void setPreferredViewingLocale(Locale viewingLocale) throws ReportSDKException {
		if (viewingLocale != null) {		
			m_PreferredViewingLocale = viewingLocale;
			m_State.setPreferredViewingLocale(viewingLocale);
			if (m_RemoteAgent != null) {
				m_RemoteAgent.setPreferredViewingLocale(viewingLocale);
			}
			if (m_ReportAppSession != null) {
				m_ReportAppSession.setPreferredViewingLocale(viewingLocale);
			}
		}
	}

	/**
	 * Fails once any session exists, including one made lazily by getReportAppSession. In that
	 * case the changing event has already fired but the changed event does not.
	 */
	public void setReportAppServer(String appServer) throws ReportSDKException {
		fireOnPropertyChanging(new ClientDocumentEvent(this, "ReportAppServer"));
		if (m_ReportAppSession != null) {
			String errorString = SDKResourceManager.getString("Error_ChangeServer", m_ProductLocale);
			ReportSDKClientDocException.throwReportSDKClientDocException("CRSDK00000103", -2147215346, errorString);
		}			
		initializeReportAppSession(appServer);
		fireOnPropertyChanged(new ClientDocumentEvent(this, "ReportAppServer"));
	}

	/**
	 * Allowed only before an agent exists, for example before open or after close. The session's
	 * own locales then replace this document's through the setters, which skip null values, and
	 * the engine type comes from the session.
	 */
	public void setReportAppSession(ReportAppSession reportAppSession) throws ReportSDKException {
		
		fireOnPropertyChanging(new ClientDocumentEvent(this, "ReportAppSession"));
	
		Locale pl = reportAppSession.getProductLocale();
		Locale pvl = reportAppSession.getPreferredViewingLocale();
		
		if (m_RemoteAgent != null) {
			String errorString = SDKResourceManager.getString("Error_DocServerConnectionAlreadySetup", pl);
			ReportSDKClientDocException.throwReportSDKClientDocException("CRSDK00000104", -2147215355, errorString);
		}
		m_ReportAppSession = reportAppSession;
		setProductLocale(pl);
		setPreferredViewingLocale(pvl);
        
        // get the default enginetype from report app session
        setEngineType(reportAppSession.getReportEngineType());
		fireOnPropertyChanged(new ClientDocumentEvent(this, "ReportAppSession"));

	}

	public abstract PropertyBag UID() throws ReportSDKException;	
	
	/**
	 * The host is detached before free so the agent does not call back into this document while
	 * being released. Nulling the field makes repeated calls do nothing and lets
	 * setReportAppSession work again.
	 */
	void uninitializeServerConnection() {
		if (LOG.isDebugEnabled()){
            LOG.debug("uninitializeServerConnection() is being called");
        }
		
		// Close and uninitialize the agent connection
		if ( m_RemoteAgent != null ) {
			m_RemoteAgent.setHost(null);
			m_RemoteAgent.free(true);
			m_RemoteAgent = null;
		}
	}
	
	
	/**
	 * Without a session the answer is false. Otherwise RemoteAgent decides from the session's
	 * server name.
	 */
	boolean useAgentCommunicationChannel() {
		if (m_ReportAppSession != null) {
			return RemoteAgent.useAgentCommunicationChannel(m_ReportAppSession.getReportAppServer());
		}
		return false;
	}
}
