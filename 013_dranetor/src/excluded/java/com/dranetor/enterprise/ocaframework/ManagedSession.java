package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.holder.StringHolder;
import com.dranetor.celib.lock.LockException;
import com.dranetor.celib.lock.ServiceLockImpl;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Class ManagedSession
class ManagedSession
{
  // Constructor
  ManagedSession( ServiceMgr svcMgr, ManagedSessions sessions, String aps, String uri, String cluster )
    throws OCAFrameworkException
  {
    this.serviceMgr = svcMgr;
    this.sessions = sessions;
    this.aps = aps;
    this.uri = uri;
    this.cluster = cluster;
    this.state = ManagedSession.STATE_VALID;
    this.services = new HashMap();
    this.lock = new ServiceLockImpl();
  }

  // ----- // General Methods // ----- //
  String getAPS() { return aps; }
  String getURI() { return uri; }
  String getCluster() { return cluster; }

  /**
   * Double-checked lookup: a shared lock for the common hit, then a modify lock to create. A new
   * proxy may be stored under two keys, the current server name and the name the caller asked for.
   */
  ManagedServiceProxy getService( String strGUID, String name, ServerSpec svr, IManagedService.IHelperFactory factory )
    throws OCAFrameworkException
  {
    ManagedServiceProxy service = null;
    String targetServiceName = svr.getName();

    // First, try getting under a shared lock
    acquireLock();
    try
    {
      checkFailover();
      service = findService( strGUID, name, targetServiceName, svr.getGroup(), svr.getGroupMode() );
    }
    finally
    {
      releaseLock();
    }

    if( service != null )
    {
      return service;
    }

    // Lookup failed, create new helper under an exclusive lock
    acquireModifyLock();
    try
    {
      // Make sure it wasn't added while we were waiting
      service = findService( strGUID, name, targetServiceName, svr.getGroup(), svr.getGroupMode() );
      if( service != null )
      {
        return service;
      }

      // Remember the actual svr name (redirected or not)
      ServerSpec actualSvr = new ServerSpec(svr);

      // If replaceAllowed is still true, ensure connection if necessary.
      if( svr.isReplaceAllowed() )
      {
        // actualSvr was copied before this call, so it keeps the requested name even if svr is
        // changed here.
        serviceMgr.ensureConnected(svr, uri);
        // Cleared so later lookups with this spec skip the connect step.
        svr.setReplaceAllowed(false);
      }

      // Create the helper and validate it, so that it's ready to be used.
      service = new ManagedServiceProxy( serviceMgr, this, strGUID, name, new ServerSpec(svr), factory.makeHelper() );
      // When the name did not change, both puts use the same key and the second overwrites it with
      // the same proxy.
      addService( service );
      // Also add an entry under the remembered svr name
      replaceService( actualSvr, service );
      try
      {
        validateService( service );
      }
      catch( OCAFrameworkException e )
      {
        // remove drops every key mapped to this proxy, including both entries added above.
        remove( service );
        log.warn("get(): failed to validate new service, svc=" + name + ",spec=" + svr + ",aps=" + aps + ",uri=" + uri, e );
        throw e;
      }
      catch( RuntimeException e )
      {
        remove( service );
        log.warn("get(): failed to validate new service, svc=" + name + ",spec=" + svr + ",aps=" + aps + ",uri=" + uri, e );
        throw e;
      }
      catch( Error e )
      {
        remove( service );
        log.warn("get(): failed to validate new service, svc=" + name + ",spec=" + svr + ",aps=" + aps + ",uri=" + uri, e );
        throw e;
      }
      catch( Throwable e )
      {
        remove( service );
        e.printStackTrace();
        log.error("get(): should never happen, msg=" + e.getMessage(), e );
      }

    }
    finally
    {
      releaseLock();
    }

    log.assertNotNull( service, "service" );
    return service;
  }

