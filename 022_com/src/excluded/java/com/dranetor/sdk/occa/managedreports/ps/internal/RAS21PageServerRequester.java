package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.ras21.clientsdk.IServerConnection;
import com.torvevia.ras21.clientsdk.RAS21SDKException;
import com.torvevia.ras21.clientsdk.SerializationException;
import com.torvevia.ras21.clientsdk.ServerConnectionException;
import com.torvevia.ras21.clientsdk.ServerConnectionFactory;
import com.torvevia.ras21.clientsdk.errors.RAS21SDKResourceBundle;
import com.torvevia.ras21.clientsdk.messages.ConnectionConfiguration;
import com.torvevia.ras21.clientsdk.messages.FullRequest;
import com.torvevia.ras21.clientsdk.messages.FullResult;
import com.torvevia.ras21.clientsdk.messages.GetConnection;
import com.torvevia.ras21.clientsdk.messages.ServerCoreRequest;
import com.torvevia.ras21.clientsdk.messages.ServerCoreResult;
import com.dranetor.celib.conversion.LocaleConversion;
import com.dranetor.celib.digest.Digest;
import com.dranetor.celib.digest.MD5;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory;
import com.dranetor.sdk.occa.report.lib.RequestTracer;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * <b>The RAS 2.1 implementation of {@link IPageServerRequester}</b>.
 * @see com.dranetor.sdk.occa.managedreports.ps.internal.IPageServerRequester
 */
public class RAS21PageServerRequester implements IPageServerRequester
{
    /** The logger. */
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.RAS21PageServerRequester");

    /** Version supported by this derived class */
    private static final int m_version = 950;

    /** See {@link com.dranetor.sdk.occa.report.lib.RequestTracer} */
    private int m_requestTracingID = 0;

    /** The document server cookie initialized when we receive a response to any request and block onto every subsequent request */
    private String m_cookie;
   
    /** The RASIF connection to the document server */
    private IServerConnection m_rasConnection;
    
    /** The product/translation locale */
    private Locale m_productLocale;
   
    /** The locale to pass to the document server */
    private String m_localeStr;
    
    /** Prefix for cecuid */
    private static final String PREFIX_CECUID = "cecuid:///";

    /** Internal RAS server kind */
    private static final String SERVER_DOCUMENT_TYPE = "CrystalEnterprise.Report";

    /** Key for the cache prediction key, to be placed in GetConnection ConfigurationProperties */
    public static final String CACHE_PREDICTION_KEY = "RAS21_CPK";

    /** Key to disable cache prediction */
    public static final String DISABLE_CACHE_PREDICTION = "sap.disablecacheprediction";

    /**
     * Constructs a RAS 2.1 Page server requester
     * @param i_reportID the CUID if String, report's SI_ID otherwise or null or an emitting spool file name
     * @param i_CMSName the server name
     * @param i_session a valid session object
     * @param productLocale the product locale
     * @param docLocale the document locale
     * @param transientInstanceId used by ROI for transient instance
     * @param serializedConnection the serialized connection to use if it succeeds to be deserialized, can be null
     * @param additionalCachePredictionInfo additional string used in cache prediction key, can be null
     */
    public RAS21PageServerRequester(Object i_reportID,
                                    String i_CMSName,
                                    ISecuritySession i_session,
                                    Locale productLocale,
                                    Locale docLocale,
                                    String transientInstanceId,
                                    String serializedConnection,
                                    String additionalCachePredictionInfo) throws SDKException
    {
       // delegate to the internal initialize that will route the call to the proper
       // type of connection
       init(i_reportID, i_CMSName, i_session, null, null, productLocale, docLocale, transientInstanceId, serializedConnection, additionalCachePredictionInfo);
    }
    

    /**
     * Constructs a unmanaged RAS 2.1 Page server requester
     * @param i_reportID the CUID if String, report's SI_ID otherwise or null or an emitting spool file name
     * @param svrName the server name
     * @param svrPort the server port
     * @param productLocale the product locale
     * @param docLocale the document locale
     * @param transientInstanceId used by ROI for transient instance
     * @param serializedConnection the serialized connection to use if it succeeds to be deserialized, can be null
     * @param additionalCachePredictionInfo additional string used in cache prediction key, can be null
     */
    public RAS21PageServerRequester(Object i_reportID,
                                    String svrName,
                                    int svrPort,
                                    Locale productLocale,
                                    Locale docLocale,
                                    String transientInstanceId,
                                    String serializedConnection,
                                    String additionalCachePredictionInfo) throws SDKException
    {
       // Delegate to the internal initialize that will route the call to the proper
       // type of connection
       init(i_reportID, svrName, null, svrPort, null, productLocale, docLocale, transientInstanceId, serializedConnection, additionalCachePredictionInfo);
    }
    
