package com.dranetor.sdk.occa.ras21;

import com.dranetor.sdk.logging.internal.CETraceManager;
import com.dranetor.sdk.logging.internal.ITracer;
import com.dranetor.sdk.occa.ras21.messages.GetConnection;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializerFactory;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializerFactory;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;
import com.dranetor.sdk.occa.ras21.serialization.wireob.WireObServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.wireob.WireObServerSerializer;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.io.InputStream;
import java.util.Locale;

/**
 *
 * This is the client-side factory.  Clients of this library should use this factory
 * to get access to new server connection objects, and to move these connection
 * objects between address spaces.
 */


public class RASConnectionFactory
{
    // CLASSES ================================================

    // Creates the WireOb serializers and deserializers used for
    // RASConnection objects.
    private class RASConnectionServerSerializationFactory
        implements IServerDeserializerFactory,
                   IServerSerializerFactory
    {
            // Creates instances of serialization support classes.
        public IServerDeserializer  createDeserializer()
            {
                // Each call returns a fresh deserializer bound to this inner factory, so no
                // instance is shared between operations.
                return new WireObServerDeserializer(this);
            }

        public IServerSerializer    createSerializer()
            {
                // Each call returns a fresh serializer; serializeRASConnection takes one per call.
                return new WireObServerSerializer(this);
            }
    }

    // CONSTANTS =============================================
    private static final ITracer        logger =
                CETraceManager.getLogger(RASConnectionFactory.class);

    // Used for serialization with WireOb
    private static final String         objectName           = "RC";
    /**
     * These keys must match between serializeRASConnection and deserializeRASConnection. A string
     * written under other keys cannot be read back.
     */
    private static final String         connectionKey        = "C";
    private static final String         serverKindKey        = "K";
    private static final String         initServiceKey       = "S";

    /**
     * Matched case-sensitively and including the trailing dot; only the first occurrence is
     * stripped in createConnection.
     */
    private static final String         serverKindPrefix     = "CrystalEnterprise.";

    /**
     * Guards the lazy creation of instance in getFactory.
     */
    private static final Object   lock = new Object();
    private static RASConnectionFactory    instance   = null;


    // MEMBERS ===============================================
    private RASConnectionServerSerializationFactory
                               serializationFactory = new RASConnectionServerSerializationFactory();

    // METHODS ===============================================

    /**
     * Returns the single shared RASConnectionFactory instance, creating it
     * on first use.
     */
    public static RASConnectionFactory getFactory(Locale locale)
        throws RASConnectionException
    {
        // Check and create happen under one lock, so concurrent first calls never build two
        // factories.
        synchronized(lock)
        {
            if(null == RASConnectionFactory.instance)
                RASConnectionFactory.instance = new RASConnectionFactory();

            return RASConnectionFactory.instance;
        }
    }


        /**
     * Returns an IRASConnection object for the document with the given CUID.
     * @param i_serverType
     *           The type of server for which to create a connection.
     * @param i_locale
     *           The current locale for the server connection
     * @param i_securitySession
     *           The security session for the server connection
     * @param i_documentCUID
     *           The CUID of the document to open
     * @return The IRASConnection instance corresponding to the passed-in document ID and server type
     * @see #getRASConnectionObjectId
     */
    public IRASConnection getRASConnectionCUID(
        String i_serverType,
        Locale i_locale,
        ISecuritySession i_securitySession,
        String i_documentCUID)
        throws RASConnectionException
    {
        // The guard keeps the log strings from being built when info logging is off.
        if (logger.isInfoEnabled( ))
        {
            logger.info("Received call to getRASConnectionObjectCUID()");
            // A null CUID is logged as empty text but is still passed on as null.
            logger.info("CUID is '" + (null == i_documentCUID ? "" : i_documentCUID) + "'");
        }

        // Each public factory method uses its own tag literal with the matching id value. The pair
        // goes unchanged into GetConnection.
        GetConnection.DocumentId id =
            new GetConnection.DocumentId(
                                     "3",
                                     i_documentCUID);

        // No stream and no init service for this kind of document.
        return createConnection(
            i_serverType,
            i_locale,
            i_securitySession,
            id,
            null,
            null);
    }

    /**
     * Returns an IRASConnection object for the document with the given object ID.
     * @param i_serverType
     *           The type of server for which to create a connection.
     * @param i_locale
     *           The current locale for the server connection
     * @param i_securitySession
     *           The security session for the server connection
     * @param i_objectId
     *           The object ID of the document to open
     * @return The IRASConnection instance corresponding to the passed-in document ID and server type
     * @see #getRASConnectionCUID
     */
    public IRASConnection getRASConnectionObjectId(
        String i_serverType,
        Locale i_locale,
        ISecuritySession i_securitySession,
        int i_objectId)
        throws RASConnectionException
    {
        if (logger.isInfoEnabled( ))
        {
            logger.info("Received call to getRASConnectionObjectId()");
            logger.info("Object ID is " + i_objectId);
        }

        // We need to convert the int into a String
        GetConnection.DocumentId id =
            new GetConnection.DocumentId(
                                     "4",
                                     "" + i_objectId);

        // The id is sent as its decimal text, e.g. 42 as "42" and -1 as "-1". No range check is
        // made.
        return createConnection(
            i_serverType,
            i_locale,
            i_securitySession,
            id,
            null,
            null);
    }


