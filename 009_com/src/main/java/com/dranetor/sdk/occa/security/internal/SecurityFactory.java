/*
 * Builds the SDK's security objects from one lazily created shared factory: the security manager,
 * logon services, sessions, cache controllers, logon token manager, user info and security info
 * manager. Each maker that takes an aps or cms name first passes it through resolvedAps, which
 * swaps a leading "localhost" for the local machine's host name. makeLogonService2 and
 * makeSecuritySession2 serve the new session style, and the latter records the rebuilt session's
 * user URI with SessionCheck. Apart from the singleton and logger, the makers share no state and
 * build a new object on each call.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * SecurityFactory
 *
 *
 */
public class SecurityFactory {
    static private SecurityFactory singleton;
  /**
   * Guards the singleton check and creation so that two threads calling getFactory at once cannot
   * each build a separate factory.
   */
  private static Object lock = new Object();
  private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.SecurityFactory");

    static public SecurityFactory getFactory()
    {
        // The lock is taken on every call, even after the factory exists, so the null check and
        // the assignment always happen together.
        synchronized(lock) {
            if (singleton==null)
                singleton = new SecurityFactory();

            return singleton;
        }
    }

    /**
     * ISecurityMgr factory method
     */
    public ISecurityMgr makeSecurityMgr()
        throws SDKException
    {
        return new SecurityMgr();
    }

    /**
     * Replace localhost in the aps with the machine name
     *
     **/
    private String resolvedAps(String aps)
    {
        // The lower-cased copy is used only for matching, so "LOCALHOST:6400" is recognised, while
        // the port suffix is later cut from the string as given; a null aps throws
        // NullPointerException here.
        String aps_l = aps.toLowerCase();
        String thisHostName=aps;

        // If the local host name cannot be looked up, the catch leaves thisHostName as the
        // original aps.
        try
        {
            // An exact match, in any case, becomes just the host name with no port.
            if (aps_l.compareTo("localhost") == 0)
            {
                InetAddress localhostAddr = InetAddress.getLocalHost();
                // Get hostname
                String localhostName = localhostAddr.getHostName();
                thisHostName =  localhostName;
            }
            else if (aps_l.startsWith("localhost:"))
            {
                InetAddress localhostAddr = InetAddress.getLocalHost();
                // Get hostname
                String localhostName = localhostAddr.getHostName();
                // substring(9) keeps everything from the colon onward because "localhost" is nine
                // characters, so "localhost:6400" becomes "myhost:6400" when the machine is named
                // myhost.
                thisHostName = localhostName + thisHostName.substring(9);
            }
        }
        catch (UnknownHostException e)
        {
            // keep the aps as given
        }

        return thisHostName;
    }

    /**
     * ILogonService factory method
     */
    public ILogonService makeLogonService(String aps)
        throws SDKException
    {
    	// The check keeps the message from being built when debug logging is off.
    	if (LOG.isDebugEnabled()) {
    		LOG.debug("makeLogonService(): aps=" + aps);
    	}
        return new LogonService(resolvedAps(aps));
    }

    /**
     * ILogonService factory method for sessions of the new style (ISecurityMgr2): the service
     * makes its sessions and tokens in the new session format.
     */
    public ILogonService makeLogonService2(String cms)
        throws SDKException
    {
    	if (LOG.isDebugEnabled()) {
    		LOG.debug("makeLogonService2(): cms=" + cms);
    	}
        return new LogonService(resolvedAps(cms), true);
    }

    /**
     * Makes a session of the new style (ISecurityMgr2) from its persisted string; it is rebuilt
     * like any persisted session, and its URI is recorded as one of the new style.
     */
    public ISecuritySession makeSecuritySession2(String persisted_string)
        throws SDKException
    {
        // The session is rebuilt before its style is recorded, so if makeSession throws, no URI is
        // registered with SessionCheck.
        ISecuritySession session = SecuritySession.makeSession( persisted_string );
        SessionCheck.setNewSessionStyle(session.getUserURI());
        return session;
    }

    /**
     * ISecuritySession factory method
     */
    public ISecuritySession makeSecuritySession( String aps,
                                          String netname,
                                          String sesUid,
                                          String cluster )
        throws SDKException
    {
        // Only the aps is resolved; netname, sesUid and cluster pass through unchanged.
        return new SecuritySession( resolvedAps(aps), netname, sesUid, cluster );
    }

   /**
    * ISecuritySession factory method
    */
   public ISecuritySession makeSecuritySession( String aps,
                                         String netname,
                                         String sesUid,
                                         String cluster, IProperties bag )
       throws SDKException
   {
       return new SecuritySession( resolvedAps(aps), netname, sesUid, cluster, bag );
   }
   /**
    * Makes a session from string
    */
   public ISecuritySession makeSecuritySession(String persisted_string)
    throws SDKException 
   {
      // Unlike makeSecuritySession2, this path does not register the session's URI as the new
      // style.
      return SecuritySession.makeSession( persisted_string );
   }

    /**
     * Server session factory method
     */
    public ISecuritySession makeServerSession( String aps,String cluster )
        throws SDKException
    {
        // A server session is built from the resolved aps and cluster only, with no net name or
        // session id.
        return new ServerSession( resolvedAps(aps),cluster );
    }

    public ISecuritySession makeServerLogonSession( String aps,
                                             String netname,
                                             String sesUid,
                                             String cluster,
                                             IProperties properties )
        throws SDKException
    {
        return new ServerLogonSession( resolvedAps(aps), netname, sesUid, cluster, properties );
    }

   /**
    * cache controller
    */
    ISecCacheController makeCacheController(
      IManagedService infostore, ISecuritySession pSession, boolean useCatchedFalse)
        throws SDKException
    {
         // The infostore, session and flag are handed to the controller unchanged.
         return new CacheControllerEx(infostore, pSession, useCatchedFalse );
    }

   /**
    * cache controller of a session's security object
    */
    ICacheController makeCacheController(IManagedService infostore)
        throws SDKException
    {
         return new CacheController(infostore);
    }

    /**
     * Like the cache controller makers, this one is package-private, so only classes in this
     * package can call it.
     */
    ILogonTokenMgr makeLogonTokenMgr(IManagedService infostore)
        throws SDKException
    {
         return new LogonTokenMgr(infostore);
    }

    /**
     *  User info
     */
    IUserInfo makeUserInfo( IManagedService is, IProperties userInfoBag)
        throws SDKException
    {
        return new UserInfo(is, userInfoBag);
    }

   /**
    * Profile manager
    */
   ISecurityInfoMgr makeSecurityInfoManager(ISecuritySession security_session)
   throws SDKException
   {
       return new SecurityInfoMgr(security_session);
   }


} // class SecurityFactory
