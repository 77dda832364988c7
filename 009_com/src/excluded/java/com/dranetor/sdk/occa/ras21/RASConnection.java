/*
 * Opens a blocking connection to a document-processing server over CORBA and sends serialized
 * requests through it. The constructor checks its arguments, keeps a private copy of the
 * connection data and calls init, which obtains the connection object in one of two ways: from a
 * fixed list of host/port pairs, or through the service manager using a server spec looked up in
 * the info store. processRequest serializes the request, posts it, deserializes the reply into the
 * caller's FullResult and, after a save or save-as, frees the connection and runs init again. The
 * nested helpers get the connection stub either by reusing a stub from an init service once, or by
 * asking a repository for a new one with the serialized connection data and the document bytes;
 * StubHelperException carries RASConnectionException out through framework calls whose signatures
 * allow only OCAFrameworkException. All instances share one key counter guarded by a static lock.
 */
package com.dranetor.sdk.occa.ras21;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.OSCAUnmanagedSimpleFactoryMgr;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnection;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionRepositoryHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionRepositoryOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory;
import com.dranetor.sdk.occa.ras21.messages.FullRequest;
import com.dranetor.sdk.occa.ras21.messages.FullResult;
import com.dranetor.sdk.occa.ras21.messages.GetConnection;
import com.dranetor.sdk.occa.ras21.messages.Result;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializerFactory;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializerFactory;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.Map;

/**
 * Each instance holds one current document connection in m_docConnection; init replaces it, and
 * free and post always act on the most recent one.
 */
@SuppressWarnings("unchecked")
class RASConnection implements IRASConnection
{
    ///////////////////////////////////////////////////////
    //PRIVATE MEMBERS
    ///////////////////////////////////////////////////////
    private final static ILogger LOG = LoggerManager.getLogger(RASConnection.class);

    /**
     * Service name passed to the service manager when looking up the repository handler in managed
     * mode.
     */
    private final static String DOC_REPOSITORY_SERVICE = "BlockingDocumentConnectionRepository";
    /**
     * Service name for the connection handler lookup; unlike the repository lookup, that call also
     * passes a per-call svckey, so connection handlers are told apart by key.
     */
    private final static String DOC_CONNECTION_SERVICE = "BlockingDocumentConnectionRepository";

    /**
     * Lock guarding s_nextKey, which is shared by all instances, so two concurrent init calls
     * never read the same counter value.
     */
    private final static Object s_mutex = new Object();
    /**
     * Counter that init reads and increments once per call, giving keys 0, 1, 2 and so on for the
     * life of the class.
     */
    private static long s_nextKey = 0;

    /**
     * Used both as the server kind in the ServerSpec and as the name of the unmanaged factory
     * manager.
     */
    private final String m_sServerKind;
    /**
     * Not final because a save-as result replaces it with a copy that carries the new document id.
     */
    private GetConnection m_getConnection;
    /**
     * The same stream object goes to every helper that init creates, so a later reopen reads from
     * wherever the previous read left it.
     */
    private final InputStream m_documentStream;
    /**
     * A non-null array selects the unmanaged branch of init; the constructor ensures it is
     * non-empty and that no security session is set alongside it.
     */
    private final InetSocketAddress[] m_unmanagedServers;

    private final IServerDeserializerFactory m_deserializerFactory;
    private final IServerSerializerFactory m_serializerFactory;

    /**
     * Managed mode stores a proxy here; unmanaged mode stores the raw stub returned by the helper;
     * every post and free goes through it.
     */
    private BlockingDocumentConnectionOperations m_docConnection;
    /**
     * Source of the stub that getInitService hands out; replaced on every init.
     */
    private ConnectionServiceHelper m_connServiceHelper;
    /**
     * Set only by the unmanaged branch of init.
     */
    private OSCAUnmanagedSimpleFactoryMgr m_oscaUnmanagedMgr;


    /**
     * Returns an init service with no stub; passing it to the constructor makes the helper's reuse
     * flag false, so the connection is always acquired from the repository, just as with a null
     * init service.
     */
    public static IRASConnectionInitService getEmptyInitService() {
        return new RASConnectionInitService();
    }


