package com.dranetor.sdk.occa.ras21;

import com.dranetor.celib.exception.AbstractException;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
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
import com.dranetor.sdk.logging.internal.CETraceManager;
import com.dranetor.sdk.logging.internal.ITracer;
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
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/*
 * This class maintains a connection with the server.  The most important
 * method on this interface is processRequest, which passes a RAS request
 * to the server.
 *
 */
class RASConnection implements IRASConnection {

    private static final ITracer logger = CETraceManager.getLogger(RASConnection.class);

    /**
     * The repository is requested with this key and an empty ID, so every connection asks for the
     * same shared repository service. Each per-document service uses this name with its own unique
     * ID.
     */
    private final static String repositoryServiceName = "BlockingDocumentConnectionRepository";
    private final static String repositoryServiceKey = repositoryServiceName;

    /**
     * Guards sequence. Each constructed connection takes the current value and increments it, so
     * no two connections in this JVM build the same managed-service ID.
     */
    private final static Object lock = new Object();
    private static long sequence = 0;

    private final String serverKind;
    private final GetConnection connection; // not null
    private final InputStream documentStream; // can be null
    private final IServerDeserializerFactory deserializerFactory; // not null
    private final IServerSerializerFactory serializerFactory; // not null

    // proxy to the managed document connection
    private BlockingDocumentConnectionOperations connectionProxy;
    private ConnectionServiceHelper serviceHelper;


    /**
     * Returns an init service that holds no document connection. Passing it to the constructor
     * acts like passing null, because the helper then has nothing cached to hand back.
     */
    public static IRASConnectionInitService getEmptyInitService() {
        return new RASConnectionInitService();
    }

    /**
     * The server kind, GetConnection and both factories must be non-null, and each null is logged
     * and rejected with IllegalArgumentException. The document stream and init service may be
     * null. Remote setup happens before the constructor returns, so a failure there throws
     * RASConnectionException and no object is produced.
     */
    RASConnection(
            String i_sServerKind,
            GetConnection i_getConnection,
            InputStream i_documentStream,
            IRASConnectionInitService i_initService,
            IServerDeserializerFactory i_deserializerFactory,
            IServerSerializerFactory i_serializerFactory)
            throws RASConnectionException {
        super();
        if ( null == i_sServerKind )
        {
            String errorMsg = "i_sServerKind is null";

            logger.error(errorMsg);

            throw new IllegalArgumentException( errorMsg );
        }
        if ( null == i_getConnection )
        {
            String errorMsg = "i_getConnection is null";

            logger.error(errorMsg);

            throw new IllegalArgumentException( errorMsg );
        }
        if ( null == i_deserializerFactory )
        {
            String errorMsg = "i_deserializerFactory is null";

            logger.error(errorMsg);

            throw new IllegalArgumentException( errorMsg );
        }
        if ( null == i_serializerFactory )
        {
            String errorMsg = "i_serializerFactory is null";

            logger.error(errorMsg);

            throw new IllegalArgumentException( errorMsg );
        }

        // make our own copy of the GetConnection just in case the caller
        // changes it.  This shouldn't happen, but its cheap insurance.
        connection = new GetConnection( i_getConnection );

        // These fields must be assigned before init2 runs, because init2 and the helper factory it
        // builds read them.
        serverKind = i_sServerKind;
        documentStream = i_documentStream;
        deserializerFactory = i_deserializerFactory;
        serializerFactory = i_serializerFactory;

        init2(i_initService);
    }

