package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.holder.StringHolder;
import com.dranetor.celib.lock.LockException;
import com.dranetor.celib.lock.ReadWriteLock;
import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class tracks a single sessions with a target APS.
 */
@SuppressWarnings("unchecked")
class ManagedSession
{
   /**
    * Tracks the services of one session with a target APS. The session's identity is aps plus
    * group. The read-write lock guards services, state and the connection fields.
    */
   private static final ITrace logger =
      TraceFactory.getTrace("com.dranetor.enterprise.ocaframework.ManagedSession");

   // State enum
   private static final int STATE_ACTIVE = 1;
   /**
    * The state is set to revalidating by invalidate and back to active by validateWithRedirection.
    * markFailedOver sets failed over, after which getService refuses the session.
    */
   private static final int STATE_REVALIDATING = 2;
   private static final int STATE_FAILED_OVER = 3;

   // basic info needed to connect
   private ServiceMgr serviceMgr;
   private ManagedSessions sessions;
   private String aps;
   private String group;
   private String groupMode;
   /**
    * Every acquire in this class is paired with releaseLock in a finally block.
    */
   private ReadWriteLock lock;
   private int state;

   /**
    * ServiceCacheKey => ManagedServiceImpl
    */
   private Map services;

   ManagedSession(ServiceMgr serviceMgr,
                  ManagedSessions sessions,
                  String aps,
                  String uri,
                  String mode)
      throws OCAFrameworkException
   {
      this.serviceMgr = serviceMgr;
      this.sessions = sessions;
      this.aps = aps;
      this.group = uri;
      this.groupMode = mode;
      this.state = STATE_ACTIVE;
      this.services = new HashMap();
      this.lock = new ReadWriteLock();
   }

   String getAPS()
   {
      return aps;
   }

   String getGroup2()
   {
      return group;
   }

   String getGroupMode2()
   {
      return groupMode;
   }

   /**
    * Return a service from this session.
    *
    * @param spec the server the service runs on
    * @param helperFactory used by the service if a new service is to be created.
    *
    * @return the cached or newly created service
    * @throws OCAFrameworkException
    */
   ManagedServiceImpl getService(String id,
                                 String svc,
                                 ServerSpec spec,
                                 IManagedService.IHelperFactory helperFactory)
      throws OCAFrameworkException
   {
      // Lookup is double-checked: first under the read lock, then again under the write lock
      // before a service is created.
      ManagedServiceImpl ms = null;

      String serverName = spec.getName();

      // lookup the existing client
      acquireLock();
      try
      {
         // A failed-over session throws LogonFailover here rather than returning a cached service.
         checkFailedOver();
         ms = findService(id, svc,
                          serverName,
                          spec.getGroup(),
                          spec.getGroupMode());
      }
      finally
      {
         releaseLock();
      }

      // is there a service associated with this server?
      if (ms != null)
      {
         return ms;
      }

      // missed with a read lock, now obtain a write lock
      acquireModifyLock();
      // The read lock was released before the write lock was taken, so another thread may have
      // created the service in between. Hence the second lookup.
      try
      {
         // check again
         ms = findService(id, svc,
                          serverName,
                          spec.getGroup(),
                          spec.getGroupMode());
         if (ms != null)
         {
            return ms;
         }

         // check for replaced aps
         ServerSpec previousSpec = new ServerSpec(spec);
         // previousSpec was copied before refreshServer can change spec, so the service can also
         // be found under the spec the caller used. Clearing the flag limits the refresh to once
         // per spec.
         if (spec.isReplaceAllowed())
         {
            serviceMgr.refreshServer(spec, group);
            spec.setReplaceAllowed(false);
         }

         // make a new service
         ms = new ManagedServiceImpl(
            serviceMgr, this,
            id, svc,
            new ServerSpec(spec),
            helperFactory.makeHelper());

         // store the service proxy by the correct spec
         registerService(ms);
         // The service may now be stored under two keys, the refreshed spec and the previous one.
         // Both point to ms, which is why remove2 scans all values.
         putServiceBySpec(previousSpec, ms);

         // validate the service against the server
         try
         {
            // The write lock is already held here; validateWithRedirection takes it again.
            validateWithRedirection(ms);
         }
         catch (Throwable th)
         {
            // remove the service again
            remove2(ms);

            // rethrow
            if (th instanceof OCAFrameworkException)
            {
               logger.error("get(): failed to validate new service, " +
                          "svc=" + svc +
                          ",spec=" + spec +
                          ",aps=" + aps +
                          ",uri=" + group,
                          th);
               throw (OCAFrameworkException)th;
            }
            else if (th instanceof RuntimeException)
            {
               logger.error("get(): failed to validate new service, " +
                          "svc=" + svc +
                          ",spec=" + spec +
                          ",aps=" + aps +
                          ",uri=" + group,
                          th);
               throw (RuntimeException) th;
            }
            else if (th instanceof Error)
            {
               logger.error("get(): failed to validate new service, " +
                          "svc=" + svc +
                          ",spec=" + spec +
                          ",aps=" + aps +
                          ",uri=" + group,
                          th);
               throw (Error) th;
            }
            else
            {
               // Reached only for a checked throwable other than OCAFrameworkException, which the
               // callee does not declare.
               th.printStackTrace();
               logger.assertFailed("get(): should never happen, " +
                           "msg=" + th.getMessage(),
                           th);
            }
         }

      }
      finally
      {
         releaseLock();
      }

      logger.assertNotNull(ms, "service");
      return ms;
   }

