package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.properties.PackedProperties;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.celib.uri.ServiceURI;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.PackedPropertyArray;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.ByteArrayOutputStream;

/**
 * Abstraction of the low level details of logging on to APS.  This class represents an instance
 * of a service to which the application can logon.
 */
class LogonService implements ILogonService
{
   /**
    * Logger for this class.
    */
   final private static Logger2 logger
      = LoggerFactory.getLogger( "com.dranetor.sdk.occa.security.internal.LogonService" );

   /**
    * Proxy to the APS for this service.
    */
   private LogonExOperations logonStub;

   /**
    * Name of this logon service.
    */
   private String aps;

   /**
    * Registry of the authentication plug-ins.
    */
   private AuthPlugInRegistry pluginRegistry;

   /**
    * The managed service behind the logon stub.
    */
   private IManagedService managedService;

   /**
    * Maximum number of abuse exceptions to recover from.
    */
   final private static int maxAbuseRetries = 2;

   /**
    * Maximum number of managed service retries to attempt before giving up.
    */
   final private static int maxRetryCount = 20;

   /**
    * Construct the logon service.
    *
    * @param aps name of the logon service
    */
   LogonService( String aps )
   {
      if (logger.isDebugEnabled()) logger.debug( "LogonService(): aps=" + aps );

      // save the APS name.  Use a cluster or APS name.
      this.aps = aps;

      // create the plug-in registry
      this.pluginRegistry = new AuthPlugInRegistry();
   }

   /**
    * Establishes a session with the logon service using the specified enterprise token.
    *
    * @param  token  a valid enterprise token
    *
    * @return the session proxy for further communication with the APS
    *
    * @exception SDKException thrown to wrap runtime SDK-generated exceptions.
    */
   public ISecuritySession logonWithToken( String token )
      throws SDKException
   {
      if (logger.isDebugEnabled()) logger.debug( "logonWithToken(): aps=" + aps );

      // get the stub for the logon service
      getServiceStub2();

      // token will be of the form: <aps>@<native-token>.  Strip off the APS part so that only
      // the native form of the token is passed on.
      final String strippedToken = token.substring( token.indexOf('@') + 1 );

      // The token has the form <aps>@<native-token>, so everything up to and including the first
      // '@' is dropped: "A@T" becomes "T". A token with no '@' has indexOf -1 and is passed on
      // whole.
      try
      {
         // logon with the token
         final SeqPropertyHolder resultHolder = new SeqPropertyHolder();
         final int result = logonStub.LogonWithTokenEx( strippedToken, resultHolder );
         if (logger.isDebugEnabled()) logger.debug( "logonWithToken(): status=" + result );

         // create the session handle
         return createSession2( managedService.getAPS(), managedService.getSvr().getCluster(), resultHolder.value );
      }
      catch (final oca_abuse ex)
      {
         logger.error( "logonWithToken(): failed to logon", ex );
         // This path makes one attempt; an oca_abuse is mapped and thrown with no retry.
         throw SDKException.map( ex );
      }
   }

   /**
    * Establishes a session with the logon service using the user logon credentials.
    *
    * @param  user  name of the user
    * @param  password  user's password
    * @param  auth  authentication method used by user
    *
    * @return the session proxy for further communication with the APS
    *
    * @exception SDKException thrown to wrap runtime SDK-generated exceptions.
    */
   public ISecuritySession userLogon( String user, String password, String auth )
      throws SDKException
   {
      if (logger.isDebugEnabled()) logger.debug( "userLogon(): user=" + user + ",auth=" + auth );

      // get the stub for the logon service
      getServiceStub2();
      if (logger.isDebugEnabled()) logger.debug( "userLogon(): aps=" + managedService.getAPS() );

      // get the plug-in for this authentication method
      ISecurityPlugIn plugin = null;
      try
      {
         plugin = pluginRegistry.getPlugIn( managedService.getAPS(), managedService.getSvr().getCluster(), auth );
      }
      catch( final SDKException.OCAFramework ex )
      {
         // a communication error is reported as an unsupported enterprise version
         if (ex.getCause() instanceof OCAFrameworkException.CommunicationError)
         {
            // Only a communication error is turned into an unsupported-version error, and the two
            // numbers are fixed here, not read from the server. Any other framework error is
            // rethrown unchanged.
            throw new SDKException.UnsupportedEnterpriseVersion( 1000, 900 );
         }
         else
         {
            throw ex;
         }
      }
      logger.assertNotNull( plugin, "plugin" );

      // logon with the credentials
      int abuseRetries = 0;
      // Both counters use post-increment with >=. The third abuse throws, after two retries. The
      // 21st managed-service retry in a row throws. An abuse resets retryCount, so the retry
      // budget restarts after each abuse.
      int retryCount = 0;
      SeqPropertyHolder resultHolder = null;
      while (true)
      {
         try
         {
            // perform the logon operation
            resultHolder = performLogon( auth, plugin, user, password );
            // performLogon always returns a holder, so any attempt that does not throw ends the
            // loop. The loop has no other exit than break or throw.
            if (resultHolder != null) break;
         }
         catch (final oca_abuse ex)
         {
            // Every abuse is logged, including the ones that are then retried.
            logger.error( "userLogon(): failed to logon, user=" + user +
               ",auth=" + auth + ",aps=" + managedService.getAPS(), SDKException.map( ex ) );
            if (abuseRetries++ >= maxAbuseRetries) throw SDKException.map( ex );
            retryCount = 0;
         }
         catch (final IManagedService.ManagedServiceRetryException ex)
         {
            // retry up to the max count
            logger.error( "userLogon(): failed to logon, user=" + user +
               ",auth=" + auth + ",aps=" + managedService.getAPS(), ex );
            if (retryCount++ >= maxRetryCount) throw new SDKException.CORBASystem(ex);
         }
      }

      // create the session handle
      final ISecuritySession session =
         createSession2( managedService.getAPS(), managedService.getSvr().getCluster(), resultHolder.value );

      // ensure the APS version is not older than the SDK version
      checkCompatibility( session );

      logger.debug( "userLogon(): exit" );
      return session;
   }