    /*
     * Posts a RAS request to the server and fills in the result.
     *
     * @param fullRequest is an in parameter.  It is not null, and neither are
     *  its RAS request and its processing request.  Its data may be null.
     * @param o_fullResult is an out parameter.  It is not null.
     * @throws RASConnectionException if we have any difficulties
     * talking to the server.
     *
     */
    public void processRequest(FullRequest fullRequest,
                               FullResult o_fullResult)
                               throws RASConnectionException {
        if (logger.isDebugEnabled())
            logger.debug("ENTER: processRequest()");
        if ( null == fullRequest )
        {
            String errorMsg = "i_fullRequest is null";

            logger.error(errorMsg);

            throw new IllegalArgumentException( errorMsg );
        }
        if ( null == o_fullResult )
        {
            String errorMsg = "io_fullResult is null";

            logger.error(errorMsg);

            throw new IllegalArgumentException( errorMsg );
        }
        if ( null == fullRequest.getRASRequest() )
        {
            String errorMsg = "i_fullRequest.getRASRequest() is null";

            logger.error(errorMsg);

            throw new IllegalArgumentException( errorMsg );
        }
        if ( null == fullRequest.getProcessingRequest() )
        {
            String errorMsg = "i_fullRequest.getProcessingRequest() is null";

            logger.error(errorMsg);

            throw new IllegalArgumentException( errorMsg );
        }
        // The RAS request is serialized to a string. The processing request and data are sent as
        // given, alongside that string.
        try {
            IServerSerializer serializer = serializerFactory.createSerializer();
            fullRequest.getRASRequest().serialize(serializer);

            String sRASRequest = serializer.getSerializedString();
            String sProcessingRequest = fullRequest.getProcessingRequest();
            byte[] requestStream;
            // A null payload is sent as an empty array, so the remote post always receives an
            // array.
            if ( fullRequest.getData() == null )
                requestStream = new byte[0];
            else
                requestStream = fullRequest.getData();

            // These holders are out parameters that the post call fills with the RAS result, the
            // processing result and the returned bytes.
            StringHolder sRASResultHolder = new StringHolder();
            StringHolder sProcessingResultHolder = new StringHolder();
            SeqOctetHolder resultStreamHolder = new SeqOctetHolder();

            // Full request texts are logged only when info logging is on.
            if (logger.isInfoEnabled())
            {
                logger.info("RAS Server Request is " + sRASRequest);
                logger.info("Processing Request is " + sProcessingRequest);
            }
            connectionProxy.post(sRASRequest,
                                sProcessingRequest,
                                requestStream,
                                sRASResultHolder,
                                sProcessingResultHolder,
                                resultStreamHolder);

            IServerDeserializer deserializer = deserializerFactory.createDeserializer();
            // The connection's locale is used both to parse the result and to localize any error
            // raised while doing so.
            Locale locale = connection.getLocale();
            deserializer.initFromSerializedString(sRASResultHolder.value, locale);
            Result rasResult = new Result();
            rasResult.deserialize(deserializer, locale);
            o_fullResult.setRASResult(rasResult);
            o_fullResult.setProcessingResult(sProcessingResultHolder.value);
            o_fullResult.setData(resultStreamHolder.value);
        } catch (NumberFormatException ec) {
            if (logger.isWarnEnabled())
            {
                logger.warn("processRequest(): ", ec);
            }
            throw new RASConnectionException(3,
                    RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_FAILED_REQUEST, connection.getLocale()),
                                             "RASLIB9029",
                    ec.getMessage());
         } catch (SerializationException se) {
            if (logger.isWarnEnabled())
            {
                logger.warn("processRequest(): ", se);
            }
            throw new RASConnectionException(
                    3,
                    se.getMessage(),
                    se.getRootCause(),
                    se.getDebugString());
        } catch (oca_abuse oe) {
            if (logger.isWarnEnabled())
            {
                logger.warn("processRequest(): ", oe);
            }
            throw new RASConnectionException(
                    3,
                    RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_FAILED_REQUEST, connection.getLocale()),
                    "RASLIB9000",
                    oe.getMessage());
        } catch (StubHelperException se) {
            // Thrown by ConnectionServiceHelper; it wraps a RASConnectionException.
            Throwable rootError = se.getRealCause();

            if ( rootError instanceof RASConnectionException )
                throw (RASConnectionException) rootError;

            if (logger.isWarnEnabled())
                logger.warn("processRequest(): ", rootError);
            throw new RASConnectionException(
                    0,
                    RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, connection.getLocale()),
                    "RASLIB9028",
                    rootError.getMessage());
        } catch (RuntimeException re) {
           // unexpected Runtime Exception
            if (logger.isWarnEnabled())
            {
                logger.warn("processRequest(): ", re);
            }
            throw new RASConnectionException(
            3,
            RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, connection.getLocale()),
            "RASLIB9001",
            re.getMessage());
        }
        if (logger.isDebugEnabled())
            logger.debug("EXIT: processRequest()");
    }

    /**
     * Frees the document connection held through the managed proxy.
     */
    public void free() throws RASConnectionException  {
        connectionProxy.free();
    }

    /**
     * Returns a copy so that callers cannot change the GetConnection this object uses.
     */
    public GetConnection getGetConnection() {
        return new GetConnection( connection );
    }

    public String getServerKind() { return serverKind; }

    /**
     * The helper's cached service changes to the latest connection each time the repository is
     * asked for one, so the returned init service holds the most recent remote reference.
     */
    public IRASConnectionInitService getInitService() {
        if ( null == serviceHelper )
            return null;
        else
           return new RASConnectionInitService( serviceHelper.getCORBAService() );
    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted
     * literal of an InfoStore query.
     */
    private static String quoteLiteral( String value ) {
        // Example: O'Brien becomes O''Brien, which keeps the value inside the single-quoted
        // SI_CUID literal.
        return value.replace( "'", "''" );
    }

    /**
     * This is a helper method for init2.  It fills the ServerSpec with the
     * machine group of the document when the document is given by ID or CUID.
     */
    private void initServerSpec2( ServerSpec spec ) throws RASConnectionException {
        String sDocIDType = connection.getDocumentId().getIdType();
        String sDocID = connection.getDocumentId().getId();

        // If we are passing in a cuid or ID, we can go find the machine node
        // and bind to the same machine where the document is located
        // Otherwise if the name is set, the system will figure out which process
        // will handle this request
        if (  sDocIDType.equals( "4" )
           || sDocIDType.equals( "3" ) )
        {
            String apsName = connection.getSecuritySession().getAPSName();

            InternalInfoStoreFactory infoStoreFactory = InternalInfoStoreFactory.getFactory();
            IInternalInfoStore infoStore = null;
            try
            {
                infoStore = (IInternalInfoStore) infoStoreFactory.makeOCCA(apsName, connection.getSecuritySession());
            }
            catch( SDKException e)
            {
                if (logger.isWarnEnabled())
                {
                    logger.warn("initServerSpec(): ", e);
                }
                throw new RASConnectionException(
                        3,
                        e.getMessage( connection.getLocale() ),
                        "RASLIB9030",
                        "RASConnection.initServerSpec() " + e.getDetail(), e);
            }

            StringBuffer buffer = new StringBuffer();
            buffer.append( "SELECT SI_MACHINE, SI_MACHINECHOICE from CI_INFOOBJECTS WHERE " );
            if ( sDocIDType.equals( "4" ) )
            {
                long lDocID;
                try
                {
                    // Surrounding whitespace is accepted. Parsing to a long also means only a
                    // number is placed in the SI_ID clause.
                    lDocID = Long.parseLong( sDocID.trim() );
                }
                catch( NumberFormatException e )
                {
                    if (logger.isWarnEnabled())
                        logger.warn("initServerSpec(): ", e);
                    throw new RASConnectionException(
                            3,
                            RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, connection.getLocale()),
                            "RASLIB9031",
                            "RASConnection.initServerSpec() " + e.getMessage());
                }
                buffer.append( "SI_ID=" + lDocID );
            }
            else
                buffer.append( "SI_CUID='" + quoteLiteral( sDocID ) + "'" );
            String query = buffer.toString();

            IInfoObjects objs = null;
            try
            {
                objs = infoStore.query( query );
            }
            catch( SDKException e)
            {
                if (logger.isWarnEnabled())
                   logger.warn("initServerSpec(): ", e);
               throw new RASConnectionException(
                       3,
                       e.getMessage( connection.getLocale() ),
                       "RASLIB9031",
                       "RASConnection.initServerSpec() " + e.getDetail(), e);
            }

            // Both no match and several matches fail here with RASLIB9032.
            if ( objs.getResultSize() != 1 )
            {
                // exactly one object is expected for the document
                logger.warn("objs.getResultSize() is not 1");
                throw new RASConnectionException(
                        0,
                        RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, connection.getLocale()),
                        "RASLIB9032",
                        "RASConnection.initServerSpec()");
            }

            IInfoObject obj = (IInfoObject) objs.get(0);
            IProperties props = obj.properties();

            // We first need to find out what kind of machine mapping we
            // have
            IProperty prop = props.getProperty( PropertyIDs.SI_MACHINECHOICE );
            // Without SI_MACHINECHOICE the spec keeps its defaults and the server picks the
            // machine.
            if ( null == prop )
                return; // do the best we can without SI_MACHINECHOICE

            Integer machineChoice = (Integer) prop.getValue();

            // grab the SI_MACHINE value of the document
            prop = props.getProperty( PropertyIDs.SI_MACHINE );
            // Returning here before setGroup means the group and the group mode are either both
            // set or both left untouched.
            if ( null == prop )
                return; // do the best we can without SI_MACHINE

            Integer docMachine = (Integer) prop.getValue();
            spec.setGroup( docMachine );

            // the machine choice tells how the group is used
            spec.setGroupMode( machineChoice );
        }
    }

    /*
     * init2 initializes the OCC framework.
     * This behaves differently depending on whether or not i_initService is null
     * If i_initService is not null, then its service is handed to the
     *   connection helper, which returns it the first time a service is asked for.
     * If i_initService is null, then we search for a RASConnection who can handle
     *   the specific document (by CUID/ID).  We create a helper factory for the
     *   individual RASConnections, so we can failover or reconnect individual
     *   RASConnections.  We also create a factory for the singleton who manages
     *   the individual RASConnections.
     *
     * @param init is an in parameter.
     *
     * @throws RASConnectionException if we had trouble connecting
     *
     * init2 is called during the RAS Connection constructor, so connection and
     *  deserializerFactory have already been populated.
     */
    private void init2(IRASConnectionInitService init) throws RASConnectionException {
        if (logger.isDebugEnabled())
            logger.debug("ENTER: init()");
        // A null init is accepted. Any other implementation of the interface is rejected with
        // RASLIB9004, because only this class carries a service.
        if ( null != init)
        {
            if ( !(init instanceof RASConnectionInitService) )
            {
                String errorMsg = "i_initService is not valid";

                logger.warn(errorMsg);

                throw new RASConnectionException(
                        0,
                        RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, connection.getLocale()),
                        "RASLIB9004",
                        "RASConnection.init()");
            }
        }
        // The cast also passes for null, which leaves docConn null and makes the helper fetch a
        // new connection from the repository.
        RASConnectionInitService initService = ( RASConnectionInitService) init;

        BlockingDocumentConnection docConn = null;

        if ( null != initService )
            docConn = initService.getService();

        // We append the sequence # to the docID so that each
        // connection gets its own ManagedService
        String sSerializedLocale = connection.getSerializedLocale();
        String sSeq;
        // Example: id 42, type 4 and sequence 7 give theID "42:4:7:" followed by the serialized
        // locale. Two connections to the same document therefore never share a managed service.
        synchronized(lock)
        {
            sSeq = Long.toString(sequence);
            sequence++;
        }
        GetConnection.DocumentId docID = connection.getDocumentId();
        String theID = docID.getId() + ":" + docID.getIdType() + ":" + sSeq + ":" + sSerializedLocale;

        // may be null
        ISecuritySession securitySession = connection.getSecuritySession();
        // Without a security session the user URI and logon token are passed as empty strings.
        String userURI = "";
        String userName = "";
        if ( securitySession != null )
        {
            userURI = securitySession.getUserURI();
            userName = securitySession.getLogonToken();
        }
        // spec is passed to the service manager below
        ServerSpec spec = new ServerSpec( "",       // the address isn't being used.
                                          serverKind,
                                          null != securitySession ? securitySession.getAPSName() : "" );
        // The spec is filled before both lookups, so the repository and the document service are
        // requested for the same machine group.
        initServerSpec2( spec );

        try {
            // this helper factory is used to get a connection to the repository.
            RepositoryHelperFactory factory = new RepositoryHelperFactory();

            // ask the service manager for the repository.
            // this is a singleton with the key repositoryServiceKey.
            IManagedService mgrService;
            mgrService = ServiceMgrFactory.getServiceMgr().getManagedService
                ( "",
                  repositoryServiceKey,
                  spec,
                  userURI,
                  userName,
                  factory );

            // create a connection to the repository.
            _BlockingDocumentConnectionRepositoryProxy docConnRepos =
                new _BlockingDocumentConnectionRepositoryProxy(mgrService);

            // this helper factory is used to get a connection to individual connections.
            ConnectionHelperFactory connectionFactory =
                new ConnectionHelperFactory( docConnRepos,
                                             connection,
                                             documentStream,
                                             docConn, // this can be null
                                             serializerFactory);

            // ask the service manager for a managed service.
            // this is an instance from the set managed by the singleton
            IManagedService mgrService2;
            // Because theID is unique, this lookup creates a new managed service whose helper
            // comes from connectionFactory. That helper's getService supplies the remote
            // connection.
            mgrService2 = ServiceMgrFactory.getServiceMgr().getManagedService
                ( theID,
                  repositoryServiceName,
                  spec,
                  userURI,
                  userName,
                  connectionFactory );

            // create a proxy to the managed service.
            connectionProxy = new _BlockingDocumentConnectionProxy(mgrService2);
            // This cast holds because the helper was made by connectionFactory, which only makes
            // ConnectionServiceHelper.
            serviceHelper = (ConnectionServiceHelper) mgrService2.getHelper();
        }
        catch (OCAFrameworkException e)
        {
            if (logger.isWarnEnabled())
                logger.warn("init(): srv=" + spec + " docID=" + connection.getDocumentId(), e);
            // Service-connection failures map to code 2 (RASLIB9005). All other framework failures
            // map to code 3 (RASLIB9006).
            if (e instanceof OCAFrameworkException.ServiceConnection )
                throw new RASConnectionException(2,
                                                 ((AbstractException)e).getMessage( connection.getLocale() ),
                                                 "RASLIB9005",
                                                 "RASConnection.init() " + ((AbstractException)e).getDetail(),
                                                 e);
            else
            {
                throw new RASConnectionException(
                        3,
                        ((AbstractException)e).getMessage( connection.getLocale() ),
                        "RASLIB9006",
                        "RASConnection.init() " + ((AbstractException)e).getDetail(), e );
            }
        }
        catch (StubHelperException e)
        {
            // Thrown by ConnectionServiceHelper; it wraps a RASConnectionException.
            if (logger.isWarnEnabled())
                logger.warn("init(): srv=" + spec + " docID=" + connection.getDocumentId(), e);
            // Here the wrapped exception's own code is not kept. Every helper failure during setup
            // becomes RASLIB9027, with its message appended to the detail.
            throw new RASConnectionException(
                    3,
                    RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, connection.getLocale()),
                    "RASLIB9027",
                    "RASConnection.init() " + e.getMessage());
        }

        if (logger.isDebugEnabled())
            logger.debug("EXIT: init()");
    }

    /**
     * Stub helper for the shared repository. It narrows remote objects to the repository interface
     * and frees them on release.
     */
    private static class RepositoryServiceHelper
        extends AbstractStubHelper
        implements IManagedService.IStubHelper {
        private static final ITracer logger = CETraceManager.getLogger(RepositoryServiceHelper.class);


        /**
         * narrows a CORBA object to the repository interface
         */
        public Object narrow( com.dranetor.thirdparty.org.omg.CORBA.Object obj )
        {
            return BlockingDocumentConnectionRepositoryHelper.narrow(obj);
        }

        public void release(Object i_obj)
        {
            BlockingDocumentConnectionRepositoryOperations repos = (BlockingDocumentConnectionRepositoryOperations) i_obj;
            repos.free();
        }

        /**
         * Get a CORBA Service Name
         * This delegates to the base class.
         */
        public com.dranetor.thirdparty.org.omg.CORBA.Object getService( String docID,
                                                                                ServerSpec spec,
                                                                                String userURI,
                                                                                String userName )
           throws OCAFrameworkException {
            return super.getService( docID, spec, userURI, userName );
        }

        public boolean isRecoverable(Throwable t)
        {
            return super.isRecoverable(t);
        }

        /**
         * Being stateless lets every RASConnection share the one repository service.
         */
        public boolean isStateful()
        {
            return false; // so we can share the connection
        }
    }

    /**
     * HelperFactory for RepositoryServiceHelper
     */
    private static class RepositoryHelperFactory
        implements IManagedService.IHelperFactory
    {
        public IManagedService.IStubHelper makeHelper() {
            return new RepositoryServiceHelper();
        }
    }


    /**
     * Stub helper for one document connection. It hands out the init service's connection once,
     * then asks the repository for a new connection on every later request.
     */
    private static class ConnectionServiceHelper
        extends AbstractStubHelper
        implements IManagedService.IStubHelper {

        private static final ITracer logger = CETraceManager.getLogger(ConnectionServiceHelper.class);

        private final BlockingDocumentConnectionRepositoryOperations  m_docConnRepos;
        private final GetConnection connection;
        private final InputStream documentStream;
        private final IServerSerializerFactory serializerFactory;
        /**
         * Filled on the first repository request and reused for every later one, so the
         * GetConnection is serialized at most once per helper.
         */
        private String serializedConnection;

        private BlockingDocumentConnection serviceCached = null;
        private boolean useCached = false;
        // bytes read from documentStream, kept so later requests can send them again
        private byte[] documentBytes = null;

        /**
         *
         * @param i_docConnRepos gets passed to getBlockingDocumentConnection
         * @param i_getConnection gets serialized
         * @param i_documentStream gets passed to getBlockingDocumentConnection
         * @param i_serviceCached is returned by the first getService call when not null
         * @param i_serializerFactory serializes i_getConnection
         */
        public ConnectionServiceHelper(
                BlockingDocumentConnectionRepositoryOperations i_docConnRepos,
                GetConnection i_getConnection,
                InputStream i_documentStream,
                BlockingDocumentConnection i_serviceCached,
                IServerSerializerFactory i_serializerFactory) {
            super();
            m_docConnRepos = i_docConnRepos;
            connection = i_getConnection;
            documentStream = i_documentStream;
            serializerFactory = i_serializerFactory;
            serviceCached = i_serviceCached;
            // The cached service is returned only once, and only when one was supplied.
            useCached = ( null != serviceCached );
        }

        public BlockingDocumentConnection getCORBAService()
        {
            return serviceCached;
        }

        /**
         * narrows a CORBA object to the document connection interface
         */
        public Object narrow( com.dranetor.thirdparty.org.omg.CORBA.Object obj )
        {
            return BlockingDocumentConnectionHelper.narrow(obj);
        }

        public void release(Object i_obj)
        {
            BlockingDocumentConnectionOperations conn = (BlockingDocumentConnectionOperations) i_obj;
            conn.free();
        }

        public com.dranetor.thirdparty.org.omg.CORBA.Object getService(String docID,
                                                                               ServerSpec spec,
                                                                               String userURI,
                                                                               String userName)
            throws OCAFrameworkException {
            // Clearing the flag makes any later call, such as a reconnect, fetch a fresh
            // connection from the repository instead of reusing this reference.
            if ( useCached && null != serviceCached )
            {
                useCached = false; // to keep from using this over and over again
                return serviceCached;
            }

            if ( null == serializedConnection )
            {
                IServerSerializer serializer = serializerFactory.createSerializer();
                connection.serialize(serializer);
                serializedConnection = serializer.getSerializedString();
            }

            if ( null == m_docConnRepos )
            {
                String errorMsg = "m_docConnRepos is null";

                logger.assertLog( false, errorMsg );

                throw new StubHelperException( new RASConnectionException(
                                        3,
                                        RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, connection.getLocale()),
                                        "RASLIB9033",
                                        errorMsg) );

            }

            try
            {
                BlockingDocumentConnectionHolder holder =
                    new BlockingDocumentConnectionHolder();

                // A null stream, or null bytes from it, is sent as an empty array.
                byte[] inputStream = null;
                if ( null == documentBytes && null != documentStream )
                    documentBytes = getBytesFromStream(connection.getLocale(), documentStream);
                inputStream = documentBytes;
                if ( null == inputStream )
                    inputStream = new byte[]{};

                m_docConnRepos.getBlockingDocumentConnection(serializedConnection,
                                                             inputStream,
                                                             holder);
                // Keeps the newest connection so getCORBAService reflects the latest one obtained.
                serviceCached = holder.value;
            } catch ( RASConnectionException sae ) { // only thrown by our code in getBytesFromStream
                throw new StubHelperException( sae );
            } catch ( oca_abuse oe ) {
               if (logger.isWarnEnabled())
                   logger.warn("ConnectionServiceHelper.getService(): ", oe);
               throw new StubHelperException( new RASConnectionException(
                       3,
                       RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_INTERNAL, connection.getLocale()),
                       "RASLIB9002",
                       oe.getMessage()) );
            }

            return serviceCached;
        }

        public boolean isRecoverable(Throwable t)
        {
            return super.isRecoverable(t);
        }

        public boolean isStateful()
        {
            return false; // so we can share the connection
        }

        /**
         * get all the bytes from a stream.
         *
         * @param locale to be used to localize RASError
         * @param inputStream the stream to read.
         *
         * @return an array containing all the data from the input stream.
         *
         * @throws RASConnectionException if we can't read the input stream
         */
        private byte [] getBytesFromStream(Locale locale,
                                               InputStream inputStream)
            throws RASConnectionException
        {
            // Reads until end of stream. The stream is not closed here; its owner stays
            // responsible for it.
            try
            {
                // get a buffered input stream because we don't want to
                // read one byte at a time.
                BufferedInputStream in = new BufferedInputStream(inputStream);

                ByteArrayOutputStream out = new ByteArrayOutputStream();

                while(true) {
                    // read what is available, but at least one byte so
                    // that the end of the stream can be detected.
                    int bytesAvailable = in.available();

                    // When available() reports 0, a one-byte buffer still makes read block until
                    // data or end of stream. Example: available 0 gives a buffer of length 1.
                    byte[] bytes = new byte[Math.max(bytesAvailable, 1)];
                    int bytesRead = in.read( bytes, 0, bytes.length );

                    if ( -1 == bytesRead ) // test for end of stream
                        break;

                    // Only bytesRead bytes are copied, because read may return fewer bytes than
                    // the buffer holds.
                    out.write( bytes, 0, bytesRead );
                } // end while

                return out.toByteArray();

            }
            catch( IOException ie )
            {
                if (logger.isWarnEnabled())
                    logger.warn("ConnectionServiceHelper.getBytesFromStream(): ", ie);

                // ie.getMessage() is predecided, not localized
                throw new RASConnectionException( 3,
                                                  RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_READ_DOCUMENT_FAILURE, locale),
                                                  "RASLIB9003",
                                                  "Could not read document file: " + ie.getMessage(),
                                                  ie);
            }
        }

    }

    /**
     * ServiceHelperFactory for ConnectionServiceHelper.
     */
    private static class ConnectionHelperFactory
        implements IManagedService.IHelperFactory
    {
        private final BlockingDocumentConnectionRepositoryOperations  m_docConnRepos;
        private final GetConnection connection;
        private final InputStream documentStream; // may be null
        private final BlockingDocumentConnection service; // may be null
        private final IServerSerializerFactory serializerFactory;

        public ConnectionHelperFactory(
                BlockingDocumentConnectionRepositoryOperations i_docConnRepos,
                GetConnection i_getConnection,
                InputStream i_documentStream,
                BlockingDocumentConnection i_service,
                IServerSerializerFactory i_serializerFactory) {
            super();
            this.m_docConnRepos = i_docConnRepos;
            this.connection = i_getConnection;
            this.documentStream = i_documentStream;
            this.service = i_service;
            this.serializerFactory = i_serializerFactory;
        }

        public IManagedService.IStubHelper makeHelper() {
            return new ConnectionServiceHelper(m_docConnRepos,
                                               connection,
                                               documentStream,
                                               service,
                                               serializerFactory);
        }

    }

    /**
     * Carries an existing document connection between processes. It is serialized as object "IS"
     * with its IOR stored under key "I".
     */
    private static class RASConnectionInitService implements IRASConnectionInitService {
        private static final String classId = "IS";
        private static final String iorKey = "I";
        private BlockingDocumentConnection service;

        public RASConnectionInitService(BlockingDocumentConnection i_service) {
            service = i_service;
        }

        /**
         * The copy shares the same remote reference and does not duplicate the connection.
         */
        public RASConnectionInitService(RASConnectionInitService i_initService) {
            service = i_initService.service;
        }

        public RASConnectionInitService() {
        }

        public BlockingDocumentConnection getService() { return service; }

        public void serialize(IServerSerializer serializer) {
            serializer.setObjectName(classId);
            serializer.setString(iorKey, ServiceMgrFactory.getServiceMgr().getORB().object_to_string(service));
        }

        public void deserialize(IServerDeserializer deserializer, Locale locale)
                                throws SerializationException {
            String name = deserializer.getObjectName();
            // Any other object name is rejected with RASLIB9025 before the IOR is read.
            if (!name.equals(classId)) {
                if (logger.isWarnEnabled())
                {
                    logger.warn("RASConnectionInitService.deserialize(): wrong class ID");
                }
                throw new SerializationException(
                        0,
                        RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, locale, deserializer.getObjectName()),
                        "RASLIB9025",
                        "Wrong class ID");
            }

            String iorString = deserializer.getString(iorKey, locale);
            service = BlockingDocumentConnectionHelper.narrow(ServiceMgrFactory.getServiceMgr().getORB().string_to_object(iorString));

            // A nil or non-matching IOR narrows to null and is rejected with RASLIB9026.
            if (null == service) {
                if (logger.isWarnEnabled())
                {
                    logger.warn("RASConnectionInitService.deserialize(): m_service is null");
                }
                throw new SerializationException(
                        0,
                        RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, locale, iorKey),
                        "RASLIB9026",
                        "Could not get service from IOR");
            }
        }
    }

    /**
     * Unchecked, so it can leave getService, whose signature declares only OCAFrameworkException.
     * It always carries the RASConnectionException that init2 and processRequest unwrap.
     */
    private static class StubHelperException extends RuntimeException {
        private final RASConnectionException realCause;

        public StubHelperException(RASConnectionException reason ) {
            super( reason.getMessage() );
            realCause = reason;
        }

        public RASConnectionException getRealCause() { return realCause; }
    }

}
