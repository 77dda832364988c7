/*
 * Connects a report client to a remote request service over CORBA, sending each call as a numbered
 * request whose reply arrives through a callback object. connect gets the service proxy and
 * creates a ReplyListener that shares the PendingRequestMap. request registers an ID, sends
 * properties through sendRequest while holding the lock object the map returned, waits up to the
 * configured timeout, then reads the stored ResponseData and turns it into a ResultInfo in
 * parseResponse. A static adapter count, changed only in class-synchronized methods, obtains the
 * shared ORB when the first adapter is built and drops it when free releases the last one. The
 * user, token and server settings can also be written to and read back from XML.
 */
package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestPackage.dts_request_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.proxy.remoteagent.ClientSDKOptions;
import com.dranetor.proxy.remoteagent.ICommunicationAdapter;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerError;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.PortableServer.POAHelper;
import com.dranetor.thirdparty.org.omg.PortableServer.POAManagerOperations;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

public class CECORBACommunicationAdapter implements ICommunicationAdapter, IXMLSerializable
{
  /**
   * The callback object passed with every DoRequest; it is created in connect and shares
   * pendingRequests with request.
   */
  private ReplyListener servant = null;
  private DTSRequestOperations requestProxy = null;
  /**
   * Source of request IDs; it is only changed inside the synchronized getCORBARequestID.
   */
  private int requestCounter = 0;
  private XMLObjectSerializer xmlSerializer = null;
  private Locale locale = Locale.getDefault();
  /**
   * Maps each request ID to its lock object and, once a reply has arrived, its response; request
   * adds an entry before sending and removes it in its finally block.
   */
  private PendingRequestMap pendingRequests = new PendingRequestMap();
  private String userUri = null;
  private String logonToken = null;
  private ServerSpec serverSpec = null;
  /**
   * Shared by every adapter in the process. It is set by initORB, cleared by termORB, and used in
   * sendRequest to build Any values and activate the servant.
   */
  public static ORB m_ORB = null;
  /**
   * The number of live adapters. The constructor adds one and free subtracts one; the ORB is
   * dropped when the count reaches zero.
   */
  private static int adapterCount = 0;
  private boolean countReleased = false; // set once this adapter has given up its count
  private ReplyListener.ListenerFinalizer servantHelper;
  /**
   * Passed to every DTSRequestProxy; the static block below puts SERVICE_NO_RETRIES into it once,
   * when the class loads.
   */
  private static final Map serviceOptions = new HashMap(1);

  private static final String ADAPTER_ELEMENT = "PriteRio.CORBACommAdapter";
  private static final String USER_URL_ELEMENT = "UserURL";
  private static final String LOGON_TOKEN_ELEMENT = "LogonToken";
  private static final String NAME_ELEMENT = "Name";
  private static final String KIND_ELEMENT = "Kind";
  private static final String CMS_ELEMENT = "CMS";
  private static final String CLUSTER_ELEMENT = "Cluster";
  private static final String GROUP_ELEMENT = "Group";
  private static final String GROUP_MODE_ELEMENT = "GroupMode";
  private static final String REPLACE_ALLOWED_ELEMENT = "ReplaceAllowed";

  /**
   * Creates an adapter with no session or server, so userUri, logonToken and serverSpec stay null
   * until readElement fills them or the caller supplies them another way.
   */
  public CECORBACommunicationAdapter() throws ReportSDKException
  {
    this(null, null, null);
  }

  public CECORBACommunicationAdapter(String documentPath, ISecuritySession sSession, ServerSpec ss) throws ReportSDKException
  {
    // Counting comes first, so the ORB exists before any other step; if initORB fails, the
    // exception leaves the count unchanged.
    incrementCommunicationAdapterCount();
    if (sSession != null)
    {
      userUri = sSession.getUserURI();
      logonToken = sSession.getLogonToken();
    }
    serverSpec = ss;
    xmlSerializer = new XMLObjectSerializer();
    SaveOption option = xmlSerializer.getSaveOption();
    // These settings apply to every object serialized or loaded through this adapter's single
    // serializer.
    option.setExcludeNullObjects(true);
    option.setSkipWritingIdenticalObject(true);
  }