   /**
    * Used when a target server is gone.
    *
    * This ensures that all services associated with the server spec will
    * be invalidated and refreshed the next time they are used.
    *
    * @param spec
    */
   void invalidate(ServerSpec spec)
   {
      acquireModifyLock();
      try
      {
         // Matching services are reset, not removed, so they stay cached and revalidate on next
         // use. The session itself leaves the cache until validateWithRedirection re-adds it
         // through addSession.
         if (logger.isDebugEnabled())
         {
            logger.debug("Invalidating");
         }

         // compute search criteria
         String name = spec.getName();
         String specAPS = spec.getAPS();

         // loop over existing services
         Iterator iter = services.entrySet().iterator();
         while (iter.hasNext())
         {
            Map.Entry entry = (Map.Entry) iter.next();
            ManagedServiceImpl r = (ManagedServiceImpl) entry.getValue();
            // A service matches if it runs on the named server. For an aps spec it also matches if
            // it belongs to the same APS, since && binds tighter than ||.
            ServerSpec iSpec = r.getSvr();

            // does this service match the criteria?
            if (name.equals(iSpec.getName()) ||
                "aps".equals(spec.getKind())         &&
                r.getAPS().equals(specAPS))
            {
               if (logger.isDebugEnabled())
               {
                  logger.debug("Invalidated " + r);
               }

               // reset the service
               r.reset();
            }
         }

         // log the session as revalidating
         state = STATE_REVALIDATING;

         // remove the session from the sessions list
         sessions.invalidateSession(spec, this);

      }
      finally
      {
         releaseLock();
      }
   }