    /**
     * Constructs a RAS 2.1 Page server requester connection to a preselected pool, bypassing the auto discovery logic
     * @param reportCuid The report cuid
     * @param i_serverGroupIds The preselected server pools list
     * @param i_serverGroupChoices the server groups choices results associated with the server pool Ids
     * @param i_useCommonPool the boolean value indicating that a common pool needs to be used or not
     * @param i_isServerGroupSettingFound the boolean value indicating that the server group settings are found or not
     * @param i_session A session object for the document server
     * @param i_productLocale the product locale
     * @param i_docLocale the document locale
     * @param i_transientInstanceId used by ROI for transient instance
     * @param i_serializedConnection the serialized connection to use if it succeeds to be deserialized, can be null
     * @param i_additionalCachePredictionInfo additional string used in cache prediction key, can be null
     */
    public RAS21PageServerRequester( String reportCuid,
                                     List<Integer> i_serverGroupIds, 
                                     List<Integer> i_serverGroupChoices, 
                                     final boolean i_useCommonPool,
                                     final boolean i_isServerGroupSettingFound,
                                     ISecuritySession i_session,
                                     Locale i_productLocale,
                                     Locale i_docLocale,
                                     String i_transientInstanceId,
                                     String i_serializedConnection,
                                     String i_additionalCachePredictionInfo) throws SDKException
    {
        // The pools come from the caller, so init skips the CMS query. With no server name passed,
        // init always takes the managed-pool path.
        final ServerGroupInfo queryResults = new ServerGroupInfo(i_serverGroupIds, i_serverGroupChoices, i_useCommonPool, i_isServerGroupSettingFound, reportCuid);
        init(reportCuid, 
             null, 
             i_session, 
             null, 
             queryResults, 
             i_productLocale, 
             i_docLocale, 
             i_transientInstanceId, 
             i_serializedConnection, 
             i_additionalCachePredictionInfo);
    }