  /**
   * Resets every proxy on the named server, or on the same aps when the spec is an aps. Proxies
   * stay in the map, but the session is dropped from ManagedSessions, so new lookups build a new
   * session.
   */
  void invalidate( ServerSpec svrSpec )
  {
    acquireModifyLock();
    try
    {
      if( log.isDebugEnabled() )
      {
        log.debug("Invalidating");
      }
      String name = svrSpec.getName();
      String aps = svrSpec.getAPS();
      for( Iterator it = services.entrySet().iterator(); it.hasNext(); )
      {
        Map.Entry entry = (Map.Entry) it.next();
        ManagedServiceProxy svc = (ManagedServiceProxy) entry.getValue();
        if( name.equals(svc.getSvr().getName())
          || ("aps".equals(svrSpec.getKind()) && svc.getAPS().equals(aps)) )
        {
          if( log.isDebugEnabled() )
          {
            log.debug("Invalidated " + svc );
          }
          svc.reset();
        }
      }
      state = ManagedSession.STATE_INVALIDATED;

      sessions.invalidateSession(svrSpec, this);
    }
    finally
    {
      releaseLock();
    }
  }

  /**
   * Used for stateful helpers, which are never redirected. The entry is removed before validate
   * and re-added afterwards, so it is stored under the key as it stands after validation.
   */
  private void validateWithoutRedirection( ManagedServiceProxy service ) throws OCAFrameworkException
  {
    ServerSpec svr = service.getSvr();

    acquireModifyLock();
    try
    {
      removeEntry( service );
      service.validate();
      addService( service );
    }
    catch( Exception e )
    {
      // On failure every stateful proxy on the same server name is marked failed and dropped, not
      // only this one.
      String serviceName = svr.getName();
      for( Iterator it = services.entrySet().iterator(); it.hasNext(); )
      {
        Map.Entry entry = (Map.Entry) it.next();
        ManagedServiceProxy svc = (ManagedServiceProxy) entry.getValue();
        if( serviceName.equals(svc.getSvr().getName()) &&
          svc.getHelper().isStateful() )
        {
          if( log.isDebugEnabled() )
          {
            log.debug("(validateWithoutRedirection:350):killing " + svc );
          }
          svc.markFailed(e);
          it.remove();
        }
      }

      serviceMgr.refreshFactory(svr, getURI());

      throw new OCAFrameworkException.CommunicationError( svr.getName(), e );
    }
    finally
    {
      releaseLock();
    }
  }

  // Attempts to validate the service, and redirecting if necessary
  void validate( ManagedServiceProxy service ) throws OCAFrameworkException
  {
    if (service.getHelper().isStateful())
    {
      validateWithoutRedirection(service);
    }
    else
    {
      validateService(service);
    }
  }

