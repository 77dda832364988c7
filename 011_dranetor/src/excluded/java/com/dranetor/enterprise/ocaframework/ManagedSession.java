/*
 * Keeps one logon session's services in a map keyed by id, service name, server name, group and
 * group mode, and handles their reuse, creation, validation and failover. Lookups run under lock2
 * and are repeated under lockForModify before anything is created or removed. The session moves
 * among normal, invalidated, suspended and logon-failover states. When validation fails, it
 * invalidates the services tied to a server or APS, logs on to the APS again with the reconnect
 * token, and re-keys APS services if the APS name changed. Two sessions are equal when their APS
 * and URI match.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.holder.StringHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ManagedSession
{
	private static final com.dranetor.celib.trace.f log = com.dranetor.celib.trace.h.a(com.dranetor.enterprise.ocaframework.ManagedSession.class.getName());
	/**
	 * aps, uri and reconnectInfo can be overwritten by reconnectAps. Because equals and hashCode
	 * use aps and uri, the session's hash changes when they do.
	 */
	private String aps;
	private String uri;
	private String reconnectInfo;
	private ServiceMgr serviceMgr;
	private ManagedSessions sessions;	
	/**
	 * Source of "und:" ids for NEW_ID requests. It is only incremented while lockForModify is
	 * held.
	 */
	private int idCounter;
	/**
	 * Raw map from ServiceKey to ManagedServiceImpl. The key holds the server name at registration
	 * time, so a service must be unregistered before its server is renamed and registered again
	 * afterwards.
	 */
	private Map services;
	/**
	 * Always one of the STATE_ constants below.
	 */
	private int state;
	private com.dranetor.celib.h.c lock;

	// Various state
	private static final int STATE_NORMAL   = 1;
	private static final int STATE_INVALIDATED = 2;
	private static final int STATE_SUSPENDED   = 3;
	private static final int STATE_LOGON_FAILOVER   = 4;

	ManagedSession(ServiceMgr svrMgr, ManagedSessions lruThreadLocalSessions, String aps, String uri, String reconnectInfo)
		throws OCAFrameworkException
	{
		this.serviceMgr = svrMgr;
		this.sessions = lruThreadLocalSessions;
		this.aps = aps;
		this.uri = uri;
		this.reconnectInfo = reconnectInfo;
		this.state = STATE_NORMAL;
		this.services = new HashMap();
		lock = new com.dranetor.celib.h.c();
	}

	String getAps()
	{
		return aps;
	}

	String getUri()
	{
		return uri;
	}

	String getReconnectInfo()
	{
		return reconnectInfo;
	}

	/**
	 * "LB_ID" first redirects a redirectable server. "NEW_ID" always creates a new service, so the
	 * first two such calls get ids und:0 and und:1. Any other id is looked up and created only if
	 * absent.
	 */
	ManagedServiceImpl getService(String id, String svc, ServerSpec svr, IManagedService.IHelperFactory factory)
		throws OCAFrameworkException
	{
		checkAvailable();

		if (sessions.isRedirectable(svr)
			&& "LB_ID".equals(id))
		{
			redirectServer(svr);
		}

		if ("NEW_ID".equals(id))
		{
			lockForModify();
			try
			{
				// The post-increment uses the old counter value in the id.
				return createService(svr, "und:" + (idCounter++),svc,factory);
			}
			finally
			{
				unlock();
			}
		}

		String svrName = svr.getName();

		lock2();
		ManagedServiceImpl s;
		try
		{
			s = findService(id,svc,svrName,svr.getGroup(),svr.getGroupMode());
		}
		finally
		{
			unlock();
		}
		if (s != null)
		{
			return s;
		}

		// The lookup is repeated under lockForModify so that a service added between the two locks
		// is reused rather than created twice.
		lockForModify();
		try
		{
			s = findService(id,svc,svrName,svr.getGroup(),svr.getGroupMode());
			if (s != null)
			{
				return s;
			}

			s = createService(svr,id,svc,factory);
		}
		finally
		{
			unlock();
		}

		// Only newly created services reach this log line.
		log.a(s,"service");
		return s;
	}

	/**
	 * Throws LogonFailover in that state and resets a suspended session to normal. An invalidated
	 * session passes through unchanged.
	 */
	private void checkAvailable()
		throws OCAFrameworkException
	{
		lock2();
		try
		{
			if (isLogonFailover())
			{
				throw new OCAFrameworkException.LogonFailover(aps, null);
			}
			if (!isSuspended())
			{
				return;
			}
		}
		finally
		{
			unlock();
		}

		lockForModify();
		try
		{
			// Reset a suspended session back to normal
			state = STATE_NORMAL;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * On a failed refresh, an APS server is ignored. Otherwise the server is pointed at the
	 * session's APS if only the APS differs and the session is normal; in any other case the APS
	 * is failed over first. A failure of that second attempt is logged and rethrown.
	 */
	private void redirectServer(ServerSpec svr)
		throws OCAFrameworkException
	{
		try
		{
			serviceMgr.refreshServer(svr,uri);
			sessions.setThreadFlag(true);
		}
		catch (OCAFrameworkException e)
		{
			// If the dead server is the APS-itself, this will be done later during validation.
			if ("aps".equals(svr.getKind()))
			{
			  // this will happen only if all the CMSes dies. Ignore since it is best effort
			  log.if_("(redirectServer:322): this will happen only if all the CMSes dies. Ignore since it is best effort", e );
				return;
			}

			lockForModify();
			try
			{
				if (
					!aps.equals(svr.getAPS())
					&& state == STATE_NORMAL)
				{
					// APS changed, point the server at the current APS
					svr.setAPS(aps);
					serviceMgr.refreshServer(svr,uri);
				}
				else
				{
					// Fail over the APS first
					failOverToAps(svr);
					svr.setAPS(aps);
					serviceMgr.refreshServer(svr,uri);
				}
				sessions.setThreadFlag(true);
			}
			catch (OCAFrameworkException e2)
			{
			  // best effort
			  log.if_("(redirectServer:316): best effort" ,e2 );
				throw e2;
			}
			finally
			{
				unlock();
			}

		}
	}

	/**
	 * The local aps is a spec for the server's APS and shadows the field. If that APS is alive,
	 * nothing happens.
	 */
	private void failOverToAps(ServerSpec svr)
		throws OCAFrameworkException
	{
		ServerSpec aps = new ServerSpec(svr.getAPS(),"aps",svr.getAPS(),svr.getCluster());
		if (serviceMgr.isServerAlive(aps))
		{
			// Server OK
			return;
		}


		invalidateSessions(aps);

		// Captured before reconnectAps, which can overwrite this.aps.
		String origAps = this.aps;

		// Revalidate logon
		reconnectAps(aps,uri);

		// Mark as valid again
		state = STATE_NORMAL;
		sessions.registerSession(this);

		if (!origAps.equals(this.aps))
		{
			// Rebind all services onto the new APS
			rebindApsServices();
		}
	}

	/**
	 * Invalidates each service on the same server name, or, when svr is an APS, each service bound
	 * to that APS. Session state becomes invalidated even if no service matched.
	 */
	private void invalidateSessions(ServerSpec svr)
	{
		lockForModify();
		try
		{	
			if (log.if_()) log.a("Invalidating");
			String svrName = svr.getName();
			String aps = svr.getAPS();
			Iterator itS = services.entrySet().iterator();
			while (itS.hasNext())
			{
				Map.Entry e = (Map.Entry)itS.next();
				ManagedServiceImpl currService = (ManagedServiceImpl)e.getValue();
				if (svrName.equals(currService.getSvr().getName())
					|| ("aps".equals(svr.getKind())
						&& currService.getAPS().equals(aps)))
				{
					if (log.if_()) log.a("Invalidated "+currService);
					currService.invalidate();
				}
			}

			state = STATE_INVALIDATED;
			sessions.invalidateSession(svr,this);
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Removes the service, validates it, and recreates it if validation throws. It is then
	 * registered again.
	 */
	private void revalidate(ManagedServiceImpl svc)
		throws OCAFrameworkException
	{
		lockForModify();
		try
		{
			removeService(svc);
			try
			{
				svc.validate2();
			}
			catch (Exception e)
			{
			  log.if_("(newStatefulService:397): fail to validate server, spec:"+svc.getSvr(), e);
				// Recreate
				recreateService(svc);
			}
			registerService(svc);
		}
		finally
		{
			unlock();
		}
	}

	private void recreateService(ManagedServiceImpl svc)
		throws OCAFrameworkException
	{
		ServerSpec svr = svc.getSvr();
		// Runs before the lock is taken. Any failure after the lock goes to handleConnectionError,
		// which always throws.
		serviceMgr.verifyServerStatus(svr,uri);
		lockForModify();
		try
		{
			unregisterService(svc);
			svc.validate2();
			registerService(svc);
		}
		catch(Exception e)
		{
			handleConnectionError(svr,e);
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Only services on the failed server's name are affected. Stateful ones are marked dead and
	 * removed, replaceable stateless ones are left alone, and non-replaceable ones are marked
	 * stale.
	 */
	private void handleConnectionError(ServerSpec svr,Exception e)
		throws OCAFrameworkException.CommunicationError
	{
	  log.if_("(handleConnectionError:1): validation failed, spec:"+svr, e);
		String svrName = svr.getName();
		Iterator itS = services.entrySet().iterator();
		while (itS.hasNext())
		{
			Map.Entry entry = (Map.Entry)itS.next();
			ManagedServiceImpl curr = (ManagedServiceImpl)entry.getValue();
			if (svrName.equals(curr.getSvr().getName()))
			{
				if (curr.getHelper().isStateful())
				{
					// Kill it
					if (log.if_()) log.a("(handleConnectionError:2)"
						+ "killing "+curr);
					curr.markDead(e);
					// Removing through the iterator keeps the entrySet iteration valid.
					itS.remove();
				}
				else
				{
					// Mark a non-replaceable service as stale
					if (!curr.getSvr().isReplaceable())
					{
						if (log.if_()) log.a("(handleConnectionError:3)"
							+ "suspending "+curr);
						curr.markStale(e);
					}
				}
			}
		}
		serviceMgr.invalidateFactory(svr,getUri());
		// Always reached, so this method never returns normally.
		throw new OCAFrameworkException.CommunicationError(svr.getName(),e);
	}

	/**
	 * This checks for connection status, and recreate if necessary.
	 */
	void validateService(ManagedServiceImpl svc)
		throws OCAFrameworkException
	{
		// Services of kind "aps" and stateless services go through validateWithRetry; stateful
		// ones are recreated.
		if ("aps".equals(svc.getSvr().getKind()))
		{
			// This is an APS service (a.k.a login session)
			validateWithRetry(svc);
		}
		else if (svc.getHelper().isStateful())
		{
			// No point doing this - just recreate the service directly
			recreateService(svc);
		}
		else
		{
			validateWithRetry(svc);
		}
	}

	/**
	 * Trace for a non-APS service in a normal session. The first failure invalidates its server
	 * and retries. The second switches svr to an APS spec, invalidates that and retries. A third
	 * failure is rethrown. An APS service gets at most two attempts.
	 */
	private void validateWithRetry(ManagedServiceImpl svc)
		throws OCAFrameworkException
	{
		ServerSpec svr = svc.getSvr();
		lockForModify();
		try
		{
			if (log.if_()) log.a("Validating: " + svc);

			// On failure a normal session is first invalidated and retried;
			// after that a non-APS service retries once against its APS
			// before giving up.
			boolean tryServiceFirst = (state == STATE_NORMAL);
			boolean aggressiveAps = false;
			while (true)
			{
				try
				{
					// Ping aps
					while (state == STATE_INVALIDATED
						|| (!"aps".equals(svr.getKind())
							&& !serviceMgr.isServerAlive(svr)))
					{
						String currUri = svc.getURI();
						String currSvrName = svr.getName();

						// Works on a copy so that svr is renamed only after the service is
						// unregistered under its old key.
						ServerSpec newSvr = new ServerSpec(svr);
						String newSvrName = reconnectAps(newSvr,currUri);
						if (!currSvrName.equals(newSvrName))
						{
							if ("aps".equals(svr.getKind()))
							{
								rebindApsServices();
							}
							else
							{
								// The APS has been rebinded
								unregisterService(svc);
								svr.setName(newSvrName);
							}
						}
						// Breaks after one pass unless svr was replaced by the APS spec; in that
						// case svr is reset to the service's own spec and the loop condition is
						// checked again.
						if (svr == svc.getSvr())
						{
							break;
						}
						svr = svc.getSvr();
					}

					if (state == STATE_INVALIDATED)
					{
						// The session is valid since the APS is valid and
						// the logon cert should now be OK - re-enable the
						// whole session
						state = STATE_NORMAL;
						sessions.registerSession(this);
					}

					// Validate service
					svc.validate2();
					// Re-keys the service under any new server name set above.
					registerService(svc);

					break;
				}
				catch (OCAFrameworkException e)
				{
					if (tryServiceFirst)
					{
						tryServiceFirst = false;
						invalidateSessions(svr);
					}
					else if (!"aps".equals(svr.getKind())
						&& !aggressiveAps)
					{
						aggressiveAps = true;
						svr = new ServerSpec(svr.getAPS(),"aps",svr.getAPS(),svr.getCluster());
						invalidateSessions(svr);
					}
					else
					{
						throw e;
					}
				}
			}
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Iterates over a copy because unregistering and registering change the map during the loop.
	 * Every service gets the current APS, and APS-kind services are also renamed to it.
	 */
	private void rebindApsServices()
	{
		Iterator itS = new ArrayList(services.values()).iterator();
		while (itS.hasNext())
		{
			ManagedServiceImpl curr = (ManagedServiceImpl)itS.next();
			ServerSpec currSvr = curr.getSvr();
			currSvr.setAPS(aps);
			if (currSvr.getKind().equals("aps"))
			{
				// This is an APS (a.k.a NOS) service, rebind back to the service if
				// necessary.
				unregisterService(curr);
				currSvr.setName(aps);
				registerService(curr);
			}
		}
	}

	/**
	 * Removes the service from this MSession.  Does not release it
	 * to the pool if it belongs to a pool.
	 */
	void removeService(ManagedServiceImpl svc)
	{
			lockForModify();
			try
			{
				if (log.if_()) log.a("remove(): removing "+svc);
				Iterator itS = services.values().iterator();
				while (itS.hasNext())
				{
					ManagedServiceImpl currSvc = (ManagedServiceImpl)itS.next();
					if (svc.equals(currSvc))
					{
						// Remove from all mapping
						itS.remove();
					}
				}
			}
			finally
			{
				unlock();
			}
	}

	/**
	 * Does nothing when no service matches. Like getService, it checks under lock2 and checks
	 * again under lockForModify before removing.
	 */
	void discardService(String id, String svc, ServerSpec spec)
	{
		String svrName = spec.getName();

		lock2();
		try
		{
			ManagedServiceImpl s = findService(id,svc,svrName,spec.getGroup(),spec.getGroupMode());
			if (s == null)
			{
				return;
			}
		}
		finally
		{
			unlock();
		}

		lockForModify();
		try
		{
			ManagedServiceImpl s = findService(id,svc,svrName,spec.getGroup(),spec.getGroupMode());
			if (s != null)
			{
				// Remove the connection
				removeService(s);
			}
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Resolves the current name of the server.  For an APS this becomes the
	 * session's APS, and the session logs on again with its reconnect token.
	 */
	private String reconnectAps(ServerSpec svr, String currUri)
		throws OCAFrameworkException
	{
		String currSvrName = serviceMgr.getServerUri(svr,currUri);

		// Re-login if necessary
		if (svr.getKind().equals("aps"))
		{
			aps = currSvrName;
			if (!reconnectInfo.equals(""))
			{
				FailoverLogonService logonSvc = new FailoverLogonService();
				StringHolder newService = new StringHolder(this.uri);
				StringHolder newLogonToken = new StringHolder(this.reconnectInfo);
				logonSvc.logonWithToken2(aps,reconnectInfo,newService,newLogonToken);
				if (log.if_()) log.a("Reconnecting: " + this);
				this.uri = newService.get();
				this.reconnectInfo = newLogonToken.get();
				if (log.if_()) log.a("Reconnected: " + this);
			}
		}
		return currSvrName;
	}

	/**
	 * Lock exceptions are logged, not rethrown, so callers carry on. Every lock2 and lockForModify
	 * call here is paired with unlock in a finally, and lockForModify calls nest, for example
	 * validateWithRetry calling invalidateSessions.
	 */
	void lock2()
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

	void lockForModify()
	{
		try
		{
			lock.if_();
		}
		catch (com.dranetor.celib.h.d e)
		{
			log.int_("lockModify(): should never happen", e);
		}
	}

	void unlock()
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

	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		else if (o instanceof ManagedSession)
		{
			ManagedSession s = (ManagedSession)o;
			return (this.aps.equals(s.aps)
				&& this.uri.equals(s.uri));
		}
		else
		{
			return false;
		}
	}

	public int hashCode()
	{
		return aps.hashCode() + uri.hashCode();
	}

	/**
	 * The key must be built the same way as in findService, putService and unregisterService, with
	 * two empty strings in the same positions. Every call inside this class is made while
	 * lockForModify is held.
	 */
	private void registerService(ManagedServiceImpl svc)
	{
		services.put(new ServiceKey(
			svc.getID(),
			svc.getSvc(),
			svc.getSvr().getName(),
			"",
			"",
			svc.getSvr().getGroup(),
			svc.getSvr().getGroupMode()),
			svc);
	}

	/**
	 * Uses the given spec's name instead of the service's own, so one service can also be found
	 * under a second server name.
	 */
	void putService(ServerSpec svr,ManagedServiceImpl svc)
	{
		services.put(new ServiceKey(
			svc.getID(),
			svc.getSvc(),
			svr.getName(),
			"",
			"",
			svr.getGroup(),
			svr.getGroupMode()),
			svc);
	}

	/**
	 * Removes only the entry keyed by the service's current server name, and returns it or null.
	 */
	ManagedServiceImpl unregisterService(ManagedServiceImpl svc)
	{
		return (ManagedServiceImpl)services.remove(new ServiceKey(
			svc.getID(),
			svc.getSvc(),
			svc.getSvr().getName(),
			"",
			"",
			svc.getSvr().getGroup(),
			svc.getSvr().getGroupMode()));
	}

	private ManagedServiceImpl findService(String id, String svc, String svrName,int group,int groupMode)
	{
		return (ManagedServiceImpl)services.get(new ServiceKey(id,svc,svrName,"","",group, groupMode));
	}

	/**
	 * The service gets its own copy of the possibly redirected spec. It is registered before
	 * validation so that validateWithRetry can re-key it. After success it is also stored under
	 * the pre-redirect spec.
	 */
	private ManagedServiceImpl createService(ServerSpec svr, String id, String svc, IManagedService.IHelperFactory factory)
		throws OCAFrameworkException
	{
		// May need to make a copy of svr because it may get modified, say, via
		// redirectServer() later.
		ServerSpec origSvr = new ServerSpec(svr);

		if (sessions.isRedirectable(svr))
		{
			redirectServer(svr);
		}

		ManagedServiceImpl s = new ManagedServiceImpl(serviceMgr,this,id,svc,new ServerSpec(svr),factory.makeHelper());
		registerService(s);

		try
		{
			validateWithRetry(s);
			putService(origSvr,s);
		}
		catch (Throwable e)
		{
			// Drops every key of the failed service before OCAFrameworkException, RuntimeException
			// and Error are rethrown.
			removeService(s);
			if (e instanceof OCAFrameworkException)
			{
			  log.if_("get(): failed to validate new service" + ", svc=" + svc + ",spec=" + svr + ",aps=" + aps+ ",uri=" + uri , e);
				throw (OCAFrameworkException)e;
			}
			else if (e instanceof RuntimeException)
			{
			  log.if_("get(): failed to validate new service" + ", svc=" + svc + ",spec=" + svr + ",aps=" + aps+ ",uri=" + uri , e);
				throw (RuntimeException)e;
			}
			else if (e instanceof Error)
			{
			  log.if_("get(): failed to validate new service" + ", svc=" + svc + ",spec=" + svr + ",aps=" + aps+ ",uri=" + uri , e);
				throw (Error)e;
			}
			else
			{
				e.printStackTrace();
				log.int_("get(): should never happen, msg="+e.getMessage(),e);
			}
		}
		return s;
	}

	/**
	 * Overrides any other state, including logon failover.
	 */
	void markSuspended()
	{
		lock2();
		try
		{
			if (isSuspended())
			{
				return;
			}
		}
		finally
		{
			unlock();
		}

		lockForModify();
		try
		{
			if (state != STATE_SUSPENDED)
			{
				state = STATE_SUSPENDED;
			}
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Overrides any other state, including suspended.
	 */
	void markLogonFailover()
	{
		lock2();
		try
		{
			if (isLogonFailover())
			{
				return;
			}
		}
		finally
		{
			unlock();
		}

		lockForModify();
		try
		{
			if (state != STATE_LOGON_FAILOVER)
			{
				state = STATE_LOGON_FAILOVER;
			}
		}
		finally
		{
			unlock();
		}
	}

	private boolean isSuspended()
	{
		return (state == STATE_SUSPENDED);
	}

	private boolean isLogonFailover()
	{
		return (state == STATE_LOGON_FAILOVER);
	}

	/**
	 * True only in the normal state; invalidated, suspended and logon-failover sessions return
	 * false.
	 */
	boolean isActive()
	{
		return (state == STATE_NORMAL);
	}

	/**
	 * Unlike checkAvailable, a suspended session also throws here, and no lock is taken.
	 */
	void throwIfLogonFailover()
	throws OCAFrameworkException
	{
		if (isSuspended() || isLogonFailover())
		{
			throw new OCAFrameworkException.LogonFailover(aps,null);
		}
	}
}
