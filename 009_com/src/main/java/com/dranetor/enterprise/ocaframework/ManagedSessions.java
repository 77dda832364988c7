package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.synchronization.RWLock;
import com.dranetor.celib.synchronization.SynchronizationException;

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

/**
 *  This class provides thread safe access to the ApM's internal session data.
 *  It manages session creation in a way that all threads will be given the
 *  same session instance.
 * <p>
 *  This class is multi-thread safe
 */
class ManagedSessions {

    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.ManagedSessions");

    /* time (in millis) between each ping request to a CMS */
    private static final long PING_INTERVAL = 1 * 60 * 1000;

    /* time (in millis) between manageing ServiceMgr cache */
    static final long CACHEMGR_INTERVAL = 2 * 60 * 1000;
    
    /* time (in millis) between pinging servers */
    static final long PINGSERVERS_INTERVAL = 288000L;

    private ServiceMgr m_mgr;

    /* map of all sessions by ref */
    private final Map m_sessions;

    /* set of all sessions by ref */
    private final Set m_rootSessions;

    /* timstamp of last ping */
    private long m_pingTimestamp;

    /* timestamp of last service mgr cache */
    private long m_cacheTimestamp;
    
    /* timestamp of last ping servers */
    private long m_pingServerstamp;

    /* session reference queue to handle autocleanup */
    private ReferenceQueue m_refqueue;

    /* reader/writer lock to protect this service table */
    private RWLock m_rwlock;

    //used to mark that we should redirect server
    private static ThreadLocal s_tl_serverredirected = new ThreadLocal();

    /**
     *  Construct ManagedSession with ServiceMgr.
     */
    ManagedSessions(ServiceMgr mgr) {
        m_mgr = mgr;
        m_rwlock = new RWLock();
        m_sessions = new HashMap();
        m_refqueue = new ReferenceQueue();
        m_rootSessions = new HashSet();
        m_pingTimestamp = System.currentTimeMillis();
        m_cacheTimestamp = System.currentTimeMillis();
        m_pingServerstamp = System.currentTimeMillis();
    }

    /**
     *  Create a ServiceKey for a session ref.
     */
    private ServiceKey createSessionKey(ServerSpec spec, String uri) {
        // Only the APS name and the URI vary between keys built here; every other field is fixed,
        // so sessions are told apart by APS and URI alone.
        return new ServiceKey("", "", "", spec.getAPS(), uri, 0, 0, "");
    }

    /**
     *  Get a managed service.
     * @param id 
     * @param svc 
     * @param spec
     * @param uri 
     * @param token 
     * @param helper 
     * @return ManagedService
     * @throws OCAFrameworkException
    */
    ManagedService get(String id, String svc, ServerSpec spec, String uri, String token, IManagedService.IHelperFactory helper) throws OCAFrameworkException {
        
        // An empty URI on a replaceable spec is redirected first. The thread-local flag then makes
        // canRedirectServer return false for any nested call on this thread until the finally
        // block clears it.
        if (uri.equals("") && (spec.isReplaceable())) {
            m_mgr.redirectServer(spec, "");
            setServerRedirected(true);
        }
        
        try {
            ManagedSession session;

            // does the session already exists?
            ServiceKey key = createSessionKey(spec, uri);

            // The fast path takes only the read lock. If no session is found, the write lock is
            // taken below and the table is checked again, because another thread may have added
            // the session between the two locks.
            lock();
            try {
                session = getSession(key);
            } finally {
                releaseLock();
            }

            // if it does not, create a new one.
            if (session == null) {

                lockModify();
                try {

                    // recheck to see if there's any new session added while
                    session = this.getSession(key);

                    // if it does not, create a new one.
                    if (session == null) {

                        // we need to validate the APS before creating a session
                        // on that server
                        if (!m_mgr.isServerValid(spec)) {

                            // A failed validation is only logged. The session is still created and
                            // registered, and any redirection is left to redirectServer.
                            try {
                                m_mgr.validateServer(spec, uri);

                            } catch (OCAFrameworkException e) {

                                LOG.warn("(get:226): this could be caused by the CMS is down. It will be handled later", e);

                                //we don't thrown an exception here, coz there is a valid scenario
                                //result of this call is if the server need redirection, the redirectServer
                                //does the work
                            }
                            // validateServer may change the spec's APS, which the session is made with
                            key = createSessionKey(spec, uri);
                            session = getSession(key);
                        }

                        // The session is created and stored under the write lock, so every thread
                        // asking for this key receives this same instance.
                        if (session == null) {
                            session = new ManagedSession(m_mgr, this, spec.getAPS(), uri, token);

                            putSession(key, session);
                        }
                    }

                } finally {
                    releaseLock();
                }
            }
            LOG.assertNotNull(session, "session is null.");
            // The service lookup runs after the table lock is released.
            return session.get(id, svc, spec, helper);

        } finally {
            // This runs on every exit, including exceptions. It sets the flag to false rather than
            // removing it, so later reads on this thread see false.
            setServerRedirected(false);
        }
    }
    