    /**
     * Throws IllegalArgumentException for bad arguments before any state is set, and
     * RASConnectionException if init cannot obtain a connection.
     */
    RASConnection(final String i_sServerKind,
                  final GetConnection i_getConnection,
                  final InetSocketAddress[] i_unmanagedServers,
                  final InputStream i_documentStream,
                  final IRASConnectionInitService i_initService,
                  final IServerDeserializerFactory i_deserializerFactory,
                  final IServerSerializerFactory i_serializerFactory)
        throws RASConnectionException
    {
        if (null == i_sServerKind) {
            String sMessage = "i_sServerKind is null";
            LOG.error(sMessage);
            throw new IllegalArgumentException("i_sServerKind is null");
        }

        if (null == i_getConnection) {
            String sMessage = "i_getConnection is null";
            LOG.error(sMessage);
            throw new IllegalArgumentException("i_getConnection is null");
        }

        if (null == i_deserializerFactory) {
            String sMessage = "i_deserializerFactory is null";
            LOG.error(sMessage);
            throw new IllegalArgumentException("i_deserializerFactory is null");
        }

        if (null == i_serializerFactory) {
            String sMessage = "i_serializerFactory is null";
            LOG.error(sMessage);
            throw new IllegalArgumentException("i_serializerFactory is null");
        }

        if (null != i_unmanagedServers) {
            // cannot pass in CMS info if i_unmanagedServers is not null
            if (null != i_getConnection.getSecuritySession()) {
                String sMessage = "can only pass in CMS or i_unmanagedServers into RASConnection";
                LOG.error(sMessage);
                throw new IllegalArgumentException("can only pass in CMS or i_unmanagedServers into RASConnection");
            }
            // An empty array is rejected so that the unmanaged branch of init registers at least
            // one host before starting the manager.
            int numServers = i_unmanagedServers.length;
            if (numServers <= 0) {
                String sMessage = "i_unmanagedServers array length must be > 0";
                LOG.error(sMessage);
                throw new IllegalArgumentException("i_unmanagedServers array length must be > 0");
            }
        }

        // The copy is taken before init, because init, initServerSpec and the helpers all read the
        // connection data from this field.
        m_getConnection = new GetConnection(i_getConnection); // m_getConnection.getLocale() will be the locale for all messages sent by this class
        m_sServerKind = i_sServerKind;
        m_documentStream = i_documentStream; // may be null
        m_deserializerFactory = i_deserializerFactory;
        m_serializerFactory = i_serializerFactory;

        m_unmanagedServers = i_unmanagedServers; // may be null
        m_oscaUnmanagedMgr = null;

        // The only init call that can pass a caller-supplied init service; the reopen in
        // processRequest passes null.
        init(i_initService, m_getConnection.getConfiguration());
    }

