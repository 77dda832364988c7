/*
 * Sends report requests to a RAS server through a CORBA-backed connection and turns each reply
 * into a result object. request numbers the call, and sendRequest packs a property bag together
 * with the UTF-8 XML form of the request object and sends it through the connection. sendRequest
 * then unpacks the reply's mime type and cookies, and parseResponse decodes the reply bytes into a
 * ByteArray or an XML-loaded object. A static adapter count shared by all instances fetches the
 * shared ORB when the first adapter is built and clears it when the last one is freed. The server
 * and processing cookies from each reply are kept and sent with the next request. They are also
 * written out and read back, together with the connection, by the XML serialization methods, and a
 * connection must be set by connect or readElement before request is called.
 */
package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.enterprise.ocaframework.PropertyIDs;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.proxy.remoteagent.ClientSDKOptions;
import com.dranetor.proxy.remoteagent.ICommunicationAdapter;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.ras21.IRASConnection;
import com.dranetor.sdk.occa.ras21.RASConnectionException;
import com.dranetor.sdk.occa.ras21.RASConnectionFactory;
import com.dranetor.sdk.occa.ras21.messages.FullRequest;
import com.dranetor.sdk.occa.ras21.messages.FullResult;
import com.dranetor.sdk.occa.ras21.messages.Request;
import com.dranetor.sdk.occa.ras21.messages.Result;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerError;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.PortableServer.POAHelper;
import com.dranetor.thirdparty.org.omg.PortableServer.POAManager;
import com.dranetor.thirdparty.org.omg.PortableServer.POAManagerPackage.State;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.SaveOption;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLObjectSerializer;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.xml.sax.Attributes;

