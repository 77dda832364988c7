package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.ObjectState;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.events.EventSource;
import com.dranetor.proxy.remoteagent.RequestEvent;
import com.dranetor.proxy.remoteagent.ServerAgentManager;
import com.dranetor.sdk.occa.report.document.IDocument;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.session.Session;
import com.dranetor.undomanager.IUndoManager;
import com.dranetor.undomanager.UndoManager;

import java.io.IOException;
import java.util.Locale;

/**
 * The document side of a report application server session: its open/close state, the session
 * and agent manager it talks through, its locale, its modified flag, the undo manager of its
 * changes and the event source through which it announces changes. The report document (what is
 * opened, saved and released) is the subclass's.
 */
public abstract class ClientDocument implements IReportAppService
{
	public static final String URIPROTOCAL_RAS = "ras://";
	public static final String URIPROTOCAL_RASSDK = "rassdk://";
	public static final String URIPROTOCAL_CEIS = "ceis://";
	public static final String URIPROTOCAL_CECUID = "cecuid:///";

	private ObjectState state = null;
	private ReportAppSession reportAppSession = null;
	private ServerAgentManager serverAgentManager = null;
	private EventSource eventSource = new EventSource();
	private Session session = new Session();
	private boolean modified = false;
	private Locale documentLocale = Locale.getDefault();
	private Locale pvlOverride = null;
	protected IEnterprisePlugin enterprisePlugin = null;
	private IUndoManager undoManager = new UndoManager();

	public ClientDocument()
	{
		this.initObjectState();
	}

	public ClientDocument(IEnterprisePlugin enterprisePlugin)
	{
		this.initObjectState();
		this.enterprisePlugin = enterprisePlugin;
	}

	private void initObjectState()
	{
		this.state = new ObjectState(this.documentLocale,
			-2147215349, "Error_DocIsNotOpen",
			-2147215349, "Error_DocIsOpening",
			-2147215349, "Error_DocIsClosing",
			-2147215349, "Error_DocIsClosed",
			-2147215348, "Error_DocIsOpenedAlready");
	}

	/**
	 * A repository path names a document that the server fetches itself (ras://, ceis://,
	 * cecuid:///); anything else is a file. The scheme is compared ignoring case.
	 */
	static boolean isRepositoryPath(String path)
	{
		if (path == null)
		{
			return false;
		}
		String lower = path.toLowerCase();
		return lower.startsWith(URIPROTOCAL_RAS)
			|| lower.startsWith(URIPROTOCAL_CEIS)
			|| lower.startsWith(URIPROTOCAL_CECUID);
	}

	/**
	 * Maps an open argument to the document UID bag: a path, a bag (used as is) or, with an
	 * enterprise plugin, a repository object or id. The bag says whether the document is remote.
	 */
	PropertyBag fromObject(Object documentPath) throws ReportSDKException
	{
		if (documentPath == null)
		{
			throw new NullPointerException();
		}
		PropertyBag bag = null;
		String path = null;
		if (documentPath instanceof PropertyBag)
		{
			bag = (PropertyBag) documentPath;
		}
		else if (documentPath instanceof String)
		{
			path = (String) documentPath;
		}
		else if (this.enterprisePlugin != null)
		{
			path = this.enterprisePlugin.getObjectURI(documentPath, this.documentLocale);
		}
		if (bag == null)
		{
			if (path == null)
			{
				ReportSDKClientDocException.throwReportSDKClientDocException(-2147215358, SDKResourceManager.getString("Error_InvalidFilePath", this.documentLocale));
			}
			bag = new PropertyBag();
			bag.put("path", path);
		}
		else
		{
			path = bag.getStringValue("path");
		}
		// The server opens every document itself but a rassdk:// one, which the client reads and
		// hands over.
		bag.putBooleanValue("isremotedoc", path == null || !path.toLowerCase().startsWith(URIPROTOCAL_RASSDK));
		return bag;
	}

