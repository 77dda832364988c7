package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.SecurityContext;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.proxy.remoteagent.ClientSDKOptions;
import com.dranetor.proxy.remoteagent.ICommunicationAdapter;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerAgentInfo;
import com.dranetor.proxy.remoteagent.ServerInfo;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;

/**
 *
 * A wrapper for session related information e.g. the server name, the locale, the security context, etc.
 */
public class ReportAppSession
{
   /**
    * Empty means no server was chosen; initialize() then takes the next configured TCPIP server
    * from the client options.
    */
   private String reportAppServer = "";

   private Locale locale = Locale.getDefault();

   private ISecurityContext securityContext = new SecurityContext();
   private ISecuritySession securitySession;

   private boolean initialized = false;

   private ICommunicationAdapter communicationAdapter = null;

   private com.dranetor.proxy.remoteagent.ServerChannel remoteAgent = null;

   private int serverVersion = 0;

    /**
    * Constructor of ReportAppSession
    */
    public ReportAppSession()
    {
        // Every new session tags its security context with this fixed client version before any
        // request is made.
        securityContext.setClientVersion( 33566723 );
    }

    /**
    * Initialize the remote agent manager. This is a lazy initialize.
    */
    private void createRemoteAgent()
    {
      // Takes whatever communication adapter is set at this moment. Because sendRequest creates
      // the manager only once, an adapter set afterwards through setCommunicationAdapter is not
      // seen by it.
      this.remoteAgent = new com.dranetor.proxy.remoteagent.ServerChannel();

      this.remoteAgent.setAdapter( this.communicationAdapter );
      this.remoteAgent.setLocale( this.locale );
    }

    /**
    * Creates the communication adapter for the resolved Report Application Server address.
    */
    private void connectToServer() throws com.dranetor.sdk.occa.report.lib.ReportSDKException
    {
      // get the server address
      String serverAddress = resolveServerAddress();

      if(( serverAddress == null ) || ( serverAddress.length() == 0 ))
         com.dranetor.sdk.occa.report.lib.ReportSDKServerException.throwReportSDKServerException(
            -2147217390,
            com.dranetor.client.helper.SDKResourceManager.getString("Error_ServerNotFound",locale));

      com.dranetor.proxy.remoteagent.AdapterFactory cai = new com.dranetor.proxy.remoteagent.AdapterFactory();
      cai.setLocale(locale);

        this.communicationAdapter = cai.createAdapter(serverAddress);
    }

    /**
    * Each call of this method creates a new remote agent request object.
    */
    com.dranetor.proxy.remoteagent.ServerAgentManager createRequest() throws com.dranetor.sdk.occa.report.lib.ReportSDKException
    {
      // Requests can be created only after initialize() has completed.
      if ( !initialized )
      {
         com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException.throwReportSDKClientDocException(
            -2147215351,
            com.dranetor.client.helper.SDKResourceManager.getString("Error_ReportAppSessionNotInitialized",locale));
      }

      com.dranetor.proxy.remoteagent.ServerAgentManager remoteAgent = new com.dranetor.proxy.remoteagent.ServerAgentManager();

      ICommunicationAdapter comAdapter = null;
      ISecurityContext securContext = null;

      if (this.communicationAdapter != null)
      {
         comAdapter = this.communicationAdapter;
      }

      if (this.securityContext == null)
      {
         securContext = new SecurityContext();
         securContext.setLocale(locale);
      }
      else
      {
         // Each request gets a clone of the session's security context taken at creation time, so
         // later changes to the session's context do not reach a request already made.
         securContext = (ISecurityContext)((com.dranetor.sdk.occa.report.lib.IClone)securityContext).clone(true);
      }

      remoteAgent.setChannel(comAdapter);
      remoteAgent.setSecurityContext(securContext);
      remoteAgent.setLocale(locale);

      return remoteAgent;
   }