public class CorbaCommAdapter implements ICommunicationAdapter, IXMLSerializable 
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ras.internal.RAS21CommunicationAdapter");
	
    /**
     * Shared by every adapter: initOrb sets it and terminateOrb clears it, and both are reached
     * through the synchronized static count methods.
     */
    public static ORB orb  = null;
	
    /**
     * Raised by nextRequestId; sendRequest sends its current value as the trace id, and finalize
     * logs it as the number of requests sent.
     */
    private int requestCount = 0;
    /**
     * One serializer serves both parseResponse (load) and serializeToString (save), which is why
     * each use resets it first; free sets it to null.
     */
    private XMLObjectSerializer xmlSerializer = null;
    private Locale locale = Locale.getDefault();
    private Locale preferredViewingLocale = Locale.getDefault();
    /**
     * Stays null until setTimeZone is called, so getTimeZone can return null.
     */
    private TimeZone timeZone = null;
    /**
     * Number of adapters built and not yet freed, changed only inside the static synchronized
     * increment and decrement methods.
     */
    private static int adapterCount = 0;
    private boolean countReleased = false; // set once this adapter has given up its count
    private ISecuritySession securitySession = null;

    private IRASConnection rasConnection = null; // the RAS Connection object, with the adapted CORBA interface
    /**
     * Both cookies start empty and are replaced after every reply that carries no error; the
     * processing cookie becomes null when a reply has no such property.
     */
    private String serverCookie = "";
    private String processingCookie = "";
    private static final String RAS_SERVER_NAME = "RAS";
    private static final String RAS_SERVICE_NAME = "RAS";
    private static final String PROCESSING_COOKIE_KEY = "ProcessingCookie";
    /**
     * Read only by getConnectionServerName and may be null.
     */
    private ServerSpec serverSpec = null;

    private static final String XML_ELEMENT_NAME = "PriteRio.CORBACommAdapter";
    private static final String RAS_CONNECTION_ELEMENT = "RASConnection";
    private static final String SERVER_COOKIE_ELEMENT = "ServerCookie";
    private static final String PROCESSING_COOKIE_ELEMENT = "ProcessingCookie";
    
    /**
     * Creates a CorbaCommAdapter
     */
    public CorbaCommAdapter() throws ReportSDKException
    {
        // Builds an adapter with no security session and no server spec; it still takes part in
        // the shared adapter count.
        this(null, null, null);
    }

    public CorbaCommAdapter(String keycode, ISecuritySession securitySession, ServerSpec serverSpec) throws ReportSDKException
    {
        // Counting comes first: if the ORB cannot be initialized, the exception leaves the count
        // unchanged and no adapter is built.
        this.incrementAdapterCount();
        this.xmlSerializer = new XMLObjectSerializer();
        // set the save options of the XMLSerializer
        SaveOption saveOption = this.xmlSerializer.getSaveOption();
        // do not write null objects
        saveOption.setExcludeNullObjects(true);
        // write identical objects only once
        saveOption.setSkipWritingIdenticalObject(true);
        this.securitySession = securitySession;
        this.serverSpec = serverSpec;
    }

    /**
     * Opens a connection for the current locale, using the fixed server and service name together
     * with the security session; a RASConnectionException becomes a server exception.
     */
    public void connect(String keycode) throws ReportSDKException
    {
        try{
            rasConnection = RASConnectionFactory.getFactory(locale).getRASConnectionServerFile(RAS_SERVER_NAME, locale, securitySession, RAS_SERVICE_NAME);
        }catch (RASConnectionException e){
            Object params[] = { "" };
            String exMsg = SDKResourceManager.getStringWithParams("Error_ConnectServerFailed", locale, params);
            String rootCause;
            // The root cause is put in brackets after the message, so a failure reads as "<connect
            // failed text> - <message>  [<root cause>]".
            rootCause = e.getMessage() + "  [" + e.getRootCause() + "]";
            if (rootCause != null && rootCause.length() > 0)
                exMsg += " - " + rootCause;
            ReportSDKServerException.throwReportSDKServerException(-2147217387, exMsg ,e);
            
        }
    }

    /**
     * Lowers the shared count and clears the ORB when it reaches zero; for example, two adapters
     * give a count of 2, freeing both brings it to 0, and the next constructor initializes the ORB
     * again.
     */
    protected static synchronized void decrementAdapterCount () throws ReportSDKException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug ("RAS21CommunicationAdapter.decrementCommunicationAdapterCount() enter");
            LOG.debug ( "RAS21CommunicationAdapter.decrementCommunicationAdapterCount(): m_CommunicationAdapterCount - " + adapterCount );
        }
        adapterCount--;
        if (adapterCount == 0)
            if (orb != null)
                CorbaCommAdapter.terminateOrb( Locale.getDefault() );
        if (LOG.isDebugEnabled())
        {
            LOG.debug ("RAS21CommunicationAdapter.decrementCommunicationAdapterCount() exit");
        }
    }

    /**
     * Releases this adapter's share of the count once, frees the connection and nulls the
     * serializer, locales and session, so later requests on this adapter fail.
     */
    public void free()
    {
        try
        {
            // finalize calls free again, so without this flag one adapter could lower the shared
            // count twice and clear the ORB while other adapters still use it.
            if (!this.countReleased)
            {
                this.countReleased = true;
                this.decrementAdapterCount();
            }
        }
        catch ( Exception e ) {}// failures while decrementing the count are ignored
        // free the RASConnection object
        if(null != rasConnection) {
            try {
                // A RASConnectionException here is logged and not rethrown, so the rest of the
                // cleanup still runs.
                rasConnection.free();
            } catch (RASConnectionException e) {
                if (LOG.isErrorEnabled()) {
                    LOG.error("RASConnection was already freed");
                }
            }
        }
        // Cleared in every case, so a second call to free skips the connection step.
        rasConnection = null;
        // let go of other objects so GC can reclaim their resources
        this.securitySession = null;
        this.locale = null;
        this.preferredViewingLocale = null;
        this.xmlSerializer = null;
    }

    /**
     * Synchronized so that concurrent callers get distinct ids; the first call returns 1.
     */
    public synchronized int nextRequestId ()
    {
        requestCount++;
        return requestCount;
    }

    /**
     * Reads the same field as getProductLocale; setLocale changes both this field and the
     * preferred viewing locale, while setProductLocale changes only this field.
     */
    public Locale getLocale()
    {
        return locale;
    }

    /**
     * @see com.dranetor.proxy.remoteagent.ICommunicationAdapter#getProductLocale()
     */
    public Locale getProductLocale()
    {
        return locale;
    }

    /**
     * @see com.dranetor.proxy.remoteagent.ICommunicationAdapter#getPreferredViewingLocale()
     */
    public Locale getPreferredViewingLocale()
    {
        return preferredViewingLocale;
    }

    public TimeZone getTimeZone()
    {
        return timeZone;
    }

    /**
     * Three cases: version -1 with no bytes is an error marker mapped to an SDK error, the current
     * adapter version is decoded by mime type, and any other version is rejected.
     */
    private IXMLSerializable parseResponse(ResponseData response) throws ReportSDKException
    {
        IXMLSerializable dataXMLObj = null;
        byte[] bytes = response.content;
        try
        {
            // version -1 without data marks an error response
            if (response.version == -1 && bytes == null )
            {
                String szCustomErrMsg = null;
                // Used when the error name matches neither known name; for example "Busy" is
                // thrown with this code and a null message.
                int iErrCode = ReportSDKServerError._failed; // the default error code
                String strStringID = response.errorName;
                if (strStringID != null && strStringID.length() > 0)
                {
                    // The match ignores case, so "outofmemoryerror" also selects the out-of-memory
                    // message and code.
                    if (strStringID.compareToIgnoreCase("OutOfMemoryError") == 0)
                    {
                        szCustomErrMsg = SDKResourceManager.getString("Error_OutOfMemoryError", locale);
                        iErrCode = -2147215361;
                    }
                    else if ((strStringID != null) && (strStringID.compareToIgnoreCase("UnknownError") == 0))
                    {
                        szCustomErrMsg = SDKResourceManager.getString("Error_UnknownError", locale);
                        iErrCode = -2147215362;
                    }
                    // Reached for every non-empty error name, with the custom message and code
                    // chosen above.
                    ReportSDKException.throwReportSDKException(iErrCode, szCustomErrMsg);
                }
                else
                {
                    // no error id: report a request timeout
                    Integer timeout = new Integer(ClientSDKOptions.m_CORBARequestTimeout);
                    // The configured CORBA request timeout fills the placeholder of the timeout
                    // message.
                    Object[] dataSource = { timeout };
                    ReportSDKException.throwReportSDKException(-2147217385, SDKResourceManager.getStringWithParams("Error_RequestTimeout", locale, dataSource) );
                }
            }
            if (response.version == RasMessageKeys.CURRENT_ADAPTER_VERSION)
            {
                String mimeType = response.mimeType;
                // Mime types are compared exactly and with case, against the constants shared with
                // sendRequest.
                if( null!=mimeType && mimeType.equals(RasMessageKeys.OCTET_STREAM_MIME_TYPE))
                {
                    if (bytes == null)
                    {
                        ReportSDKServerException.throwReportSDKServerException(ReportSDKServerError._failed, SDKResourceManager.getString("Error_Failed", locale));
                    }
                    // Octet-stream payloads are passed on as raw bytes, without decoding.
                    dataXMLObj = new ByteArray(bytes);
                }
                else if (null!=mimeType && mimeType.equals(RasMessageKeys.XML_MIME_TYPE))
                {
                    // load the object from a fresh stream over the response bytes
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                    // Reset before each load, just as serializeToString resets before each save,
                    // because the same serializer instance serves both.
                    this.xmlSerializer.reset();
                    // The loaded root must implement IXMLSerializable; a ClassCastException, or
                    // the NullPointerException from a null byte array, is wrapped by the catch
                    // below.
                    dataXMLObj = (IXMLSerializable)this.xmlSerializer.load(inputStream);
                }
                else
                {
                    // Any other mime type, including a null one, is rejected.
                    ReportSDKServerException.throwReportSDKServerException(ReportSDKServerError._failed, SDKResourceManager.getString("Error_InvalidMimeType", locale));
                }
            } // end successful response
            else
            {
                ReportSDKServerException.throwReportSDKServerException(ReportSDKServerError._failed, SDKResourceManager.getString("Error_InvalidCommunicationAdapterVersion", locale));
            }
        } // end try
        catch (Exception ex)
        {
            // SDK exceptions raised by the branches above pass through unchanged so that their
            // error codes survive; all other exceptions are wrapped.
            if ( ex instanceof ReportSDKException )
                throw (ReportSDKException)ex;

            Object params[] = { "" };
            String exMsg = SDKResourceManager.getStringWithParams("Error_ConnectServerFailed", locale, params);
            String rootCause = ex.getMessage();
            // For example, a parser message "bad xml" produces "<connect failed text> --- bad
            // xml".
            if(null != rootCause && rootCause.length() > 0)
                exMsg += " --- " + rootCause;
            ReportSDKServerException.throwReportSDKServerException(ReportSDKServerError._failed, exMsg, ex);
        }
        return dataXMLObj;
    } // end parseResponse

    /**
     * The first adapter, counted from zero, fetches the ORB if none is held; if initOrb throws,
     * the increment below is skipped.
     */
    public static synchronized void incrementAdapterCount () throws ReportSDKException
    {
        if ( adapterCount == 0 )
            if (orb == null)
                CorbaCommAdapter.initOrb( new String[0], Locale.getDefault() );
        adapterCount++;

    }


    /**
     * Takes the ORB from the service manager, then finds the root POA's manager and activates it
     * if it is not active, because an inactive POA manager does not dispatch requests.
     */
    public static void initOrb(String args[], Locale locale) throws ReportSDKException
    {
        // only initialize the ORB only once
        if (orb == null)
        {
            try
            {
                orb = ServiceMgrFactory.getServiceMgr().getORB();
                POAManager poaManager = POAHelper.narrow(orb.resolve_initial_references("RootPOA")).the_POAManager();
                if(poaManager.get_state() != State.ACTIVE)
                {
                    poaManager.activate();
                }
            }
            catch(Exception initializeOrbException)
            {
                // Any failure, including one in the POA step, becomes a server exception; if the
                // POA step fails, orb keeps the value assigned above and later calls skip
                // initialization.
                ReportSDKServerException.throwReportSDKServerException(-2147217387, SDKResourceManager.getString("Error_InitCORBAFailed", locale), initializeOrbException);
            }
        }
    }


    public boolean isInSameProcess()
    {
        return false;
    }


    public boolean isOverTheWeb()
    {
        return false;
    }

    /**
     * Helper routine to serialize an IXMLSerializable as a String. It uses the shared XMLSerializer,
     * so callers must not invoke it concurrently.
     */
    protected String serializeToString(IXMLSerializable ixs) throws IOException
    {
        // A null object yields null; otherwise the saved bytes are turned into a string with one
        // char per byte.
        if (ixs != null)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            xmlSerializer.reset();
            xmlSerializer.save(ixs, baos);
            byte[] bytes = baos.toByteArray();
            int l = bytes.length;
            // The capacity equals the byte count because each byte becomes exactly one char.
            StringBuffer sb = new StringBuffer(l);
            for (int i = 0 ; i < l; ++i )
                sb.append( (char)( bytes[i] &0xff ) );
            return sb.toString();
        }
        return null;
    }

    /**
     * Synchronized so that the cookies, request counter and shared serializer serve one request at
     * a time. A null parse result becomes a failed ResultInfo, any other non-ResultInfo object is
     * wrapped as a success, and a ResultInfo is returned as it is.
     */
    public synchronized ResultInfo request(int requestId, int options, String keycode,
        ISecurityContext securityContext, IXMLSerializable requestXMLObj) throws ReportSDKException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("enter RAS21CommunicationAdapter.request()");
        }
        ResultInfo resultInfo = null;
        // sendRequest sends the requestCount field as its trace id, and under this lock that field
        // equals corbaRequestId.
        int corbaRequestId = this.nextRequestId();
        ResponseData response = null;
        IXMLSerializable data = null;
        // treat a null keycode as empty
        String theKeycode = keycode;
        if (keycode == null)
            theKeycode = "";
        try
        {
            if (LOG.isDebugEnabled())
                LOG.debug("sendCORBARequest - CORBARequestID: " + corbaRequestId + "   RequestID: " + requestId);
            response = this.sendRequest(corbaRequestId, requestId, options, theKeycode, securityContext, requestXMLObj);
            // A null response still goes on to parseResponse, whose read of response.content
            // throws NullPointerException; the Throwable handler below wraps it as a connect
            // failure.
            if(response == null && LOG.isDebugEnabled())
                LOG.debug("RAS21CommunicationAdapter.request() data is null");
            // now parse the response from the server
            data = this.parseResponse(response);
            if (data == null) // if there's no data
            {
                resultInfo = new ResultInfo();
                resultInfo.setResultCode(ResultCodes._failed);
            }
            else if (! ( data instanceof ResultInfo ) )// if data is not ResultInfo
            {
                //  the data is the Result rather than an error code
                resultInfo = new ResultInfo();
                // For example, the ByteArray from an octet-stream reply ends up here, wrapped with
                // the success code.
                resultInfo.setResultObj( data );
                resultInfo.setResultCode(ResultCodes._success);
            }
            else   // data is a ResultInfo
            {
                resultInfo = (ResultInfo)data;
            }
            if (LOG.isDebugEnabled())
                LOG.debug("exit RAS21CommunicationAdapter.request()");
            return resultInfo;
        }
        catch (RASConnectionException rasConnectionException)
        {
            // This also catches the exception sendRequest throws when the server reports an error;
            // the root cause is appended in brackets.
            LOG.error("RAS21CommunicationAdapter.request() RASConnectionException - " + rasConnectionException.getMessage() + "  [" + rasConnectionException.getRootCause() + "]" );
            ReportSDKServerException.throwReportSDKServerException(-2147217387, SDKResourceManager.getString("Error_DoRequestFailed", locale) + "  ["+rasConnectionException.getRootCause()+"]", rasConnectionException);
        }
        catch (Throwable throwable)
        {
            LOG.error("RAS21CommunicationAdapter.request() Throwable - " + throwable.getMessage() );
            // ReportSDKExceptions from parseResponse are rethrown unchanged;
            // RASConnectionException has already been handled by the more specific clause above.
            if( throwable instanceof ReportSDKException)
                throw (ReportSDKException) throwable;

            Object params[] = { "" };
            String exMsg = SDKResourceManager.getStringWithParams("Error_ConnectServerFailed", locale, params);
            String rootCause = throwable.getMessage();
            if (rootCause!=null && rootCause.length() > 0)
                exMsg += " --- " + rootCause;
            ReportSDKServerException.throwReportSDKServerException(-2147217387, exMsg, throwable);
        }
        // only reached if the exception helpers above did not throw
        LOG.warn("RAS21CommunicationAdapter.request() about to return null - we should never get here!");
        return null;
    }

    /**
     * Reads the cookies stored from the previous reply and stores the new ones only after a reply
     * without error, so an error result keeps the old cookies.
     */
    protected ResponseData sendRequest (int corbaRequestId, int requestId, int options, String keycode,
        ISecurityContext securityContext, IXMLSerializable requestXMLObj) throws RASConnectionException, IOException
    {

        /*
         * Prepare the RAS21.Request object
         */

        // build the processing-request (broker-request) property-bag
        PropertyBag bag = new PropertyBag();
        // A null cookie, left by a reply that had none, means the property is not sent; the
        // initial empty string is sent.
        if (null != this.processingCookie)
        {
            bag.setProperty(CorbaCommAdapter.PROCESSING_COOKIE_KEY, this.processingCookie);
        }
        bag.setProperty(RasMessageKeys.ADAPTER_VERSION_PROPERTY, 1); // CURRENT_ADAPTER_VERSION
        bag.setProperty(RasMessageKeys.REQUEST_TYPE_KEY, requestId);
        bag.setProperty(RasMessageKeys.OPTIONS_KEY, options);
        bag.setProperty(RasMessageKeys.DOCUMENT_KEY, keycode);
        if (null != securityContext)
            bag.setProperty(RasMessageKeys.SECURITY_CONTEXT_KEY, this.serializeToString((IXMLSerializable)securityContext));

        // pack property-bag into a serialized string
        IBagPacker packer = new WireOb3Packer();
        // The packed bag is cast to String because the request carries it as its
        // processing-request text.
        String packedProcessing = (String)packer.pack(bag, 0, 0, false);

        // convert the request object into a string and then encode it in UTF-8 byte array
        byte data[] = new byte[0]; // in case we have a null request
        if (null != requestXMLObj)
        {
            String dataString = this.serializeToString(requestXMLObj);
            try
            {
                // The string from serializeToString is encoded here as UTF-8, one char at a time.
                data = dataString.getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                String msg = "UTF-8 is not supported by this runtime";
                LOG.error(msg, e); // with stack trace
                // data stays empty
            }
        }

        // package up everything for a request
        FullRequest fullRequest = new FullRequest();
        Request request = new Request();
        request.setReqTraceId(this.requestCount);
        request.setCookie(this.serverCookie);
        fullRequest.setRASRequest(request);
        fullRequest.setProcessingRequest(packedProcessing);
        fullRequest.setData(data);

        // send the request
        FullResult fullResult = new FullResult();
        // A connection that was never set, or was cleared by free, makes this call throw
        // NullPointerException, which request wraps.
        this.rasConnection.processRequest(fullRequest, fullResult); // result stuffed inside this call

        /*
         * Parse the RAS21.Result object
         */
        Result result = fullResult.getRASResult();
        Result.ErrorDescription errorDescription = result.getError(); //check for error
        if(null != errorDescription) {
            LOG.error("Got error result from server  ["+errorDescription.getRootCause()+"]");
            // The server's message, root cause and debug string are carried in the exception, and
            // request's RASConnectionException handler reports them.
            throw new RASConnectionException(3, errorDescription.getMessage(), errorDescription.getRootCause(), errorDescription.getDebugString());
        }

        // parse out the data from the response
        String responseProcessingResult = fullResult.getProcessingResult(); // get property-bag string from the result
        IBagUnpacker bagUnpacker = new WireOb3Unpacker();
        // unpack an EPropertyBag from the Result
        bagUnpacker.initialize(responseProcessingResult);
        PropertyBag dataColl = new PropertyBag();
        dataColl.unpack(bagUnpacker);

        // check if Processing Cookie is returned from Server
        String pc = null;
        String mimeType = null;
        // containsKey takes the numeric property id, so the name is converted first, while
        // getString takes the name itself.
        if (dataColl.containsKey(PropertyIDs.nameToID(CorbaCommAdapter.PROCESSING_COOKIE_KEY)))
            pc = dataColl.getString(CorbaCommAdapter.PROCESSING_COOKIE_KEY);
        if (dataColl.containsKey(PropertyIDs.nameToID(RasMessageKeys.MIME_TYPE_KEY)))
            mimeType = dataColl.getString(RasMessageKeys.MIME_TYPE_KEY);

        byte[] dimeData = fullResult.getData();

        // build and return the response
        ResponseData response = new ResponseData(RasMessageKeys.CURRENT_ADAPTER_VERSION,
                                                       mimeType,
                                                       dimeData);
        // Updated only on this error-free path; a reply without a processing cookie sets it to
        // null, so the next request leaves that property out.
        serverCookie = result.getCookie();
        processingCookie = pc;

        return response;
    } // end sendRequest

    // IXMLSerializable
    public void setLocale(Locale locale)
    {
        // Sets both the product locale and the preferred viewing locale.
        this.locale = locale;
        this.preferredViewingLocale = locale;
    }

    /**
     * @see com.dranetor.proxy.remoteagent.ICommunicationAdapter#setProductLocale(java.util.Locale)
     */
    public void setProductLocale(Locale locale)
    {
        // Changes only the product locale; the preferred viewing locale stays as it was.
        this.locale = locale;
    }


    public void setPreferredViewingLocale(Locale preferredViewingLocale)
    {
        this.preferredViewingLocale = preferredViewingLocale;
    }


    /**
     * Also passed to the serializer's save options, when the serializer still exists, so that
     * later saves use it.
     */
    public void setTimeZone(TimeZone timeZone)
    {
        this.timeZone = timeZone;
        if (this.xmlSerializer != null)
            this.xmlSerializer.getSaveOption().setTimeZone(this.timeZone);
    }


    /**
     * Only drops the static reference; the next adapter built from a zero count fetches an ORB
     * again through initOrb.
     */
    public static void terminateOrb(Locale locale) throws ReportSDKException
    {
        if (orb != null)
        {
            try
            {
                orb = null;
            }
            catch(Exception terminateOrbException)
            {
                ReportSDKServerException.throwReportSDKServerException(-2147217387, SDKResourceManager.getString("Error_TermORBFailed", locale), terminateOrbException);
            }
        }
    }

    /**
     * Runs free, whose countReleased flag stops the shared count from being lowered a second time
     * if free already ran.
     */
    protected void finalize () throws Throwable
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("RAS21CommunicationAdapter.finalize() enter");
            LOG.debug("RAS21CommunicationAdapter.finalize() total CORBA requests have been sent - " + this.requestCount);
        }
        this.free();
        if (LOG.isDebugEnabled())
        {
            LOG.debug("RAS21CommunicationAdapter.finalize() exit");
        }
    }

    //
    // IXMLSerializable stuff
    //

    public Object createMember(String tokenName, Attributes attributes, XMLSerializationContext xmlSerializationContext,
        Map objectTable, boolean preserveReferenceBoolArray[])
    {
        // Child objects are created by the class factory from their XML attributes.
        return ClassFactory.createObject(attributes, xmlSerializationContext, preserveReferenceBoolArray);
    }

    public void endElement(String name, Map objectTable)
    {
    }

    /**
     * Restores the connection and both cookies from the elements written by saveContents; any
     * other element name is ignored.
     */
    public void readElement(String name, String content, Attributes attributes, Map objectTable)
    {
        if(name.equals(RAS_CONNECTION_ELEMENT))
        {
            // Cleared first, so a failed restore, which is only logged, leaves no connection
            // rather than the earlier one.
            rasConnection = null;
            try
            {
                rasConnection = RASConnectionFactory.getFactory(this.locale).deserializeRASConnection(this.locale, content, null);
            }
            catch(RASConnectionException ex)
            {
                String errMsg = "Could not get RASConnection: "+ex.getMessage();
                LOG.error(errMsg, ex);
            }
            catch(SerializationException ex)
            {
                String errMsg = "Could not deserialize RASConnection: "+ex.getMessage();
                LOG.error(errMsg, ex);
            }
        }
        else if(name.equals(SERVER_COOKIE_ELEMENT))
            this.serverCookie = content;
        else if(name.equals(PROCESSING_COOKIE_ELEMENT))
            this.processingCookie = content;
    }

    public void startElement(String name, Map objectTable, Attributes attributes)
    {
    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void save(XMLWriter writer, XMLSerializationContext xmlSerializationContext) throws IOException
    {
        // Writes the fixed root element with header attributes derived from the class name, then
        // the contents.
        writer.writeStartElement(CorbaCommAdapter.XML_ELEMENT_NAME, XMLSerializationHelper.getHeaderAttributes( XMLConverter.getXMLFromClassName(this.getClass().getName())));
        this.saveContents(writer, xmlSerializationContext);
        writer.writeEndElement(CorbaCommAdapter.XML_ELEMENT_NAME);
    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, java.lang.String, com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void save(XMLWriter retObj, String fieldName, XMLSerializationContext xmlSerializationContext) throws IOException
    {
        retObj.writeStartObjectElement(fieldName, "2", this, xmlSerializationContext);
        this.saveContents(retObj, xmlSerializationContext);
        retObj.writeEndElement(fieldName);
    }

    /**
     * The connection element is written only when a connection exists, and is skipped with a log
     * entry if serializing fails; both cookie elements are always written.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext xmlSerializationContext) throws IOException
    {
        if(null != this.rasConnection)
        {
            try
            {
                writer.writeTextElement(RAS_CONNECTION_ELEMENT, RASConnectionFactory.getFactory(this.locale).serializeRASConnection(this.rasConnection), null);
            }
            catch(RASConnectionException ex)
            {
                String errMsg = "Could not get RASConnectionFactory: "+ex.getMessage();
                LOG.error(errMsg, ex);
            }
        }
        writer.writeTextElement(SERVER_COOKIE_ELEMENT, this.serverCookie, null);
        writer.writeTextElement(PROCESSING_COOKIE_ELEMENT, this.processingCookie, null);
    }

    //from com.dranetor.proxy.remoteagent.ICommunicationAdapter
    public String getConnectionServerName()
    {
        // Returns an empty string when no server spec was given.
        String srvName = "";

        if(null != this.serverSpec)
        {
            srvName = this.serverSpec.getName();
        }

        return srvName;
    }
}
