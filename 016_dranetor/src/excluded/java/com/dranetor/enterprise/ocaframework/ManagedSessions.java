package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.lock.LockException;
import com.dranetor.celib.lock.ReadWriteLock;
import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceFactory;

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

/**
 * A list of active APS sessions in the current thread/runtime context.
 */
class ManagedSessions
{
	/**
	 * Caches sessions by weak reference under aps plus uri. Collected sessions are purged from the
	 * map in performMaintenance.
	 */
	private static final ITrace log =
	  TraceFactory.getTrace("com.dranetor.enterprise.ocaframework.ManagedSessions");

	/**
	 * SessionCacheKey => WeakReference(ManagedSession)
	 */
	private final Map sessionRefs;

	/**
	 * The set of all ungrouped sessions in this collection
	 * ManagedSession => ManagedSession
	 */
	private final Set ungroupedSessions;

	// the lock guarding the session cache
	private ReadWriteLock lock;

	// sessions need a reference to the service manager.
	private ServiceMgr serviceMgr;

	// how long between session "pings"
	private static final long PING_INTERVAL = 60000;

	// how often do we trigger a refresh
	static final long CLEANUP_INTERVAL = 60000;

	// the last time we pinged. Protected by sync(this)
	private long lastPingTime;

	// the last time we cleaned up. Protected by sync(this)
	private long lastCleanupTime;

	private ReferenceQueue referenceQueue;

	ManagedSessions(ServiceMgr serviceMgr)
	{
		this.serviceMgr = serviceMgr;
		this.lock = new ReadWriteLock();
		this.sessionRefs = new HashMap();
		this.referenceQueue = new ReferenceQueue();
		this.ungroupedSessions = new HashSet();
		this.lastPingTime = System.currentTimeMillis();
		this.lastCleanupTime = System.currentTimeMillis();
	}

	/**
	 * Every spec with the same APS and uri maps to one session.
	 */
	private ServiceCacheKey sessionKey(ServerSpec spec, String uri)
	{
		return new ServiceCacheKey("", "", "", spec.getAPS(), uri, 0, 0);
	}

	/**
	 * Get a service from the correct session proxy.
	 */
	ManagedServiceImpl getService(String id,
	                              String svc,
	                              ServerSpec spec,
	                              String group,
	                              String groupMode,
	                              IManagedService.IHelperFactory helperFactory)
		throws OCAFrameworkException
	{
		// ungrouped sessions: refresh the spec once
		if ((group.equals("")) && spec.isReplaceAllowed())
		{
			// Done outside any lock and only for ungrouped requests. The flag keeps it to one
			// refresh per spec.
			serviceMgr.refreshServer(spec, "");
			spec.setReplaceAllowed(false);
		}

		// lookup the sessions using a cache key based on the aps + uri
		ManagedSession ms = null;

		// look for the cached session under a read-only lock
		// this has a miss path that grabs the write lock
		ServiceCacheKey key = sessionKey(spec, group);
		acquireLock();
		try
		{
			ms = findSession(key);
		}
		finally
		{
			releaseLock();
		}

		if (ms == null)
		{
			// okay - now grab the modify lock
			acquireModifyLock();
			// Another thread may have stored the session after the read lock was released.
			try
			{
				// look again under the modify lock
				ms = findSession(key);

			  // check if still no session
			  if (ms == null)
			  {
				  // ensure that the spec is cached
				  if (!serviceMgr.isServerCached(spec))
				  {
					  // resolveServer runs under this write lock, so other session lookups wait
					  // for it.
					  serviceMgr.resolveServer(spec, group);
				  }

			      // create the new session and add it under a modify lock
				  ms = new ManagedSession(serviceMgr, this, spec.getAPS(), group, groupMode);
				  // Stored under the key computed before resolveServer ran.
				  storeSession(key, ms);
		      }
		   }
		   finally
		   {
		   	  releaseLock();
		   }
		}

		// ms.getService runs with no lock of this class held, so waiting in one session does not
		// block lookups of others.
		log.assertNotNull(ms, "session");

		// the ms is where the waiting happens - or not
		return ms.getService(id, svc, spec, helperFactory);
	}