    /**
     * Initializes the page server requester connection with all necessary information for setting up
     * the connection.
     * @param id the CUID if String, report's SI_ID otherwise or null or an emitting spool file name
     * @param svr the server name or null for "Automatched"
     * @param session a valid session object
     * @param svrPort a valid port number or null for "Automatched"
     * @param queryResults the contains pre-query results for server group info ids and choices
     * @param productLocale the product locale
     * @param docLocale the document locale
     * @param transientInstanceId used by ROI for transient instance
     * @param serializedConnection the serialized connection to use if it succeeds to be 
     *                             deserialized, can be null
     * @param additionalCachePredictionInfo additional string used in cache prediction key, can 
     *                                      be null
     */
    final void init(Object id,
                    String svr,
                    ISecuritySession session,
                    Integer svrPort,
                    ServerGroupInfo queryResults,
                    Locale productLocale,
                    Locale docLocale, 
                    String transientInstanceId,
                    String serializedConnection,
                    String additionalCachePredictionInfo) throws SDKException
    {
        if (LOG.isDebugEnabled()) {
            LOG.debug("enter: init()");
            String msg = "Object id: " + id + "\nServer: " + svr + "\nPort: " + svrPort;
            LOG.debug(msg);
        }
        
        m_productLocale = productLocale;
        // With a null product locale, m_localeStr keeps its previous value, which is null on a new
        // instance, and handleRequest sends that to the server.
        if (m_productLocale != null)
        {
            // Create the language code.
            m_localeStr = m_productLocale.getLanguage();

            // If the country is not null then add it to the code.
            final String country = m_productLocale.getCountry();
            // The country code is appended when present, for example en/US gives "en-US". A bare
            // "zh" locale becomes "zh-CN". Any other language without a country is sent as the
            // language alone, for example "fr".
            if ((country != null) && (m_productLocale.getCountry().length() > 0))
            {
                m_localeStr += "-" + country;
            }
            else if (m_localeStr.equals("zh"))
            {
                // RAS expects zh-CN
                m_localeStr += "-CN";
            }
        }

        ConnectionConfiguration configuration = new ConnectionConfiguration();
        
        try
        {
            ServerConnectionFactory serverConnectionFactory = ServerConnectionFactory.getFactory(productLocale);

            // First of all, if there's a serialized connection string, try to use that one
            // If it fails to parse, then use the remaining logic as a fallback
            if ((serializedConnection != null) && (serializedConnection.length() > 0))
            {
                try
                {
                    // A successful deserialization returns immediately. The connection
                    // configuration, document id and cache prediction key are then never built,
                    // and the "exit" debug line is skipped. m_localeStr has already been set
                    // above, so handleRequest still has it.
                    m_rasConnection = serverConnectionFactory.deserializeServerConnection(productLocale, serializedConnection, null);
                    return;
                }
                catch (SerializationException e)
                {
                    if (LOG.isErrorEnabled())
                    {
                        LOG.error("Could not deserialize server connection", e);
                    }
                }
            }
            
            GetConnection.DocumentId documentID  = null;
            // True iff we want cache prediction to be enabled for the given doc id
            boolean enableCachePrediction = false;
            // Boolean.getBoolean is true only when the system property exists and equals "true",
            // ignoring case. Any other value leaves cache prediction enabled.
            final Boolean disableCP = Boolean.getBoolean(DISABLE_CACHE_PREDICTION);
            
            // Payload to be sent along with the GetConnection
            GetConnection getConnection;
            final String sId = id == null ? null : id.toString();
            if (id == null)
            {
                // Asking for new document
                documentID = new GetConnection.DocumentId(GetConnection.DocumentId.IdType.NEW_DOCUMENT, null);
            }
            else    // we have a valid document
            {
                // document ID is a String and contains cecuid so assume that it's a cuid
                if (id instanceof String && sId.indexOf(PREFIX_CECUID) != -1)
                {
                    enableCachePrediction = true;
                    // Strip the prefix from the String and then pass it in
                    String cuid = sId.substring(PREFIX_CECUID.length());
                    documentID = new GetConnection.DocumentId(GetConnection.DocumentId.IdType.CUID, cuid);
                }
                else     // report ID or spool file name
                {
                    // document ID is an int representing the report ID
                    enableCachePrediction = true;
                    // Non-String ids, such as an Integer SI_ID, and Strings without the prefix go
                    // through toString(). Auto discovery later requires this text to parse as an
                    // int, or it reports the document as not found.
                    documentID = new GetConnection.DocumentId(GetConnection.DocumentId.IdType.OBJECT_ID, sId);
                }
            }
        
            getConnection = new GetConnection(productLocale, docLocale, session, documentID, transientInstanceId, configuration);
            
            
            // If we've been given a dedicated server, or a new document is requested, connect to that server directly
            if ((svr != null && svr.length() != 0 && queryResults == null) || (id == null))
            {
                // issue unmanaged request if port number is specified
                if (svrPort == null)
                {
                    m_rasConnection = serverConnectionFactory.getManagedServerConnection(productLocale, SERVER_DOCUMENT_TYPE, svr, getConnection, null);
                }
                else
                {
                    if (LOG.isInfoEnabled())
                    {
                        LOG.info("RAS21PageServerRequester: About to create unmanaged connection");
                    }
                   
                    InetSocketAddress[] sockAddrs = new InetSocketAddress[1];
                    
                    try
                    {
                        sockAddrs[0] = new InetSocketAddress(InetAddress.getByName(svr), svrPort.intValue());
                    }
                    catch(Exception e)
                    {
                        LOG.info("Caught exception creating InetSocketAddress object");
                        // The exception message is passed both as the message and as the root
                        // cause, so the text appears twice, once inside brackets.
                        throw getExceptionWithRootCause(e.getLocalizedMessage(), e.getMessage(), e);
                    }
                    
                    // Reset document ID to a server file, here id should be the spool file name
                    documentID = new GetConnection.DocumentId(GetConnection.DocumentId.IdType.SERVER_FILE, (String)id);
                    // Rebuild getConnection
                    getConnection = new GetConnection(productLocale, docLocale, null, documentID, transientInstanceId, configuration);
                    m_rasConnection = serverConnectionFactory.getUnmanagedServerConnection(productLocale, SERVER_DOCUMENT_TYPE, sockAddrs, getConnection, null);
                }
            }
            else
            {
                // Auto discovery queries the CMS only when the caller supplied no preselected
                // pools. In the pool constructor, queryResults.cuid is the reportCuid exactly as
                // passed.
                if (queryResults == null)
                {
                    // We're doing auto discovery to find servers for the given document
                    queryResults = getServerQueryResults(productLocale, session, documentID);
                }
                
                // Now that we have the CUID for the document, set the cache prediction key
                if (enableCachePrediction && !disableCP)
                {
                    Integer cachePredictionKey = makeCachePredictionKey(session, getConnection.getBrowserLocale(),
                                                                        docLocale, queryResults.cuid, additionalCachePredictionInfo);
                    getConnection.getConfiguration().setInteger(CACHE_PREDICTION_KEY, cachePredictionKey);
                }

                // Get the managed connection
                m_rasConnection = serverConnectionFactory.getManagedServerConnection(productLocale, SERVER_DOCUMENT_TYPE,
                                                                                     queryResults.serverGrpIds,
                                                                                     queryResults.serverGrpChoices,
                                                                                     queryResults.useCommonPool,
                                                                                     queryResults.serverGroupFound,
                                                                                     getConnection, null);
            }
        }
        catch (ServerConnectionException exceptionObject)
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug("handleRequest(): Could not get connection to server", exceptionObject);
            }

