/*
 * Client-side handle for one report document held on a report application server. It opens
 * documents from a local file or a repository, saves them back, and keeps the document in step
 * with the server through requests sent by a ServerAgentManager. setCurrentDocument splits the
 * fetched IReportDocument across a fixed set of controllers, and attachServerAgent and
 * detachServerAgent give each controller the same manager, which the open, save and refresh paths
 * all send through. Remote documents go into a class-wide cache keyed by path without its query; a
 * cached copy whose timestamp matches the fetched one supplies the document's parts. Opens and
 * restores take a lock and close gives one back, with holds pinning the count, so the server side
 * closes only when both counts reach zero.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.cache.Cache;
import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.ObjectState;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.events.EventHandler;
import com.dranetor.events.EventSource;
import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.AttachedDataDocumentRequest;
import com.dranetor.proxy.remoteagent.ClientSDKOptions;
import com.dranetor.proxy.remoteagent.DocumentIndex;
import com.dranetor.proxy.remoteagent.FetchDataDocumentRequest;
import com.dranetor.proxy.remoteagent.FileRequestRecorder;
import com.dranetor.proxy.remoteagent.ICommunicationAdapter;
import com.dranetor.proxy.remoteagent.ModifyObjectRequest;
import com.dranetor.proxy.remoteagent.Priority2;
import com.dranetor.proxy.remoteagent.RequestEvent;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.RequestRecorder;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.SaveAsDataDocumentRequest;
import com.dranetor.proxy.remoteagent.ServerAgentManager;
import com.dranetor.proxy.remoteagent.ServerChannel;
import com.dranetor.proxy.remoteagent.ServerErrors;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.document.IDocument;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.document.IReportOptions;
import com.dranetor.sdk.occa.report.document.IRepositoryLogonInfo;
import com.dranetor.sdk.occa.report.document.ISummaryInfo;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.document.ReportOptions;
import com.dranetor.sdk.occa.report.document.RepositoryLogonInfo;
import com.dranetor.sdk.occa.report.document.SummaryInfo;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.SaveOption;
import com.dranetor.xml.serialization.XMLObjectSerializer;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;
import com.dranetor.client.helper.XMLSerializationHelper;
import java.util.Map;
import org.xml.sax.Attributes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ReportClientDocument extends ClientDocument implements Externalizable, IReportClientDocument, IXMLSerializable
{
	/**
	 * Root element name used when this document is written on its own as an XML object by
	 * save(XMLWriter, XMLSerializationContext).
	 */
	private static final String XML_TAG = "CrystalReports.ReportClientDocument";
	/**
	 * Member element that carries the saved ReportClientDocumentState; saveContents writes it
	 * under this name and createMember recognizes it when reading.
	 */
	private static final String XML_TAG_STATE = "State";
	// the state read as an XML member, restored when the element ends
	private ReportClientDocumentState xmlState = null;
	/**
	 * The document currently bound; it stays null until an open, a new-document fetch or a restore
	 * calls setCurrentDocument, and most getters read it without a null check once the state check
	 * passes.
	 */
	private IReportDocument reportDocument = null;
	/**
	 * Each controller below is created once per client document and lives across opens;
	 * setCurrentDocument only rebinds them to the parts of each new IReportDocument. The rowset
	 * controller receives the database controller when it is constructed.
	 */
	private ReportSource reportSource = new ReportSource();
	private DatabaseController databaseController = new DatabaseController();
	private ReportDefController reportDefController = new ReportDefController();
	private DataDefController dataDefController = new DataDefController();
	private SubreportController subreportController = new SubreportController();
	private RowsetController rowsetController = new RowsetController(databaseController);
	private SearchController searchController = new SearchController();
	private CustomFunctionController customFunctionController = new CustomFunctionController();
	private PrintOutputController printOutputController = new PrintOutputController();
	/**
	 * UID bag from the last openDocument or saveAs, kept through markRemoteBag as the same object
	 * the caller passed; save swaps it in as the document's UID while the save runs.
	 */
	private PropertyBag pendingUID = null;
	/**
	 * Consulted by syncDocumentPath after a save; while it is null that step does nothing.
	 */
	private DocumentIndex documentIndex = null;
	/**
	 * Shared context: setControllersAttached hands it to every controller and points it at this
	 * document, and attachServerAgent registers it as a listener on the manager and on its
	 * channel.
	 */
	private DocumentContext documentContext = new DocumentContext();
	/**
	 * Non-null only when the client SDK options turn request recording on and the log opened;
	 * every write to it is guarded by a null check.
	 */
	private RequestRecorder requestRecorder = null;
	private static final String SEPARATOR = ";-1;";
	/**
	 * Static, so every ReportClientDocument in the same class loader shares the cached report
	 * documents; entries are deep clones keyed by document path with any query removed.
	 */
	private static Cache cache;
	/**
	 * Created lazily by getRepositoryLogonInfo; open requests send it only when flag 0x400000 is
	 * set, so it can still be null at that point.
	 */
	private IRepositoryLogonInfo repositoryLogonInfo;
	/**
	 * Holds pin the lock count: adjustLockCount never lowers lockCount to or below holdCount, and
	 * close releases the server side only when both counts are zero.
	 */
	private int holdCount;
	private int lockCount;

	/**
	 * Builds a document with no enterprise plugin; no controller is given one.
	 */
	public ReportClientDocument()
	{
		this.repositoryLogonInfo = null;
		this.holdCount = 0;
		this.lockCount = 0;
		this.initialize();
	}

	/**
	 * The superclass receives the plugin even when it is null; only a non-null plugin is also
	 * passed to the database and subreport controllers.
	 */
	public ReportClientDocument(IEnterprisePlugin enterpri)
	{
		super(enterpri);
		this.repositoryLogonInfo = null;
		this.holdCount = 0;
		this.lockCount = 0;
		this.initialize();
		if (enterpri != null)
		{
			this.databaseController.setEnterprisePlugin(enterpri);
			this.subreportController.setEnterprisePlugin(enterpri);
		}
	}

	/**
	 * Wires the shared event source into four controllers and links the report source, rowset,
	 * search and print controllers to one another, then attaches all controllers to the context.
	 * Both constructors call it after zeroing the counters, and the field initializers have
	 * already created every controller, so none is null here.
	 */
	private void initialize()
	{
		EventSource eventSource = this.getEventSource();
		this.databaseController.setEventSource(eventSource);
		this.reportDefController.setEventSource(eventSource);
		this.dataDefController.setEventSource(eventSource);
		this.customFunctionController.setEventSource(eventSource);
		this.reportSource.setDatabaseController(this.databaseController);
		this.reportSource.setDataDefController(this.dataDefController);
		this.reportSource.setRowsetController(this.rowsetController);
		this.searchController.setRowsetController(this.rowsetController);
		this.printOutputController.setReportSource(this.reportSource);
		this.setControllersAttached(true);
		// Recording is set up last, so the constructor entry is logged only when the log actually
		// opened.
		this.initRequestRecording();
		if (this.requestRecorder != null)
		{
			try
			{
				this.requestRecorder.write("<Log>ReportClientDocument::Contructor</Log>");
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The document is deep-cloned before it is stored, so later edits to the open document do not
	 * reach the cache entry; it is stored under key s with a null third argument.
	 */
	private void cacheDocument(final String s, IReportDocument reportDocument)
	{
		reportDocument = (IReportDocument) ((IClone) reportDocument).clone(true);
		ReportClientDocument.cache.put(s, reportDocument, null);
	}

	/**
	 * Accepts every document, so openDocument always caches a fetched document when no usable
	 * cached copy was found.
	 */
	private boolean validateDocument(final IReportDocument reportDocument)
	{
		return true;
	}

	/**
	 * On attach, documentContext.document is set before any controller receives the context; on
	 * detach it is cleared only after every controller has let go. The context therefore points at
	 * this document for the whole time any controller is attached to it.
	 */
	private void setControllersAttached(final boolean b)
	{
		if (b)
		{
			this.documentContext.document = this;
			if (this.dataDefController != null)
			{
				this.dataDefController.attachContext(this.documentContext);
				this.dataDefController.attachDocument(this);
			}
			if (this.databaseController != null)
			{
				this.databaseController.attachContext(this.documentContext);
				this.databaseController.attachDocument(this);
			}
			if (this.rowsetController != null)
			{
				this.rowsetController.attachContext(this.documentContext);
				this.rowsetController.attachDocument(this);
			}
			if (this.reportDefController != null)
			{
				this.reportDefController.attachContext(this.documentContext);
				this.reportDefController.attachDocument(this);
			}
			if (this.subreportController != null)
			{
				this.subreportController.attachContext(this.documentContext);
				this.subreportController.attachDocument(this);
			}
			if (this.customFunctionController != null)
			{
				this.customFunctionController.attachContext(this.documentContext);
				this.customFunctionController.attachDocument(this);
			}
			if (this.printOutputController != null)
			{
				this.printOutputController.attachContext(this.documentContext);
				this.printOutputController.attachDocument(this);
			}
		}
		else
		{
			if (this.dataDefController != null)
			{
				this.dataDefController.detachContext(this.documentContext);
				this.dataDefController.detachDocument(this);
			}
			if (this.databaseController != null)
			{
				this.databaseController.detachContext(this.documentContext);
				this.databaseController.detachDocument(this);
			}
			if (this.rowsetController != null)
			{
				this.rowsetController.detachContext(this.documentContext);
				this.rowsetController.detachDocument(this);
			}
			if (this.reportDefController != null)
			{
				this.reportDefController.detachContext(this.documentContext);
				this.reportDefController.detachDocument(this);
			}
			if (this.subreportController != null)
			{
				this.subreportController.detachContext(this.documentContext);
				this.subreportController.detachDocument(this);
			}
			if (this.customFunctionController != null)
			{
				this.customFunctionController.detachContext(this.documentContext);
				this.customFunctionController.detachDocument(this);
			}
			if (this.printOutputController != null)
			{
				this.printOutputController.detachContext(this.documentContext);
				this.printOutputController.detachDocument(this);
			}
			this.documentContext.document = null;
		}
	}

	/**
	 * Drops everything from the first "?" onward, so "reports/a.rpt?x=1&y=2" becomes
	 * "reports/a.rpt", and a string without "?" comes back unchanged. Used as the cache key, so
	 * paths that differ only in their query share one entry.
	 */
	String stripQuery(String s)
	{
		final int index = s.indexOf("?");
		if (index != -1)
		{
			s = s.substring(0, index);
		}
		return s;
	}

	/**
	 * Throws the matching server error only for result code 266247; any other code, or a null
	 * result, passes. openFromFile and fetchDocument call it after their own isFailure check.
	 */
	private void checkResult(final ResultInfo resultInfo) throws ReportSDKException
	{
		if (resultInfo != null && resultInfo.getResultCode() == 266247)
		{
			ServerErrors.throwForResult(resultInfo, this.getDocumentLocale());
		}
	}

	/**
	 * When the bound document has a non-empty remote ID, sends request 149 with that ID in a bag;
	 * otherwise nothing is sent. releaseDocument calls it before the document is cleared, because
	 * the ID is read from this.reportDocument.
	 */
	void sendRemoteId() throws ReportSDKException
	{
		if (this.hasRemoteID())
		{
			final String remoteID = this.reportDocument.getRemoteID();
			final PropertyBag propertyBag = new PropertyBag();
			propertyBag.put("RemoteID", remoteID);
			this.getServerAgentManager().sendRequest(149, 0, propertyBag, Priority2.DEFAULT);
		}
	}

	/**
	 * The enter and leave pair, repeated by the getters below, only checks the object state. A
	 * ReportSDKException from it is rethrown as a client-document exception with the same code and
	 * message, before the document is read.
	 */
	public String displayName() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
			state.leave();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		return this.reportDocument.getName();
	}

	/**
	 * Every close gives back one lock through adjustLockCount, but the superclass close and the
	 * recorder shutdown run only once both counters are zero. Example: after one open, lockCount
	 * is 1 and holdCount 0, so close lowers lockCount to 0 and closes. With holdCount 1 the
	 * decrement is refused and nothing closes.
	 */
	public void close() throws ReportSDKException
	{
		this.adjustLockCount(false);
		if (this.holdCount == 0 && this.lockCount == 0)
		{
			super.close();
			// the recording of the document's requests ends with it
			if (this.requestRecorder != null)
			{
				try
				{
					this.requestRecorder.close();
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Order matters: the remote ID is sent while the document is still bound, then the controllers
	 * are detached from the context, and finally they are unbound from the document parts.
	 */
	void releaseDocument() throws ReportSDKException
	{
		this.sendRemoteId();
		this.setControllersAttached(false);
		this.setCurrentDocument(null);
	}

	/**
	 * Creates a blank document: request 261 with no UID returns the contents and binds them. The
	 * UID then gets the ".rpt" extension, the version is set to 10.0, rowset settings and the
	 * report style are copied from the report options, and one lock is taken.
	 */
	void initNewDocument() throws ReportSDKException
	{
		this.fetchReportContents(0);
		this.reportDocument.getUID().put("ext", ".rpt");
		this.reportDocument.setMajorVersion(10);
		this.reportDocument.setMinorVersion(0);
		this.syncRowsetOptions(true);
		this.adjustLockCount(true);
	}

	/**
	 * Opens the document named by the bag's "path", either by fetching it from the server (remote)
	 * or by uploading the local file's bytes, then binds it, keeps the bag as its UID and takes
	 * one lock. The caller's bag is changed in place: it gains "openreadonly", "isremotedoc" and
	 * possibly "timestamp", and becomes pendingUID.
	 */
	void openDocument(final PropertyBag propertyBag, int n) throws ReportSDKException
	{
		// Flag bit 0x80000 forces read-only; without that bit the bag's own "openreadonly" value
		// decides, and a true result is written back into the bag so the request carries it.
		boolean openreadonly = 0 != (n & 0x80000);
		if (!openreadonly && propertyBag.get("openreadonly") != null)
		{
			openreadonly = propertyBag.getBooleanValue("openreadonly");
		}
		if (openreadonly)
		{
			propertyBag.putBooleanValue("openreadonly", true);
		}
		// isRemote comes only from the "isremotedoc" entry as passed in. markRemoteBag below may
		// set that entry for a repository path, but this local value, which picks between fetch
		// and file upload, has already been read.
		boolean isRemote = false;
		if (propertyBag.get("isremotedoc") != null)
		{
			isRemote = propertyBag.getBooleanValue("isremotedoc");
		}
		final String path = propertyBag.getStringValue("path");
		String stripQuery = null;
		Object document = null;
		// The cache is consulted only for remote, cachable documents that have a path. A cached
		// copy with a timestamp puts that timestamp into the request bag and sets bit 0x20000 in
		// the flags passed to fetchDocument.
		if (path != null && isRemote && this.isCachable(n))
		{
			stripQuery = this.stripQuery(path);
			document = this.getCachedDocument(stripQuery, n);
			if (document != null)
			{
				final Date timestamp = ((IDocument) document).getTimestamp();
				if (timestamp != null)
				{
					propertyBag.put("timestamp", timestamp);
					n |= 0x20000;
				}
			}
		}
		final PropertyBag dereferenceURI = this.markRemoteBag(propertyBag);
		if (isRemote)
		{
			propertyBag.putBooleanValue("isremotedoc", true);
		}
		IReportDocument reportDocument = null;
		if (isRemote)
		{
			reportDocument = this.fetchDocument(dereferenceURI, n);
		}
		else
		{
			reportDocument = this.openFromFile(dereferenceURI, n);
		}
		// When no cached copy was found, replaceCache becomes true, since validateDocument accepts
		// everything.
		boolean replaceCache = false;
		if (document != null)
		{
			if (this.validateDocument(reportDocument))
			{
				final Date fetchedTimestamp = reportDocument.getTimestamp();
				final Date cachedTimestamp = ((IDocument) document).getTimestamp();
				// If both timestamps are present and equal, the fetched document takes its parts
				// from a fresh clone of the cached one, so the cache entry is not shared with the
				// open document. Any other outcome sets replaceCache, so the fetched document replaces
				// the cache entry below.
				if (fetchedTimestamp != null && cachedTimestamp != null && fetchedTimestamp.compareTo(cachedTimestamp) == 0)
				{
					document = ((IClone) document).clone(true);
					reportDocument.setDatabase(((IReportDocument) document).getDatabase());
					reportDocument.setDataDefinition(((IReportDocument) document).getDataDefinition());
					reportDocument.setSummaryInfo(((IReportDocument) document).getSummaryInfo());
					reportDocument.setReportOptions(((IReportDocument) document).getReportOptions());
					reportDocument.setReportDefinition(((IReportDocument) document).getReportDefinition());
					// The casts limit print options to concrete ReportDocument instances on both
					// sides; other implementations keep their own.
					if (reportDocument instanceof ReportDocument && document instanceof ReportDocument)
					{
						((ReportDocument) reportDocument).setPrintOptions(((ReportDocument) document).getPrintOptions());
					}
				}
				else
				{
					replaceCache = true;
				}
			}
		}
		else
		{
			replaceCache = this.validateDocument(reportDocument);
		}
		// Binding replaces the controllers' references. The bag then becomes the UID, so the open
		// parameters, including entries written above, are what save and path() read later.
		this.setCurrentDocument(reportDocument);
		this.reportDocument.setUID(propertyBag);
		// The cache key is the query-stripped path computed in the lookup above, so a document
		// that skipped the lookup is not stored.
		if (replaceCache && isRemote && this.isCachable(n))
		{
			this.cacheDocument(stripQuery, this.reportDocument);
		}
		// With false the report style is left as the document has it, unlike initNewDocument and
		// updateFromServer. The reportPath field is published, the modified flag is cleared and
		// one lock is taken.
		this.syncRowsetOptions(false);
		this.updateReportPath();
		this.setModified(false);
		this.adjustLockCount(true);
	}

	/**
	 * Saves a remote document in place. Queued requests are processed first so the server copy
	 * includes them, then request 147 is sent with overwrite on and no parent folder. A non-null
	 * result updates the version numbers; a null result leaves them as they were.
	 */
	void saveDataDocument() throws ReportSDKException
	{
		this.getServerAgentManager().processRequests();
		final int n = 0;
		final SaveAsDataDocumentRequest saveAsDataDocumentRequest = new SaveAsDataDocumentRequest();
		saveAsDataDocumentRequest.setRequestID(RequestID.saveAsDataDocumentRequest);
		saveAsDataDocumentRequest.setFlags(n);
		saveAsDataDocumentRequest.setDisplayName(this.reportDocument.getName());
		saveAsDataDocumentRequest.setParentFolderUID(null);
		saveAsDataDocumentRequest.setOverwrite(true);
		saveAsDataDocumentRequest.setSummaryInfo(this.reportDocument.getSummaryInfo());
		final ResultInfo sendRequest = this.getServerAgentManager().sendRequest(147, n, saveAsDataDocumentRequest, Priority2.DEFAULT);
		if (ResultCodes.isFailure(sendRequest.getResultCode()))
		{
			ServerErrors.throwForResult(sendRequest, this.getDocumentLocale());
		}
		final HashMap resultObj = (PropertyBag) sendRequest.getResultObj();
		if (resultObj != null)
		{
			this.reportDocument.setMajorVersion((Integer) resultObj.get("MajorVersion"));
			this.reportDocument.setMinorVersion((Integer) resultObj.get("MinorVersion"));
		}
	}

	/**
	 * Has the server serialize the document (request 174) and writes the returned bytes to a local
	 * file. With a bag, the file is str under the bag's folder path and becomes the document's new
	 * UID; with a null bag, the current UID's path is written over. Bit 0x1 of n allows replacing
	 * an existing file at a new location.
	 */
	private void saveToFile(final String str, final PropertyBag propertyBag, final int n) throws IOException, ReportSDKException
	{
		final boolean overwrite = 0 != (n & 0x1);
		boolean newLocation = false;
		String prefix = "";
		String path;
		if (propertyBag != null)
		{
			newLocation = true;
			String folder = (String) propertyBag.get("path");
			final String rassdkPrefix = "rassdk://";
			if (folder.startsWith(rassdkPrefix))
			{
				prefix = rassdkPrefix;
				folder = folder.substring(rassdkPrefix.length());
			}
			// The name is kept only when the first ".rpt" in it, ignoring case, ends it: "Sales"
			// becomes "Sales.rpt", while "Sales.RPT" stays as it is.
			final String lowerCaseName = new String(str).toLowerCase();
			final int nameLength = lowerCaseName.length();
			final int extensionLength = ".rpt".length();
			String fileName;
			if (nameLength >= extensionLength && lowerCaseName.indexOf(".rpt") == nameLength - extensionLength)
			{
				fileName = str;
			}
			else
			{
				fileName = new StringBuffer().append(str).append(".rpt").toString();
			}
			final File file = new File(folder, fileName);
			path = file.getPath();
			if (!overwrite && file.exists())
			{
				ReportSDKClientDocException.throwReportSDKClientDocException(-2147215359, SDKResourceManager.getString("Error_FileExists", this.getDocumentLocale()));
			}
		}
		else
		{
			path = (String) this.reportDocument.getUID().get("path");
		}
		// The path from the existing UID can carry the prefix as well, so it is stripped here; for
		// a new location this checks a path that is already stripped.
		final String rassdkPrefix = "rassdk://";
		if (path.startsWith(rassdkPrefix))
		{
			prefix = rassdkPrefix;
			path = path.substring(rassdkPrefix.length());
		}
		final File targetFile = new File(path);
		// A missing file passes; an existing read-only file fails before anything is sent to the
		// server.
		if (targetFile.exists() && !targetFile.canWrite())
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(-2147215345, SDKResourceManager.getString("Error_DocIsReadOnly", this.getDocumentLocale()));
		}
		// Pending requests are sent first so the serialized document reflects them.
		this.getServerAgentManager().processRequests();
		final int flags = 0;
		final SaveAsDataDocumentRequest saveAsDataDocumentRequest = new SaveAsDataDocumentRequest();
		saveAsDataDocumentRequest.setRequestID(RequestID.saveAttachedDocumentRequest);
		saveAsDataDocumentRequest.setFlags(flags);
		// save() passes a null name, so in that case the document's current name is sent.
		saveAsDataDocumentRequest.setDisplayName((str != null) ? str : this.reportDocument.getName());
		saveAsDataDocumentRequest.setParentFolderUID(propertyBag);
		saveAsDataDocumentRequest.setOverwrite(true);
		saveAsDataDocumentRequest.setSummaryInfo(this.reportDocument.getSummaryInfo());
		final ResultInfo sendRequest = this.getServerAgentManager().sendRequest(174, flags, saveAsDataDocumentRequest, Priority2.DEFAULT);
		if (ResultCodes.isFailure(sendRequest.getResultCode()))
		{
			ServerErrors.throwForResult(sendRequest, this.getDocumentLocale());
		}
		final HashMap hashMap = (PropertyBag) sendRequest.getResultObj();
		// "SerializedDocument" holds the file contents as a byte array; the version numbers come
		// from the same result bag below.
		ReportFileIO.writeFile(((IByteArray) hashMap.get("SerializedDocument")).getBytes(), path);
		if (newLocation)
		{
			final PropertyBag uid = new PropertyBag();
			uid.putBooleanValue("isremotedoc", false);
			uid.putBooleanValue("openreadonly", false);
			uid.put("path", new StringBuffer().append(prefix).append(path).toString());
			this.reportDocument.setName(str);
			this.reportDocument.setUID(uid);
			this.reportDocument.getUID().put("ext", ".rpt");
		}
		this.reportDocument.setMajorVersion((Integer) hashMap.get("MajorVersion"));
		this.reportDocument.setMinorVersion((Integer) hashMap.get("MinorVersion"));
	}

	/**
	 * Saves into a repository folder under displayName with request 146, and bit 0x1 of n controls
	 * overwrite. The server's result describes the saved copy: its DisplayName, its DocumentUID
	 * (given the ".rpt" extension) and its versions replace the document's own, so later saves go
	 * to the new copy. A null result raises Error_NullResultInfo.
	 */
	private void saveAsRemote(final String displayName, final PropertyBag parentFolderUID, final int n) throws ReportSDKException
	{
		this.getServerAgentManager().processRequests();
		final int flags = 0;
		final SaveAsDataDocumentRequest saveAsDataDocumentRequest = new SaveAsDataDocumentRequest();
		saveAsDataDocumentRequest.setRequestID(RequestID.saveAsDataDocumentRequest);
		saveAsDataDocumentRequest.setFlags(flags);
		saveAsDataDocumentRequest.setDisplayName(displayName);
		saveAsDataDocumentRequest.setParentFolderUID(parentFolderUID);
		saveAsDataDocumentRequest.setSummaryInfo(this.reportDocument.getSummaryInfo());
		if (0 != (n & 0x1))
		{
			saveAsDataDocumentRequest.setOverwrite(true);
		}
		else
		{
			saveAsDataDocumentRequest.setOverwrite(false);
		}
		final ResultInfo sendRequest = this.getServerAgentManager().sendRequest(146, flags, saveAsDataDocumentRequest, Priority2.DEFAULT);
		if (ResultCodes.isFailure(sendRequest.getResultCode()))
		{
			ServerErrors.throwForResult(sendRequest, this.getDocumentLocale());
		}
		final HashMap hashMap = (PropertyBag) sendRequest.getResultObj();
		if (hashMap == null)
		{
			ReportSDKServerException.throwReportSDKServerException(-2147217405, SDKResourceManager.getString("Error_NullResultInfo", this.getDocumentLocale()));
		}
		this.reportDocument.setName((String) hashMap.get("DisplayName"));
		final PropertyBag uid = (PropertyBag) hashMap.get("DocumentUID");
		uid.put("ext", ".rpt");
		this.reportDocument.setUID(uid);
		this.reportDocument.setMajorVersion((Integer) hashMap.get("MajorVersion"));
		this.reportDocument.setMinorVersion((Integer) hashMap.get("MinorVersion"));
	}

	/**
	 * A path that is a repository path and not an HTTP(S) URL is marked remote by writing
	 * "isremotedoc" true into the bag itself. That same bag is kept as pendingUID and returned.
	 */
	private PropertyBag markRemoteBag(final PropertyBag pendingUID)
	{
		final PropertyBag propertyBag = pendingUID;
		final String s = (String) propertyBag.get("path");
		if (!isHttpUrl(s) && ClientDocument.isRepositoryPath(s))
		{
			propertyBag.putBooleanValue("isremotedoc", true);
		}
		this.pendingUID = propertyBag;
		return propertyBag;
	}

	/**
	 * Request 261 with a null document UID. Both a failure code and a null result throw, so
	 * setCurrentDocument always receives a document here.
	 */
	private void fetchReportContents(final int n) throws ReportSDKException
	{
		final int requestID = 261;
		final FetchDataDocumentRequest fetchDataDocumentRequest = new FetchDataDocumentRequest();
		fetchDataDocumentRequest.setRequestID(RequestID.fetchReportContents);
		fetchDataDocumentRequest.setDocumentUID(null);
		fetchDataDocumentRequest.setFlags(n);
		final ResultInfo sendRequest = this.getServerAgentManager().sendRequest(requestID, n, fetchDataDocumentRequest, Priority2.DEFAULT);
		if (ResultCodes.isFailure(sendRequest.getResultCode()))
		{
			ServerErrors.throwForResult(sendRequest, this.getDocumentLocale());
		}
		if (sendRequest.getResultObj() == null)
		{
			ReportSDKServerException.throwReportSDKServerException(-2147217405, SDKResourceManager.getString("Error_NullResultInfo", this.getDocumentLocale()));
		}
		this.setCurrentDocument((IReportDocument) sendRequest.getResultObj());
	}

	/**
	 * Returns the cache entry for key s only when it fits the open flags. With bit 0x100000 the
	 * cached options must have bit 0x4; without it, and without bit 0x10000, a cached document
	 * whose report definition has no areas is refused. Example: with n = 0 and an empty area list
	 * the result is null, so the document is fetched in full. openDocument clones the entry before
	 * using its parts.
	 */
	private IReportDocument getCachedDocument(final String s, final int n)
	{
		IReportDocument cached = (IReportDocument) ReportClientDocument.cache.get(s);
		if (cached != null)
		{
			boolean b = true;
			if ((n & 0x100000) != 0x0)
			{
				if ((cached.getOptions() & 0x4) == 0x0)
				{
					b = false;
				}
			}
			else if ((n & 0x10000) == 0x0 && cached.getReportDefinition().getAreas().isEmpty())
			{
				b = false;
			}
			if (!b)
			{
				cached = null;
			}
		}
		return cached;
	}

	/**
	 * Checks the state, then sends any queued requests. Unlike the getters, a state failure
	 * propagates here exactly as thrown.
	 */
	@Override
	public void flushRequests() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		state.enter();
		state.leave();
		this.getServerAgentManager().processRequests();
	}

	public CustomFunctionController getCustomFunctionController() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
			state.leave();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		return this.customFunctionController;
	}

	public IDatabase getDatabase() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
			state.leave();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		return this.reportDocument.getDatabase();
	}

	public DatabaseController getDatabaseController() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
			state.leave();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		return this.databaseController;
	}

	public DataDefController getDataDefController() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
			state.leave();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		return this.dataDefController;
	}

	public IDataDefinition getDataDefinition() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
			state.leave();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		return this.reportDocument.getDataDefinition();
	}

	/**
	 * Package access that skips the state check the public getters make.
	 */
	IDocument getDocument()
	{
		return this.reportDocument;
	}

	/**
	 * Unlike the other controller getters, this one makes no state check.
	 */
	public PrintOutputController getPrintOutputController()
	{
		return this.printOutputController;
	}

	/**
	 * Bit 0x1 of the document options is the read-only flag, which setReadOnlyOption sets and
	 * clears.
	 */
	private boolean isOptionReadOnly()
	{
		return (this.reportDocument.getOptions() & 0x1) != 0x0;
	}

	public ReportDefController getReportDefController() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
			state.leave();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		return this.reportDefController;
	}

	public IReportDocument getReportDocument() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
			state.leave();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		return this.reportDocument;
	}

	/**
	 * Each call returns a new AdvancedReportSource wrapping this document, whereas
	 * getCachedReportSource returns the single reportSource field wired up in initialize.
	 */
	public IReportSource getReportSource()
	{
		return new AdvancedReportSource(this);
	}

	protected IReportSource getCachedReportSource() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
			state.leave();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		return this.reportSource;
	}

	/**
	 * Created on first use and kept afterwards, so createState always stores a non-null logon
	 * info.
	 */
	public IRepositoryLogonInfo getRepositoryLogonInfo()
	{
		if (this.repositoryLogonInfo == null)
		{
			this.repositoryLogonInfo = new RepositoryLogonInfo();
		}
		return this.repositoryLogonInfo;
	}

	public RowsetController getRowsetController() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
			state.leave();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		return this.rowsetController;
	}

	public SearchController getSearchController() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
			state.leave();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		return this.searchController;
	}

	public SubreportController getSubreportController() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
			state.leave();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		return this.subreportController;
	}

	// HTTP targets are saved through a temporary local file
	private PropertyBag prepareSaveTarget(final PropertyBag propertyBag, final String s) throws IOException
	{
		boolean isHttpUrl = false;
		if (isHttpUrl((String) propertyBag.get("path")))
		{
			isHttpUrl = true;
		}
		PropertyBag propertyBag2 = null;
		if (isHttpUrl)
		{
			final File tempFile = File.createTempFile("~sa", null);
			propertyBag2 = new PropertyBag();
			propertyBag2.put("path", tempFile.getPath());
			propertyBag2.put("name", tempFile.getName());
		}
		else
		{
			propertyBag2 = propertyBag;
			propertyBag2.put("name", s);
		}
		return propertyBag2;
	}

	/**
	 * Reads the client SDK options. When recording is on, a log is opened in the configured
	 * directory and named after the recorder's hash code, e.g. dir/12345678.log. If opening fails
	 * the recorder is dropped and nothing is recorded.
	 */
	private void initRequestRecording()
	{
		ClientSDKOptions.readClientSDKOptions();
		if (ClientSDKOptions.m_RequestRecordingOptions != null && ClientSDKOptions.m_RequestRecordingOptions.m_RecordRequests)
		{
			this.requestRecorder = new FileRequestRecorder();
			final StringBuffer sb = new StringBuffer(ClientSDKOptions.m_RequestRecordingOptions.m_RecordRequestsOutputDir);
			sb.append("/");
			sb.append(this.requestRecorder.hashCode());
			sb.append(".log");
			try
			{
				((FileRequestRecorder) this.requestRecorder).open(sb.toString());
			}
			catch (IOException ex)
			{
				this.requestRecorder = null;
			}
		}
	}

	/**
	 * The superclass attaches first, so getServerAgentManager returns the new manager. When
	 * recording, the server name and the adapter's hash are logged and the channel traces into the
	 * same recorder. The document context listens on both channel and manager, and every
	 * controller receives the manager, even a null one.
	 */
	@Override
	void attachServerAgent() throws ReportSDKException
	{
		super.attachServerAgent();
		final ServerAgentManager agentManager = this.getServerAgentManager();
		if (agentManager != null)
		{
			final ServerChannel channel = agentManager.getChannel();
			if (channel != null)
			{
				final ICommunicationAdapter adapter = channel.getAdapter();
				if (this.requestRecorder != null)
				{
					try
					{
						this.requestRecorder.write("<ReportAppServer>");
						this.requestRecorder.write(this.getReportAppServer());
						this.requestRecorder.write("</ReportAppServer>");
						this.requestRecorder.write("<CommunicationAdapter>");
						this.requestRecorder.write(String.valueOf(adapter.hashCode()));
						this.requestRecorder.write("</CommunicationAdapter>");
						channel.setTracer(this.requestRecorder);
						channel.setTraceEnabled(true);
					}
					catch (IOException ex)
					{
						ex.printStackTrace();
					}
				}
				channel.addListener(this.documentContext);
				this.reportDefController.setRemoteAgent(channel);
			}
			agentManager.addListener(this.documentContext);
		}
		if (this.reportSource != null)
		{
			this.reportSource.setServerAgentManager(agentManager);
		}
		if (this.databaseController != null)
		{
			this.databaseController.setServerAgentManager(agentManager);
		}
		if (this.reportDefController != null)
		{
			this.reportDefController.setServerAgentManager(agentManager);
		}
		if (this.dataDefController != null)
		{
			this.dataDefController.setServerAgentManager(agentManager);
		}
		if (this.subreportController != null)
		{
			this.subreportController.setServerAgentManager(agentManager);
		}
		if (this.rowsetController != null)
		{
			this.rowsetController.setServerAgentManager(agentManager);
		}
		if (this.searchController != null)
		{
			this.searchController.setServerAgentManager(agentManager);
		}
		if (this.customFunctionController != null)
		{
			this.customFunctionController.setServerAgentManager(agentManager);
		}
		if (this.printOutputController != null)
		{
			this.printOutputController.setServerAgentManager(agentManager);
		}
	}

	/**
	 * Copies the four rowset sizing settings from the report options to the rowset controller;
	 * with b true the report style is also pushed into the report definition. Null options leave
	 * everything unchanged.
	 */
	private void syncRowsetOptions(final boolean b) throws ReportSDKException
	{
		final IReportOptions reportOptions = this.reportDocument.getReportOptions();
		if (reportOptions != null)
		{
			this.rowsetController.setMaxNumOfRecords(reportOptions.getMaxNumOfRecords());
			this.rowsetController.setRowsetBatchSize(reportOptions.getRowsetBatchSize());
			this.rowsetController.setDefaultNumOfBrowsingRecords(reportOptions.getNumOfBrowsingRecords());
			this.rowsetController.setNumOfCachedBatches(reportOptions.getNumOfCachedBatches());
			if (b)
			{
				final IReportDefinition reportDefinition = this.reportDocument.getReportDefinition();
				if (reportDefinition != null)
				{
					reportDefinition.setReportStyle(reportOptions.getReportStyle());
				}
			}
		}
	}

	private void updateReportPath()
	{
		String path = this.reportDocument.getUID().getStringValue("path");
		if (path == null)
		{
			path = "";
		}
		final String rassdkPrefix = "rassdk://";
		if (path.startsWith(rassdkPrefix))
		{
			path = path.substring(rassdkPrefix.length());
		}
		this.rowsetController.setSpecialFieldValue(SpecialFieldType.reportPath, path);
	}

	/**
	 * These package accessors return the controllers without a state check.
	 */
	DatabaseController peekDatabaseController()
	{
		return this.databaseController;
	}

	DataDefController peekDataDefController()
	{
		return this.dataDefController;
	}

	ReportDefController peekReportDefController()
	{
		return this.reportDefController;
	}

	RowsetController peekRowsetController()
	{
		return this.rowsetController;
	}

	// Documents opened with flag 0x400000 are never cached
	public boolean isCachable(final int n)
	{
		return (n & 0x400000) == 0x0;
	}

	/**
	 * True only when path() gives a non-empty string; path() throws when the state check fails.
	 */
	private boolean hasPath() throws ReportSDKException
	{
		final String s = this.path();
		return s != null && s.length() != 0;
	}

	/**
	 * Reads "isremotedoc" from the UID; a missing entry, a missing UID or no bound document all
	 * count as local.
	 */
	private boolean isRemoteDoc()
	{
		if (this.reportDocument != null)
		{
			final HashMap uid = this.reportDocument.getUID();
			if (uid != null)
			{
				final Boolean b = (Boolean) uid.get("isremotedoc");
				return b != null && (boolean) b;
			}
		}
		return false;
	}

	/**
	 * The document counts as open when its object state value is 0.
	 */
	public boolean isOpen() throws ReportSDKException
	{
		return this.getState().getObjectState() == 0;
	}

	/**
	 * The answer is bit 0x1 of the document options; with no document bound this throws
	 * Error_NoDocument.
	 */
	public boolean isReadOnly() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		final boolean b = false;
		if (this.reportDocument == null)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(-2147215347, SDKResourceManager.getString("Error_NoDocument", this.getDocumentLocale()));
		}
		final boolean optionReadOnly = this.isOptionReadOnly();
		state.leave();
		return optionReadOnly;
	}

	private boolean hasRemoteID()
	{
		if (this.reportDocument == null)
		{
			return false;
		}
		final String remoteID = this.reportDocument.getRemoteID();
		return remoteID != null && remoteID.length() > 0;
	}

	private static boolean isHttpUrl(final String str)
	{
		final String toLowerCase = new String(str).toLowerCase();
		return toLowerCase.startsWith("http://") || toLowerCase.startsWith("https://");
	}

	@Override
	void onRefreshHook()
	{
	}

	/**
	 * Each reload marks the document modified and fires a change naming the reloaded part; a print
	 * options reload fires for both PrintOptions and ReportDefinition.
	 */
	@Override
	void reloadDatabase()
	{
		this.setModified(true);
		this.fireChanged(new OperationMarker(this, "Database"));
	}

	@Override
	void reloadDataDefinition()
	{
		this.setModified(true);
		this.fireChanged(new OperationMarker(this, "DataDefinition"));
	}

	@Override
	void reloadReportDefinition()
	{
		this.setModified(true);
		this.fireChanged(new OperationMarker(this, "ReportDefinition"));
	}

	@Override
	void reloadPrintOptions()
	{
		this.setModified(true);
		this.fireChanged(new OperationMarker(this, "PrintOptions"));
		this.fireChanged(new OperationMarker(this, "ReportDefinition"));
	}

	/**
	 * Reads the file at the bag's path (prefix removed) and sends its bytes, with the bag as UID,
	 * in request 173; the server returns the opened document. A file that cannot be written marks
	 * the bag read-only first, and File.canWrite is also false for a missing file. A read error
	 * becomes Error_InvalidFilePath with the cause attached, and bit 0x400000 adds the repository
	 * logon.
	 */
	private IReportDocument openFromFile(final PropertyBag propertyBag, final int n) throws ReportSDKException
	{
		final int requestID = 173;
		String path = (String) propertyBag.get("path");
		final String rassdkPrefix = "rassdk://";
		if (path.startsWith(rassdkPrefix))
		{
			path = path.substring(rassdkPrefix.length());
		}
		final File file = new File(path);
		if (!file.canWrite())
		{
			propertyBag.putBooleanValue("openreadonly", true);
		}
		byte[] bytes = null;
		try
		{
			bytes = ReportFileIO.readFile(path);
		}
		catch (Exception ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(-2147215358, SDKResourceManager.getString("Error_InvalidFilePath", this.getDocumentLocale()), ex);
		}
		final ByteArray byteArray = new ByteArray(bytes);
		final AttachedDataDocumentRequest attachedDataDocumentRequest = new AttachedDataDocumentRequest();
		attachedDataDocumentRequest.setRequestID(RequestID.from_int(requestID));
		attachedDataDocumentRequest.setFlags(n);
		attachedDataDocumentRequest.setUID(propertyBag);
		attachedDataDocumentRequest.setByteStream(byteArray);
		if ((n & 0x400000) != 0x0)
		{
			attachedDataDocumentRequest.setRepositoryLogon(this.repositoryLogonInfo);
		}
		final ResultInfo sendRequest = this.getServerAgentManager().sendRequest(requestID, n, attachedDataDocumentRequest, Priority2.DEFAULT);
		if (ResultCodes.isFailure(sendRequest.getResultCode()))
		{
			ServerErrors.throwForResult(sendRequest, this.getDocumentLocale());
		}
		// checkResult can still throw for its one result code after isFailure has passed.
		this.checkResult(sendRequest);
		return (IReportDocument) sendRequest.getResultObj();
	}

	/**
	 * Asks the server for the document named by documentUID. The result is either the document
	 * itself or a bag holding "Document" and, optionally, "SecurityContext"; a returned security
	 * context is copied into the manager's own. Any other result type yields null.
	 */
	private IReportDocument fetchDocument(final PropertyBag documentUID, final int n) throws ReportSDKException
	{
		final RequestID fetchDataDocumentRequest = RequestID.fetchDataDocumentRequest;
		final FetchDataDocumentRequest fetchDataDocumentRequest2 = new FetchDataDocumentRequest();
		fetchDataDocumentRequest2.setRequestID(fetchDataDocumentRequest);
		fetchDataDocumentRequest2.setDocumentUID(documentUID);
		fetchDataDocumentRequest2.setFlags(n);
		if ((n & 0x400000) != 0x0)
		{
			fetchDataDocumentRequest2.setRepositoryLogon(this.repositoryLogonInfo);
		}
		final ResultInfo sendRequest = this.getServerAgentManager().sendRequest(fetchDataDocumentRequest.value(), n, fetchDataDocumentRequest2, Priority2.DEFAULT);
		if (ResultCodes.isFailure(sendRequest.getResultCode()))
		{
			ServerErrors.throwForResult(sendRequest, this.getDocumentLocale());
		}
		this.checkResult(sendRequest);
		IReportDocument reportDocument = null;
		final IXMLSerializable resultObj = sendRequest.getResultObj();
		if (resultObj instanceof IReportDocument)
		{
			reportDocument = (IReportDocument) resultObj;
		}
		else if (resultObj instanceof PropertyBag)
		{
			final HashMap hashMap = (PropertyBag) resultObj;
			reportDocument = (IReportDocument) hashMap.get("Document");
			final ISecurityContext securityContext = (ISecurityContext) hashMap.get("SecurityContext");
			if (securityContext != null)
			{
				final ISecurityContext securityContext2 = this.getServerAgentManager().getSecurityContext();
				((IClone) securityContext).copyTo(securityContext2, true);
			}
		}
		return reportDocument;
	}

	/**
	 * Reads "path" from the UID through UID(), which repeats the state check; a failure becomes a
	 * client-document exception.
	 */
	@Override
	public String path() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		PropertyBag propertyBag = null;
		try
		{
			state.enter();
			propertyBag = this.UID();
			state.leave();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		return (String) propertyBag.get("path");
	}

	/**
	 * Plays the recording in recordingFile back through the document's channel; requestFilter filters
	 * the request IDs played (see ServerChannel.logon). Without a manager or channel nothing is played.
	 */
	public void playBackRequests(final String recordingFile, final String requestFilter) throws ReportSDKException
	{
		final ServerAgentManager agentManager = this.getServerAgentManager();
		if (agentManager != null)
		{
			final ServerChannel channel = agentManager.getChannel();
			if (channel != null)
			{
				channel.logon(recordingFile, requestFilter, agentManager.getSecurityContext());
			}
		}
	}

	/**
	 * Reads the one byte array that writeExternal wrote, parses it as an XML
	 * ReportClientDocumentState with the same save options, and restores it. Any read or parse
	 * failure becomes an IOException with a message in the JVM default locale, since the document
	 * locale has not been restored yet.
	 */
	public void readExternal(final ObjectInput objectInput) throws IOException, ClassNotFoundException
	{
		final XMLObjectSerializer xmlObjectSerializer = new XMLObjectSerializer();
		final SaveOption saveOption = xmlObjectSerializer.getSaveOption();
		saveOption.setExcludeNullObjects(true);
		saveOption.setSkipWritingIdenticalObject(true);
		ReportClientDocumentState reportClientDocumentState = null;
		try
		{
			reportClientDocumentState = (ReportClientDocumentState) xmlObjectSerializer.load(new ByteArrayInputStream((byte[]) objectInput.readObject()));
		}
		catch (Exception ex)
		{
			throw new IOException(SDKResourceManager.getString("Error_CannotRecoverDocumentState", Locale.getDefault()));
		}
		restoreState(reportClientDocumentState);
	}

	/**
	 * Reconnects to the server of a saved state and, when a UID was saved, restores the document
	 * from its server agent; then takes a lock.
	 */
	void restoreState(final ReportClientDocumentState reportClientDocumentState) throws IOException
	{
		// The locale comes from the saved security context and is applied while the document is
		// still closed, since setLocale refuses an open document; a failure there is ignored.
		this.setModified(reportClientDocumentState.isModified());
		this.repositoryLogonInfo = reportClientDocumentState.getRepositoryInfo();
		final ISecurityContext securityContext = reportClientDocumentState.getSecurityContext();
		final Locale locale = securityContext.getLocale();
		try
		{
			this.setLocale(locale);
		}
		catch (ReportSDKException ex)
		{
		}
		// The session receives the saved security context, adapter and server name, then the
		// adapter connects and the server agent attaches. A ReportSDKException here becomes an
		// IOException, and no lock is taken.
		try
		{
			final ICommunicationAdapter communicationAdapter = reportClientDocumentState.getCommunicationAdapter();
			final ReportAppSession reportAppSession = this.getReportAppSession();
			if (securityContext != null)
			{
				((IClone) securityContext).copyTo(reportAppSession.getSecurityContext(), true);
			}
			final String serverName = reportClientDocumentState.getServerName();
			reportAppSession.setCommunicationAdapter(communicationAdapter);
			reportAppSession.setReportAppServer(serverName);
			communicationAdapter.connect(serverName);
			this.attachServerAgent();
		}
		catch (ReportSDKException ex)
		{
			throw new IOException(ex.getMessage());
		}
		final ObjectState state = this.getState();
		try
		{
			// Only a state with a UID reattaches to its server agent by id and refreshes from the
			// server, using the saved options as fetch flags; the object state moves from starting
			// to started around this.
			if (reportClientDocumentState.getUid() != null)
			{
				state.starting();
				final String agentId = reportClientDocumentState.getAgentId();
				this.getServerAgentManager().setAgentId(agentId);
				this.updateFromServer(reportClientDocumentState.getOptions());
				state.started();
			}
		}
		catch (ReportSDKException ex4)
		{
			// On failure the document is torn down (started, stopping, release, detach, stopped,
			// reset) and an IOException is thrown. An error during teardown is swallowed, and the
			// method goes on to take the lock.
			try
			{
				state.started();
				state.stopping();
				this.releaseDocument();
				this.detachServerAgent();
				state.stopped();
				state.reset();
				throw new IOException(ex4.getMessage());
			}
			catch (ReportSDKException ex5)
			{
			}
		}
		this.adjustLockCount(true);
	}

	/**
	 * Sends request 202 with UpdateOnly true and n as FetchReportDefinition. A returned document
	 * replaces the bound one, and the rowset options, report style and path are resynced; a null
	 * result leaves the current document bound.
	 */
	@Override
	void updateFromServer(final int n) throws ReportSDKException
	{
		final PropertyBag obj = new PropertyBag();
		obj.putBooleanValue("UpdateOnly", true);
		obj.putIntValue("FetchReportDefinition", n);
		final ResultInfo sendRequest = this.getServerAgentManager().sendRequest(202, 0, obj, Priority2.DEFAULT);
		final Object resultObj = null;
		final int str = 0;
		if (ResultCodes.isFailure(sendRequest.getResultCode()))
		{
			ServerErrors.throwForResult(sendRequest, this.getDocumentLocale());
		}
		final IReportDocument reportDocument = (IReportDocument) sendRequest.getResultObj();
		if (reportDocument != null)
		{
			this.setCurrentDocument(reportDocument);
			this.syncRowsetOptions(true);
			this.updateReportPath();
		}
	}

	/**
	 * Runs an update-only refresh and leaves the state on both success and failure.
	 */
	@Override
	public void refreshReportDocument() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		state.enter();
		try
		{
			this.refreshDocument(false);
		}
		catch (ReportSDKException ex)
		{
			state.leave();
			throw ex;
		}
		state.leave();
	}

	/**
	 * With b true a full reload is asked for (UpdateOnly false); with b false, an update. If the
	 * document options have bit 0x4, FetchReportDefinition is 0x100000, otherwise 0. The result is
	 * copied into the existing document objects instead of rebinding them, so controller
	 * references stay valid; the current subreport is reset and the document is marked modified.
	 */
	private void refreshDocument(final boolean b) throws ReportSDKException
	{
		// Pending requests are sent and the event handler is cleared before the refresh request
		// goes out.
		this.getServerAgentManager().processRequests();
		final EventSource eventSource = this.getEventSource();
		if (eventSource != null)
		{
			eventSource.setHandler((EventHandler) null);
		}
		final PropertyBag obj = new PropertyBag();
		if (b)
		{
			obj.putBooleanValue("UpdateOnly", false);
		}
		else
		{
			obj.putBooleanValue("UpdateOnly", true);
		}
		int n = 0;
		if ((this.reportDocument.getOptions() & 0x4) != 0x0)
		{
			n |= 0x100000;
		}
		obj.putIntValue("FetchReportDefinition", n);
		final ResultInfo sendRequest = this.getServerAgentManager().sendRequest(202, 0, obj, Priority2.DEFAULT);
		final Object resultObj = null;
		final int str = 0;
		if (ResultCodes.isFailure(sendRequest.getResultCode()))
		{
			ServerErrors.throwForResult(sendRequest, this.getDocumentLocale());
		}
		final IReportDocument reportDocument = (IReportDocument) sendRequest.getResultObj();
		if (reportDocument != null)
		{
			if (this.getEventSource() != null)
			{
				this.getEventSource().setHandler((EventHandler) null);
			}
			this.copyFromDocument(reportDocument);
			if (this.subreportController != null)
			{
				this.subreportController.setCurrentSubreportName((String) null);
			}
			this.setModified(true);
		}
	}

	@Override
	void onRequestCompleted(final RequestEvent requestEvent)
	{
	}

	/**
	 * Clears the event source's handler when there is one; nothing else changes.
	 */
	@Override
	void clearCallbackListener(final RequestEvent requestEvent)
	{
		if (this.getEventSource() != null)
		{
			this.getEventSource().setHandler((EventHandler) null);
		}
	}

	/**
	 * Only MODIFIED events mark the document changed; onGroupPathReset ignores every event.
	 */
	void onGroupPathChanged(final CacheEventType cacheEventType, final IGroupPath groupPath)
	{
		if (cacheEventType == CacheEventType.MODIFIED)
		{
			this.setModified(true);
		}
	}

	void onGroupPathReset(final CacheEventType cacheEventType, final IGroupPath groupPath)
	{
	}

	/**
	 * During the save the document UID is swapped for the pending UID from the last open or
	 * saveAs, when there is one, and the original UID is restored afterwards, including on a
	 * ReportSDKException or IOException.
	 */
	public void save() throws IOException, ReportSDKException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
		}
		catch (ReportSDKException ex)
		{
			state.leave();
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		// A cancelled operation returns without saving and without firing saved.
		if (this.isOperationCancelled(new OperationMarker(this, null)))
		{
			state.leave();
			return;
		}
		// A non-empty path and a bound document are required, and a read-only option also fails;
		// each failure leaves the state before it throws.
		if (!this.hasPath() || this.reportDocument == null)
		{
			state.leave();
			ReportSDKClientDocException.throwReportSDKClientDocException(-2147215347, SDKResourceManager.getString("Error_NoDocument", this.getDocumentLocale()));
		}
		if (this.isOptionReadOnly())
		{
			state.leave();
			ReportSDKClientDocException.throwReportSDKClientDocException(-2147215345, SDKResourceManager.getString("Error_DocIsReadOnly", this.getDocumentLocale()));
		}
		final PropertyBag uid = this.reportDocument.getUID();
		this.reportDocument.setUID((this.pendingUID != null) ? this.pendingUID : uid);
		try
		{
			this.fireSaving(new OperationMarker(this, null));
			// Remote documents are saved in place on the server; local ones are written over their
			// own file with overwrite bit 1 and no new name.
			if (this.isRemoteDoc())
			{
				this.saveDataDocument();
			}
			else
			{
				this.saveToFile(null, null, 1);
			}
			this.reportDocument.setUID(uid);
		}
		catch (ReportSDKException ex)
		{
			this.reportDocument.setUID(uid);
			state.leave();
			throw ex;
		}
		catch (IOException ex)
		{
			this.reportDocument.setUID(uid);
			state.leave();
			throw ex;
		}
		// After a successful save the document index is updated, the reportPath field is
		// republished, the modified flag is cleared and saved fires.
		this.syncDocumentPath();
		this.updateReportPath();
		this.setModified(false);
		this.fireSaved(new OperationMarker(this, null));
		state.leave();
	}

	/**
	 * Saves under displayName into the location given by parentFolderPath, which must be a
	 * PropertyBag with a "path". markRemoteBag makes that bag pendingUID before displayName is
	 * checked, so a null displayName still changes pendingUID. HTTP targets go through a temporary
	 * file, remote targets through saveAsRemote, and all others through saveToFile.
	 */
	public void saveAs(String displayName, final Object parentFolderPath, final int options) throws ReportSDKException, IOException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		if (this.isOperationCancelled(new OperationMarker(this, null)))
		{
			state.leave();
			return;
		}
		if (this.reportDocument == null)
		{
			state.leave();
			ReportSDKClientDocException.throwReportSDKClientDocException(-2147215347, SDKResourceManager.getString("Error_NoDocument", this.getDocumentLocale()));
		}
		if (parentFolderPath == null)
		{
			state.leave();
			final Object[] args = { "parentFolderPath" };
			throw new NullPointerException(SDKResourceManager.getStringWithParams("Error_VariableIsNull", this.getDocumentLocale(), args));
		}
		final PropertyBag pendingUID = this.markRemoteBag((PropertyBag) parentFolderPath);
		if (displayName == null)
		{
			state.leave();
			final Object[] args2 = { "displayName" };
			throw new NullPointerException(SDKResourceManager.getStringWithParams("Error_VariableIsNull", this.getDocumentLocale(), args2));
		}
		try
		{
			this.fireSaving(new OperationMarker(this, null));
			// The "name" entry carries the save name out of prepareSaveTarget and is removed so it
			// is not sent as part of the folder UID. For an HTTP path this name is the temporary
			// file's name, not displayName.
			final PropertyBag target = this.prepareSaveTarget(pendingUID, displayName);
			final String targetName = (String) target.get("name");
			target.remove("name");
			// Only an explicit "isremotedoc" true in the target makes the save remote; the bag
			// built for an HTTP temporary file has no such entry, so it is saved as a local file.
			Boolean remote = false;
			final Boolean isRemoteDoc = (Boolean) target.get("isremotedoc");
			if (isRemoteDoc != null)
			{
				remote = isRemoteDoc;
			}
			int saveOptions = options;
			// When the target's content does not match pendingUID, as with the HTTP temporary bag,
			// bit 0x1 is added; createTempFile has already created that file, and saveToFile would
			// otherwise refuse to replace it.
			if (!target.hasContent(pendingUID))
			{
				saveOptions |= 0x1;
			}
			if (remote)
			{
				this.saveAsRemote(targetName, target, saveOptions);
			}
			else
			{
				this.saveToFile(targetName, target, saveOptions);
			}
			boolean overwrite = false;
			if ((options & 0x1) != 0x0)
			{
				overwrite = true;
			}
			// chooseUID returns the UID that saveAsRemote or saveToFile has just set. The saved
			// copy is then treated as writable and unmodified, and save writes to it.
			final PropertyBag chooseUID = this.chooseUID(pendingUID, displayName, this.reportDocument.getUID(), overwrite);
			chooseUID.put("ext", ".rpt");
			this.reportDocument.setUID(chooseUID);
			this.pendingUID = chooseUID;
			this.reportDocument.setName(displayName);
			this.setReadOnlyOption(false);
			this.updateReportPath();
			this.setModified(false);
			this.fireSaved(new OperationMarker(this, null));
			state.leave();
			return;
		}
		catch (ReportSDKException ex)
		{
			state.leave();
			throw ex;
		}
	}

	/**
	 * Sets or clears bit 0x1 of the document options and leaves the other bits alone: options 5
	 * become 4 when cleared, and 4 becomes 5 when set.
	 */
	private void setReadOnlyOption(final boolean b)
	{
		final int options = this.reportDocument.getOptions();
		int i;
		if (b)
		{
			i = (options | 0x1);
		}
		else
		{
			i = (options & 0xFFFFFFFE);
		}
		this.reportDocument.setOptions(i);
	}

	/**
	 * Fires changing first, then refuses if the document is open. The new locale goes to the
	 * superclass, the report source and all eight controllers before changed fires.
	 */
	@Override
	public void setLocale(final Locale locale) throws ReportSDKException
	{
		this.fireChanging(new OperationMarker(this, "locale"));
		if (this.isOpen())
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(-2147215348, SDKResourceManager.getString("Error_CannotChangeDocLocale", this.getDocumentLocale()));
		}
		super.setLocale(locale);
		this.reportSource.setLocale(locale);
		this.databaseController.setLocale(locale);
		this.reportDefController.setLocale(locale);
		this.dataDefController.setLocale(locale);
		this.subreportController.setLocale(locale);
		this.rowsetController.setLocale(locale);
		this.searchController.setLocale(locale);
		this.customFunctionController.setLocale(locale);
		this.printOutputController.setLocale(locale);
		this.fireChanged(new OperationMarker(this, "locale"));
	}

	/**
	 * Unbinds the old document from every controller, then binds the new one's database, data
	 * definition, report definition, options and the document itself. The data-definition and
	 * report-definition controllers are linked to each other only while a document is bound, and
	 * passing null just unbinds.
	 */
	private void setCurrentDocument(final IReportDocument reportDocument)
	{
		if (this.reportDocument != null)
		{
			this.reportDocument = null;
			this.databaseController.replaceDatabase((IDatabase) null);
			this.databaseController.setReportDocument(null);
			this.reportDefController.setReportDefinition((IReportDefinition) null);
			this.reportDefController.setDataDefController(null);
			this.dataDefController.setDataDefinition(null);
			this.dataDefController.setDatabase(null);
			this.dataDefController.setReportDocument(null);
			this.dataDefController.setReportDefController((ReportDefController) null);
			this.rowsetController.setDataDefinition((IDataDefinition) null);
			this.reportSource.setReportOptions(null);
			this.printOutputController.setReportDocument((IReportDocument) null);
		}
		if (reportDocument != null)
		{
			this.reportDocument = reportDocument;
			this.databaseController.replaceDatabase(this.reportDocument.getDatabase());
			this.databaseController.setReportDocument(this.reportDocument);
			this.reportDefController.setReportDefinition(this.reportDocument.getReportDefinition());
			this.reportDefController.setDataDefController(this.dataDefController);
			this.dataDefController.setDataDefinition(this.reportDocument.getDataDefinition());
			this.dataDefController.setDatabase(this.reportDocument.getDatabase());
			this.dataDefController.setReportDefController(this.reportDefController);
			this.dataDefController.setReportDocument(this.reportDocument);
			this.rowsetController.setDataDefinition(this.reportDocument.getDataDefinition());
			this.reportSource.setReportOptions(this.reportDocument.getReportOptions());
			this.printOutputController.setReportDocument(this.reportDocument);
		}
	}

	/**
	 * Given options whose content already matches per hasContent, the method returns without a
	 * request or the modified flag; other options are set locally and sent in request 156, and a
	 * failure restores the previous options. Given null, request 156 without an object fetches the
	 * server's options and stores them. Without a manager only the local change is made. The
	 * report source then receives the resulting options and the document is marked modified.
	 */
	private void applyReportOptions(final IReportOptions reportOptions) throws ReportSDKException
	{
		IReportOptions previousOptions = null;
		Object resultObj = null;
		if (this.reportDocument == null)
		{
			return;
		}
		final ServerAgentManager agentManager = this.getServerAgentManager();
		previousOptions = this.reportDocument.getReportOptions();
		try
		{
			if (reportOptions != null)
			{
				if (((IClone) previousOptions).hasContent(reportOptions))
				{
					return;
				}
				this.reportDocument.setReportOptions(reportOptions);
				if (agentManager != null)
				{
					final int requestID = 156;
					final int flags = 0;
					final ModifyObjectRequest modifyObjectRequest = new ModifyObjectRequest();
					modifyObjectRequest.setRequestID(RequestID.from_int(requestID));
					modifyObjectRequest.setReqObject((ReportOptions) reportOptions);
					final ResultInfo sendRequest = agentManager.sendRequest(requestID, flags, modifyObjectRequest, Priority2.DEFAULT);
					if (ResultCodes.isFailure(sendRequest.getResultCode()))
					{
						ServerErrors.throwForResult(sendRequest, this.getDocumentLocale());
					}
				}
			}
			else if (agentManager != null)
			{
				final int requestID = 156;
				final int flags = 0;
				final BaseRequest modifyObjectRequest = new ModifyObjectRequest();
				modifyObjectRequest.setRequestID(RequestID.from_int(requestID));
				final ResultInfo sendRequest = agentManager.sendRequest(requestID, flags, modifyObjectRequest, Priority2.DEFAULT);
				if (ResultCodes.isFailure(sendRequest.getResultCode()))
				{
					ServerErrors.throwForResult(sendRequest, this.getDocumentLocale());
				}
				resultObj = sendRequest.getResultObj();
				this.reportDocument.setReportOptions((IReportOptions) resultObj);
			}
			this.reportSource.setReportOptions(this.reportDocument.getReportOptions());
			this.setModified(true);
		}
		catch (ReportSDKException ex)
		{
			this.reportDocument.setReportOptions(previousOptions);
			throw ex;
		}
	}

	/**
	 * Same as setReportOptions, but every ReportSDKException leaves as a client-document exception
	 * with its code and message.
	 */
	public void modifyReportOptions(final IReportOptions reportOptions) throws ReportSDKException
	{
		try
		{
			this.setReportOptions(reportOptions);
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
	}

	/**
	 * Fires changing, applies the options, then fires changed; on failure the state is left and no
	 * changed event fires.
	 */
	public void setReportOptions(final IReportOptions reportOptions) throws ReportSDKException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		this.fireChanging(new OperationMarker(this, "ReportOptions"));
		try
		{
			this.applyReportOptions(reportOptions);
		}
		catch (ReportSDKException ex)
		{
			state.leave();
			throw ex;
		}
		this.fireChanged(new OperationMarker(this, "ReportOptions"));
		state.leave();
	}

	/**
	 * Same as setSummaryInfo, with every ReportSDKException rethrown as a client-document
	 * exception.
	 */
	public void modifySummaryInfo(final ISummaryInfo summaryInfo) throws ReportSDKException
	{
		try
		{
			this.setSummaryInfo(summaryInfo);
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
	}

	/**
	 * Sends the new summary in request 192 and stores it only after the request succeeds. When the
	 * new title equals the current one, or equals "" when there is no current summary, a
	 * DisplayName changing event also fires.
	 */
	public void setSummaryInfo(final ISummaryInfo summaryInfo) throws ReportSDKException
	{
		if (this.reportDocument == null)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(-2147215347, SDKResourceManager.getString("Error_NoDocument", this.getDocumentLocale()));
		}
		final ISummaryInfo summaryInfo2 = this.reportDocument.getSummaryInfo();
		final String title = summaryInfo.getTitle();
		String title2 = "";
		if (summaryInfo2 != null)
		{
			title2 = summaryInfo2.getTitle();
		}
		final boolean equals = title.equals(title2);
		this.fireChanging(new OperationMarker(this, "SummaryInfo"));
		if (equals)
		{
			this.fireChanging(new OperationMarker(this, "DisplayName"));
		}
		final ResultInfo sendRequest = this.getServerAgentManager().sendRequest(192, 0, (SummaryInfo) summaryInfo, Priority2.DEFAULT);
		if (ResultCodes.isFailure(sendRequest.getResultCode()))
		{
			ServerErrors.throwForResult(sendRequest, this.getDocumentLocale());
		}
		this.reportDocument.setSummaryInfo(summaryInfo);
		this.setModified(true);
		this.fireChanged(new OperationMarker(this, "SummaryInfo"));
	}

	/**
	 * After the state check, returns the bound document's UID; openDocument, save and saveAs
	 * replace it.
	 */
	public PropertyBag UID() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		try
		{
			state.enter();
			state.leave();
		}
		catch (ReportSDKException ex)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
		}
		return this.reportDocument.getUID();
	}

	/**
	 * Mirrors attachServerAgent in reverse: the listeners are removed and every controller gets a
	 * null manager, then the superclass detaches last, so the manager can still be reached while
	 * unregistering.
	 */
	@Override
	void detachServerAgent()
	{
		final ServerAgentManager agentManager = this.getServerAgentManager();
		if (agentManager != null)
		{
			agentManager.removeListener(this.documentContext);
			final ServerChannel channel = agentManager.getChannel();
			if (channel != null)
			{
				this.reportDefController.setRemoteAgentListener(channel);
				channel.removeListener(this.documentContext);
			}
		}
		if (this.dataDefController != null)
		{
			this.dataDefController.setServerAgentManager(null);
		}
		if (this.databaseController != null)
		{
			this.databaseController.setServerAgentManager(null);
		}
		if (this.rowsetController != null)
		{
			this.rowsetController.setServerAgentManager(null);
		}
		if (this.reportDefController != null)
		{
			this.reportDefController.setServerAgentManager(null);
		}
		if (this.reportSource != null)
		{
			this.reportSource.setServerAgentManager(null);
		}
		if (this.subreportController != null)
		{
			this.subreportController.setServerAgentManager(null);
		}
		if (this.searchController != null)
		{
			this.searchController.setServerAgentManager(null);
		}
		if (this.customFunctionController != null)
		{
			this.customFunctionController.setServerAgentManager(null);
		}
		if (this.printOutputController != null)
		{
			this.printOutputController.setServerAgentManager(null);
		}
		super.detachServerAgent();
	}

	/**
	 * Copies the fetched database, the data definition and, when present, the report definition
	 * into the bound objects with copyTo(false). The parameter bag, connection cache, subreports
	 * and rowset cache are then reset. Nothing happens without a rowset controller, a bound
	 * document and a source document.
	 */
	private void copyFromDocument(final IReportDocument reportDocument)
	{
		if (this.rowsetController == null || this.reportDocument == null || reportDocument == null)
		{
			return;
		}
		final IDatabase database = reportDocument.getDatabase();
		final IDataDefinition dataDefinition = reportDocument.getDataDefinition();
		final IReportDefinition reportDefinition = reportDocument.getReportDefinition();
		this.fireChanging(new OperationMarker(this, "ReportDocument"));
		((IClone) database).copyTo(this.reportDocument.getDatabase(), false);
		((IClone) dataDefinition).copyTo(this.reportDocument.getDataDefinition(), false);
		if (reportDefinition != null)
		{
			((IClone) reportDefinition).copyTo(this.reportDocument.getReportDefinition(), false);
		}
		if (this.dataDefController != null)
		{
			this.dataDefController.resetParameterBag();
		}
		if (this.databaseController != null)
		{
			this.databaseController.clearConnectionCache();
		}
		if (this.subreportController != null)
		{
			this.subreportController.resetSubreports();
		}
		this.rowsetController.clearCache();
		this.fireChanged(new OperationMarker(this, "ReportDocument"));
	}

	private PropertyBag chooseUID(final PropertyBag uid, final String s, final PropertyBag uid2, final boolean b)
	{
		return uid2;
	}

	/**
	 * When an index, a pending UID and a document all exist, records in the index that the pending
	 * UID's path now maps to the document's current path.
	 */
	private void syncDocumentPath()
	{
		final DocumentIndex documentIndex = this.documentIndex;
		final IReportDocument document = this.reportDocument;
		final HashMap pendingUID = this.pendingUID;
		if (documentIndex != null && pendingUID != null && document != null)
		{
			final String str = (String) document.getUID().get("path");
			documentIndex.updatePath((String) pendingUID.get("path"), (Object) str);
		}
	}

	/**
	 * Tries a full refresh first; if it fails, an update-only refresh runs and the first error is
	 * thrown after the state is left. If that second refresh fails too, its error is thrown
	 * instead. Example: the full refresh fails with E1 and the update works, so E1 is thrown.
	 */
	public void verifyDatabase() throws ReportSDKException
	{
		final ObjectState state = this.getState();
		state.enter();
		ReportSDKException ex = null;
		boolean b = true;
		try
		{
			this.refreshDocument(true);
		}
		catch (ReportSDKException ex2)
		{
			b = false;
			ex = ex2;
		}
		try
		{
			if (!b)
			{
				this.refreshDocument(false);
			}
		}
		catch (ReportSDKException ex3)
		{
			state.leave();
			throw ex3;
		}
		state.leave();
		if (ex != null)
		{
			throw ex;
		}
	}

	/**
	 * Writes the state as one byte array of XML, the form readExternal reads back.
	 */
	public void writeExternal(final ObjectOutput objectOutput) throws IOException
	{
		final ReportClientDocumentState reportClientDocumentState = createState();
		final XMLObjectSerializer xmlObjectSerializer = new XMLObjectSerializer();
		final SaveOption saveOption = xmlObjectSerializer.getSaveOption();
		saveOption.setExcludeNullObjects(true);
		saveOption.setSkipWritingIdenticalObject(true);
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		xmlObjectSerializer.save(reportClientDocumentState, byteArrayOutputStream);
		objectOutput.writeObject(byteArrayOutputStream.toByteArray());
	}

	/**
	 * The state that writeExternal and save keep: pending requests are sent first.
	 */
	ReportClientDocumentState createState()
	{
		final ReportClientDocumentState reportClientDocumentState = new ReportClientDocumentState();
		// Errors from flushing, from the modified flag and from the UID are swallowed, so a
		// document that fails the state check still yields a state, with those fields unset.
		try
		{
			this.flushRequests();
		}
		catch (ReportSDKException ex)
		{
		}
		try
		{
			reportClientDocumentState.setModified(this.getIsModified());
		}
		catch (ReportSDKException ex)
		{
		}
		try
		{
			reportClientDocumentState.setUid(this.UID());
			final IDocument reportDocument = this.getReportDocument();
			if (reportDocument != null)
			{
				reportClientDocumentState.setOptions(reportDocument.getOptions());
			}
		}
		catch (ReportSDKException ex)
		{
		}
		reportClientDocumentState.setRepositoryInfo(this.getRepositoryLogonInfo());
		String reportAppServer = this.getReportAppServer();
		final ReportAppSession reportAppSession = this.getReportAppSession();
		// Falls back to the session's server name when the document has none or an empty one.
		if (reportAppServer == null || reportAppServer.length() == 0)
		{
			reportAppServer = reportAppSession.getReportAppServer();
		}
		reportClientDocumentState.setServerName(reportAppServer);
		final ServerAgentManager agentManager = this.getServerAgentManager();
		// The agent id and adapter are stored only when a manager exists; the manager's channel is
		// read without a null check.
		if (agentManager != null)
		{
			reportClientDocumentState.setAgentId(agentManager.getAgentId());
			reportClientDocumentState.setCommunicationAdapter(agentManager.getChannel().getAdapter());
		}
		final ISecurityContext securityContext = reportAppSession.getSecurityContext();
		// Reconciles the locales before the context is stored. Example: document fr_FR, security
		// context en_US and JVM default en_US, so the context becomes fr_FR; when the document
		// locale equals the default, the context keeps its own.
		final Locale documentLocale = this.getDocumentLocale();
		final Locale locale = securityContext.getLocale();
		if (!documentLocale.equals(locale))
		{
			if (documentLocale.equals(Locale.getDefault()))
			{
				securityContext.setLocale(locale);
			}
			else
			{
				securityContext.setLocale(documentLocale);
			}
		}
		reportClientDocumentState.setSecurityContext(reportAppSession.getSecurityContext());
		return reportClientDocumentState;
	}

	/**
	 * Read as a member of another object (an advanced report source written as XML): the saved
	 * state comes as the State member and is restored when the element ends.
	 */
	public Object createMember(final String eleName, final Attributes attrs, final XMLSerializationContext ctxt, final Map objState, final boolean[] bLoaded)
	{
		final Object member = ClassFactory.createObject(attrs, ctxt, bLoaded);
		// Only a ReportClientDocumentState under the State tag is kept for restoring; any other
		// member is returned as created.
		if (XML_TAG_STATE.equals(eleName) && member instanceof ReportClientDocumentState)
		{
			this.xmlState = (ReportClientDocumentState) member;
		}
		return member;
	}

	/**
	 * The end of this object's own element arrives with an empty name, and the kept state is
	 * restored then and only once. An IOException from the restore becomes an
	 * IllegalStateException, since this callback declares no checked exceptions.
	 */
	public void endElement(final String eleName, final Map objState)
	{
		if ((eleName == null || eleName.length() == 0) && this.xmlState != null)
		{
			final ReportClientDocumentState reportClientDocumentState = this.xmlState;
			this.xmlState = null;
			try
			{
				restoreState(reportClientDocumentState);
			}
			catch (IOException ex)
			{
				throw new IllegalStateException(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Element text is ignored; content arrives only through createMember.
	 */
	public void readElement(final String eleName, final String sVal, final Attributes attrs, final Map objState)
	{
	}

	/**
	 * Start callbacks are ignored for the same reason.
	 */
	public void startElement(final String eleName, final Map objState, final Attributes attrs)
	{
	}

	/**
	 * Writes a root element with header attributes derived from this class name, then the State
	 * member, then the closing tag.
	 */
	public void save(final XMLWriter writer, final XMLSerializationContext ctxt) throws IOException
	{
		writer.writeStartElement(XML_TAG, XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, ctxt);
		writer.writeEndElement(XML_TAG);
	}

	/**
	 * Writes this object as a member element named sTag, with the same State content inside.
	 */
	public void save(final XMLWriter writer, final String sTag, final XMLSerializationContext ctxt) throws IOException
	{
		writer.writeStartObjectElement(sTag, "2", this, ctxt);
		saveContents(writer, ctxt);
		writer.writeEndElement(sTag);
	}

	/**
	 * The same state as writeExternal keeps, as the State member.
	 */
	public void saveContents(final XMLWriter writer, final XMLSerializationContext ctxt) throws IOException
	{
		writer.writeObjectElement(createState(), XML_TAG_STATE, ctxt);
	}

	/**
	 * The hold count never goes negative: releasing a hold when none is outstanding does nothing.
	 */
	void adjustHoldCount(final boolean b)
	{
		if (b)
		{
			++this.holdCount;
		}
		else if (this.holdCount > 0)
		{
			--this.holdCount;
		}
	}

	/**
	 * A lock is released only while locks outnumber holds. Example: with holdCount 2 and lockCount
	 * 3, one release gives 2 and the next is refused.
	 */
	void adjustLockCount(final boolean b)
	{
		if (b)
		{
			++this.lockCount;
		}
		else if (this.lockCount > this.holdCount)
		{
			--this.lockCount;
		}
	}

	/**
	 * One cache is created when the class loads and is shared by all instances.
	 */
	static
	{
		ReportClientDocument.cache = new Cache();
	}
}