	/**
	 * Mark session as failed over.
	 */
	void markSessionFailedOver(String uri, ServerSpec spec)
	{
		ServiceCacheKey key = sessionKey(spec, uri);
		ManagedSession ms;
		acquireLock();
		try
		{
			ms = findSession(key);
			if (ms == null)
			{
				return;
			 }

	   }	finally
	   {
	   	  releaseLock();
	   }
	   // markFailedOver takes the session's own lock, so it is called only after this lock is
	   // released.
	   ms.markFailedOver();

	}
	/**
	 * Remove the service from the session proxy associated with a spec.
	 */
	void removeService(String id,
	                   String svc,
	                   ServerSpec spec,
	                   String group)
		throws OCAFrameworkException
	{

		ServiceCacheKey key = sessionKey(spec, group);
		ManagedSession ms;
		acquireLock();
		try
		{
			ms = findSession(key);
			if (ms == null)
			{
				return;
			 }
		 }
		 finally
		 {
		   	releaseLock();
		 }

	      ms.discardService(id, svc, spec);
	}

	/**
	 * Called from ManagedSession.invalidate while that session's write lock is held, so locks go
	 * session first, then this collection. Methods here release their own lock before calling into
	 * a session.
	 */
	void invalidateSession(ServerSpec spec, ManagedSession ms)
	{
		if (log.isDebugEnabled())
		{
			log.debug("Invalidating");
		}

		// cache up the logon info
		ServerSpec sCpy = new ServerSpec(spec);

		// invalidate the server for this session's uri
		serviceMgr.invalidateServer(sCpy, ms.getGroup2());

		acquireModifyLock();
		try
		{
			// remove the session from the sessions list
			sessionRefs.remove(new ServiceCacheKey(ms));
			// Only sessions with an empty group are tracked in ungroupedSessions.
			if (ms.getGroup2().length() == 0)
			{
				ungroupedSessions.remove(ms);
		   }
		}
		finally
		{
		   releaseLock();
		}
	}

	/**
	 * This is called once a session has validated.
	 */
	void addSession(ManagedSession ms)
		throws OCAFrameworkException
	{
		// Called from validateWithRedirection under the session's write lock. The key is rebuilt
		// from the session, whose aps may have changed.
		acquireModifyLock();
		try
		{
			storeSession(new ServiceCacheKey(ms), ms);
		}
		finally
		{
		   releaseLock();
		}
	}