   /**
    * Ensures the APS version is not older than the SDK version.
    *
    */
   private void checkCompatibility( ISecuritySession session )
      throws SDKException
   {
      // Only an APS strictly older than the SDK is rejected; an equal or newer APS passes.
      if (session.getAPSVersion() < session.getSDKVersion())
      {
         throw new SDKException.UnsupportedEnterpriseVersion( session.getSDKVersion(), session.getAPSVersion() );
      }
   }

   /**
    * Performs the logon operation, continuing the login through the plug-in as long as the
    * APS asks for it.
    *
    */
   private SeqPropertyHolder performLogon( String auth, ISecurityPlugIn plugin, String user, String password )
      throws oca_abuse, SDKException
   {
      // get the parameters if needed
      if ( pluginRegistry.needsParams(auth) )
      {
         if (logger.isDebugEnabled()) logger.debug( "userLogon(): needs parameters" );
         SeqPropertyHolder paramsHolder = new SeqPropertyHolder();
         // Parameters are fetched again on every attempt, including retries from userLogon.
         logonStub.GetParams( auth, paramsHolder );
         logger.assertNotNull( paramsHolder.value, "params" );

         // set the new parameters
         pluginRegistry.setParams( auth, paramsHolder.value );
      }

      // start login via plugIn
      ByteArrayOutputStream request = new ByteArrayOutputStream();
      final String cluster = managedService.getSvr().getCluster();
      final String aps2;
      // Use the cluster name without anything up to its first '@', so "@C" gives "C". A cluster
      // with no '@' is used whole. A null or empty cluster falls back to the name of the APS
      // actually reached.
      if (cluster != null && !cluster.equals("") )
      {
         aps2 = cluster.substring( cluster.indexOf('@')+1 );
      }
      else
      {
         aps2 = managedService.getAPS();
      }
      plugin.startLogin( user, password, aps2, request );

      // keep logging in until plugIn is set to complete
      SeqPropertyHolder result = new SeqPropertyHolder();
      SeqOctetHolder request2 = new SeqOctetHolder();
      int plugInResult;
      // The first round sends the plug-in's opening request. The result holder is filled by
      // whichever call the APS answers last.
      int retVal = logonStub.UserLogon(
         request.toByteArray(), auth, result, request2 );

      // A status of 1 means the APS wants another round. The challenge in request2 is passed to
      // the plug-in, and its response goes back through ContinueLogon. Any other status ends the
      // exchange.
      while( retVal == 1 )
      {
         // we're doing a continue logon
         ByteArrayOutputStream response = new ByteArrayOutputStream();
         plugInResult = plugin.continueLogin(
            request2.value, response );

         retVal = logonStub.ContinueLogon(
            response.toByteArray(), auth, result, request2 );
         // The plug-in's own status must agree with the server's status for each round.
         logger.assertTrue( retVal == plugInResult, "Assertion failed" );
      }

      return result;
   }