    /* see if we can in fact redirect - only if allowed to and we know we are not processing an aps */
    boolean canRedirectServer(ServerSpec spec){
		// Returns false if this thread is already redirecting, or if the kind is "aps" in any
		// case. Otherwise the spec must be replaceable or have an empty name.
		return (!isServerRedirected()) && (!"aps".equalsIgnoreCase(spec.getKind())) && (spec.isReplaceable() || ("".equalsIgnoreCase(spec.getName())));
    }
    
    /* turn on or off server redirection */
    void setServerRedirected(boolean flag){
    	s_tl_serverredirected.set(Boolean.valueOf(flag));
    }


    boolean isServerRedirected(){
    	// A thread that has never set the flag reads as not redirected.
    	Boolean val =  (Boolean) s_tl_serverredirected.get();
    	if (val != null) {
    		return val.booleanValue();
    	}
    	return false;    	
    }
            
    /**
     *  remove the specified session reference from the table. The session is
     *  just invalidated.
     * @param uri 
     * @param spec 
    */
    void expireSession(String uri, ServerSpec spec) {

        ServiceKey key = createSessionKey(spec, uri);
        ManagedSession session;

        lockModify();
        try {
            // check to see if the session already exists
            session = getSession(key);

            // if it does not, nothing to do.
            if (session == null) {
                return;
            }

            // The entry is removed by a key built from the session itself. expire() is then called
            // after the lock is released, so the session's own work never runs under the table
            // lock.
            m_sessions.remove(new ServiceKey(session));

        } finally {
            releaseLock();
        }

        session.expire();
    }
    
    void logoffSession(String uri, ServerSpec spec) {
		ServiceKey key= createSessionKey(spec, uri); 
		ManagedSession session;

		// A read lock is enough here because the table is not changed; logoff() runs after the
		// lock is released.
		lock();
		try {
			// check to see if the session already exists
			session= getSession(key);

			// if it does not, nothing to do.
			if (session == null)
				return;

		} finally {
			releaseLock();
		}

		session.logoff();
	}

    /**
     *  Removes the specified service from the session cache
     * @param id 
     * @param svc 
     * @param spec 
     * @param uri 
     * @throws OCAFrameworkException 
     */
    void remove(String id, String svc, ServerSpec spec, String uri) throws OCAFrameworkException {
        ServiceKey key = createSessionKey(spec, uri);
        ManagedSession session;

        lock();
        try {
            // check to see if the session already exists
            session = getSession(key);

            // if it does not, nothing to do then.
            if (session == null) {
                return;
            }

        } finally {
            releaseLock();
        }

        // The session is only looked up under the lock; the service removal runs outside it.
        session.remove(id, svc, spec);
    }

    /**
     *  the specified session is invalidated with the specific APS and then
     *  removed from the session table.
     * @param svr 
     * @param session 
     */
    // This is thread safe.
    void invalidate(ServerSpec svr, ManagedSession session) {

        if (LOG.isDebugEnabled()) LOG.debug("Invalidating");

        // The server is invalidated with a copy of the spec, before the table lock is taken. Root
        // sessions (empty URI) are also dropped from m_rootSessions.
        ServerSpec specCopy = new ServerSpec(svr);
        m_mgr.invalidateServer(specCopy, session.getURI());

        lockModify();
        try {
            // remove it from the session table.
            m_sessions.remove(new ServiceKey(session));
            if (session.getURI().length() == 0) m_rootSessions.remove(session);
        } finally {
            releaseLock();
        }
    }

