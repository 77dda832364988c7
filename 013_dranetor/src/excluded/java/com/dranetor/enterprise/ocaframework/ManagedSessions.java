package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.lock.LockException;
import com.dranetor.celib.lock.ServiceLockImpl;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Class ManagedSessions
class ManagedSessions
{
  // ----- // Constructor // ----- //
  ManagedSessions( ServiceMgr svcMgr )
  {
    serviceMgr = svcMgr;
    lock = new ServiceLockImpl();
    sessionRefs = new HashMap();
    refQueue = new ReferenceQueue();
    unnamedSessions = new HashSet();
    lastPingTime = System.currentTimeMillis();
    lastCleanupTime = System.currentTimeMillis();
  }

  private SessionKey makeKey( ServerSpec svr, String uri )
  {
    // The key uses only aps and uri; the other fields are empty or zero.
    return new SessionKey( "", "", "", svr.getAPS(), uri, 0, 0);
  }

  // ----- // General Methods // ----- //
  ManagedSession getSession( String strGUID, String name, ServerSpec svr, String uri, String cluster,
                             IManagedService.IHelperFactory factory )
    throws OCAFrameworkException
  {
    // Without a uri, ensure a connection first while the spec still
    // allows replacing.
    if( uri.equals("") && svr.isReplaceAllowed() )
    {
      serviceMgr.ensureConnected(svr, "");
      svr.setReplaceAllowed(false);
    }

    SessionKey key = makeKey( svr, uri );
    ManagedSession session = null;

    // First, try getting under a shared lock
    acquireLock();
    try
    {
      session = findSession( key );
    }
    finally
    {
      releaseLock();
    }

    if( session == null )
    {
      // Lookup failed, create new session under an exclusive lock
      acquireModifyLock();
      try
      {
        // make sure it wasn't added while we were waiting
        session = findSession( key );

        if( session == null )
        {
          // Resolve the uri first if the server is not available
          if (!serviceMgr.isServerAvailable(svr))
          {
            // Done before the session is created, so svr.getAPS() below reflects the resolved
            // spec. The key is rebuilt from the resolved spec as well.
            serviceMgr.resolveUri(svr, uri);
            key = makeKey( svr, uri );
            session = findSession( key );
          }
          if( session == null )
          {
            session = new ManagedSession( serviceMgr, this, svr.getAPS(), uri, cluster );
            putSession( key, session );
          }
        }
      }
      finally
      {
        releaseLock();
      }
    }

    log.assertNotNull( session, "session" );

    // Called outside this lock; the session takes its own lock.
    return session.getService( strGUID, name, svr, factory );
  }

  void markFailover( String uri, ServerSpec svr )
  {
    SessionKey key = makeKey( svr, uri );
    ManagedSession session = null;

    // First, try getting under a shared lock
    acquireLock();
    try
    {
      session = findSession( key );
    }
    finally
    {
      releaseLock();
    }

    if( session == null )
    {
      // Nothing is marked when no live session matches.
      return;
    }

    session.markFailover();
  }

  void removeService( String strGUID, String name, ServerSpec svr, String uri )
    throws OCAFrameworkException
  {
    SessionKey key = makeKey( svr, uri );
    ManagedSession session = null;

    // First, try getting under a shared lock
    acquireLock();
    try
    {
      session = findSession( key );
    }
    finally
    {
      releaseLock();
    }

    if( session == null )
    {
      return;
    }

    session.removeService(strGUID, name, svr);
  }

  void invalidateSession( ServerSpec svrSpec, ManagedSession session )
  {
    if( log.isDebugEnabled() )
    {
      log.debug("Invalidating");
    }
    // Refresh the relevant entry in the component factory
    ServerSpec refreshSpec = new ServerSpec(svrSpec);
    // The factory refresh happens before the lock is taken.
    serviceMgr.refreshFactory( refreshSpec, session.getURI() );

    acquireModifyLock();
    try
    {
      sessionRefs.remove( new SessionKey(session) );
      if( session.getURI().length() == 0 )
      {
        // Dropping the strong reference lets an unnamed session be collected once callers release
        // it.
        unnamedSessions.remove( session );
      }
    }
    finally
    {
      releaseLock();
    }
  }

  void addSession( ManagedSession session )
    throws OCAFrameworkException
  {
    acquireModifyLock();
    try
    {
      putSession( new SessionKey(session), session);
    }
    finally
    {
      releaseLock();
    }
  }