   /**
    * Creates a session proxy.
    *
    * @param aps  APS currently authenticating for the application
    * @param cluster  cluster of the APS
    * @param props  properties used to construct the session
    *
    * @return the session proxy
    * @exception SDKException rethrown to wrap runtime SDK-generated exceptions.
    */
   private ISecuritySession createSession2( String aps, String cluster, property[] props )
      throws SDKException
   {
      logger.debug( "createSession(): enter" );

      // packed properties
      final PackedProperties packed =
         new PackedPropertyArray();
      // The raw property array is packed and then unpacked into a bag so that the values can be
      // read by property ID.
      packed.setProperties( props );

      // unpack the data
      final PropertyBag unpacked = new PropertyBag();
      unpacked.unpack( packed );

      // read properties
      final String handle = unpacked.getString( PropertyIDs.SESSIONID );
      final String user = unpacked.getString( PropertyIDs.USERID );
      // The failover token is stored as "<aps>@<token>". logonWithToken strips up to the first '@'
      // to recover the native part.
      final String nativeToken = unpacked.getString( PropertyIDs.SI_FAILOVER_TOKEN );

      // tokens will be stored as <APS>@<token>
      final String token = aps + '@' + nativeToken;

      // create the URI
      final String uriString = (new ServiceURI( aps, PropertyIDs.SESSIONID, handle )).toString();

      if (logger.isDebugEnabled())
      {
         logger.debug( "createSession(): userID=" + user + ",userHandler=" +
            handle + ",uri=" + uriString );
      }

      // build session
      final ISecuritySession session = SecurityFactory.getFactory().
         makeSecuritySession( aps, uriString, token, cluster );
      logger.assertNotNull( session, "session" );

      logger.debug( "createSession(): exit" );
      return session;
   }

   /**
    * Obtains the logon service stub and its managed service, unless that is already done.
    *
    * @exception SDKException rethrown to wrap runtime SDK-generated exceptions.
    */
   private void getServiceStub2()
      throws SDKException
   {
      // don't synchronize if the stub is already there
      synchronized (this)
      {
         // The check is done under the lock, but the stub is built outside it so that a slow
         // lookup does not block other callers.
         if (logonStub != null) return;
      }

      IManagedService mService = null;
      LogonExStub stub = null;
      // An empty aps makes charAt(0) throw StringIndexOutOfBoundsException. That is not an
      // OCAFrameworkException, so it is not caught and mapped below.
      try
      {
         // build the server spec
         ServerSpec serverSpec;

         // If the first character is an '@', the user has requested dynamic APS allocation
         // Otherwise, use the current behavior
         if(aps.charAt(0) == '@')
         {
            // pass an empty replica name so that the APS is allocated dynamically;
            // the cluster is passed so that only APSs of this cluster are found
            serverSpec = new ServerSpec( "", "aps", "", aps, true);
         }
         else
         {
            // A named APS is passed in both name positions of the spec.
            serverSpec = new ServerSpec( aps, "aps", aps, true);
         }

         // get the managed service and its stub
         mService = ServiceMgrFactory.getServiceMgr().getManagedService(
            "NO_ID", "Logon", serverSpec, "", "",
            new IManagedService.IHelperFactory()
            {
               public IManagedService.IStubHelper makeHelper()
               {
                  return new AbstractStubHelper()
                  {
                     public Object narrow( com.dranetor.thirdparty.org.omg.CORBA.Object ref )
                     {
                        // Turns the raw CORBA reference into a LogonEx proxy for the managed
                        // service.
                        return LogonExHelper.narrow( ref );
                     }

                     public void release( Object stub )
                     {
                        // The cast assumes the stub is one that narrow produced.
                        LogonExOperations inst = (LogonExOperations)stub;
                        inst.free();
                     }
                  };
               }
            } );
         if (logger.isDebugEnabled()) logger.debug( "getServiceStub(): got APS=" + mService.getAPS() );

         // wrap the managed service in a logon stub
         stub = new LogonExStub( mService );
      }
      catch (final OCAFrameworkException ex)
      {
         logger.error( "getServiceStub(): failed to obtain logon service for " + aps, ex );
         throw SDKException.map( ex );
      }

      // synchronize again if the stub is null locally
      synchronized (this)
      {
         // Two threads may both have built a stub. The first to store wins, and the later stub and
         // managed service are discarded. Both fields are set together under the lock so that they
         // always belong to the same lookup.
         if (logonStub != null) return;
         logonStub = stub;
         this.managedService = mService;
      }
   }

   /**
    * Describe this class.  Returns information which is useful in debugging or tracing
    * the object.
    */
   public String toString()
   {
      // return class name, logon service, logon APS
      return "(LogonService:aps=" + aps + ", realAPS=" + (managedService != null ? managedService.getAPS() : null) + ")";
   }
}