    /**
     * Validate the session and put it in the session table.
     * @param session 
     * @throws OCAFrameworkException 
     */
    // This is thread safe.
    void validate(ManagedSession session) throws OCAFrameworkException {

        lockModify();
        try {
            // put it in the session table.
            putSession(new ServiceKey(session), session);
        } finally {
            releaseLock();
        }
    }

    /**
     *  This gives us a slice of time to plug in some of the routine work
     * that needs to by done across sessions.
     */
    void pulse() {

        // did any sessions died? if so, we have to remove them from
        // the table
        SessionRef ref = (SessionRef) m_refqueue.poll();
        // poll() does not block. The write lock is taken only when at least one reference was
        // queued, and the whole queue is then drained under that single lock.
        if (ref != null) {
            if (LOG.isDebugEnabled()) LOG.debug("Cleanup queued refs");
            lockModify();
            try {
                // remove all signaled sessions
                do {
                    // The referent is already cleared at this point, so the entry can only be
                    // found through the key stored in the SessionRef. It is removed only while it
                    // still holds this reference, so a newer session stored under the key stays.
                    m_sessions.remove(ref.getKey(), ref);
                    ref = (SessionRef) m_refqueue.poll();
                } while (ref != null);
            } finally {
                releaseLock();
            }
        }

        boolean ping = false;
        boolean cacheMgr = false;
        boolean pingServers = false;
        // Only the timestamps are guarded here. Deciding and resetting in one step means
        // concurrent pulses start each task at most once per interval; the work itself runs
        // outside this block.
        synchronized (this) {
            // do we need to ping?
            long now = System.currentTimeMillis();
            // Strictly greater, so tasks run at least 60,000 ms apart for pings, 120,000 ms for
            // the cache and 288,000 ms for server pings.
            if (now > (m_pingTimestamp + PING_INTERVAL)) {
                ping = true;
                m_pingTimestamp = now;
            }

            if (now > (m_cacheTimestamp + CACHEMGR_INTERVAL)) {
                cacheMgr = true;
                m_cacheTimestamp = now;
            }
            
            if (now > (m_pingServerstamp + PINGSERVERS_INTERVAL)) {
                pingServers = true;
                m_pingServerstamp = now;
            }
            
        }

				// The pings run while the read lock is held, so writers such as new session
				// creation wait until every ping call returns.
				if( ping )
				{
					// we could put this in the syncronized block but it take a
					// while we
					// don't want to tie up other genio calls if possible

					lock();
					try
					{
						if (LOG.isDebugEnabled()) LOG.debug("Pinging");
						// ping each session and keep the information around

								// create a copy so we don't hold up other threads
								// (in fact more of a just in time clean up)
								Iterator itr = new ArrayList(m_sessions.entrySet()).iterator();

								// create a map that contains a list of sessions per APS
								Map pingmap = new HashMap();

								while (itr.hasNext())
								{
									Map.Entry entry = (Map.Entry) itr.next();
									WeakReference wr = (WeakReference) entry.getValue();
									ManagedSession session = (ManagedSession) wr.get();

									// self clean up... in case things got through the very high
									// speed cracks :)
									if (session != null && session.isValid())
									{
										// does a list already exist for this APS? if not create it
										String apsname = session.getAPS();
										List ids = (List) pingmap.get(apsname);
										if (ids == null)
										{
											ids = new LinkedList();
											pingmap.put(apsname, ids);
										}
                    String id = session.getURI();
                    // Empty URIs and the two fixed bypass and discovery URIs are never included in
                    // a ping.
                    if ((id.length() > 0) && (!(id.equals("osca:iiop://;BYPASSSEC=true"))) && (!(id.equals("osca:iiop://;S2SDSCVRY=true")))){

					// ping request only takes the part after the last '='
					int eq= id.lastIndexOf('=');
					// Example: "x;y=abc" gives "abc". With no '=', lastIndexOf returns -1 and the
					// whole URI is kept.
					id = id.substring( eq+1 );
                        // add this id to the list
                        ids.add(id);
                        if (LOG.isDebugEnabled()) LOG.debug("(pulse:390): id=" + id);
                     }
									}
								}

								// now that we have built the list of sessions per APS, we can a ping request for each APS
								itr = pingmap.entrySet().iterator();
								// One ping call is made per APS name, carrying every id gathered
								// for that APS.
								while (itr.hasNext())
								{
									Map.Entry entry = (Map.Entry) itr.next();
									String apsname = (String) entry.getKey();
									List sessionIDs = (List) entry.getValue();

									// ping it!
									m_mgr.ping(apsname, (String[]) sessionIDs.toArray(new String[sessionIDs.size()]));
								}
					}
					finally
					{
						releaseLock();
					}
					if( LOG.isDebugEnabled() )
						LOG.debug("(pulse:408): done" );
				}

        // need to clean cache?
        if (cacheMgr) m_mgr.manageCache();
        
        //need to ping servers
        if(pingServers)
        	m_mgr.pingServers();

    }