   // Validates a stateful service without resolving redirections. On failure
   // all stateful services on the same server are killed.
   private void validateWithoutRedirection(ManagedServiceImpl ms)
      throws OCAFrameworkException
   {
      // spec to work with
      ServerSpec spec = ms.getSvr();

      acquireModifyLock();
      try
      {
         // remove and reinsert the entry around the validation
         unregisterService(ms);
         // The entry is removed before validate2 and re-added after, so it is keyed by the spec as
         // it stands once validation returns. On failure ms stays out of the map.
         ms.validate2();
         registerService(ms);
      }
      catch (Exception e)
      {
         // cant use a retry, invalidate all stateful services connected to this server after the error
         String name = spec.getName();
         // Every stateful service on the same server name is marked dead and dropped. iter.remove
         // keeps the iteration valid.
         Iterator iter = services.entrySet().iterator();
         while( iter.hasNext())
         {
            Map.Entry entry = (Map.Entry)iter.next();
            ManagedServiceImpl r  = (ManagedServiceImpl) entry.getValue();
            if (name.equals(r.getSvr().getName()) && r.getHelper().isStateful())
            {
               if (logger.isDebugEnabled())
                  logger.debug("(validateWithoutRedirection:350):killing " + r);

               r.markDead(e);
               iter.remove();
            }
         }

         // invalidate the server
         serviceMgr.invalidateServer(spec, getGroup2());
         throw new OCAFrameworkException.CommunicationError(spec.getName(), e);
      }
      finally
      {
         releaseLock();
      }
   }

   void validate(ManagedServiceImpl r)
      throws OCAFrameworkException
   {
      // Stateful services are validated in place with no retry. Stateless ones may be re-resolved
      // and follow a redirection.
      if (r.getHelper().isStateful())
      {
         validateWithoutRedirection(r);
      }
      else
      {
         validateWithRedirection(r);
      }
   }

   /**
    * Validates a service against the target server.
    *
    * If redirection occurs, (eg. the client moves), the managed service
    * implementation is updated to refer to the new client.
    *
    * @param r the service to validate
    *
    * @throws OCAFrameworkException
    */
   private void validateWithRedirection(ManagedServiceImpl r)
      throws OCAFrameworkException
   {
      // spec to work with
      ServerSpec spec = r.getSvr();

      // lock the session
      acquireModifyLock();

      try
      {
         if (logger.isDebugEnabled())
         {
            logger.debug("Validating: " + r);
         }

         // At most three passes. One retry after invalidating the spec, only if the session was
         // active on entry. Then, for a non-aps spec, one more against its APS.
         boolean retryAfterFailure = (state == STATE_ACTIVE);
         boolean apsRetry = false;

         while (true) // breaks are used to propagate out
         {
            try
            {
               // while the session is revalidating or a non-aps spec is not
               // cached, resolve the aps again and follow redirections
               while (state == STATE_REVALIDATING ||
                        (!"aps".equals(spec.getKind()) &&
                         ! serviceMgr.isServerCached(spec)))
               {
                  // cache up the aps & check for a redirection
                  String uri = r.getURI();
                  String previousName = spec.getName();
                  // resolveAPS gets a copy, so the service's spec changes only through the renames
                  // below.
                  String name = resolveAPS(new ServerSpec(spec), uri);
                  if (!previousName.equals(name))
                  {
                     // inst redirected, update all instances (under lock)
                     if ("aps".equals(spec.getKind()))
                     {
                        // make a copy to avoid concurrent modification
                        ArrayList instList = new ArrayList(services.values());
                        Iterator instIter = instList.iterator();

                        while (instIter.hasNext())
                        {
                           ManagedServiceImpl mii = (ManagedServiceImpl)instIter.next();

                           ServerSpec inst = mii.getSvr();
                           // Every service takes the session's aps, which resolveAPS just updated.
                           // Only aps-kind specs are renamed, and they are re-keyed around the
                           // rename so the map stays consistent.
                           inst.setAPS(aps);
                           if (inst.getKind().equals("aps"))
                           {
                              unregisterService(mii);
                              inst.setName(name);
                              registerService(mii);
                           }
                        }
                     }
                     else
                     {
                        // r stays out of the map until registerService succeeds after validate2.
                        unregisterService(r);
                        spec.setName(name);
                     }
                  }

                  // stop once the service still uses the same spec
                  if (spec == r.getSvr())
                  {
                     // Taken on the first pass unless the aps fallback replaced spec. In that case
                     // the loop resolves again with the service's own spec.
                     break;
                  }

                  // refer to new client spec
                  spec = r.getSvr();
               }

               // session is now active
               if (state == STATE_REVALIDATING)
               {
                  // Re-adds the session to the cache under its possibly changed aps and group,
                  // once per revalidation.
                  state = STATE_ACTIVE;
                  sessions.addSession(this);
               }

               // the aps is good, go for the final validation
               r.validate2();
               registerService(r);

               return;

            } // inner try
            catch (OCAFrameworkException ex)
            {
               // invalidate the aps and retry once.
               // This code path will refresh the cached state of servers
               //
               if (retryAfterFailure)
               {
                  // invalidate sets the state to revalidating, so the next pass re-resolves the
                  // APS before validating.
                  retryAfterFailure = false;
                  invalidate(spec);
                  continue;
               }

               // try to re-obtain the proper aps & retry once more
               if (!"aps".equals(spec.getKind()) &&
                   ! apsRetry)
               {
                  apsRetry = true;
                  // This is a fresh aps-kind spec for the service's APS. Invalidating it resets
                  // every service on that APS.
                  spec = new ServerSpec(spec.getAPS(), "aps", spec.getAPS(), spec.getCluster());
                  invalidate(spec);
                  continue;
               }

               throw ex;
            }

         } // ... while.
      }
      finally
      {
         releaseLock();
      }
   }