    /**
     * Returns an IRASConnection object for the server-side file.
     * @param i_serverType
     *           The type of server for which to create a connection.
     * @param i_locale
     *           The current locale for the server connection
     * @param i_securitySession
     *           The security session for the server connection
     * @param i_serverFileName
     *           The server-side name of the document to open
     * @return The IRASConnection instance corresponding to the passed-in file name and server type
     * @see #getRASConnectionObjectId
     */
    public IRASConnection getRASConnectionServerFile(
        String i_serverType,
        Locale i_locale,
        ISecuritySession i_securitySession,
        String i_serverFileName)
        throws RASConnectionException
    {
        if (logger.isInfoEnabled( ))
        {
            logger.info("Received call to getRASConnectionServerFile()");
            // A null name is logged as empty text but is still passed on as null.
            logger.info("Server-side file name is '" + (null == i_serverFileName ? "" : i_serverFileName) + "'");
        }

        GetConnection.DocumentId id =
            new GetConnection.DocumentId(
                                     "1",
                                     i_serverFileName);

        return createConnection(
            i_serverType,
            i_locale,
            i_securitySession,
            id,
            null,
            null);
    }

    /**
     * Returns an IRASConnection object for the client-side file.
     * @param i_serverType
     *           The type of server for which to create a connection.
     * @param i_locale
     *           The current locale for the server connection
     * @param i_securitySession
     *           The security session for the server connection
     * @param i_clientFileName
     *           The client's version of the name of the document to open
     * @param i_stream
     *           The stream from which the client-side file is read
     * @return The IRASConnection instance corresponding to the passed-in file name and server type
     * @see #getRASConnectionObjectId
     */
    public IRASConnection getRASConnectionClientFile(
        String i_serverType,
        Locale i_locale,
        ISecuritySession i_securitySession,
        String i_clientFileName,
        InputStream i_stream)
        throws RASConnectionException
    {
        if (logger.isInfoEnabled( ))
        {
            logger.info("Received call to getRASConnectionClientFile()");
            logger.info("Client-side file name is '" + (null == i_clientFileName ? "" : i_clientFileName) + "'");
        }

        // This is the only entry point that supplies a stream; it is handed to the RASConnection
        // as is.
        GetConnection.DocumentId id =
            new GetConnection.DocumentId(
                                     "2",
                                     i_clientFileName);

        return createConnection(
            i_serverType,
            i_locale,
            i_securitySession,
            id,
            i_stream,
            null);
    }

    /**
     * Returns an IRASConnection object for a new document.
     * @param i_serverType
     *           The type of server for which to create a connection.
     * @param i_locale
     *           The current locale for the server connection
     * @param i_securitySession
     *           The security session for the server connection
     * @return The IRASConnection instance for a new document on the given server type
     * @see #getRASConnectionObjectId
     */
    public IRASConnection getRASConnectionNewDocument(
        String i_serverType,
        Locale i_locale,
        ISecuritySession i_securitySession)
        throws RASConnectionException
    {
        if (logger.isInfoEnabled( ))
        {
            logger.info("Received call to getRASConnectionNewDocument()");
        }

        // A new document has no id, so an empty string is sent with its tag.
        GetConnection.DocumentId id =
            new GetConnection.DocumentId(
                "5",
                "");

        return createConnection(
            i_serverType,
            i_locale,
            i_securitySession,
            id,
            null,
            null);
    }



    /**
     * Creates a string representation of the connection's state.
     *
     * This string can be used to communicate the connection's state between
     * address spaces.
     *
     * The caller should use the deserializeRASConnection() method in order to re-create
     * the same state in another address space.
     */
    public String serializeRASConnection(IRASConnection i_rasConn)
    {
        if (logger.isInfoEnabled( ))
            logger.info("Received call to serializeRASConnection()");

        // Misuse is reported as an unchecked IllegalArgumentException, not a
        // RASConnectionException.
        if (null == i_rasConn)
        {
            logger.error("i_rasConn is null");
            throw new IllegalArgumentException("i_rasConn is null");
        }

        // Only the concrete RASConnection exposes the getConnection, server kind and init service
        // written below.
        if (!(i_rasConn instanceof RASConnection))
        {
            // The WireOb serialization doesn't know what to do with
            // an arbitrary IRASConnection instance
            logger.error("i_rasConn is not a RASConnection instance");
            throw new IllegalArgumentException("i_rasConn is not a RASConnection instance");    
        }

        RASConnection rasConn = (RASConnection)i_rasConn;

        IServerSerializer serializer = serializationFactory.createSerializer( );
        // deserializeRASConnection rejects any string whose object name differs from this one.
        serializer.setObjectName( objectName );

        // Store the parts of a RASConnection into the serializer

        // 1.  the getConnection
        serializer.setObject( connectionKey, rasConn.getGetConnection( ) );

        // 2.   the serverkind
        serializer.setString( serverKindKey, rasConn.getServerKind( ) );

        // 3.   the initService
        serializer.setObject( initServiceKey, rasConn.getInitService( ) );

        // All done - convert the object states to a string
        return serializer.getSerializedString( );
    }