   /**
    * This method is used to create service objects. The argument is the fully qualified
    * class name of the service. If the service implements IReportAppService, it is
    * initialized with this session.
    *
    * @param serviceType string type name of the service
    */
   public Object createService(String serviceType) throws ClassNotFoundException, com.dranetor.sdk.occa.report.lib.ReportSDKException,
                                                      IllegalAccessException, InstantiationException
   {
      // serviceType must be a fully qualified class name, and the class needs an accessible
      // no-argument constructor.
      Class serviceCls = Class.forName(serviceType);

      Object serviceObj = null;

      serviceObj = serviceCls.newInstance();
      if (serviceObj != null)
      {
         // Services that do not implement IReportAppService are returned uninitialized.
         if (serviceObj instanceof IReportAppService)
         {
            ((IReportAppService) serviceObj).initialize(this);
         }
      }
      return serviceObj;
   }

    /**
     * Locale used for the session for Human readable message. Default is current locale.
     * @return  Returns the locale.
     */
    public Locale getLocale()
    {
      return locale;
   }

    /**
     * Name or address of the Report Application Server used for the connection.
     * @return  Returns the reportAppServer.
     */
    public String getReportAppServer()
    {
      return reportAppServer;
   }

    /**
     * The security context of the session that has authentication information
     * @return  Returns the securityContext.
     */
    public ISecurityContext getSecurityContext()
    {
      return securityContext;
   }

    /**
     * The enterprise session that the report application server was reached through, if any.
     */
    public ISecuritySession getSecuritySession()
    {
      return securitySession;
   }

    public void setSecuritySession(ISecuritySession securitySession)
    {
      this.securitySession = securitySession;
   }

    /**
     * Intialize the current application session for first use
     */
    public void initialize() throws com.dranetor.sdk.occa.report.lib.ReportSDKException
    {
      if ( securityContext == null )
      {
         throw new NullPointerException();
      }

      // if we're already initalized, just return.
      if ( initialized )
      {
         // Once initialized, repeated calls do nothing. A session given an adapter through
         // setCommunicationAdapter skips reading the client options and resolving a server.
         return;
      }

      // Connect to the server.
      if ( communicationAdapter == null )
      {
         // read the client side options first
         ClientSDKOptions.readClientSDKOptions();

         // use the next configured server if no server was set.
         if ((( reportAppServer == null ) || ( 0 == reportAppServer.length() )))
         {
            ServerInfo serverInfo = ClientSDKOptions.getNextServerInfo();
            // Only a TCPIP entry is taken, compared ignoring case. Otherwise reportAppServer stays
            // empty and connectToServer throws Error_ServerNotFound.
            if (( serverInfo != null ) && serverInfo.m_Adapter.equalsIgnoreCase("TCPIP"))
            {
               reportAppServer = serverInfo.m_ServerName;
            }
         }
         // connect to the resolved server. This will throw if it cannot resolve.
         connectToServer();
      }

      // Set the session's security context and get the serverAgentInfo object.
      retrieveSecurityContext();

      // Set the initialized indicator
      initialized = true;
   }

   /**
    * The request goes out with no destination. The result is either a bare security context, or a
    * bag holding "SecurityContext" and "ServerAgentInfo". serverVersion is read only in the bag
    * case and otherwise stays 0.
    */
   private void retrieveSecurityContext() throws com.dranetor.sdk.occa.report.lib.ReportSDKException
   {
      // Get the security context and the ServerAgentInfo object off the server.
      ResultInfo resultInfo = sendRequest(null, 154, 0, null);

      if ( com.dranetor.proxy.remoteagent.ResultCodes.isFailure(resultInfo.getResultCode()) )
      {
         com.dranetor.proxy.remoteagent.ServerErrors.throwForResult(resultInfo, locale);
      }
      IXMLSerializable   resultObject = null;

      // the object should be either a PropertyBag containing the security context and the ServerAgentInfo object,
      // or just a security context itself.
      resultObject = resultInfo.getResultObj();

      SecurityContext     returnedSecurityContext = null;

      if (resultObject instanceof ISecurityContext)
      {
         returnedSecurityContext = (SecurityContext)resultObject;
      }
      else
      {
         PropertyBag   returnBag = null;

         returnBag = (PropertyBag)resultObject;

         // try to extract the security context from the Bag.
         returnedSecurityContext = (SecurityContext)returnBag.get("SecurityContext");


         ServerAgentInfo   serverInfo = null;

         serverInfo = (ServerAgentInfo)returnBag.get("ServerAgentInfo");
         // read the server version
         serverVersion = serverInfo.getServerVersion();
      }

      // Either shape must yield a context; otherwise initialize fails here and initialized stays
      // false.
      if (returnedSecurityContext == null)
      {
         throw new java.lang.NullPointerException();
      }

      // copy the security context back to the members one.
      returnedSecurityContext.copyTo(securityContext, true);
   }