   /**
    * Remove the service from the session.
    *
    * Note, this cannot be called within a iterator over this.services, as
    * it does a concurrent modification.
    *
    * @param r
    */
   void remove2(ManagedServiceImpl r)
   {
      acquireModifyLock();
      try
      {
         if (logger.isDebugEnabled())
         {
            logger.debug("remove(): removing " + r);
         }
         // All values are scanned because one service can be stored under more than one key.
         Iterator iter = services.values().iterator();
         while (iter.hasNext())
         {
            ManagedServiceImpl o = (ManagedServiceImpl) iter.next();
            if (r.equals(o))
            {
               iter.remove();
            }
         }
      }
      finally
      {
         releaseLock();
      }
   }

   /**
    * Discard an existing service.
    */
   void discardService(
      String id,
      String svc,
      ServerSpec spec)
   {
      // name and kind of service to lookup
      String serverName = spec.getName();

      // The read-locked lookup avoids the write lock when there is nothing to discard. The lookup
      // is repeated under the write lock.
      acquireLock();
      try
      {
         ManagedServiceImpl ms = findService(id, svc, serverName, spec.getGroup(),
                                             spec.getGroupMode());
         if (ms == null)
         {
            return;
         }
      }
      finally
      {
         releaseLock();
      }

         // acquire the write lock
         acquireModifyLock();
         try
         {
            // repeat the lookup
            ManagedServiceImpl ms = findService(id, svc, serverName, spec.getGroup(),
                                                spec.getGroupMode());
            // remove2 takes the write lock again while it is held here.
            if (ms != null)
            {
               // discard the service from this managed session
               this.remove2(ms);
            }
         }
         finally
         {
            releaseLock();
         }
   }

   /**
    * Resolve the cluster down to a server name.
    *
    * If the spec was an APS spec, this code also logs on again with the
    * token and captures the updated uri and token.
    *
    * @param spec is passed to the server manager for resolution
    * @return the name of the server the spec will be anchored to.
    *
    * @throws OCAFrameworkException
    */
   private String resolveAPS(ServerSpec spec, String uri)
      throws OCAFrameworkException
   {
      // get the server name from the handler
      String result = serviceMgr.resolveServer(spec, uri);

      // Only aps specs retarget the session. The returned name becomes aps for all later lookups
      // and keys.
      if (spec.getKind().equals("aps"))
      {
         // this session gets the target aps, regardless
         // of the logon kind that was used
         aps = result;

         // With a non-empty groupMode, the session logs on again at the new aps, passing groupMode
         // as the token. The returned URI and token replace group and groupMode.
         if (!groupMode.equals(""))
         {
            // reconnect to the aps
            FailoverLogonService fl = new FailoverLogonService();
            StringHolder newURI = new StringHolder(group);
            StringHolder newToken = new StringHolder(groupMode);
            fl.logonWithToken2(aps, groupMode, newURI, newToken);

            // capture the updated connection info
            if (logger.isDebugEnabled())
            {
               logger.debug("Reconnecting: " + this);
            }
            // group and aps feed equals and hashCode, so the session's identity changes here.
            group = newURI.get();
            groupMode = newToken.get();
            if (logger.isDebugEnabled())
            {
               logger.debug("Reconnected: " + this);
            }
         }
      }

      return result;
   }