  private void validateService( ManagedServiceProxy service ) throws OCAFrameworkException
  {
    ServerSpec svr = service.getSvr();

    acquireModifyLock();
    try
    {
      if( log.isDebugEnabled() )
      {
        log.debug("Validating: " + service );
      }
      // Attempt to validate the service.  If the srv is not available
      //  or the session is invalidated, resolve the uri.  If the uri
      //  has changed, the helper is rekeyed.  Then, the validate is
      //  attempted again.  If the first attempt fails on a valid session,
      //  we invalidate the session & try again.  If that fails and the
      //  target is not an aps, we invalidate its aps & try once more.
      //  Otherwise we give up.
      boolean invalidated = ( state == ManagedSession.STATE_VALID );
      boolean resolved = false;
      for( ;; )
      {
        try
        {
          // Resolution repeats until the spec checked is the same object as the proxy's own spec;
          // after a rename it is, so the loop breaks.
          while( state == ManagedSession.STATE_INVALIDATED ||
                ( !"aps".equals(svr.getKind()) &&
                  !serviceMgr.isServerAvailable(svr) ) )
          {
            String uri = service.getURI();
            String old = svr.getName();
            String apsName = resolveAPS(new ServerSpec(svr), uri);
            if( !old.equals(apsName) )
            {
              // Change keys on helpers that were redirected
              if ("aps".equals(svr.getKind()))
              {
                // Iterates over a copy because removeEntry and addService change the map during
                // the loop.
                Collection helpers = new ArrayList(services.values());
                for( Iterator it = helpers.iterator(); it.hasNext(); )
                {
                  ManagedServiceProxy h = (ManagedServiceProxy) it.next();
                  // Get the serviceSpec of the helper to check its kind.
                  ServerSpec helperSvc = h.getSvr();
                  // Note: it should been changed when there was a redirection.
                  helperSvc.setAPS(this.aps);
                  // If the helper is an aps then rekey it.
                  if( helperSvc.getKind().equals("aps"))
                  {
                    removeEntry(h);
                    helperSvc.setName(apsName);
                    addService(h);
                  }
                }
              }
              else // Otherwise rekey the single helper
              {
                removeEntry( service );
                // Set the new name; the helper is re-added after validation.
                svr.setName(apsName);
              }
            }
            if (svr == service.getSvr())
            {
              // Break out of the while
              break;
            }
            svr = service.getSvr();
          }

          // We've succeeded with a valid target srv.
          // Before proceeding, re-add the session if we invalidated it
          if( state == ManagedSession.STATE_INVALIDATED )
          {
            state = ManagedSession.STATE_VALID;
            sessions.addSession( this );
          }
          // Validate the helper internally
          service.validate();
          addService( service );
          return;
        }
        catch( OCAFrameworkException e )
        {
          // If the session was previously VALID, then invalidate it
          // and try again.
          if( invalidated )
          {
            // Sets state to INVALIDATED, so the next pass goes through the resolve loop first.
            invalidate( svr );
            invalidated = false;
            continue;
          }
          else
          // This is the 2nd try and it has failed
          {
            if (!"aps".equals(svr.getKind()))
            {
              if (!resolved)
              {
                // since the service is not aps, and the initial aps session is bad
                // we can invalidate the aps on which the service is running because
                // thats where the new service will get recreated.
                svr = new ServerSpec(svr.getAPS(), "aps", svr.getAPS(), svr.getCluster() );
                invalidate(svr);
                resolved = true;
                continue;
              }
            }
            throw e;
          }
        }
      } // for( ;; )
    }
    finally
    {
      releaseLock();
    }
  }

  /**
   * Removes every key that maps to this proxy, since getService can store one proxy under two
   * keys.
   */
  void remove( ManagedServiceProxy service )
  {
    acquireModifyLock();
    try
    {
      if( log.isDebugEnabled() )
      {
        log.debug("remove(): removing " + service );
      }
      for( Iterator it = services.values().iterator(); it.hasNext(); )
      {
        ManagedServiceProxy svc = (ManagedServiceProxy) it.next();

        if( service.equals(svc) )
        {
          it.remove();
        }
      }
    }
    finally
    {
      releaseLock();
    }
  }

  /**
   * The shared-lock lookup only returns early when nothing is there; the entry is looked up again
   * under the modify lock because it may have changed in between.
   */
  void removeService( String strGUID, String name, ServerSpec svr )
  {
    ManagedServiceProxy service = null;
    String svcName = svr.getName();

    acquireLock();
    try
    {
      service = findService( strGUID, name, svcName, svr.getGroup(), svr.getGroupMode() );

      if( service != null )
      {
        // ok
      }
      else
      {
        return;
      }
    }
    finally
    {
      releaseLock();
    }

    acquireModifyLock();
    try
    {
      service = findService( strGUID, name, svcName, svr.getGroup(), svr.getGroupMode() );

      if( service != null )
      {
        remove( service );
      }
    }
    finally
    {
      releaseLock();
    }
  }

  // ----- // Private Methods // ----- //
  private String resolveAPS( ServerSpec svr, String uri )
    throws OCAFrameworkException
  {
    // Resolve the APS given the svr name & (existing) URI

    String apsName = serviceMgr.resolveUri( svr, uri );

    // Only aps targets move the session: aps is updated, and with a non-empty cluster a token
    // logon replaces uri and cluster.
    if( svr.getKind().equals("aps") )
    {
      // Reconnect here, since the aps has just been resolved
      aps = apsName;
      if( !cluster.equals("") )
      {
        FailoverLogonService fls = new FailoverLogonService();
        StringHolder uriH = new StringHolder(this.uri);
        StringHolder clusterH = new StringHolder(cluster);
        fls.logonWithToken(aps, cluster, uriH, clusterH);
        if( log.isDebugEnabled() )
        {
          log.debug("Reconnecting: " + this );
        }
        // aps and uri feed equals and hashCode, so after this the session compares as a different
        // session.
        this.uri = uriH.get();
        cluster = clusterH.get();
        if( log.isDebugEnabled() )
        {
          log.debug("Reconnected: " + this );
        }
      }
    }

    return apsName;
  }