    /**
     * Creates a new service connection object given a string representation of its state.
     * @param i_locale
     *           Locale to use for error messages
     * @param i_serializedBytes
     *           String generated by serializeRASConnection
     *           method of another RAS21 client
     * @param i_inputStream
     *           InputStream to use for reading a client-side file from this connection
     * @return The new IRASConnection object
     *
     */
    public IRASConnection deserializeRASConnection(
        Locale i_locale,
        String i_serializedBytes,
        InputStream i_inputStream)
        throws RASConnectionException, SerializationException
    {
        if (logger.isInfoEnabled( ))
            logger.info("Received call to deserializeRASConnection()");

        IServerDeserializer deserializer = serializationFactory.createDeserializer( );
        deserializer.initFromSerializedString( i_serializedBytes, i_locale );

        // Rejects strings written for another object before any field is read.
        if (deserializer.getObjectName( ).equals( objectName ) == false)
        {
            String msg = "Wrong class ID: " + deserializer.getObjectName( );
            logger.error( msg );

            // The unexpected name fills {0} of ERR_URL_INVL_ARG and is also put in the debug text.
            // The error code is ErrorInternal.
            throw new SerializationException(
                      RASException.ErrorInternal,
                      RAS21ResourceBundle.getString(
                          RAS21ResourceBundle.ERR_URL_INVL_ARG,
                          i_locale,
                          deserializer.getObjectName()),
                      RootCauseIdentifiers.RASLIB9008,
                      msg);
        }

        GetConnection getConnection = (GetConnection)deserializer.getObject(
            connectionKey,
            new GetConnection( ),
            i_locale);

        // The stored kind is already the full "dpscache..." kind, so it is used as is without
        // stripping the prefix again.
        String serverKind = deserializer.getString( serverKindKey, i_locale );
        
        // Attempt to get the init service from the source, and if it's
        //  not there use the default (empty) init service.
        IRASConnectionInitService initService = (IRASConnectionInitService)deserializer.getObject(
            initServiceKey,
            RASConnection.getEmptyInitService( ),
            i_locale );
        
        // The input stream comes from this caller, not from the serialized string. A stream is
        // never carried across address spaces.
        return new RASConnection(
            serverKind,
            getConnection,
            i_inputStream,
            initService,
            serializationFactory,
            serializationFactory);
    }

    // Helper method used by each of the library's RASConnectionFactory methods to
    // create a new RASConnection from a set of arguments.
    private IRASConnection createConnection(
        String  i_serverType,
        Locale  i_locale,
        ISecuritySession i_securitySession,
        GetConnection.DocumentId i_id,
        InputStream i_inputStream,
        IRASConnectionInitService i_initService)
        throws RASConnectionException
    {
        // Every public method reaches here; all of them pass a null init service.
        GetConnection getConnection =
            new GetConnection( i_locale, i_securitySession, i_id );

        // The full server kind is the server type with the
        // "CrystalEnterprise." prefix removed, preceded by "dpscache".
        final String dpscache = "dpscache";

        // i_serverType must not be null, since indexOf would throw NullPointerException.
        int indexOfPrefix = i_serverType.indexOf( serverKindPrefix );
        // Only meaningful when the prefix was found; unused when indexOfPrefix is -1.
        int offsetFromApplicationName =
            indexOfPrefix + serverKindPrefix.length( );

        // Cuts out the first prefix wherever it sits. "CrystalEnterprise.RAS" gives "RAS",
        // "xCrystalEnterprise.Y" gives "xY", and "RAS" stays "RAS".
        String rest = -1 == indexOfPrefix ?
            i_serverType :
            i_serverType.substring( 0, indexOfPrefix ) +
            i_serverType.substring( offsetFromApplicationName );

        // E.g. "CrystalEnterprise.RAS" becomes "dpscacheRAS"; an empty server type gives just
        // "dpscache".
        String fullServerKind = dpscache + rest;
        if (logger.isInfoEnabled( ))
            logger.info("Full server kind is " + fullServerKind);

        // The same inner factory serves as both the serializer and the deserializer factory.
        return new RASConnection(
            fullServerKind,
            getConnection,
            i_inputStream,
            i_initService,
            serializationFactory,
            serializationFactory);
    }
}
