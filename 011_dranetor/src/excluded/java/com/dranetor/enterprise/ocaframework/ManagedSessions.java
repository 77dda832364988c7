/*
 * Keeps a registry of managed sessions, keyed by server APS and reconnect URI, that holds each
 * session only through a weak reference, so sessions nobody else references can be garbage
 * collected. getSession looks a session up under the shared lock, then rechecks and creates it
 * under the modify lock. pulse removes entries whose sessions were collected, at most once per 60
 * seconds sends the active session ids of each APS to serviceMgr.setClusterNames, and at most once
 * per 120 seconds calls serviceMgr.refreshServers. A per-thread flag, set only inside getSession,
 * makes isRedirectable return false for the rest of that call.
 */
package com.dranetor.enterprise.ocaframework;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ManagedSessions
{
	private static final com.dranetor.celib.trace.f log = com.dranetor.celib.trace.h.a(com.dranetor.enterprise.ocaframework.ManagedSessions.class.getName());
	private ServiceMgr serviceMgr;
	private com.dranetor.celib.h.c lock;
	private final static long PING_INTERVAL_MS = 60000;
	static final long CLEANUP_INTERVAL_MS = 60000*2;
	private long lastPingTime;
	private long lastCleanupTime;

	// Session key -> weak reference to the session
	private final Map sessionsByKey;
	/**
	 * Holds the stored sessions whose URI is empty; invalidateSession removes them from here, but
	 * pulse does not.
	 */
	private final Set sessionsWithoutUri;
	/**
	 * Every SessionRef is registered here, so collected sessions come back to pulse through poll.
	 */
	private ReferenceQueue refQueue;
	/**
	 * Static but per thread; a thread that never set it reads false.
	 */
	private static ThreadLocal threadFlag = new ThreadLocal();

	ManagedSessions(ServiceMgr serviceMgr)
	{
		this.serviceMgr = serviceMgr;
		lock = new com.dranetor.celib.h.c();
		sessionsByKey = new HashMap();
		refQueue = new ReferenceQueue();
		sessionsWithoutUri = new HashSet();
		lastPingTime = System.currentTimeMillis();
		lastCleanupTime = System.currentTimeMillis();
	}

	/**
	 * Only the APS and the URI vary, so two specs with the same APS and the same URI map to one
	 * session.
	 */
	private ServiceKey makeKey(ServerSpec svr, String currUri)
	{
		return new ServiceKey(
			"","","",
			svr.getAPS(),
			currUri,
			0,
			0);
	}

	/**
	 * reconnectUri and fixedSvr must be non-null, because the first test calls methods on both.
	 */
	ManagedServiceImpl getSession(String id, String svc, ServerSpec fixedSvr, String reconnectUri, String reconnectToken, IManagedService.IHelperFactory factory)
		throws OCAFrameworkException
	{
		// For those servers that were explicity redirected to by the client,
		// make sure the server is available before getting the session
		if (reconnectUri.equals("")
			&& fixedSvr.isReplaceable())
		{
			// Only this branch sets the flag, but the finally below clears it on every path.
			serviceMgr.refreshServer(fixedSvr,"");
			setThreadFlag(true);
		}

		try
		{
			ServiceKey key = makeKey(fixedSvr,reconnectUri);

			ManagedSession session;
			acquireLock();
			try
			{
				session = findSession(key);
			}
			finally
			{
				releaseLock3();
			}

			// Checked again under the modify lock because another thread may have stored a session
			// after the shared lock was released.
			if (session == null)
			{
				acquireModifyLock();
				try
				{
					session = findSession(key);
					if (session == null)
					{
						// First time here, check if server is still there

						if (!serviceMgr.isServerAlive(fixedSvr))
						{
							try
							{
								serviceMgr.getServerUri(fixedSvr,reconnectUri);
							}

							catch (OCAFrameworkException e)
							{
							  // this could be caused by the CMS is down. It will be handled later
							  log.if_("(get:226): this could be caused by the CMS is down. It will be handled later", e );
								
							}
						}

						session = new ManagedSession(serviceMgr,this,fixedSvr.getAPS(),reconnectUri,reconnectToken);
						storeSession(key,session);
					}
				}
				finally
				{
					releaseLock3();
				}
			}

			log.a(session,"session");
			// Runs outside any lock.
			return session.getService(id,svc,fixedSvr,factory);
		}
		finally
		{
			// Reset redirectable thread flag so subsequent calls would be bypassed.
			setThreadFlag(false);
		}
	}

	/**
	 * For example, kind "aps" or a set thread flag gives false; otherwise a replaceable spec or
	 * one with an empty name gives true.
	 */
	boolean isRedirectable(ServerSpec svr)
	{
		return !getThreadFlag()
				&& !"aps".equalsIgnoreCase(svr.getKind())
			&& (svr.isReplaceable()
				|| "".equalsIgnoreCase(svr.getName()));
	}

	void setThreadFlag(boolean value)
	{
		threadFlag.set(Boolean.valueOf(value));
	}

	boolean getThreadFlag()
	{
		Boolean b = (Boolean)threadFlag.get();
		if (b != null)
		{
			return b.booleanValue();
		}
		else
		{
			return false;
		}
	}

	/**
	 * Marks as session as suspended
	 */
	void suspendSession(String reconnectUri, ServerSpec serverSpec)
	{
		// Does nothing when no live session matches; the session is marked after the lock is
		// released.
		ServiceKey key = makeKey(serverSpec,reconnectUri);

		ManagedSession session;
		acquireLock();
		try
		{
			session = findSession(key);
			if (session == null)
			{
				return;
			}
		}
		finally
		{
			releaseLock3();
		}

		session.markSuspended();
	}

	void markSessionFailover(String reconnectUri,ServerSpec serverSpec)
	{
		ServiceKey key = makeKey(serverSpec,reconnectUri);

		ManagedSession session;
		acquireLock();
		try
		{
			session = findSession(key);
			if (session == null)
			{
				return;
			}
		}
		finally
		{
			releaseLock3();
		}

		session.markLogonFailover();
	}

	void dropSession(String id,String svc,ServerSpec fixedSvr, String currUri)
		throws OCAFrameworkException
	{
		ServiceKey key = makeKey(fixedSvr,currUri);

		// Find the right session
		ManagedSession session;
		acquireLock();
		try
		{
			session = findSession(key);
			if (session == null)
			{
				return;
			}
		}
		finally
		{
			releaseLock3();
		}

		session.discardService(id,svc,fixedSvr);
	}

	void invalidateSession(ServerSpec svr, ManagedSession session)
	{
		if (log.if_()) log.a("Invalidating");
		ServerSpec origSvr = new ServerSpec(svr);
		// The factory is invalidated before the modify lock is taken.
		serviceMgr.invalidateFactory(origSvr,session.getUri());
		acquireModifyLock();
		try
		{
			sessionsByKey.remove(new ServiceKey(session));
			if (session.getUri().length() == 0)
			{
				sessionsWithoutUri.remove(session);
			}
		}
		finally
		{
			releaseLock3();
		}
	}

	void registerSession(ManagedSession session)
	throws OCAFrameworkException
	{
		acquireModifyLock();
		try
		{
			storeSession(new ServiceKey(session),session);
		}
		finally
		{
			releaseLock3();
		}
	}

	void pulse()
	{
		SessionRef sessRef = (SessionRef)refQueue.poll();
		if (sessRef != null)
		{
			if (log.if_()) log.a("Cleanup queued refs");
			acquireModifyLock();
			try
			{
				do
				{
					// Removes the entry only if it still holds this exact reference: storeSession
					// may have replaced it with a newer one under the same key.
					if (sessionsByKey.get(sessRef.getKey()) == sessRef)
					{
						sessionsByKey.remove(sessRef.getKey());
					}
					sessRef = (SessionRef)refQueue.poll();
				}
				while (sessRef != null);
			}
			finally
			{
				releaseLock3();
			}
		}

		// Ping and clean up timeshare
		boolean doPing = false;
		boolean doCleanup = false;

		// The timing fields are guarded by this object's monitor, not by the session lock.
		synchronized (this)
		{
			long now = System.currentTimeMillis();
			// For example, with lastPingTime 0, a time of 60000 does not ping and 60001 does.
			if (now > (lastPingTime + PING_INTERVAL_MS))
			{
				doPing = true;
				lastPingTime = now;
			}
			if (now > (lastCleanupTime + CLEANUP_INTERVAL_MS))
			{
				doCleanup = true;
				lastCleanupTime = now;
			}
		}

		if (doPing)
		{
			acquireLock();
			try
			{
				if (log.if_()) log.a("Pinging");
				// Iterates over a copy of the entries.
				Iterator itSessionRefs2 = new ArrayList(sessionsByKey.entrySet()).iterator();
				// aps <--> List of ids
				Map ids = new HashMap();
				while (itSessionRefs2.hasNext())
				{
					Map.Entry e = (Map.Entry)itSessionRefs2.next();
					WeakReference currRef = (WeakReference)e.getValue();
					ManagedSession ses = (ManagedSession)currRef.get();
					// ses is null once the session has been garbage collected
					if (ses != null && ses.isActive())
					{
						String aps = ses.getAps();
						List myid = (List)ids.get(aps);
						if (myid == null)
						{
							myid = new java.util.LinkedList();
							// The APS is added before the URI is checked, so an APS whose active
							// sessions all have empty URIs is still sent an empty array.
							ids.put(aps, myid);
						}
						String uri = ses.getUri();

						if (uri.length() > 0)
						{
							if (!uri.equals("osca:iiop://;BYPASSSEC=true") && !uri.equals("osca:iiop://;S2SDSCVRY=true"))
							{
								// the id is the part of the uri after the last '='
								int idx =uri.lastIndexOf('=');
								String uid = uri.substring(idx+1);
								myid.add(uid);
								if (log.if_()) log.a("(pulse:390): id="+uid);
							}
						}
					}
				}
				Iterator itAps = ids.entrySet().iterator();
				while (itAps.hasNext())
				{
					Map.Entry e = (Map.Entry) itAps.next();
					String aps = (String) e.getKey();
					List myIdlist = (List) e.getValue();
					serviceMgr.setClusterNames(aps, (String[])myIdlist.toArray(new String[myIdlist.size()]));
				}
			}
			finally
			{
				releaseLock3();
			}
			if (log.if_()) log.a("(pulse:408): done");
		}
		if (doCleanup)
		{
			// Runs after the lock is released.
			serviceMgr.refreshServers();
		}
	}

	/**
	 * Failures are only logged; the caller carries on and still calls releaseLock3 in its finally.
	 */
	void acquireLock()
	{
		try
		{
			lock.int_();
		}
		catch (com.dranetor.celib.h.d e)
		{
			log.int_("lock(): should never happen", e);
		}
	}

	void acquireModifyLock()
	{
		try
		{
			lock.if_();
		}
		catch (com.dranetor.celib.h.d e)
		{
			log.int_("lockModifiy(): should never happen", e);
		}
	}

	void releaseLock3()
	{
		try
		{
			lock.a();
		}
		catch (com.dranetor.celib.h.d e)
		{
			log.int_("releaseLock(): should never happen", e);
		}
	}

	/**
	 * Returns null both when there is no entry and when its session has been collected.
	 */
	private ManagedSession findSession(ServiceKey key)
	{
		ManagedSession session = null;
		WeakReference sessionRef = (WeakReference)sessionsByKey.get(key);
		if (sessionRef != null)
		{
			session = (ManagedSession)sessionRef.get();
		}
		return session;
	}

	private void storeSession(ServiceKey key, ManagedSession session)
	{
		// Replaces any earlier reference under this key; that older reference may still be queued
		// later, which is why pulse compares by identity.
		sessionsByKey.put(key,new SessionRef(session,key,refQueue));
		if (session.getUri().length() == 0)
		{
			// Ensure proper ordering by removing and adding
			if (!sessionsWithoutUri.add(session))
			{
				sessionsWithoutUri.remove(session);
				sessionsWithoutUri.add(session);
			}
			}
	}

	/**
	 * Carries its key because the referent is already cleared when pulse polls it.
	 */
	private static class SessionRef extends WeakReference
	{
		private ServiceKey key;

		public SessionRef(Object obj,ServiceKey key,ReferenceQueue queue)
		{
			super(obj,queue);
			this.key = key;
		}

		public ServiceKey getKey()
		{
			return key;
		}
	}
}