	/**
	 * Opens the document: the state goes to opening, the agent manager is attached and the
	 * subclass opens the document through it. On failure everything is released again and the
	 * document is back to not opened.
	 */
	public void open(Object documentPath, int openOptions) throws ReportSDKException
	{
		try
		{
			this.state.starting();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		try
		{
			PropertyBag bag = this.fromObject(documentPath);
			String path = bag.getStringValue("path");
			if (path == null || path.length() == 0)
			{
				ReportSDKClientDocException.throwReportSDKClientDocException(-2147215358, SDKResourceManager.getString("Error_InvalidFilePath", this.documentLocale));
			}
			this.attachServerAgent();
			this.openDocument(bag, openOptions);
			this.state.started();
		}
		catch (ReportSDKException ex)
		{
			this.abortOpening();
			throw ex;
		}
		catch (RuntimeException ex)
		{
			this.abortOpening();
			throw ex;
		}
	}

	/**
	 * Creates a new empty document on the server.
	 */
	public void newDocument() throws ReportSDKException
	{
		try
		{
			this.state.starting();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		try
		{
			this.attachServerAgent();
			this.initNewDocument();
			this.state.started();
		}
		catch (ReportSDKException ex)
		{
			this.abortOpening();
			throw ex;
		}
		catch (RuntimeException ex)
		{
			this.abortOpening();
			throw ex;
		}
	}

	private void abortOpening()
	{
		this.state.started();
		this.state.stopping();
		this.detachServerAgent();
		this.state.stopped();
		this.state.reset();
	}

	/**
	 * Closes an open document: the subclass releases it, the agent manager is detached and the
	 * state goes to closed. A document not open (or closed already) is left as it is.
	 */
	public void close() throws ReportSDKException
	{
		int current = this.state.getObjectState();
		if (current == ObjectState.NOT_OPENED || current == ObjectState.CLOSED)
		{
			return;
		}
		this.state.stopping();
		try
		{
			this.releaseDocument();
		}
		finally
		{
			this.detachServerAgent();
			this.modified = false;
			this.state.stopped();
		}
	}

	/**
	 * Exceptions from close are printed, not rethrown.
	 */
	public void dispose()
	{
		try
		{
			this.close();
		}
		catch (ReportSDKException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Initializes the session (connecting to its server) and takes a new agent manager from it.
	 */
	void attachServerAgent() throws ReportSDKException
	{
		ReportAppSession session = this.getReportAppSession();
		session.initialize();
		this.serverAgentManager = session.createRequest();
		this.serverAgentManager.setLocale(this.documentLocale);
		this.serverAgentManager.setUndoManager(this.undoManager);
		if (this.pvlOverride != null)
		{
			this.serverAgentManager.getSecurityContext().setPreferredViewingLocale(this.pvlOverride);
		}
	}

	/**
	 * Closes the server agent of the manager, if one was opened, and drops the manager. The
	 * session's adapter stays for other documents.
	 */
	void detachServerAgent()
	{
		ServerAgentManager manager = this.serverAgentManager;
		this.serverAgentManager = null;
		if (manager != null)
		{
			manager.dispose(false);
		}
	}

	/**
	 * The undo and redo stacks of the changes that the document's controllers make.
	 */
	public IUndoManager getUndoManager()
	{
		return this.undoManager;
	}

	ServerAgentManager getServerAgentManager()
	{
		return this.serverAgentManager;
	}

	/**
	 * The document's server session record, which its controllers clear after a request.
	 */
	Session getSession()
	{
		return this.session;
	}

	ObjectState getState()
	{
		return this.state;
	}

	/**
	 * The event source through which the document and its controllers announce changes.
	 */
	public EventSource getEventSource()
	{
		return this.eventSource;
	}

	void fireChanging(OperationMarker marker)
	{
		marker.setPhase(OperationMarker.CHANGING);
		this.eventSource.fireEvent(marker);
	}

	void fireChanged(OperationMarker marker)
	{
		marker.setPhase(OperationMarker.CHANGED);
		this.eventSource.fireEvent(marker);
	}

	void fireSaving(OperationMarker marker)
	{
		marker.setPhase(OperationMarker.SAVING);
		this.eventSource.fireEvent(marker);
	}

	void fireSaved(OperationMarker marker)
	{
		marker.setPhase(OperationMarker.SAVED);
		this.eventSource.fireEvent(marker);
	}

	/**
	 * Asks the handler whether the operation may run. Without a handler nothing is cancelled.
	 */
	boolean isOperationCancelled(OperationMarker marker)
	{
		marker.setPhase(OperationMarker.QUERY);
		this.eventSource.fireEvent(marker);
		return marker.isCancelled();
	}

	public boolean getIsModified() throws ReportSDKException
	{
		try
		{
			this.state.enter();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		boolean result = this.modified;
		this.state.leave();
		return result;
	}

	/**
	 * A change of the flag is announced as a change of "IsModified".
	 */
	void setModified(boolean modified)
	{
		if (this.modified == modified)
		{
			return;
		}
		this.fireChanging(new OperationMarker(this, "IsModified"));
		this.modified = modified;
		this.fireChanged(new OperationMarker(this, "IsModified"));
	}

	Locale getDocumentLocale()
	{
		return this.documentLocale;
	}

	public Locale getLocale()
	{
		return this.documentLocale;
	}

	/**
	 * The locale of the messages of the document, its session and its agent manager. Null is
	 * ignored.
	 */
	public void setLocale(Locale locale) throws ReportSDKException
	{
		if (locale == null)
		{
			return;
		}
		this.documentLocale = locale;
		this.state.setLocale(locale);
		if (this.reportAppSession != null)
		{
			this.reportAppSession.setLocale(locale);
		}
		if (this.serverAgentManager != null)
		{
			this.serverAgentManager.setLocale(locale);
		}
	}

	/**
	 * The preferred viewing locale that the requests of this document carry in their security
	 * context instead of the session's; null keeps the session's. Set before the document is
	 * opened.
	 */
	public void setPVLOverride(Locale pvlOverride)
	{
		this.pvlOverride = pvlOverride;
	}

	/**
	 * Creates the session on first call, with the document's locale.
	 */
	public ReportAppSession getReportAppSession()
	{
		if (this.reportAppSession == null)
		{
			this.reportAppSession = new ReportAppSession();
			this.reportAppSession.setLocale(this.documentLocale);
		}
		return this.reportAppSession;
	}

	/**
	 * Must be called before the document is opened. The document takes the session's locale.
	 */
	public void setReportAppSession(ReportAppSession reportAppSession) throws ReportSDKException
	{
		if (reportAppSession == null)
		{
			throw new NullPointerException();
		}
		if (this.serverAgentManager != null)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(-2147215355, SDKResourceManager.getString("Error_DocServerConnectionAlreadySetup", this.documentLocale));
		}
		this.reportAppSession = reportAppSession;
		this.documentLocale = reportAppSession.getLocale();
		this.state.setLocale(this.documentLocale);
	}

	public void initialize(ReportAppSession session) throws ReportSDKException
	{
		this.setReportAppSession(session);
	}

	public String getReportAppServer()
	{
		if (this.reportAppSession != null)
		{
			return this.reportAppSession.getReportAppServer();
		}
		return "";
	}

	/**
	 * Sets the server of the document's session; the session refuses another server once it is
	 * initialized.
	 */
	public void setReportAppServer(String reportAppServer) throws ReportSDKException
	{
		this.getReportAppSession().setReportAppServer(reportAppServer);
	}

	abstract void openDocument(PropertyBag documentUID, int openOptions) throws ReportSDKException;

	abstract void initNewDocument() throws ReportSDKException;

	abstract void releaseDocument() throws ReportSDKException;

	abstract IDocument getDocument();

	abstract void updateFromServer(int options) throws ReportSDKException;

	abstract void onRefreshHook();

	abstract void reloadDatabase();

	abstract void reloadDataDefinition();

	abstract void reloadReportDefinition();

	abstract void reloadPrintOptions();

	abstract void onRequestCompleted(RequestEvent requestEvent);

	abstract void clearCallbackListener(RequestEvent requestEvent);

	public abstract void flushRequests() throws ReportSDKException;

	public abstract void refreshReportDocument() throws ReportSDKException;

	public abstract String displayName() throws ReportSDKException;

	public abstract String path() throws ReportSDKException;

	public abstract PropertyBag UID() throws ReportSDKException;

	public abstract boolean isReadOnly() throws ReportSDKException;

	public abstract void save() throws IOException, ReportSDKException;

	public abstract void saveAs(String displayName, Object parentFolder, int saveOptions) throws ReportSDKException, IOException;
}