    /**
     *  This will force the svcmgr to manage durable service
     *  immediately.
     */
    void manageSvcMgrCacheNow() {
        m_mgr.manageCache(true);
    }

    /**
     *  Locks the session table for reading
     */
    void lock() {
        try {
            // Lock failures are only logged. The caller carries on unprotected and still calls
            // releaseLock.
            m_rwlock.forReading();
        } catch (SynchronizationException e) {
            LOG.error("lock(): should never happen", e);
        }
    }

    /**
     *  Locks the session table for writing.
     */
    void lockModify() {
        try {
            m_rwlock.forWriting();
        } catch (SynchronizationException e) {
            LOG.error("lockModifiy(): should never happen", e);
        }
    }

    /**
     *  Releases the lock on the table.
     */
    void releaseLock() {
        try {
            m_rwlock.release();
        } catch (SynchronizationException e) {
            LOG.error("releaseLock(): should never happen", e);
        }
    }

    private ManagedSession getSession(ServiceKey key) {
        ManagedSession session = null;
        // Returns null both when the key is absent and when the session has already been
        // collected.
        WeakReference wr = (WeakReference) m_sessions.get(key);
        if (wr != null) session = (ManagedSession) wr.get();
        return session;
    }

    private void putSession(ServiceKey key, ManagedSession session) {
        // The table holds sessions only weakly. Once a session is collected, its SessionRef is
        // queued on m_refqueue, and pulse() removes the entry.
        m_sessions.put(key, new SessionRef(session, key, m_refqueue));

        // Root sessions (empty URI) are also held strongly in m_rootSessions, which keeps them
        // from being collected while they stay in that set.
        if (session.getURI().length() == 0) {
            if (!m_rootSessions.add(session)) {
                // if the same session is being added again, it will replace the old one but keep the old
                // index.. which is don't match to the current session anymore. So we have to remove it
                // and add it.. hopefully that will do it. Our rootsession set is small anyways!
                m_rootSessions.remove(session);
                m_rootSessions.add(session);
            }
        }
    }

    /**
     *  This class represents a weak reference to the ref.
     *  <p>
     *  This class is NOT thread-safe
     */
 private static class SessionRef extends WeakReference {

		/**
		 * The key is kept here because get() returns null once the referent is cleared, and
		 * pulse() still needs the key to remove the entry.
		 */
		private ServiceKey m_key;

		public SessionRef(Object referent, ServiceKey key, ReferenceQueue q)
		{
			super(referent, q);
			m_key = key;
		}

		public ServiceKey getKey()
		{
			return m_key;
		}

	}
 
     void getServiceInfo( Map serviceInfoMap )
     {
         // hmm, what this has to do is loop through all the active sessions 
         // and populate the svcinfoset with the information from that session 
         // the information is available in the managed service 
         
         LinkedList sessions = new LinkedList();
         // Live sessions are gathered under the read lock from a copy of the entries. Their
         // getServiceInfo calls run after the lock is released.
         lock();
         try
         {
             // add all active sesions into the list 
             Iterator itr = new ArrayList(m_sessions.entrySet()).iterator();
             while (itr.hasNext())
             {
                Map.Entry entry = (Map.Entry) itr.next();
                WeakReference wr = (WeakReference) entry.getValue();
                ManagedSession session = (ManagedSession) wr.get();
                if (( session != null) && session.isValid() )
                {
                    sessions.add( session );
                }
             }
         }
         finally
         {
             releaseLock();
         }

         // loop through on each session and add its info. 
         Iterator sessionIter = sessions.iterator();
         while ( sessionIter.hasNext() )
         {
             ManagedSession session = (ManagedSession)sessionIter.next();
             session.getServiceInfo( serviceInfoMap );
         }            
     }


}