    /**
     * Validates the request, then posts it and fills io_fullResult; every failure inside the try
     * is turned into a RASConnectionException, so callers see one checked exception type.
     */
    public void processRequest(final FullRequest i_fullRequest, final FullResult io_fullResult)
        throws RASConnectionException
    {
        final String sMETHOD = "processRequest()";
        if (LOG.isDebugEnabled())
            LOG.debug("ENTER: " + sMETHOD);
        if (null == i_fullRequest) {
            String sMessage = "i_fullRequest is null";
            LOG.error(sMessage);
            throw new IllegalArgumentException("i_fullRequest is null");
        }
        if (null == io_fullResult) {
            String sMessage = "io_fullResult is null";
            LOG.error(sMessage);
            throw new IllegalArgumentException("io_fullResult is null");
        }
        if (null == i_fullRequest.getRASRequest()) {
            String sMessage = "i_fullRequest.getRASRequest() is null";
            LOG.error(sMessage);
            throw new IllegalArgumentException("i_fullRequest.getRASRequest() is null");
        }
        if (null == i_fullRequest.getProcessingRequest()) {
            String sMessage = "i_fullRequest.getProcessingRequest() is null";
            LOG.error(sMessage);
            throw new IllegalArgumentException("i_fullRequest.getProcessingRequest() is null");
        }

        try {
            // A fresh serializer per request, so no serialized state carries over between calls.
            final IServerSerializer szer = m_serializerFactory.createSerializer();
            i_fullRequest.getRASRequest().serialize(szer);
            String sRASRequest = szer.getSerializedString();

            String sProcRequest = i_fullRequest.getProcessingRequest();

            // A request without data is sent as a zero-length array, so the post call always
            // receives a non-null octet sequence.
            byte[] requestData  = (i_fullRequest.getData()==null) ? new byte[0] : i_fullRequest.getData();

            // Out parameters of post; their value fields are read only after the call returns.
            StringHolder rasResultHolder = new StringHolder();
            StringHolder procResultHolder = new StringHolder();
            SeqOctetHolder resultDataHolder = new SeqOctetHolder();


            if (LOG.isInfoEnabled()) {
                LOG.info("RAS Server Request is " + sRASRequest);
                LOG.info("Processing Request is " + sProcRequest);
            }


            // Blocking remote call carrying three inputs and filling the three holders above.
            m_docConnection.post(sRASRequest,
                                 sProcRequest,
                                 requestData,
                                 rasResultHolder,
                                 procResultHolder,
                                 resultDataHolder);

            // The reply is decoded with the connection's locale, the same one used for every error
            // message raised here.
            final IServerDeserializer dszer = m_deserializerFactory.createDeserializer();
            final Locale locale = m_getConnection.getLocale();
            dszer.initFromSerializedString(rasResultHolder.value, locale);

            Result result = new Result();
            result.deserialize(dszer, locale);

            // set parts of FullResult separately
            io_fullResult.setRASResult(result);
            // The processing result and data are copied straight from the holders without being
            // deserialized.
            io_fullResult.setProcessingResult(procResultHolder.value);
            // io_fullResult is filled before any reopen below, so if the reopen throws, the
            // caller's result object has already been populated.
            io_fullResult.setData(resultDataHolder.value);

            // Example: a save-as result with a new document id frees the current connection,
            // rebuilds the connection data with that id, then init acquires a new connection for
            // it; a plain save reopens with the unchanged document id.
            if (result.getIsSaveRequest() || result.getIsSaveAsRequest()) {
                // must free and reopen document connection object
                m_docConnection.free();
                // must recreate GetConnection object with new document id if isSaveAsRequest() == true
                if (result.getIsSaveAsRequest()) {
                    // Only the document id changes; locale, security session and configuration
                    // carry over from the old connection data.
                    m_getConnection = new GetConnection(m_getConnection.getLocale(),
                                                        m_getConnection.getSecuritySession(),
                                                        result.getSaveAsDocumentId(),
                                                        m_getConnection.getConfiguration());
                }
                if (LOG.isInfoEnabled()) {
                    LOG.info("Request is a save or save-as request, so opening document " + m_getConnection.getDocumentId().toString());
                }
                // Without an init service the helper must acquire a fresh connection from the
                // repository instead of handing back the stub that was just freed.
                init(null, m_getConnection.getConfiguration()); // reopen without an init service
            }

        } catch (NumberFormatException except) {
            // Mapped to code 3 with detail RASLIB9029 and the exception's message as debug text.
            if (LOG.isWarnEnabled()) LOG.warn(sMETHOD + ": ", except);
            throw new RASConnectionException(3,
                                             RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_FAILED_REQUEST, m_getConnection.getLocale()),
                                             "RASLIB9029",
                                              except.getMessage());
        } catch (SerializationException except) {
            if (LOG.isWarnEnabled()) LOG.warn(sMETHOD + ": ", except);
            // A serialization failure keeps its own message, root cause and debug string instead
            // of the generic failed-request text.
            throw new RASConnectionException(3, except.getMessage(), except.getRootCause(), except.getDebugString());
        } catch (oca_abuse except) {
            if (LOG.isWarnEnabled()) LOG.warn(sMETHOD + ": ", except);
            throw new RASConnectionException(3,
                                             RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_FAILED_REQUEST, m_getConnection.getLocale()),
                                             "RASLIB9000",
                                             except.getMessage());
        } catch (StubHelperException except) {
            // Raised by ConnectionServiceHelper.getService, which can run inside this try; the
            // wrapped RASConnectionException is rethrown unchanged so its codes reach the caller.
            final Throwable ex = except.getRealCause();
            if (ex instanceof RASConnectionException) {
                throw (RASConnectionException)ex;
            } else {
                if (LOG.isWarnEnabled()) LOG.warn(sMETHOD + ": ", ex);
                throw new RASConnectionException(0,
                                                 RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, m_getConnection.getLocale()),
                                                 "RASLIB9028",
                                                 ex.getMessage());
            }
        } catch (RuntimeException except) {
            // Catch-all for other unchecked exceptions; it must come after the StubHelperException
            // handler, because that class extends RuntimeException and Java rejects a subclass
            // catch placed after its superclass.
            if (LOG.isWarnEnabled()) LOG.warn(sMETHOD + ": ", except);
            throw new RASConnectionException(3,
                                             RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, m_getConnection.getLocale()),
                                             "RASLIB9001",
                                             except.getMessage());
        }

        if (LOG.isDebugEnabled())
            LOG.debug("EXIT: " + sMETHOD);
    }

    public void free()
        throws RASConnectionException
    {
        // Releases the current connection only; m_docConnection keeps its reference and no new
        // connection is acquired.
        m_docConnection.free();
    }

    public GetConnection getGetConnection()
    {
        // Returns a copy, so callers cannot alter the stored connection data; after a save-as it
        // carries the new document id.
        return new GetConnection(m_getConnection);
    }

    public String getServerKind()
    {
        return m_sServerKind;
    }

    public IRASConnectionInitService getInitService()
    {
        // Null only when no helper has been set; otherwise the wrapper holds the helper's latest
        // stub, which another RASConnection can reuse once through its constructor.
        if (null == m_connServiceHelper) {
            return null;
        } else {
            return new RASConnectionInitService(m_connServiceHelper.getCORBAService());
        }
    }

    public InetSocketAddress[] getUnmanagedServers()
    {
        // Returns the same array reference the constructor received, or null in managed mode.
        return m_unmanagedServers;
    }
    
    //
    // PRIVATE methods
    //

    private void initServerSpec(ServerSpec serverSpec)
    throws RASConnectionException {
        // Sets the server group on serverSpec only for id types "4" and "3", by querying the info
        // store for the document's SI_MACHINE and SI_MACHINECHOICE; any other id type leaves
        // serverSpec unchanged.
        String sDocType = m_getConnection.getDocumentId().getIdType();
        String sDocId = m_getConnection.getDocumentId().getId();
                
        // "4" identifies the document by SI_ID, "3" by SI_CUID
        if (sDocType.equals("4") ||
            sDocType.equals("3")) {
            
            // These id types need a security session: its APS name and the session itself are used
            // to open the info store.
            String sCMSName = m_getConnection.getSecuritySession().getAPSName();
            InternalInfoStoreFactory iStoreFactory = InternalInfoStoreFactory.getFactory();
            IInternalInfoStore infoStore = null; 
            try {
                // Failure to open the info store maps to RASLIB9030, failure of the query to
                // RASLIB9031.
                infoStore = (IInternalInfoStore)iStoreFactory
                    .makeOCCA(sCMSName, m_getConnection.getSecuritySession());
            } catch (SDKException e) {
                if (LOG.isWarnEnabled()) LOG.warn("initServerSpec(): ", e);
                throw new RASConnectionException(3,
                                                 e.getMessage(m_getConnection.getLocale()),
                                                 "RASLIB9030",
                                                 "RASConnection.initServerSpec() " + e.getDetail(),
                                                 e);
            }
            
            StringBuffer queryBuf = new StringBuffer();
            queryBuf.append("SELECT SI_MACHINE, SI_MACHINECHOICE from CI_INFOOBJECTS WHERE ");
            
            if (sDocType.equals("4"))
            {               
               // Parsing to a long means only a number reaches the query: "1234" yields
               // "SI_ID=1234", while "12a" is rejected with the same error as a missing document.
               long nDocId;
               try {
                   nDocId = Long.parseLong(sDocId);
               } catch (NumberFormatException e) {
                   LOG.warn("document id is not numeric");
                   throw invalidDocumentId();
               }
               queryBuf.append("SI_ID=" + nDocId); 
            }
            else {
               // The CUID is embedded between single quotes, so an id containing a quote is
               // rejected first; "AbC" yields "SI_CUID='AbC'".
               if (sDocId.indexOf('\'') >= 0) {
                   LOG.warn("document id contains a quote character");
                   throw invalidDocumentId();
               }
               queryBuf.append("SI_CUID=" + "'" + sDocId + "'");
            }
            
            String sQuery = queryBuf.toString();
            
            IInfoObjects objs = null;
            try {
                objs = infoStore.query(sQuery);                
            } catch (SDKException e) {
                if (LOG.isWarnEnabled()) LOG.warn("initServerSpec(): ", e);
                throw new RASConnectionException(3,
                                                 e.getMessage(m_getConnection.getLocale()),
                                                 "RASLIB9031",
                                                 "RASConnection.initServerSpec() " + e.getDetail(),
                                                 e);
            }
            
            // Exactly one match is required; zero matches or several both give RASLIB9032, the
            // same code invalidDocumentId uses.
            if (objs.getResultSize() != 1)
            {
                LOG.warn("objs.getResultSize() is not 1");
                throw new RASConnectionException(0,
                                                 RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, m_getConnection.getLocale()),
                                                 "RASLIB9032",
                                                 "RASConnection.initServerSpec()");
            }
            
            IInfoObject infoObj = (IInfoObject) objs.get(0);
            
            
            IProperties props = infoObj.properties();
            
            // If either property is missing the method returns with no group set; the choice is
            // read first but applied only once both values are present.
            IProperty prop = props.getProperty(PropertyIDs.SI_MACHINECHOICE);            
            if (prop == null)
            {
                return;
            }
            // The property values are cast to Integer, so any other value type fails with
            // ClassCastException here.
            Integer servergroupChoice = (Integer) prop.getValue();  
            
            prop = props.getProperty(PropertyIDs.SI_MACHINE);          
            if (prop == null)
            {
                return;
            }
           
            Integer servergroupID = (Integer) prop.getValue();
            
            serverSpec.setGroup(servergroupID);
            serverSpec.setGroupMode(servergroupChoice);
        }
    }
        
    /**
     * Builds but does not throw the exception; callers throw it, which keeps the throw visible at
     * each call site.
     */
    private RASConnectionException invalidDocumentId() {
        return new RASConnectionException(0,
                                          RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, m_getConnection.getLocale()),
                                          "RASLIB9032",
                                          "RASConnection.initServerSpec()");
    }

    /**
     * Acquires m_docConnection and m_connServiceHelper; accepts only a null init service or this
     * class's own RASConnectionInitService, and rejects anything else with RASLIB9004.
     */
    private void init(final IRASConnectionInitService i_initService, final Map i_configuration)
        throws RASConnectionException
    {
        final String sMETHOD = "init()";
        if (LOG.isDebugEnabled())
            LOG.debug("ENTER: " + sMETHOD);

        if (null == i_initService || (i_initService instanceof RASConnectionInitService)) {

            // The check above ensures this cast either succeeds or i_initService is null.
            RASConnectionInitService initService = (RASConnectionInitService)i_initService;
            // A null stub here makes the helper acquire the connection from the repository on its
            // first getService call.
            BlockingDocumentConnection initDocConn = (null==initService) ? null : initService.getService();
            final String sLocale = m_getConnection.getSerializedLocale();
            String key;
            // Example: the first init in the process gets key "0"; the next, from any instance,
            // gets "1".
            synchronized (s_mutex) {
                long nextKey = s_nextKey++;
                key = Long.toString(nextKey);
            }

            final GetConnection.DocumentId documentId = m_getConnection.getDocumentId();

            if (m_unmanagedServers != null) {

                // create m_docConnection for unmanaged server (or servers)
                m_oscaUnmanagedMgr = new OSCAUnmanagedSimpleFactoryMgr(m_sServerKind);

                for (int i=0; i<m_unmanagedServers.length; i++) {
                    m_oscaUnmanagedMgr.setMachPorts(m_unmanagedServers[i].getHostName(), m_unmanagedServers[i].getPort());
                }

                RASFactoryListenerImpl fac = new RASFactoryListenerImpl();
                m_oscaUnmanagedMgr.start(fac);

                // get the repository
                final BlockingDocumentConnectionRepositoryOperations docConnRepos = fac.getReposById(documentId.getId(), false);
                if (docConnRepos == null) {
                    // A missing repository maps to code 3 with RASLIB9036.
                    throw new RASConnectionException(3,
                                                     RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, m_getConnection.getLocale()),
                                                     "RASLIB9036",
                                                     "RASConnection.init() getReposById returned null");

                }

                // Here the helper is built directly rather than through the service manager, so
                // m_docConnection becomes the raw stub from getService, not a proxy.
                final ConnectionHelperFactory connHelperFactory = new ConnectionHelperFactory(docConnRepos, m_getConnection, m_documentStream, initDocConn, m_serializerFactory);
                m_connServiceHelper = (ConnectionServiceHelper)connHelperFactory.makeHelper();

                try {
                    // ConnectionServiceHelper.getService ignores all four arguments, so the nulls
                    // have no effect.
                    m_docConnection = (BlockingDocumentConnectionOperations) m_connServiceHelper.getService(null, null, null, null);
                } catch (OCAFrameworkException except) {
                    if (LOG.isWarnEnabled()) LOG.warn("init(): unmanaged, docID=" + m_getConnection.getDocumentId(), except);
                    // A ServiceConnection failure maps to code 2 with RASLIB9034; any other
                    // framework failure maps to code 3 with RASLIB9035.
                    if (except instanceof OCAFrameworkException.ServiceConnection) {
                        throw new RASConnectionException(2,
                                                         except.getMessage(m_getConnection.getLocale()),
                                                         "RASLIB9034",
                                                         "RASConnection.init() " + except.getDetail(),
                                                         except);
                    } else {
                        throw new RASConnectionException(3,
                                                         except.getMessage(m_getConnection.getLocale()),
                                                         "RASLIB9035",
                                                         "RASConnection.init() " + except.getDetail(),
                                                         except);
                    }
                }

            } else {
	            // Key format is id:idType:counter:locale; for id "1234", type "4", counter 7 and
	            // serialized locale L it is "1234:4:7:L", and the counter part makes it differ on
	            // every init call.
	            final String svckey = documentId.getId() + ":" + documentId.getIdType() + ":" + key + ":" + sLocale;

	            final ISecuritySession secSession = m_getConnection.getSecuritySession();			
	            // Without a security session, the user URI, logon token and APS name are all empty
	            // strings.
	            final String sUserURI = (secSession == null) ? "" : secSession.getUserURI();
	            final String sLogonToken = (secSession == null) ? "" : secSession.getLogonToken();
	            // Built with an empty first argument; initServerSpec may then add a group before
	            // the spec is used for both lookups.
	            final ServerSpec serverSpec = new ServerSpec("", m_sServerKind, (secSession == null) ? "" : secSession.getAPSName());
	            initServerSpec(serverSpec);
	            final ServerSpec serverSpecFinal = serverSpec;
	
	            try {
	                // IStubHelper for acquiring a BlockingDocumentConnectionRepository CORBA stub
	                final RepositoryHelperFactory reposHelperFactory = new RepositoryHelperFactory();
	                // The repository handler gets an empty service key and is wrapped in a proxy
	                // that carries the configuration map.
	                final IManagedService reposHandler = ServiceMgrFactory.getServiceMgr().getManagedService("", DOC_REPOSITORY_SERVICE, serverSpecFinal, sUserURI, sLogonToken, reposHelperFactory);
	                final BlockingDocumentConnectionRepositoryOperations docConnRepos = new _BlockingDocumentConnectionRepositoryProxy(reposHandler, i_configuration);
	
	                // IStubHelper for acquiring a BlockingDocumentConnection CORBA stub
	                final ConnectionHelperFactory connHelperFactory = new ConnectionHelperFactory(docConnRepos, m_getConnection, m_documentStream, initDocConn, m_serializerFactory);
	                final IManagedService connHandler = ServiceMgrFactory.getServiceMgr().getManagedService(svckey, DOC_CONNECTION_SERVICE, serverSpecFinal, sUserURI, sLogonToken, connHelperFactory);
	                // The proxy, not a raw stub, is stored, so post and free go through the
	                // connection handler.
	                m_docConnection = new _BlockingDocumentConnectionProxy(connHandler, i_configuration);
	                // The helper is taken back from the handler so getInitService can expose the
	                // stub it acquires.
	                m_connServiceHelper = (ConnectionServiceHelper)connHandler.getHelper();
	
	            } catch (OCAFrameworkException except) {
	            	if (LOG.isWarnEnabled()) LOG.warn("init(): srv=" + serverSpecFinal + " docID=" + m_getConnection.getDocumentId(), except);
	                // Same mapping as the unmanaged branch, with codes RASLIB9005 for
	                // ServiceConnection failures and RASLIB9006 for all others.
	                if (except instanceof OCAFrameworkException.ServiceConnection) {
	                    throw new RASConnectionException(2,
	                                                     except.getMessage(m_getConnection.getLocale()),
	                                                     "RASLIB9005",
	                                                     "RASConnection.init() " + except.getDetail(),
	                                                     except);
	                } else {
	                    throw new RASConnectionException(3,
	                                                     except.getMessage(m_getConnection.getLocale()),
	                                                     "RASLIB9006",
	                                                     "RASConnection.init() " + except.getDetail(),
	                                                     except);
	                }
	            } catch (StubHelperException except) {
	            	if (LOG.isWarnEnabled()) LOG.warn("init(): srv=" + serverSpecFinal + " docID=" + m_getConnection.getDocumentId(), except);
	                // Maps to code 3 with RASLIB9027; the wrapper's message is the wrapped
	                // exception's message, as its constructor copies it.
	                throw new RASConnectionException(3,
	                                                 RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, m_getConnection.getLocale()),
	                                                 "RASLIB9027",
	                                                 "RASConnection.init() " + except.getMessage());
	            }
	            if (LOG.isDebugEnabled())
	                LOG.debug("EXIT: " + sMETHOD);
            }
        } else {
            // i_initService is invalid
            LOG.warn("i_initService is not valid");
            // Reached only for an init service of some other implementation of the interface.
            throw new RASConnectionException(0,
                                             RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, m_getConnection.getLocale()),
                                             "RASLIB9004",
                                             "RASConnection.init()");
        }
    }


    ///////////////////////////////////////////////////////
    //PRIVATE RASConnectionInitService CLASS
    ///////////////////////////////////////////////////////
    @SuppressWarnings("unchecked")
    private static class RASConnectionInitService implements IRASConnectionInitService
    {
        //////////////////////////////////////////////
        //CONSTS
        //////////////////////////////////////////////
        private final static String CLASS_ID = "IS";       // the class id for this object
        /**
         * Field name under which the stub's IOR string is stored; CLASS_ID is written as the
         * object name and checked on deserialize.
         */
        private final static String SERVICE_IOR = "I";   // the BlockingDocumentConnection service IOR

        ///////////////////////////////////////////////
        //MEMBERS
        ///////////////////////////////////////////////
        private BlockingDocumentConnection m_service;

        ///////////////////////////////////////////////
        //PUBLIC METHODS
        ///////////////////////////////////////////////

        /**
         * Allocates a new <code>RASConnectionInitService</code> with
         * <code>i_service</code> as the CORBA stub
         */
        public RASConnectionInitService(final BlockingDocumentConnection i_service) {
            // A null stub is allowed and makes the receiving connection acquire its own from the
            // repository.
            m_service = i_service;
        }

        /**
         * Allocates a new copy of <code>RASConnectionInitService</code>
         * from the argument <code>i_initService</code>
         */
        @SuppressWarnings("hiding")
        public RASConnectionInitService(final RASConnectionInitService i_initService) {
            // The copy shares the same stub reference rather than creating a new remote object.
            m_service = i_initService.m_service;
        }

        /**
         * Leaves m_service null, so the result behaves like having no init service.
         */
        public RASConnectionInitService() {
            super();
        }
        /**
         * @return the BlockingDocumentConnection service provided by this class
         */
        public com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnection getService() {
            return m_service;
        }

        /**
         * Serializes state information for this class into <code>i_serializer</code>.
         */
        public void serialize(final IServerSerializer i_serializer) {
            // Writes the object name, then the stub's IOR string from the ORB, in the form
            // deserialize reads back.
            i_serializer.setObjectName(CLASS_ID);

            // get the orb, get string IOR, store IOR
            final ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
            final String sIOR = orb.object_to_string(m_service);

            i_serializer.setString(SERVICE_IOR, sIOR);
        }

        /**
         * Initializes state information in this class from <code>i_deserializer</code>.
         *
         * @param i_deserializer the deserializer to read the state from
         * @param i_locale used to format the gettext message for the exception thrown if deserializing fails.
         * @throws SerializationException
         */
		public void deserialize(final IServerDeserializer i_deserializer, Locale i_locale)
            throws SerializationException
        {
            // make sure that we have the correct CLASS_ID
            if (!i_deserializer.getObjectName().equals(CLASS_ID)) {
                // A mismatched object name is rejected with RASLIB9025 before any field is read.
                if (LOG.isWarnEnabled()) LOG.warn("RASConnectionInitService.deserialize(): wrong class ID");
                throw new SerializationException(0,
                                                 RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, i_locale, i_deserializer.getObjectName()),
                                                 "RASLIB9025",
                                                 "Wrong class ID");
            }

            // get the IOR string
            String sIOR = i_deserializer.getString(SERVICE_IOR, i_locale);
            // get an orb
            final ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
            // The IOR string is turned back into an object reference and narrowed; a null result
            // fails with RASLIB9026.
            m_service = BlockingDocumentConnectionHelper.narrow(orb.string_to_object(sIOR));

            if (null == m_service) {
                // could not create the service from the IOR
                if (LOG.isWarnEnabled()) LOG.warn("RASConnectionInitService.deserialize(): m_service is null");
                throw new SerializationException(0,
                                                 RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, i_locale, SERVICE_IOR),
                                                 "RASLIB9026",
                                                 "Could not get service from IOR");
            }
        }


    }

    ///////////////////////////////////////////////////////////
    //PRIVATE IStubHelper SUBCLASS FOR BlockingDocumentConnectionRepository
    ///////////////////////////////////////////////////////////
    @SuppressWarnings("unchecked")
    private static class RepositoryServiceHelper extends AbstractStubHelper implements IManagedService.IStubHelper
    {
        ////////////////////////////////////////////////////
        //PRIVATE MEMBERS
        ////////////////////////////////////////////////////
        private final static ILogger LOG = LoggerManager.getLogger(RepositoryServiceHelper.class);

        ////////////////////////////////////////////////////
        //PUBLIC METHODS
        ////////////////////////////////////////////////////
        public RepositoryServiceHelper() {
        }

        public Object narrow(final com.dranetor.thirdparty.org.omg.CORBA.Object object) {
            // Converts the generic CORBA object the framework obtains into a repository stub.
            return BlockingDocumentConnectionRepositoryHelper.narrow(object);
        }

        public void release(final Object object) {
            final BlockingDocumentConnectionRepositoryOperations bdcr =
                (BlockingDocumentConnectionRepositoryOperations)object;
            // Called by the framework to release a repository stub it no longer needs.
            bdcr.free();
        }

		public com.dranetor.thirdparty.org.omg.CORBA.Object getService(String svc, ServerSpec spec, String uri, String token)
			throws OCAFrameworkException {
			// Overridden only to delegate to the base class.
			return super.getService(svc, spec, uri, token);
		}

		public boolean isRecoverable(Throwable t) {
			return super.isRecoverable(t);
		}

        public boolean isStateful() {
            return false;
        }
    }



    ///////////////////////////////////////////////////////////
    //PRIVATE IHelperFactory SUBCLASS FOR RepositoryServiceHelper
    ///////////////////////////////////////////////////////////
    private static class RepositoryHelperFactory implements IManagedService.IHelperFactory
    {
        public IManagedService.IStubHelper makeHelper() {
            // Returns a new helper on every call, so no helper state is shared between handlers.
            return new RepositoryServiceHelper();
        }
    }

    ///////////////////////////////////////////////////////////
    //PRIVATE IStubHelper SUBCLASS FOR BlockingDocumentConnection
    ///////////////////////////////////////////////////////////
    private static class ConnectionServiceHelper extends AbstractStubHelper implements IManagedService.IStubHelper
    {
        ////////////////////////////////////////////////////
        //PRIVATE MEMBERS
        ////////////////////////////////////////////////////
        private final static ILogger LOG = LoggerManager.getLogger(ConnectionServiceHelper.class);

        /**
         * Used only when no init stub is available or it has already been used once.
         */
        private final BlockingDocumentConnectionRepositoryOperations m_docConnRepos;
        private final GetConnection m_getConnection;
        private final InputStream m_documentStream;
        private final IServerSerializerFactory m_serializerFactory;
        /**
         * Serialized connection data, built on the first repository call and reused by every later
         * one from the same helper.
         */
        private String m_sGetConnection;
        /**
         * The most recent stub, either the init stub or the last one the repository returned.
         */
        private BlockingDocumentConnection m_service = null;
        /**
         * One-shot flag: true only when an init stub was supplied, and cleared the first time
         * getService returns that stub.
         */
        private boolean m_bUseExistingService = false;

        ////////////////////////////////////////////////////
        //PUBLIC METHODS
        ////////////////////////////////////////////////////
        /**
         * Creates a new IStubHelper for BlockingDocumentConnection instances.
         *
         * @param i_docConnRepos the BlockingDocumentConnectionRepository stub to use to get a BlockingDocumentConnection stub
         * @param i_getConnection used to serialize data to create a BlockingDocumentConnection object from the repository stub
         * @param i_documentStream an input stream for the doc - may be <code>null</code>
         * @param i_initService an object that may have an existing BlockingDocumentConnection stub that can be used instead of
         *        acquiring via the repository stub, may be <code>null</code>.
         */
        public ConnectionServiceHelper(final BlockingDocumentConnectionRepositoryOperations i_docConnRepos,
                                       final GetConnection i_getConnection,
                                       final InputStream i_documentStream,
                                       final BlockingDocumentConnection i_initService,
                                       final IServerSerializerFactory i_serializerFactory)
        {
            m_docConnRepos = i_docConnRepos;
            m_getConnection = i_getConnection;
            m_documentStream = i_documentStream;
            m_serializerFactory = i_serializerFactory;
            m_service = i_initService;
            m_bUseExistingService = (null!=m_service);
        }

        /**
         * @return stub that implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnection
         *         may be <code>null</code>
         */
        public com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnection getCORBAService()
        {
            // Returns the latest stub and may be null before the first acquisition when no init
            // stub was supplied.
            return m_service;
        }

        public Object narrow(final com.dranetor.thirdparty.org.omg.CORBA.Object object) {
            // Converts the generic CORBA object into a BlockingDocumentConnection stub.
            return BlockingDocumentConnectionHelper.narrow(object);
        }

        public void release(final Object object) {
            final BlockingDocumentConnectionOperations bdc =
                (BlockingDocumentConnectionOperations)object;
            // Frees the connection object when the framework releases it.
            bdc.free();
        }

        public com.dranetor.thirdparty.org.omg.CORBA.Object getService(String svc, ServerSpec spec, String uri, String token)
            throws OCAFrameworkException
        {
            // The first call with an init stub returns it unchanged; every call after that asks
            // the repository for a new connection.
            if (m_bUseExistingService && null != m_service) {
                m_bUseExistingService = false;
                return m_service;
            } else {
                if (null == m_sGetConnection) {
                    final IServerSerializer szer = m_serializerFactory.createSerializer();
                    m_getConnection.serialize(szer);
                    m_sGetConnection = szer.getSerializedString();
                }

                // Failures raised here are wrapped in StubHelperException because this method may
                // declare only OCAFrameworkException.
                if (null == m_docConnRepos) {
                    String sMessage = "m_docConnRepos is null";
                    LOG.assertTrue(false, sMessage);
                    throw new StubHelperException(new RASConnectionException(3,
                                                                             RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, m_getConnection.getLocale()),
                                                                             "RASLIB9033",
                                                                             "m_docConnRepos is null"));
                }


                try {
                    BlockingDocumentConnectionHolder connHolder = new BlockingDocumentConnectionHolder();
                    byte[] documentContents = null;

                    // The stream is read to its end on each acquisition; a null stream sends a
                    // zero-length array.
                    if (null != m_documentStream) {
                        documentContents = getBytesFromStream(m_getConnection.getLocale(), m_documentStream);
                    }
                    if (null == documentContents)
                        documentContents = new byte[0];

                    // The repository fills the holder, and storing the result in m_service lets
                    // getCORBAService return the newest stub.
                    m_docConnRepos.getBlockingDocumentConnection(m_sGetConnection, documentContents, connHolder);
                    m_service = connHolder.value;
                } catch (RASConnectionException except) {
                    // A read failure from getBytesFromStream is carried out unchanged inside the
                    // wrapper.
                    throw new StubHelperException(except);
                } catch (oca_abuse except) {
                    if (LOG.isWarnEnabled()) LOG.warn("ConnectionServiceHelper.getService(): ", except);
                    // Mapped to code 3 with RASLIB9002 and the remote exception's message.
                    throw new StubHelperException(new RASConnectionException(3,
                                                                             RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, m_getConnection.getLocale()),
                                                                             "RASLIB9002",
                                                                             except.getMessage()));
                }

            }
            return m_service;
        }

		public boolean isRecoverable(Throwable t) {
			return super.isRecoverable(t);
		}

        public boolean isStateful() {
            return false;
        }

        ///////////////////////////////////////////////////
        //PRIVATE METHODS
        ///////////////////////////////////////////////////
        private byte[] getBytesFromStream(final Locale i_locale, final InputStream i_documentStream)
            throws RASConnectionException
        {
            try {
                // The stream is wrapped but not closed here; closing stays with whoever opened it.
                BufferedInputStream bin = new BufferedInputStream(i_documentStream);
                ByteArrayOutputStream bout = new ByteArrayOutputStream();

                // read whatever is available (at least one byte) until end of stream
                boolean bDone = false;
                while (!bDone) {
                    // The chunk size follows available() but is at least one, so read always asks
                    // for a byte and blocks until data or end of stream; available()=0 gives a
                    // 1-byte buffer, 4096 gives a 4096-byte buffer.
                    int nNumToRead = Math.max(bin.available(), 1);
                    byte buf[] = new byte[nNumToRead];
                    int nNumRead = bin.read(buf, 0, nNumToRead);
                    // Only -1 ends the loop; a short read just appends what arrived and loops
                    // again.
                    if (nNumRead < 0)
                        bDone = true;
                    else
                        bout.write(buf, 0, nNumRead);
                }

                byte retByteArray[] = bout.toByteArray();
                return retByteArray;
            } catch (IOException except) {
                if (LOG.isWarnEnabled()) LOG.warn("ConnectionServiceHelper.getBytesFromStream(): ", except);
                // Any IOException maps to code 3 with RASLIB9003, keeping the original exception
                // as cause.
                throw new RASConnectionException(3,
                                                 RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_READ_DOCUMENT_FAILURE, i_locale),
                                                 "RASLIB9003",
                                                 "Could not read document file: " + except.getMessage(),
                                                 except);
            }
        }
    }

    ///////////////////////////////////////////////////////////
    //PRIVATE IHelperFactory SUBCLASS FOR ConnectionServiceHelper
    ///////////////////////////////////////////////////////////
    private static class ConnectionHelperFactory implements IManagedService.IHelperFactory
    {
        /**
         * Fields are handed unchanged to every helper this factory creates.
         */
        private final BlockingDocumentConnectionRepositoryOperations m_docConnRepos;
        private final GetConnection m_getConnection;
        private final InputStream m_documentStream;
        private final BlockingDocumentConnection m_initService;
        private final IServerSerializerFactory m_serializerFactory;

        public ConnectionHelperFactory(final BlockingDocumentConnectionRepositoryOperations i_docConnRepos,
                                       final GetConnection i_getConnection,
                                       final InputStream i_documentStream,
                                       final BlockingDocumentConnection i_initService,
                                       final IServerSerializerFactory i_serializerFactory)
        {
            m_docConnRepos = i_docConnRepos;
            m_getConnection = i_getConnection;
            m_documentStream = i_documentStream;
            m_initService = i_initService;
            m_serializerFactory= i_serializerFactory;
        }

        public IManagedService.IStubHelper makeHelper() {
            // Each new helper carries the same init stub and so would reuse it once more on its
            // first getService call.
            return new ConnectionServiceHelper(m_docConnRepos, m_getConnection, m_documentStream, m_initService, m_serializerFactory);
        }
    }

    ////////////////////////////////////////////////////////
    //PRIVATE STATIC NESTED CLASS FOR HANDLING EXCEPTIONS
    ////////////////////////////////////////////////////////
    private static class StubHelperException extends RuntimeException
    {
        /**
         * Unchecked carrier for a RASConnectionException across framework interfaces;
         * processRequest unwraps it with getRealCause.
         */
        private final RASConnectionException m_cause;

        public StubHelperException(final RASConnectionException i_cause) {
            // The message is taken from the wrapped exception, so logs of the wrapper show the
            // real failure text.
            super(i_cause.getMessage());
            m_cause = i_cause;
        }

        public RASConnectionException getRealCause() {
            return m_cause;
        }
    }
}