  // ----- // Locking Methods // ----- //
  void acquireLock()
  {
    try
    {
      lock.lockShared();
    }
    catch( LockException e )
    {
      log.error("lock(): should never happen", e );
    }
  }

  void acquireModifyLock()
  {
    try
    {
      lock.lockModify();
    }
    catch( LockException e )
    {
      log.error("lockModify(): should never happen", e );
    }
  }

  void releaseLock()
  {
    try
    {
      lock.unlock();
    }
    catch( LockException e )
    {
      log.error("releaseLock(): should never happen", e );
    }
  }

  // ----- // Misc Methods // ----- //
  public boolean equals( Object obj )
  {
    // Returns true if the obj is an identical ManagedSession
    if( this == obj )
    {
      return true;
    }

    if( obj instanceof ManagedSession )
    {
      ManagedSession s = (ManagedSession) obj;
      // Identity is aps and uri only; cluster, state and services are ignored.
      return aps.equals(s.aps) && uri.equals(s.uri);
    }

    return false;
  }

  public int hashCode()
  {
    // aps cannot be "", and uri can
    return aps.hashCode() + uri.hashCode();
  }

  // ----- // Internal Methods (caller holds the lock) // ----- //
  private void addService( ManagedServiceProxy service )
  {
   // Adds the service proxy to the table
   services.put( new SessionKey(service.getID(), service.getSvc(), service.getSvr().getName(), "", "", service.getSvr().getGroup(), service.getSvr().getGroupMode() ), service );
  }

  private void replaceService( ServerSpec oldsvr, ManagedServiceProxy service )
  {
   // Adds the service proxy to the table under the given spec
   services.put( new SessionKey(service.getID(), service.getSvc(), oldsvr.getName(), "", "", oldsvr.getGroup(), oldsvr.getGroupMode() ), service );
  }

  private ManagedServiceProxy removeEntry( ManagedServiceProxy service )
  {
    return (ManagedServiceProxy) services.remove( new SessionKey(service.getID(), service.getSvc(), service.getSvr().getName(), "", "", service.getSvr().getGroup(), service.getSvr().getGroupMode()) );
  }

  /**
   * The map is per session, so keys leave their aps and uri fields empty.
   */
  private ManagedServiceProxy findService( String strGUID, String name, String svr, int group, int groupMode )
  {
    return (ManagedServiceProxy) services.get( new SessionKey(strGUID, name, svr, "", "", group, groupMode) );
  }

  void markFailover()
  {
    // Marks the session for failover
    if (isFailover())
    {
        // The check under the shared lock avoids taking the modify lock when the state is already
        // set.
        return;
    }
    this.acquireModifyLock();
    try
    {
        if (this.state != STATE_FAILOVER)
        {
            this.state = STATE_FAILOVER;
        }
    }
    finally
    {
        this.releaseLock();
    }
  }

  boolean isFailover()
  {
    this.acquireLock();
    try
    {
        return (this.state == STATE_FAILOVER);
    }
    finally
    {
        this.releaseLock();
    }
  }

  /**
   * Once failover is marked, every getService on this session throws LogonFailover.
   */
  void checkFailover() throws OCAFrameworkException
  {
    if (isFailover())
    {
        throw new OCAFrameworkException.LogonFailover(this.aps, null);
    }
  }

  // ----- Private Members ----- //
  private static final Logger2 log = LoggerFactory.getLogger( ManagedSession.class.getName() );


  /**
   * A session moves between VALID and INVALIDATED through invalidate and validateService. No code
   * here moves it out of FAILOVER.
   */
  private static final int STATE_VALID =  1;
  private static final int STATE_INVALIDATED = 2;
  private static final int STATE_FAILOVER = 3;

  private ManagedSessions sessions;
  private ServiceLockImpl lock;
  private ServiceMgr serviceMgr;
  private String aps;
  private String uri;
  private String cluster;
  private Map services;
  private int state;
}