	/**
	 * Do manintenance. This includes tracking sessions for connectivity and
	 * removing sessions from the cache when they go away.
	 */
	void performMaintenance()
	{
		// cleanup sessions that no longer have references
		SessionRef ref = (SessionRef)referenceQueue.poll();
		// Polling first without the lock skips the write lock when nothing was collected.
		if (ref != null)
		{
			if (log.isDebugEnabled())
			{
				log.debug("Cleanup queued refs");
			}

			// need to clean out the session refs
			acquireModifyLock();
			try
			{
				// this loop is used to work through the queued items
				do
				{
					// Removes by the key saved in the reference, since the referent is already
					// cleared.
					if (sessionRefs.get(ref.getKey()) == ref)
					{
						sessionRefs.remove(ref.getKey());
					}

					ref = (SessionRef)referenceQueue.poll();

			   } while (ref != null);
			}
			finally
			{
			  releaseLock();
			}
		}

		// determine which actions are required
		boolean ping = false;
		boolean clean = false;
		// Timestamps are read and advanced under synchronized(this), so one caller per interval
		// pings or cleans. Example: with the last ping at 100000 ms, a call at 160000 does not
		// ping, while one at 160001 does.
		synchronized (this)
		{
			long now = System.currentTimeMillis();
			if (now > this.lastPingTime + PING_INTERVAL)
			{
				ping = true;
				this.lastPingTime = now;
			}

			if (now > this.lastCleanupTime + CLEANUP_INTERVAL)
			{
				clean = true;
				this.lastCleanupTime = now;
			}

		}

		// ping the sessions
		if (ping)
		{
			// pinging requires additional work...
			acquireLock();
			try
			{
				if (log.isDebugEnabled())
				{
					log.debug("Pinging");
				}

				// for now, makea clone of the list to avoid concurrent modification...
				ArrayList sessionRefsCpy = new ArrayList(sessionRefs.entrySet());

				// collect the groups per aps
				//
				// MAP(String aps => LIST(String group))
				Map cacheEntryMap = new HashMap();
				Iterator iter = sessionRefsCpy.iterator();
				while (iter.hasNext())
				{
				   Map.Entry entry = (Map.Entry)iter.next();
					WeakReference sref = (WeakReference)(entry.getValue());
					ManagedSession ms = (ManagedSession)sref.get();

					// skip sessions that were collected
					if (ms != null)
					{
						// Each live session's aps gets a list even if empty, so cacheServices may
						// receive an empty array.
						String aps = ms.getAPS();

						// ensure storage for the list of groups to write
						List groups = (List)cacheEntryMap.get(aps);
						if (groups == null)
						{
							groups = new LinkedList();
							cacheEntryMap.put(aps, groups);
						}

					   String group = ms.getGroup2();
					   // parse just the group id from the uri.
					   if ((group.length() > 0) &&
					   	    !group.equals("osca:iiop://;BYPASSSEC=true"))
					   {
					   	   // The group id is the text after the last '='. With no '=', the index
					   	   // is -1 and the whole string is kept. Example: "a;b=42" gives "42".
					   	   int ix = group.lastIndexOf('=');
					   	   group = group.substring(ix + 1);

					   	   // add it to be cached
					   	   groups.add(group);
					   	}

					}
				}

				// send the groups of each aps
				iter = cacheEntryMap.entrySet().iterator();
				while (iter.hasNext())
				{
					Map.Entry e = (Map.Entry)iter.next();
					String aps = (String)e.getKey();
					List groups = (List)e.getValue();
					String[] groupList = (String [])groups.toArray(
						new String[groups.size()]);

					// cache them
					serviceMgr.cacheServices(aps, groupList);
			 	}
		   }
		   finally
		   {
		   	  releaseLock();
		   }

		}

		// clear the cache regularily (lazily)
		if (clean)
		{
			// Runs outside the lock.
			serviceMgr.clearCache();
		}
	}

	void acquireLock()
	{
		try
		{
			lock.readLock();
		}
		catch (LockException ex)
		{
			log.assertFailed("lock(): should never happen", ex);
		}
	}

	void acquireModifyLock()
	{
		try
		{
			lock.writeLock();
		}
		catch (LockException ex)
		{
			log.assertFailed("lockModifiy(): should never happen", ex);
		}
	}

	void releaseLock()
	{
		try
		{
			lock.unlock();
		}
		catch (LockException ex)
		{
			log.assertFailed("releaseLock(): should never happen", ex);
		}
	}

	// private methods
	private ManagedSession findSession(ServiceCacheKey key)
	{
		// lookup under read lock
		ManagedSession ms = null;
		// Null when the session was collected, even if its entry is not yet purged.
		Reference sref = (WeakReference) sessionRefs.get(key);
		if (sref != null)
		{
			ms = (ManagedSession) sref.get();
		}
		return ms;
	}

	private void storeSession(ServiceCacheKey key, ManagedSession ms)
	{
		// use a weak reference that attempts to release itself in the
		// case where the reference is collected.
		sessionRefs.put(key, new SessionRef(ms, key, referenceQueue));

		// ensure an order
		if (ms.getGroup2().length() == 0)
		{
			// HashSet.add keeps an existing equal element, so it is removed first to store this
			// instance in its place.
			if (!ungroupedSessions.add(ms))
		   {
		   	ungroupedSessions.remove(ms);
		   	ungroupedSessions.add(ms);
		   }
	   }
	}

	/**
	 * A weak reference that has a reference to its own key.
	 */
	private static class SessionRef extends WeakReference
	{
		private ServiceCacheKey key;

		/**
		 * The key is kept so performMaintenance can remove the map entry after the referent is
		 * cleared.
		 */
		public SessionRef(Object referent, ServiceCacheKey key, ReferenceQueue q)
		{
			super(referent, q);
			this.key = key;
		}

		public ServiceCacheKey getKey()
		{
			return key;
		}

	}
}