  // ----- // Aging/Ping methods // ----- //
  // Sessions are only weakly referenced.  Each call removes the entries
  //  whose references have been enqueued by the GC; once a minute the
  //  servers are pinged, and once a minute the factory is cleared.
  //
  void cleanup()
  {
    SessionRef ref = null;

    // The modify lock is taken only when at least one cleared reference is queued.
    ref = (SessionRef) refQueue.poll();
    if ( ref != null )
    {
      if( log.isDebugEnabled() )
      {
        log.debug("Cleanup queued refs");
      }
      acquireModifyLock();
      try
      {
        do
        {
          sessionRefs.remove( ref.getKey(), ref );
          ref = (SessionRef) refQueue.poll();
        }
        while ( ref != null );
      }
      finally
      {
        releaseLock();
      }
    }

    boolean ping = false;
    boolean cleanup = false;
    // Guards the two timestamps separately from lock, so only one caller per interval pings or
    // clears.
    synchronized( this )
    {
      long curTime = System.currentTimeMillis();
      // Intervals are 60000 ms; with lastPingTime at 0, a call at 60001 pings and a call at 60000
      // does not.
      if ( curTime > lastPingTime + PING_INTERVAL )
      {
        ping = true;
        lastPingTime = curTime;
      }
      if ( curTime > lastCleanupTime + CLEANUP_INTERVAL )
      {
        cleanup = true;
        lastCleanupTime = curTime;
      }
    }

    if( ping )
    {
      acquireLock();
      try
      {
        if( log.isDebugEnabled() )
        {
          log.debug("Pinging");
        }
        Set entrySet = sessionRefs.entrySet();
        List entries = new ArrayList(entrySet);

        Map svrToUris = new HashMap();
        // Group the cluster names of all live sessions by aps
        for (Iterator it = entries.iterator(); it.hasNext();)
        {
          Map.Entry entry = (Map.Entry) it.next();
          SessionRef sref = (SessionRef) entry.getValue();
          ManagedSession session = (ManagedSession) sref.get();
          if( session != null )
          {
            String svr = session.getAPS();
            List uris = (List) svrToUris.get(svr);
            if (uris == null)
            {
              uris = new LinkedList();
              svrToUris.put(svr, uris);
            }
            String uri = session.getURI();
            // The cluster name is the text after the last '='; for "x;C=abc" that gives "abc", and
            // a uri with no '=' is kept whole. An aps whose sessions all have empty or bypass uris
            // is still passed, with an empty array.
            if( uri.length() > 0 &&
             !uri.equals("osca:iiop://;BYPASSSEC=true") )
            {
              int equals = uri.lastIndexOf('=');
              String clusterName = uri.substring(equals+1);
              uris.add(clusterName);
            }
          }
        }

        for (Iterator it = svrToUris.entrySet().iterator(); it.hasNext();)
        {
          Map.Entry entry = (Map.Entry) it.next();
          String aps = (String) entry.getKey();
          List uris = (List) entry.getValue();
          // Pass the collected names for each aps to the service manager
          serviceMgr.setServiceNames( aps, (String[]) uris.toArray(new String[uris.size()]) );
        }
      }
      finally
      {
        releaseLock();
      }
    }

    if( cleanup )
    {
      serviceMgr.clearFactory();
    }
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
      log.error("lockModifiy(): should never happen", e );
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


  // ----- // Internal Methods (caller holds the lock) // ----- //
  private ManagedSession findSession( SessionKey key )
  {
    ManagedSession ret = null;

    Reference ref = (WeakReference) sessionRefs.get( key );

    if( ref != null )
    {
      // Returns null if the referent was already collected, even before cleanup removes the entry.
      ret = (ManagedSession) ref.get();
    }

    return ret;
  }

  private void putSession( SessionKey key, ManagedSession session )
  {
    // The ref carries its key so cleanup can remove the map entry after the collector clears the
    // referent and enqueues it.
    sessionRefs.put( key, new ManagedSessions.SessionRef(session, key, refQueue) );
    if( session.getURI().length() == 0 )
    {
      // Replace an equal session already held in the set
      if( !unnamedSessions.add( session ) )
      {
        // HashSet.add keeps the existing equal element. Removing it first makes the set hold the
        // new instance strongly, so the one the map refers to stays alive.
        unnamedSessions.remove( session );
        unnamedSessions.add( session );
      }
    }
  }

  // ----- // Inner Classes // ----- //
  private static class SessionRef extends WeakReference
  {
    // ----- // Data Members // ----- //
    private SessionKey key;

    // ----- // Public Constructor // ----- //
    @SuppressWarnings("unchecked")
    public SessionRef( Object referent, SessionKey key, ReferenceQueue queue )
    {
      super(referent, queue);
      this.key = key;
    }

    public SessionKey getKey() { return key; }
  }

  // ----- Private Members ----- //
  private static final Logger2 log = LoggerFactory.getLogger( ManagedSessions.class.getName() );

  private ServiceLockImpl lock;
  private ServiceMgr serviceMgr;
  private final Map sessionRefs;
  private final Set unnamedSessions;
  private ReferenceQueue refQueue;
  private static final long PING_INTERVAL = 60000L;
  static final long CLEANUP_INTERVAL = 60000L;
  private long lastPingTime;
  private long lastCleanupTime;
}