   /**
    * Creates the remote agent manager on first use. Unlike createRequest, it sends the session's
    * own security context rather than a clone.
    */
   private ResultInfo sendRequest(String destName, int commandName, int properties, IXMLSerializable paramObj)
      throws com.dranetor.sdk.occa.report.lib.ReportSDKException
   {
      if ( remoteAgent == null )
      {
         createRemoteAgent();
      }

      // Send the (next) request to the server
      return this.remoteAgent.sendRequest(securityContext, destName,
         commandName, properties, paramObj, com.dranetor.proxy.remoteagent.Priority2.DEFAULT);
   }

    /**
    * Set the communication adapter for the current session before the session initialized
    * @param communicationAdapter The communicationAdapter to set.
     */
    public void setCommunicationAdapter(ICommunicationAdapter communicationAdapter)
    {
      this.communicationAdapter = communicationAdapter;
   }

    /**
    * @param locale The locale to set.
     */
    public void setLocale(Locale locale)
    {
      // Pushed to each collaborator that already exists; a remote agent manager created later
      // picks it up in createRemoteAgent. Requests already made by createRequest keep their old
      // locale.
      this.locale = locale;

      if ( this.securityContext != null )
      {
         this.securityContext.setLocale(this.locale);
      }

      if ( this.communicationAdapter != null )
      {
         this.communicationAdapter.setLocale(this.locale);
      }

      if ( this.remoteAgent != null )
      {
         this.remoteAgent.setLocale(this.locale);
      }
   }

    /**
    * @param reportAppServer The reportAppServer to set.
    * @throws ReportSDKException
     */
    public void setReportAppServer(String reportAppServer) throws com.dranetor.sdk.occa.report.lib.ReportSDKException
    {
        // Null-to-null and equal names return before the initialized check, so setting the same
        // server again after initialize does not throw.
        if ( (this.reportAppServer == null) && (reportAppServer == null) )
        {
         return;
        }

        if ( (this.reportAppServer != null) && (reportAppServer != null) && this.reportAppServer.equals(reportAppServer))
        {
           /* Only set server name if it's actually a different name from the current name */
           return;
        }

        // make sure we have not initialized yet.
        if ( this.initialized )
        {
            // Any different name after initialize throws, because the adapter was already built
            // for the old server.
            com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException.throwReportSDKClientDocException(
               -2147215350,
               com.dranetor.client.helper.SDKResourceManager.getString(
               "Error_ChangeIdentity", locale));
        }

        this.reportAppServer = reportAppServer;
    }

    /**
    * Returns the server address to connect to, or throws if no server is set.
    */
    private String resolveServerAddress() throws com.dranetor.sdk.occa.report.lib.ReportSDKException
    {
      String address = null;

      // Only a non-null, non-empty name is accepted; anything else throws Error_ServerNotFound.
      if (( this.reportAppServer != null ) && (( this.reportAppServer.length() != 0 ) || reportAppServer.startsWith("IOR")))
        address = reportAppServer;
      else
        com.dranetor.sdk.occa.report.lib.ReportSDKServerException.throwReportSDKServerException(-2147217390,
           com.dranetor.client.helper.SDKResourceManager.getString("Error_ServerNotFound",locale));

      return address;
   }

}