            throw getExceptionWithRootCause(exceptionObject.getMessage(), exceptionObject.getRootCause(), exceptionObject);
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("exit: init()");
        }
    }
    
    //
    // The core entry point for requesting pages from the page server.
    //
    @Override
    public CacheServerRes handleRequest(CacheServerReq cacheSvrReq) throws SDKException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("enter: handleRequest()");
        }

        // Update the cache server request with the locale.
        cacheSvrReq.setLocaleID(m_localeStr);

        // Create the full request and full result.
        FullRequest fullRequest  = new FullRequest();
        FullResult fullResult    = new FullResult();

        // Update the RAS server core request.
        ServerCoreRequest request        = new ServerCoreRequest();
        // The cookie is null until the first response, unless one is supplied through
        // setPageServerCookie.
        request.setCookie(m_cookie);
        request.setReqTraceId(m_requestTracingID);

        // Update the full request.
        fullRequest.setServerCoreRequest(request);
        fullRequest.setProcessingRequest( cacheSvrReq.makeURL() );
        fullRequest.setData( cacheSvrReq.getRequestData() );

        // Create a cache server result.
        CacheServerRes csResult = new CacheServerRes();

        try
        {
            if ( RequestTracer.isEnabled() )
            {
                String requestType = CacheServerReq.getRequestTypeString( cacheSvrReq.getRequestType() );
                RequestTracer.beginTrace( this.getClass(), "rasConnection.processRequest", requestType );
            }

            m_rasConnection.processRequest(fullRequest, fullResult);
        }
        catch (ServerConnectionException exceptionObject)
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug("handleRequest(): Could not process request", exceptionObject);
            }

            // A connection failure is returned as an error result with code 64 and the exception
            // attached, rather than thrown.
            return getErrorCacheServerRes(exceptionObject.getMessage(), exceptionObject.getRootCause(),
                                          exceptionObject.getDebugString(), 64, exceptionObject); 
                                          
        }
        finally
        {
            // endTrace runs in finally so a failed processRequest still ends the trace. It runs
            // even when tracing was disabled and no trace was begun.
            RequestTracer.endTrace( this.getClass(), "rasConnection.processRequest", null );
        }
         
        // Save the cookie for next request
        m_cookie = fullResult.getServerCoreResult().getCookie();

        String sResultText = "";

        // Handle the error cases.
        ServerCoreResult.ErrorDescription errorDescription = fullResult.getServerCoreResult().getError();

        // Is this a success?
        if (errorDescription == null)
        {
            sResultText = fullResult.getProcessingResult();

            // Set the Cache Server Result object from the response.
            csResult.initObjectFromResMsgURL(sResultText, fullResult.getData());
            
            // See if any errors were returned in the result.
            if (csResult.hasError() == false)
            {
                // For this request type, record the new stateful instance
                if (35 == cacheSvrReq.getRequestType())
                {
                    // Get the Stateful Cache Identifier from the core server result.
                    String sNewInstanceId = fullResult.getServerCoreResult().getStatefulDocumentProcessorId();

                    // Get the Stateful Cache Server Name from the core server result.
                    String sCacheServerName = fullResult.getServerCoreResult().getStatefulCacheServerName();

                    // Set the stateful Instance ID and Cache Server Name in the Cache Server Result.
                    csResult.setNewInstanceIdentifier(sNewInstanceId);
                    csResult.setNewInstanceCacheServerName(sCacheServerName);
                }
            }

            if (LOG.isDebugEnabled())
            {
                LOG.debug("leaving: handleRequest()");
            }

            // Return the result.
            return csResult;
        }
        else // Process the error.
        {         
            // Explicitly handle the flushed instance error
            if (4 == errorDescription.getErrorCode())
            {
                if (LOG.isDebugEnabled())
                {
                  LOG.debug("handleRequest(): Got FlushCache error from server: " + errorDescription.toDebugString());
                }
                return getErrorCacheServerRes(errorDescription.getMessage(), errorDescription.getRootCause(),
                                              errorDescription.getDebugString(), 55, null);
                      
            }
            else if (5 == errorDescription.getErrorCode())
            {
              if (LOG.isDebugEnabled())
              {
                LOG.debug("handleRequest(): Got StatefulProcNotFound error from server: " + errorDescription.toDebugString());
              }
              return getErrorCacheServerRes(errorDescription.getMessage(), errorDescription.getRootCause(),
                                            errorDescription.getDebugString(), 73, null);
    
            }
            else if (6 == errorDescription.getErrorCode())
            {
              if (LOG.isDebugEnabled())
              {
                LOG.debug("handleRequest(): Got DataRefreshNotAllowed error from server: " + errorDescription.toDebugString());
              }
              return getErrorCacheServerRes(errorDescription.getMessage(), errorDescription.getRootCause(),
                                            errorDescription.getDebugString(), 74, null);
            }

            if (LOG.isErrorEnabled())
            {
                LOG.error("handleRequest(): Got ErrorDescription from server: " + errorDescription.toDebugString());
            }
            return getErrorCacheServerRes(errorDescription.getMessage(), errorDescription.getRootCause(),
                                          errorDescription.getDebugString(), 64, null);
        }
    }
    
    /**
     * Build an Error CacheServerRes object.
     *
     * @param i_sLocalizedMsg
     * @param i_sRootCause
     * @param i_errorDetail
     * @param i_errorCode
     * @param i_exceptionObject
     *
     * @return Returns a CacheServerRes object that object describes the error, along with the exception. 
     */
    private static CacheServerRes getErrorCacheServerRes( String i_sLocalizedMsg,  String i_sRootCause, String i_errorDetail
                                                        , int i_errorCode, Exception i_exceptionObject )
    {
      // Create a cache server result.
      CacheServerRes csResult = new CacheServerRes();

      // Message ID.
      String sResId = "35208";

      // Got an invalid error message.
      if ( null == i_sLocalizedMsg )
      {
        if ( LOG.isErrorEnabled() )
        {
          LOG.error( "getErrorCacheServerRes(): Got invalid message" );
        }

        // A null message switches to resource 42093, and an empty string is substituted, so the
        // substrings array never holds null.
        sResId = "42093";

        i_sLocalizedMsg = "";
      }

      // Create a single element String Array and load it with the error message.
      String [] substrings = { i_sLocalizedMsg };

      // Store the error information in the cache server result.
      csResult.setErrorSubstrings( substrings );
      csResult.setErrorResourceID( sResId );
      csResult.setRCI( i_sRootCause );
      csResult.setErrorDetail( i_errorDetail );
      csResult.setErrorCode( i_errorCode );
      csResult.setErrorMachine( "CacheServer" );

      // Add the exception to the cache server result.
      if ( i_exceptionObject != null )
      {
        csResult.setStackTrace( i_exceptionObject );
      }

      return csResult;
    }
        
    /**
     * Gets the exception with the root cause. 
     * 
     * @param i_sLocalizedMsg
     * @param i_sRootCause
     * @param i_exceptionObject
     * 
     * @return SDKException - the generated exception
     */    
    private static SDKException getExceptionWithRootCause( String i_sLocalizedMsg,  String i_sRootCause, Exception i_exceptionObject )
    {
        // Get the error message including the root cause.
        String sMsgWithRootCause = getErrorMessageWithRootCause( i_sLocalizedMsg, i_sRootCause );

        // Got an invalid error message.
        if ( null == sMsgWithRootCause )
        {
            if ( LOG.isErrorEnabled() )
            {
                LOG.error( "getExceptionWithRootCause(): Got ErrorDescription with invalid message" );
            }

            // When both message and root cause are empty, resource 42093 is used with no
            // substrings. Otherwise resource 35208 carries the combined text.
            return getExceptionWithResource( "42093", null, i_exceptionObject );
        }

        // Place the Root Cause information into a String array and return the resultant exception.
        String [] errSubstrings = new String [1];
        errSubstrings[0] = sMsgWithRootCause;

        return getExceptionWithResource( "35208", errSubstrings, i_exceptionObject );
    }

    
    /**
     * Gets the error message with the root cause. Returns null if invalid parameters are obtained.
     * 
     * @param i_sLocalizedMsg
     * @param i_sRootCause
     * 
     * @return The constructed Error Message String | null Error Message String is invalid, can't be constructed 
     * from the parameters.
     */    
    private static String getErrorMessageWithRootCause( String i_sLocalizedMsg, String i_sRootCause )
    {
        // The result is null only when both inputs are null or empty. For example, "Timeout" with
        // "RC1" gives "Timeout [RC1]", and null with "RC1" gives "[RC1]". An empty message is
        // still appended, but it adds nothing.
        String sRet = null;

        // Validate and convert the localized message and the root cause.
        if (  ( null != i_sLocalizedMsg && i_sLocalizedMsg.length() > 0 ) ||
              ( null != i_sRootCause && i_sRootCause.length() > 0 ) )
        {
            // Use the string buffer for more efficient string handling.
            StringBuffer strBuf = new StringBuffer();

            // Add in the localized message.
            if ( null != i_sLocalizedMsg )
            {
                strBuf.append( i_sLocalizedMsg );
            }

            // Add in the root cause.
            if ( null != i_sRootCause && i_sRootCause.length() > 0 )
            {
                // The space separator is added only when a message precedes the root cause, so a
                // lone root cause has no leading space.
                if ( strBuf.length() > 0 )
                {
                    strBuf.append( " " );
                }

                strBuf.append( "[" );
                strBuf.append( i_sRootCause );
                strBuf.append( "]" );
            }

            sRet = strBuf.toString();
        }

        return sRet;
    }

    
    /**
     * Gets an exception with a specific resource.
     * 
     * @param i_sResourceId
     * @param i_sarrErrorSubstrings
     * @param i_exceptionObject
     * 
     * @return SDKException - the generated exception
     */    
    private static SDKException getExceptionWithResource( String i_sResourceId, String [] i_sarrErrorSubstrings, Exception i_exceptionObject )
    {
        /* Check for the case of knowing which error had occurred.  */
        if ( i_exceptionObject instanceof RAS21SDKException )
        {
            RAS21SDKException cause = (RAS21SDKException)i_exceptionObject;

            // Only RAS21SDKException carries a server error code. Any other exception type, or any
            // other code, falls through to the generic page server exception.
            if ( cause.getErrorCode() == 4 )
                return PageServerError.getPageServerErrorWithCode( 55,           
                                                                   i_sResourceId, i_sarrErrorSubstrings, i_exceptionObject );
            else if ( cause.getErrorCode() == 5 )
                return PageServerError.getPageServerErrorWithCode( 73,           
                                                                   i_sResourceId, i_sarrErrorSubstrings, i_exceptionObject );
            else if ( cause.getErrorCode() == 6 )
                return PageServerError.getPageServerErrorWithCode( 74,           
                                                                   i_sResourceId, i_sarrErrorSubstrings, i_exceptionObject );
        }

        // Return the exception with the resource information.
        return PageServerError.getException( i_sResourceId, i_sarrErrorSubstrings, i_exceptionObject );
    }
    
    /////////////////////////////////////////////////////////////////////////////
    // Version
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Gets the Version of this pager server connection.
     * @return the version
     */
    @Override
    public int getVersion()
    {
        return m_version;
    }
    
    /**
     * Sets the requesting tracing id.
     * @param requestTracingID
     */
    @Override
    public void setRequestTracingID(int requestTracingID)
    {
      m_requestTracingID = requestTracingID;
    }
    
    
    /**
     * This methods allow you set to the page server cookie
     * @param pageServerCookie the page server cookie
     */
    @Override
    public void setPageServerCookie(String pageServerCookie)
    {
       this.m_cookie = pageServerCookie;
    }
    
    
    /**
     * This method allows you get the page server cookie
     * @return  the page server cookie
     */
    @Override
    public String getPageServerCookie()
    {
       return this.m_cookie;
    }
    
    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            // Don't free null connections
            if (null != m_rasConnection)
            {
                // finalize releases a connection that was never freed explicitly, and
                // super.finalize runs even if free throws.
                free();
            }
        }
        finally
        {
            super.finalize();
        }
    }
    /**
     * Frees resources used by the request.
     */
    public void free()
    {
        // free() is idempotent. The reference is cleared even when freeing fails, so later calls
        // and finalize do nothing more.
        if (null != m_rasConnection) {
            try {
                m_rasConnection.free();
            }
            catch (ServerConnectionException except)
            {
                if (LOG.isInfoEnabled()) {
                    LOG.info("Could not free server connection", except);
                }
            }
            m_rasConnection = null;
        }
    }

    @Override
    public String serializeConnection()
    {
        try {
            // Returns null both when no connection is held and when serialization fails, so
            // callers cannot tell these cases apart.
            if (m_rasConnection == null) return null;
            // The factory is obtained for the product locale kept from init, the same locale init
            // used to create the connection.
            ServerConnectionFactory serverConnectionFactory = ServerConnectionFactory.getFactory(m_productLocale);
            return serverConnectionFactory.serializeServerConnection(m_rasConnection);
        }
        catch (ServerConnectionException e)
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("Could not serialize server connection", e);
            }
            return null;
        }
    }
    
    /**
     * Makes the cache prediction key to be used for the document
     *
     * @param i_session The session used by the user
     * @param i_browserLocale The user's browser locale
     * @param i_docLocale The document locale
     * @param i_objectCUID The CUID of the object
     * @param i_additionalInfo additional string used in the key, can be null
     *
     * @return the cache prediction key
     */
    private static Integer makeCachePredictionKey(ISecuritySession i_session, Locale i_browserLocale, Locale i_docLocale, String i_objectCUID, String i_additionalInfo)
    {
        try
        {
            return makeCachePredictionKeyHelper(i_session, i_browserLocale, i_docLocale, i_objectCUID, i_additionalInfo);
        }
        catch (UnsupportedEncodingException uee)
        {
            // should never happen
            LOG.error("Caught exception while computing report key: ", uee);
            // A null key means cache prediction data is unavailable, and it is still passed on to
            // the connection configuration.
            return null;
        }
        catch (SILibException sile)
        {
            LOG.error("Error computing digest of request: ", sile);
            return null;
        }
    }
    
    /**
     * Helper for makeCachePredictionKey
     */
    private static Integer makeCachePredictionKeyHelper(ISecuritySession i_session, Locale i_browserLocale, Locale i_docLocale, 
        String i_objectCUID, String i_additionalInfo) 
        throws UnsupportedEncodingException, SILibException
    {
        // The product locale and preferred viewing locale default to the browser locale
        // and are replaced by the user's settings where available.
        int browserLocale = LocaleConversion.convertToID(i_browserLocale);
        // Both locale ids start as the browser locale and are replaced only when a better source
        // answers. An exception or a null value keeps the browser value.
        int pvl = browserLocale;
        int productLocale = browserLocale;
        IUserInfo userInfo=null;
        try
        {
            userInfo = i_session.getUserInfo();
        }
        catch(SDKException se)
        {
            if(LOG.isDebugEnabled())
            {
                LOG.debug("Unable to obtain user info from session",se);
            }
            //if we cannot get the user info from the session we retain the default values - i.e. locale ID wil be the browser locale
        }
        // The user info value can be null
        if (userInfo != null)
        {
            try
            {
                // user may not have a product locale defined
                Locale userProductLocale = userInfo.getLocale();
                if(userProductLocale!=null)
                {
                    productLocale = LocaleConversion.convertToID(userProductLocale);
                }
            }
            catch(SDKException se)
            {
                if(LOG.isInfoEnabled())
                {                   
                    LOG.info("User does not have product locale defined.  Using browser locale for cache prediction"); 
                }
                //user does not have a product locale, so the browser locale retained by default is used
            }
        }
        else if(LOG.isDebugEnabled())
        {
            LOG.debug("User info on session is null");
        }

        // The viewing locale comes from the document locale when given. Otherwise it comes from
        // the session's effective preferred viewing locale, and only then from the browser locale.
        if(i_docLocale!=null)
        {
            pvl = LocaleConversion.convertToID(i_docLocale);  
        }
        else
        {
            try
            {
                Locale effectivePVL = i_session.getEffectivePreferredViewingLocale();
                pvl = LocaleConversion.convertToID(effectivePVL);
            }
            catch(SDKException se)
            {
                //if we cannot get the PVL from the session we retain the browser locale
                LOG.info("Unable to fetch effective PVL, using browser locale", se);
            } 
        }
        
        // Concatenating the CUID and locale to make the report "key"
        StringBuffer reportKeyBuilder = new StringBuffer();
        // The key text has the form "<cuid>-<productLocaleId>-<pvlId>", with "-<additionalInfo>"
        // appended only when that info is non-empty. Any change to this layout changes every cache
        // prediction key.
        reportKeyBuilder.append(i_objectCUID);
        reportKeyBuilder.append('-');
        reportKeyBuilder.append(Integer.toString(productLocale));
        reportKeyBuilder.append('-');
        reportKeyBuilder.append(Integer.toString(pvl));
        
        // Append the additional info if any
        if ((i_additionalInfo != null) && (i_additionalInfo.length() > 0))
        {
            reportKeyBuilder.append('-');
            reportKeyBuilder.append(i_additionalInfo);
        }

        // Converting the report "key" to a byte[] and encodes it using UTF-8
        byte[] reportKeyBytes = reportKeyBuilder.toString().getBytes("UTF-8");

        // Using SILib's MD5 class to make the digest
        Digest digest = MD5.digest(reportKeyBytes, reportKeyBytes.length);

        // Fewer than four digest bytes cannot fill the int, so no key is produced and null is
        // returned.
        if(digest == null || digest.getLength() < 4)
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug("Invalid digest generated!");
            }
            return null;
        }

        // The first four bytes of the digest are used for the key.
        int reportKey = 0;
        for(int digestIdx = 0; digestIdx < 4; ++digestIdx)
        {
            // Ensures that the current byte is positive
            int byteReturned = digest.getAt(digestIdx);

            // getAt yields signed bytes. Without adding 256, a byte such as -1 would be
            // sign-extended and spill into the higher bytes of the key, instead of contributing
            // 255.
            if(byteReturned < 0)
                byteReturned += 256;

            // The first four digest bytes are packed little-endian into one int. Each byte fills
            // its own 8 bits, so += never carries and acts like |=. For bytes 0x01, 0xFF, 0x00,
            // 0x80 the key is 0x8000FF01, which is -2147418367. A fourth byte of 128 or more
            // always gives a negative key.
            reportKey += (byteReturned) << (8 * digestIdx);
        }

        return new Integer(reportKey);
    }

    /**
     * A class to hold query results on server groups
     *
     */
    private static class ServerGroupInfo
    {
        /**
         * Server group info ids
         */
        private final List<Integer> serverGrpIds;

        /**
         * The choices for server group info ids
         */
        private final List<Integer> serverGrpChoices;

        /**
         * The boolean value indicating that a common pool needs to be used or not
         */
        private final boolean useCommonPool;
        
        /**
         * The boolean value whether the server group settings can be found or not
         */
        private final boolean serverGroupFound;

        /**
         * The Report CUID
         */
        private final String cuid;

        /**
         * Constructor taking in serverGrpIds and serverGrpChoices
         *
         * @param serverGrpIds List of server group ids
         * @param serverGrpChoices List of server group choices
         * @param useCommonPool indicates to use common pool or not
         * @param serverGroupFound indicates whether server group settings are found or not
         * @param cuid the CUID
         */
        public ServerGroupInfo(List<Integer> serverGrpIds,
                              List<Integer> serverGrpChoices,
                              boolean useCommonPool,
                              boolean serverGroupFound,
                              String cuid)
        {
            // The lists are stored by reference, not copied, so later changes by the caller are
            // visible here.
            this.serverGrpIds = serverGrpIds;
            this.serverGrpChoices = serverGrpChoices;
            this.useCommonPool = useCommonPool;
            this.serverGroupFound = serverGroupFound;
            this.cuid = cuid;
        }
    }
    
    /**
     * Doubles single quotes so the value can be placed inside a quoted query string literal.
     *
     * @param i_value the value to quote
     * @return the quoted value
     */
    private static String quoteQueryString(String i_value)
    {
        // Null passes through unchanged. For example, "O'Neil" becomes "O''Neil".
        return i_value == null ? null : i_value.replace("'", "''");
    }

    /**
     * Gets query results for the desired server group info objects for a doc that can be used to 
     * establish a connection to the RAS
     *
     * @param i_productLocale the product locale
     * @param i_securitySession the security session
     * @param i_docID the doc ID
     * 
     * @return query results
     * @throws ServerConnectionException 
     */
    private ServerGroupInfo getServerQueryResults(Locale i_productLocale, 
                                                  ISecuritySession i_securitySession,
                                                  GetConnection.DocumentId i_docID) throws ServerConnectionException
    {
        String sCMSName = i_securitySession.getAPSName();
        
        InternalInfoStoreFactory iStoreFactory = InternalInfoStoreFactory.getFactory();
        
        IInternalInfoStore infoStore = null;
        try {
            infoStore = (IInternalInfoStore)iStoreFactory.makeOCCA(sCMSName, i_securitySession);
        }
        catch (SDKException e) {
            if (LOG.isErrorEnabled())
            {
                LOG.error("ServerConnectionFactoryHelper.getServerSpec(): ", e);
            }
            throw new ServerConnectionException(3, 
                                                e.getMessage(i_productLocale), "CRSDK00001185", 
                                                "RAS21PageServerRequester.getServerQueryResults() " + 
                                                e.getDetailMessage(), e);
        }
        
        // Build up the query
        StringBuilder queryBuf = new StringBuilder();
        queryBuf.append("SELECT SI_CUID, SI_MACHINE, SI_MACHINECHOICE from CI_INFOOBJECTS, CI_APPOBJECTS WHERE ");
        if (i_docID.getIdType().equals(GetConnection.DocumentId.IdType.OBJECT_ID))
        {
            int objectId;
            try
            {
                // The object id is parsed and re-emitted as an int, so only digits reach the
                // query. Surrounding whitespace is tolerated through trim().
                objectId = Integer.parseInt(i_docID.getId().trim());
            }
            catch (NumberFormatException e)
            {
                if (LOG.isErrorEnabled())
                {
                    LOG.error("Document id is not a valid object id");
                }
                throw new ServerConnectionException(0,
                                                    RAS21SDKResourceBundle.getString("ERR_DOCUMENT_NOT_FOUND", i_productLocale, i_docID.getId()),
                                                    "CRSDK00001182", "RAS21PageServerRequester.getServerQueryResults()");
            }
            queryBuf.append("SI_ID=" + objectId);
        }
        else
        {
            // CUIDs are embedded as quoted literals, so any single quotes are doubled first.
            queryBuf.append("SI_CUID='" + quoteQueryString(i_docID.getId()) + "'");
        }
        String sQuery = queryBuf.toString();
        
        IInfoObjects objs = null;
        
        try {
            objs = infoStore.query(sQuery);
        }
        catch (SDKException e) {
            if (LOG.isWarnEnabled())
            {
                LOG.warn("ServerConnectionFactoryHelper.getServerSpec(): ", e);
            }
            throw new ServerConnectionException(3, 
                                                e.getMessage(i_productLocale),  "CRSDK00001181", 
                                                "RAS21PageServerRequester.getServerQueryResults() " + e.getDetailMessage(), 
                                                e);
        }

        // Did we find the report?
        if (objs.getResultSize() != 1) 
        {
            if (LOG.isErrorEnabled()) {
                LOG.error("objs.getResultSize() is not 1");
            }
            throw new ServerConnectionException(0,
                                                RAS21SDKResourceBundle.getString("ERR_DOCUMENT_NOT_FOUND", i_productLocale, i_docID.getId()),
                                                "CRSDK00001182", "RAS21PageServerRequester.getServerQueryResults()");
        }
        
        IInfoObject infoObj = (IInfoObject)objs.get(0);
        IProperties props = infoObj.properties();
        
        IProperty prop = props.getProperty(PropertyIDs.SI_CUID);
        if (prop == null)
        {
            if (LOG.isWarnEnabled())
            {
                LOG.warn("CUID cannot be found in query results");
            }
            throw new ServerConnectionException(0,
                                                RAS21SDKResourceBundle.getString("ERR_DOCUMENT_NOT_FOUND", i_productLocale, i_docID.getId()),
                                                "CRSDK00001183", "RAS21PageServerRequester.getServerQueryResults()");
        }
        String cuid = (String)prop.getValue();
        if (cuid == null)
        {
            if (LOG.isWarnEnabled())
            {
                LOG.warn("CUID returned by query is null");
            }
            throw new ServerConnectionException(0,
                                                RAS21SDKResourceBundle.getString("ERR_DOCUMENT_NOT_FOUND", i_productLocale, i_docID.getId()),
                                                "CRSDK00001184", "RAS21PageServerRequester.getServerQueryResults()");
        }
        
        final HashMap<Integer, Integer> serverGrps = new HashMap<Integer, Integer>();
        final BooleanHolder useCommonPool = new BooleanHolder(false);
        boolean settingsFound = false;
        
        try {
            // First get the user ID
            final int userID = i_securitySession.getUserInfo().getUserID();
            // getServerGroups fills serverGrps and useCommonPool as side effects, and its return
            // value reports whether any settings were found.
            settingsFound = infoStore.getServerGroups(infoObj.getID(), userID, "SI_MACHINE", "SI_MACHINECHOICE", "SI_CR_CACHING_SERVERGROUPS", serverGrps, useCommonPool);
        } 
        catch (SDKException e) 
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("ServerConnectionFactoryHelper.getServerSpec(): ", e);
            }
            throw new ServerConnectionException(3, 
                                                e.getMessage(i_productLocale), 
                                                "CRSDK00001186", 
                                                "RAS21PageServerRequester.getServerQueryResults() " + 
                                                e.getDetailMessage(), e);
        }

        // Both lists are read from the same unmodified HashMap, whose keySet() and values()
        // iterate in matching order, so index i in the ids list and index i in the choices list
        // describe one server group. Keep them filled from one map in one pass.
        final List<Integer> serverGrpIds = new ArrayList<Integer>();
        serverGrpIds.addAll(serverGrps.keySet());
        
        final List<Integer> serverGrpChoices = new ArrayList<Integer>();
        serverGrpChoices.addAll(serverGrps.values());
        
        return new ServerGroupInfo(serverGrpIds, serverGrpChoices, useCommonPool.get(), settingsFound, cuid);
    }
}