   /**
    * A LockException is only reported through assertFailed.
    */
   void acquireLock()
   {
      try
      {
         lock.readLock();
      }
      catch (LockException ex)
      {
         logger.assertFailed("lock(): should never happen", ex);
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
         logger.assertFailed("lockModify(): should never happen", ex);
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
         logger.assertFailed("releaseLock(): should never happen", ex);
      }
   }

   /**
    * Identity is aps plus group. resolveAPS can reassign both, so the hash of a session can change
    * while it is stored.
    */
   public boolean equals(Object o)
   {
      if (this == o)
      {
         return true;
      }

      // assert typecast
      if (o instanceof ManagedSession)
      {
         ManagedSession that = (ManagedSession)o;
         return (aps.equals(that.aps)) &&
                 (group.equals(that.group));
      }

      // not correct type
      return false;
   }

   public int hashCode()
   {
      // identity is defined as the target APS and uri.
      return aps.hashCode() + group.hashCode();
   }

   /**
    * The two string slots of the key stay empty, and the spec's name, group and groupMode are
    * used. findService must build the same shape to hit.
    */
   private void registerService(ManagedServiceImpl mi)
   {
      services.put(new ServiceCacheKey(mi.getID(), mi.getSvc(),
                                       mi.getSvr().getName(), "", "",
                                       mi.getSvr().getGroup(),
                                       mi.getSvr().getGroupMode()), mi);
   }

   /**
    * Same key shape as registerService, but built from the given spec instead of the service's
    * current one.
    */
   private void putServiceBySpec(ServerSpec spec, ManagedServiceImpl mi)
   {
      services.put(new ServiceCacheKey(mi.getID(), mi.getSvc(), spec.getName(), "", "",
                                       spec.getGroup(),
                                       spec.getGroupMode()), mi);
   }

   /**
    * Keyed by the current spec. If the spec changed since registration, this misses and returns
    * null.
    */
   private ManagedServiceImpl unregisterService(ManagedServiceImpl mi)
   {
      return (ManagedServiceImpl) services.remove(new ServiceCacheKey(mi.getID(), mi.getSvc(),
                                                                      mi.getSvr().getName(), "", "",
                                                                      mi.getSvr().getGroup(),
                                                                      mi.getSvr().getGroupMode()));
   }

   private ManagedServiceImpl findService(String id, String svc, String serverName, int group, int groupMode)
   {
      return (ManagedServiceImpl) services.get(new ServiceCacheKey(id, svc, serverName, "", "", group, groupMode));
   }

   /**
    * Read-locked fast path. The state is checked again under the write lock.
    */
   void markFailedOver()
   {
      if ( isFailedOver() )
         return;

      // acquire the write lock
      acquireModifyLock();
      try
      {
         if (state != STATE_FAILED_OVER) {
           state = STATE_FAILED_OVER;
         }
      }
      finally
      {
         releaseLock();
      }
   }

   boolean isFailedOver() {
     acquireLock();
     try
     {
       return state == STATE_FAILED_OVER;
     }
     finally
     {
       releaseLock();
     }
   }

   void checkFailedOver() throws OCAFrameworkException {
     if (isFailedOver()) {
       throw new OCAFrameworkException.LogonFailover(aps, null);
     }
   }

}