  public void connect(String documentPath) throws ReportSDKException
  {
    try
    {
      // Must run before request, because sendRequest calls requestProxy and servant, which stay
      // null until this method succeeds.
      IManagedService service = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID",
                                                                                    "DTSRequestor",
                                                                                    serverSpec,
                                                                                    userUri,
                                                                                    logonToken,
                                                                                    new MyIHelperFactory());
      requestProxy = new DTSRequestProxy(service, serviceOptions);
    }
    catch (OCAFrameworkException ocafe)
    {
      // The server name is filled in only when a serverSpec exists; the service's own message is
      // added after " - " when it is not empty.
      Object[] params = new Object[] { "" };
      if (serverSpec != null)
        params[0] = serverSpec.getName();

      String msg = SDKResourceManager.getStringWithParams("Error_ConnectServerFailed", locale, params);

      String details = ocafe.getMessage(locale);
      if (details != null && details.length() > 0)
        msg = msg + " - " + details;

      ReportSDKServerException.throwReportSDKServerException(-2147217387, msg, ocafe);
    }

    // The servant is created only after the proxy was obtained, so a failed connect leaves both
    // fields unset.
    servant = new ReplyListener(pendingRequests);
    servantHelper = new ReplyListener.ListenerFinalizer(servant);
  }

  /**
   * The ORB is released only when the last adapter goes, and the class lock keeps this step atomic
   * with incrementCommunicationAdapterCount.
   */
  protected static synchronized void decrementAdapterCount() throws ReportSDKException
  {
    adapterCount--;

    if (adapterCount == 0 && m_ORB != null)
      termORB(Locale.getDefault());
  }

  public void free()
  {
    try
    {
      // The flag ensures the count drops only once, even when free is called explicitly and then
      // again from finalize.
      if (!countReleased)
      {
        countReleased = true;
        decrementAdapterCount();
      }
    }
    catch (Exception ex)
    {
    }
    // After this point request cannot be used; its finally block checks pendingRequests for null
    // for that reason.
    if (servant != null)
      servant.free();
    servant = null;
    locale = null;
    pendingRequests = null;
    requestProxy = null;
    xmlSerializer = null;
  }

  /**
   * The synchronized increment gives each concurrent request its own ID, starting at 1; after
   * Integer.MAX_VALUE it wraps to negative values.
   */
  public synchronized int getCORBARequestID()
  {
    return ++requestCounter;
  }

  public Locale getLocale()
  {
    return locale;
  }

  private IXMLSerializable parseResponse(ResponseData response) throws ReportSDKException
  {
    IXMLSerializable retObj = null;
    // Expected states: version -1 with no content means failure or timeout; version 1 carries
    // binary or XML content; any other version is reported as an invalid adapter version.
    byte[] content = response.content;

    try
    {
      // A version of -1 without content means the request did not complete: a reported
      // exception type maps to its own error, otherwise the request timed out.
      if ((response.version == -1) && (content == null))
      {
        int errno = ReportSDKServerError._failed;

        String msg = null;
        String exceptionType = response.errorName;
        // OutOfMemoryError and UnknownError, compared without case, each get their own code and
        // message. Any other non-empty name is thrown as _failed with a null message.
        if (exceptionType != null && exceptionType.length() > 0)
        {
          if ((exceptionType.compareToIgnoreCase("OutOfMemoryError") == 0))
          {
            msg = SDKResourceManager.getString("Error_OutOfMemoryError", locale);
            errno = -2147215361;
          }
          else if (exceptionType != null && exceptionType.compareToIgnoreCase("UnknownError") == 0)
          {
            msg = SDKResourceManager.getString("Error_UnknownError", locale);
            errno = -2147215362;
          }

          ReportSDKException.throwReportSDKException(errno, msg);
        }
        else
        {
          // An empty or missing error name is treated as a timeout, and the message includes the
          // configured m_CORBARequestTimeout value.
          Integer timeout = new Integer(ClientSDKOptions.m_CORBARequestTimeout);
          Object[] params = { timeout };
          msg = SDKResourceManager.getStringWithParams("Error_RequestTimeout", locale, params);
          ReportSDKException.throwReportSDKException(-2147217385, msg);
        }

      }

      if (response.version == 1)
      {
        // Binary content is wrapped in a ByteArray. text/xml content is loaded by the shared
        // serializer, and any other MIME type is rejected.
        String mimeType = response.mimeType;

        //get byte array
        if (mimeType != null && mimeType.equals("application/octect-stream"))
        {
          if (content == null)
          {
            ReportSDKServerException.throwReportSDKServerException(ReportSDKServerError._failed,
                                                                   SDKResourceManager.getString("Error_Failed", locale));
          }
          retObj = new ByteArray(content);
        }
        else if (mimeType != null && mimeType.equals("text/xml"))
        {
          ByteArrayInputStream bais = new ByteArrayInputStream(content);
          // reset and load must happen together under the serializer's lock, because serialize
          // uses the same object from other threads.
          synchronized (xmlSerializer)
          {
            xmlSerializer.reset();
            retObj = (IXMLSerializable) (xmlSerializer.load(bais));
          }
        }
        else
          ReportSDKServerException.throwReportSDKServerException(ReportSDKServerError._failed,
                                                                 SDKResourceManager.getString("Error_InvalidMimeType",
                                                                                              locale));
      }
      else
        ReportSDKServerException.throwReportSDKServerException(ReportSDKServerError._failed,
                                                               SDKResourceManager.getString("Error_InvalidCommunicationAdapterVersion",
                                                                                            locale));

    }
    catch (Exception ex)
    {

      // ReportSDKExceptions raised above pass through unchanged. Any other exception, such as the
      // one from an XML body with null content, is wrapped with the server name and details after
      // " --- ".
      if (ex instanceof ReportSDKException)
        throw (ReportSDKException) ex;
      Object[] params = new Object[] { "" };
      if (serverSpec != null)
        params[0] = serverSpec.getName();

      String msg = SDKResourceManager.getStringWithParams("Error_ConnectServerFailed", locale, params);
      String details = ex.getMessage();
      if (details != null && details.length() > 0)
        msg = msg + " --- " + details;

      ReportSDKServerException.throwReportSDKServerException(ReportSDKServerError._failed, msg, ex);
    }

    return retObj;
  }

  public static synchronized void incrementCommunicationAdapterCount() throws ReportSDKException
  {

    // The ORB is created only when no adapter exists and none is held, so later adapters reuse the
    // same ORB.
    if (adapterCount == 0 && m_ORB == null)
      initORB(new String[] {}, Locale.getDefault());
    adapterCount++;
  }

  public static void initORB(String[] args, Locale locale) throws ReportSDKException
  {
    if (m_ORB == null)
    {
      try
      {
        m_ORB = ServiceMgrFactory.getServiceMgr().getORB();
        // The root POA's manager is activated if it is not ACTIVE, because CORBA servants such as
        // the reply listener receive calls only through an active POA manager.
        POAManagerOperations poaManager = POAHelper.narrow(m_ORB.resolve_initial_references("RootPOA")).the_POAManager();
        State state = poaManager.get_state();
        if (state != State.ACTIVE)
          poaManager.activate();
      }
      catch (Exception e)
      {
        ReportSDKServerException.throwReportSDKServerException(-2147217387,
                                                               SDKResourceManager.getString("Error_InitCORBAFailed",
                                                                                            locale),
                                                               e);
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
   * The serializer is reset before each save so that no state from an earlier object carries over;
   * a null object returns null.
   */
  protected String serialize(IXMLSerializable object) throws IOException
  {
    if (object != null)
    {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      synchronized (xmlSerializer)
      {
        xmlSerializer.reset();

        xmlSerializer.save(object, os);
      }

      byte[] arr = os.toByteArray();
      int i = arr.length;
      char[] ca = new char[i];
      // Each byte becomes the char with the same unsigned value, so one char stands for one byte;
      // for example, byte -61 becomes char 195.
      while (i-- > 0)
        ca[i] = (char) (arr[i] & 255);
      return new String(ca);
    }
    return null;
  }

  /**
   * The internal mechanism for passing a request from the client to the server
   * 
   * @param requestId
   *          an int indicating the type of request to be made
   * @param documentPath
   *          a String designating the resource name or document identifier associated with this request (if
   *          applicable)
   * @param ctx
   *          the ISecurityContext associated with this request (if applicable)
   * @param data
   *          an IXMLSerializable object containing the request payload or request parameters
   */
  public ResultInfo request(int requestId,
                            int options,
                            String documentPath,
                            ISecurityContext ctx,
                            IXMLSerializable data) throws ReportSDKException
  {

    int requestID;
    ResultInfo resInfo = null;

    IXMLSerializable returnedData;

    // The ID is taken before the try, so the finally block always has a valid ID to remove.
    requestID = getCORBARequestID();
    int timeOut;
    Object lock = null;
    returnedData = null;
    if (documentPath == null)
      documentPath = "";
    try
    {
      // The entry is registered before sending, so a reply that comes back quickly already has a
      // slot to be stored in.
      lock = pendingRequests.addRequest(requestID);

      timeOut = ClientSDKOptions.m_CORBARequestTimeout;

      // The lock is held from the send until wait releases it, so any notifier that synchronizes
      // on the same object cannot run before this thread waits. A timeout of 0 makes wait block
      // until notified.
      synchronized (lock)
      {
        // Send the request, then wait for the reply
        sendRequest(requestID, requestId, options, documentPath, ctx, data);
        lock.wait(timeOut);
      }

      // Pick up the response or error
      ResponseData respData = pendingRequests.getResponse(requestID);
      // Parse response
      returnedData = parseResponse(respData);
      Object[] buffers = null;

      // A null parse result becomes a failed ResultInfo; any other non-ResultInfo object is
      // wrapped as a success, and a ResultInfo is returned as it is.
      if (returnedData == null)
      {
        resInfo = new ResultInfo();
        resInfo.setResultCode(ResultCodes._failed);
      }
      else if (!(returnedData instanceof ResultInfo))
      {
        // Result is IXMLSerializable, not a ResultInfo so make an okay ResultInfo out of it
        resInfo = new ResultInfo();
        resInfo.setResultObj(returnedData);
        resInfo.setResultCode(ResultCodes._success);
      }
      else
      {
        resInfo = (ResultInfo) returnedData;
      }

      return resInfo;
    }
    catch (dts_request_abuse re)
    {
      // A dts_request_abuse from DoRequest is reported as a failed request rather than a failed
      // connection.
      ReportSDKServerException.throwReportSDKServerException(-2147217387,
                                                             SDKResourceManager.getString("Error_DoRequestFailed",
                                                                                          locale), re);
    }
    catch (Throwable e)
    {
      // Any other Throwable, including a NullPointerException when connect was never called, is
      // reported as a connection failure that names the server.
      if (e instanceof ReportSDKException)
        throw (ReportSDKException) e;

      Object[] params = new Object[] { "" };
      if (serverSpec != null)
        params[0] = serverSpec.getName();

      String msg = SDKResourceManager.getStringWithParams("Error_ConnectServerFailed", locale, params);
      String details = e.getMessage();
      if (details != null && details.length() > 0)
        msg = msg + " --- " + details;

      ReportSDKServerException.throwReportSDKServerException(-2147217387, msg, e);
    }
    finally
    {
      // after free() the map is gone and the error above stands
      if (pendingRequests != null)
        pendingRequests.removeRequest(requestID);
    }

    return null;
  }

  protected void sendRequest(int requestID,
                             int requestType,
                             int options,
                             String documentPath,
                             ISecurityContext ctx,
                             IXMLSerializable data) throws dts_request_abuse, IOException
  {
    // Four properties are always sent, and SecurityContext and RequestDetail are added only when
    // present. With ctx null and data set, the array holds 5 entries and RequestDetail goes in
    // index 4.
    int innerRef = 6;
    if (ctx == null)
      --innerRef;
    if (data == null)
      --innerRef;
    property[] params = new property[innerRef];

    // AdapterVersion = <long>
    property prop = new property();
    prop.name = "AdapterVersion";
    Any any = m_ORB.create_any();
    any.insert_long(1);
    prop.value = any;
    params[0] = prop;

    // RequestType = <long>
    prop = new property();
    prop.name = "RequestType";
    any = m_ORB.create_any();
    any.insert_long(requestType);
    prop.value = any;
    params[1] = prop;

    prop = new property();
    prop.name = "Options";
    any = m_ORB.create_any();
    any.insert_long(options);
    prop.value = any;
    params[2] = prop;

    // Document = <string>
    prop = new property();
    prop.name = "Document";
    any = m_ORB.create_any();
    any.insert_string(documentPath);
    prop.value = any;
    params[3] = prop;

    // count tracks the next free slot, so RequestDetail lands directly after the last property
    // that was written.
    int count = 4;
    // SecurityContext = <string>
    if (ctx != null)
    {
      prop = new property();
      prop.name = "SecurityContext";
      any = m_ORB.create_any();
      any.insert_string(serialize((IXMLSerializable) ctx));
      prop.value = any;
      params[count++] = prop;
    }

    if (data != null)
    {
      prop = new property();
      prop.name = "RequestDetail";
      any = m_ORB.create_any();
      any.insert_string(serialize(data));
      prop.value = any;
      params[count] = prop;
    }

    // The servant is activated on the shared ORB and passed as the reply target, so the reply for
    // requestID comes back through the listener that shares pendingRequests.
    requestProxy.DoRequest(requestID, params, servant._this(m_ORB));
  }

  public void setLocale(Locale locale)
  {
    this.locale = locale;
  }

  /**
   * Only drops the static reference. The next adapter created after this finds no ORB and calls
   * initORB again.
   */
  public static void termORB(Locale locale) throws ReportSDKException
  {
    if (m_ORB != null)
    {
      try
      {
        m_ORB = null;
      }
      catch (Exception e)
      {
        ReportSDKServerException.throwReportSDKServerException(-2147217387,
                                                               SDKResourceManager.getString("Error_TermORBFailed",
                                                                                            locale),
                                                               e);
      }
    }
  }

  /**
   * Releases the adapter count if free was never called; the countReleased flag prevents a second
   * decrement.
   */
  protected void finalize() throws Throwable
  {
    free();
  }

  /**
   * Supplies the service manager with a stub helper that narrows remote objects to DTSRequest,
   * frees stubs on release and reports them as stateful.
   */
  private static class MyIHelperFactory implements IManagedService.IHelperFactory
  {
    public IManagedService.IStubHelper makeHelper()
    {
      return new AbstractStubHelper()
      {
        public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
        {
          return DTSRequestHelper.narrow(obj);
        }

        public void release(Object stub)
        {
          DTSRequestOperations xstub = (DTSRequestOperations) stub;
          xstub.free();
        }

        public boolean isStateful()
        {
          return true;
        }
      };
    }
  }

    /***************************************************************************
     * XML Serialization Routines **************************************** *
     **************************************************************************/

  public Object createMember(String elementName, Attributes attributes, XMLSerializationContext xmlSerializationContext, Map currentData, boolean[] bHandled)
  {
    // Child objects are created from the element's attributes by ClassFactory.
    Object objRef = ClassFactory.createObject(attributes, xmlSerializationContext, bHandled);

    return objRef;
  }

  public void endElement(String elementName, Map currentData)
  {
  }

  public void readElement(String elementName, String value, Attributes attributes, Map currentData)
  {
    if (elementName.equals(USER_URL_ELEMENT))
    {
      userUri = value;
      return;
    }
    if (elementName.equals(LOGON_TOKEN_ELEMENT))
    {
      logonToken = value;
      return;
    }

    // Every element other than UserURL and LogonToken first creates an empty ServerSpec if none
    // exists, even when the element name matches none of the fields below.
    if (serverSpec == null)
      serverSpec = new ServerSpec("", "", "", "", true);

    // These element names match the ones written by saveContents, so a saved adapter can be read
    // back field by field.
    if (elementName.equals(NAME_ELEMENT))
      serverSpec.setName(value);
    else if (elementName.equals(KIND_ELEMENT))
      serverSpec.setKind(value);
    else if (elementName.equals(CMS_ELEMENT))
      serverSpec.setAPS(value);
    else if (elementName.equals(CLUSTER_ELEMENT))
      serverSpec.setCluster(value);
    else if (elementName.equals(GROUP_ELEMENT))
      serverSpec.setGroup(XMLConverter.getInt(value));
    else if (elementName.equals(GROUP_MODE_ELEMENT))
      serverSpec.setGroupMode(XMLConverter.getInt(value));
    else if (elementName.equals(REPLACE_ALLOWED_ELEMENT))
      serverSpec.setReplaceable(XMLConverter.getBooleanValue(value));
  }

  public void startElement(String elementName, Map currentData, Attributes attributes)
  {
  }

  public void save(XMLWriter xmlWriter, XMLSerializationContext xmlSerializationContext) throws IOException
  {
    // Writes a standalone root element named ADAPTER_ELEMENT; the overload below instead writes
    // the element under a name chosen by the caller.
    xmlWriter.writeStartElement(ADAPTER_ELEMENT,
                                XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
    saveContents(xmlWriter, xmlSerializationContext);
    xmlWriter.writeEndElement(ADAPTER_ELEMENT);
  }

  public void save(XMLWriter xmlWriter, String s, XMLSerializationContext xmlSerializationContext) throws IOException
  {
    xmlWriter.writeStartObjectElement(s, "2", this, xmlSerializationContext);
    saveContents(xmlWriter, xmlSerializationContext);
    xmlWriter.writeEndElement(s);
  }

  /**
   * User and token are always written, while the server fields are written only when a serverSpec
   * exists.
   */
  public void saveContents(XMLWriter xmlWriter, XMLSerializationContext xmlSerializationContext) throws IOException
  {
    xmlWriter.writeTextElement(USER_URL_ELEMENT, userUri, null);
    xmlWriter.writeTextElement(LOGON_TOKEN_ELEMENT, logonToken, null);

    if (serverSpec != null)
    {
      xmlWriter.writeTextElement(NAME_ELEMENT, serverSpec.getName(), null);
      xmlWriter.writeTextElement(KIND_ELEMENT, serverSpec.getKind(), null);
      xmlWriter.writeTextElement(CMS_ELEMENT, serverSpec.getAPS(), null);
      xmlWriter.writeTextElement(CLUSTER_ELEMENT, serverSpec.getCluster(), null);
      xmlWriter.writeIntElement(GROUP_ELEMENT, serverSpec.getGroup(), null);
      xmlWriter.writeIntElement(GROUP_MODE_ELEMENT, serverSpec.getGroupMode(), null);
      xmlWriter.writeBooleanElement(REPLACE_ALLOWED_ELEMENT, serverSpec.isReplaceable(), null);
    }
  }

  static
  {
    serviceOptions.put("SERVICE_NO_RETRIES", Boolean.TRUE);
  }
}
