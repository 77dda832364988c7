/*
 * Keeps one logged-on session's cache of managed services and recovers them when their servers
 * fail. A service is keyed by id, service name, server name, group, group mode and server kind.
 * get validates the session, may redirect the requested server, then looks the service up under a
 * read lock and, on a miss, checks again and creates it under the write lock. The validation paths
 * re-resolve servers through ServiceMgr; when the "aps" server changes they log on again with the
 * token, point every service at the new APS and re-key the "aps" services. m_state moves among OK,
 * INVALID, EXPIRED and LOGGED_OFF, and ManagedSessions is told when the session turns invalid or
 * valid.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.holder.StringHolder;
import com.dranetor.celib.synchronization.RWLock;
import com.dranetor.celib.synchronization.SynchronizationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Represents an OCA session.  Provides facilities for managing the OCA session.
 */
class ManagedSession
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.ManagedSession");

    // reserved service ids
    private static final Set IGNORED_IDs = new HashSet(4);

    /**
     * Values of m_state. isValid accepts only OK, validate() throws LogonFailover on LOGGED_OFF
     * and turns EXPIRED back into OK, and the validation paths turn INVALID back into OK.
     */
    private static final int OK = 1;
    private static final int INVALID = 2;
    private static final int EXPIRED = 3;
    private static final int LOGGED_OFF = 4;

    static
    {
        IGNORED_IDs.add("");
        IGNORED_IDs.add("NEW_ID");
        IGNORED_IDs.add("NO_ID");
        IGNORED_IDs.add("LB_ID");
    }

    /**
     * Guards m_services and m_state: readers use lock(), writers use lockModify(), and both
     * release with releaseLock().
     */
    private RWLock m_rwlock;
    private ServiceMgr m_mgr;
    private ManagedSessions m_sessions;
    private int m_state;
    /**
     * Name of the current "aps" server. validateServer replaces it when an "aps" spec is resolved,
     * and together with m_uri it defines equals and hashCode.
     */
    private String m_aps;
    private String m_uri;
    /**
     * Logon token. When it is non-empty, validateServer uses it to log on to a newly resolved APS,
     * then replaces it with the token returned.
     */
    private String m_token;
    /**
     * Being volatile, a key set by setKey on one thread is seen by getKey on others without taking
     * the session lock.
     */
    private volatile byte[] m_key;   // session key agreed at logon, shared by the session's services
    /**
     * Maps ServiceKey to ManagedService. One service can sit under two keys (the validated spec
     * and the originally requested spec, see newService), so removal by value must scan.
     */
    private Map m_services;
    /**
     * Counter for "NEW_ID" requests, read and incremented under the write lock. Successive
     * requests get ids "0und", "1und" and so on.
     */
    private int m_lastID;
    /**
     * Property id that validate(ManagedService, boolean) sets to 2 on a spec only for the duration
     * of a load-balanced server lookup.
     */
    private Integer SI_SERVER_PREF = PropertyIDs.define("SI_SERVER_PREF");

    /**
     * Starts in state OK with an empty service map. No key is held until setKey is called.
     */
    ManagedSession(ServiceMgr mgr, ManagedSessions sessions, String aps, String uri, String token) throws OCAFrameworkException
    {
        m_mgr = mgr;
        m_sessions = sessions;
        m_aps = aps;
        m_uri = uri;
        m_token = token;
        m_state = OK;
        m_services = new HashMap();
        m_rwlock = new RWLock();
    }

    String getAPS()
    {
        return m_aps;
    }

    String getURI()
    {
        return m_uri;
    }

    String getToken()
    {
        return m_token;
    }

    byte[] getKey()
    {
        return m_key;
    }

    void setKey(byte[] key)
    {
        m_key = key;
    }

    /**
     * Returns the cached service for id, svc and spec, creating and validating it on a miss. The
     * session is validated first, so a logged-off session fails before any lookup.
     */
    ManagedService get(String id, String svc, ServerSpec spec, IManagedService.IHelperFactory helper) throws OCAFrameworkException
    {
        validate();

        // Redirection happens only for "LB_ID" and only when the sessions allow it. It may change
        // spec's server name, which the lookup key below is built from.
        if (m_sessions.canRedirectServer(spec) && "LB_ID".equals(id)) {
            redirectServer(spec);
        }

        ManagedService service = null;

        // "NEW_ID" bypasses the cache and always builds a fresh service under a generated id. For
        // example, the first such call yields id "0und".
        if ("NEW_ID".equals(id)) {
            lockModify();
            try {
                id = m_lastID++ + "und";
                return newService(spec, id, svc, helper);
            } finally {
                releaseLock();
            }
        }

        String name = spec.getName();
        String serverkind = spec.getKind();
        // Fast path: a hit under the read lock returns without ever taking the write lock.
        lock();
        try {
            service = getService(id, svc, name, spec.getGroup(), spec.getGroupMode(), serverkind);
        } finally {
            releaseLock();
        }
        if (service != null) {
            return service;
        }

        // The read lock was released, so another thread may have created the service meanwhile. It
        // is looked up again under the write lock before newService runs, so only one instance is
        // created.
        lockModify();
        try {
            service = getService(id, svc, name, spec.getGroup(), spec.getGroupMode(), serverkind);
            if (service != null) {
                return service;
            }
            service = newService(spec, id, svc, helper);
        } finally {
            releaseLock();
        }

        LOG.assertNotNull(service, "service is null.");

        return service;
    }

    /**
     * Validates this session and restores it if necessary.
     * @throws OCAFrameworkException if the session is logged off.
     */
    private void validate() throws OCAFrameworkException
    {
        // The common OK case returns under the read lock alone. Because the state can change
        // between releasing it and taking the write lock, both checks are repeated below.
        lock();
        try {
            // are we logged off?
            if (isLoggedOff()) {
                // we lost our session permanently, must validate with CMS
                throw new OCAFrameworkException.LogonFailover(m_aps, null);
            }
            if (!isExpired()) {
                return;
            }
        } finally {
            releaseLock();
        }
        lockModify();
        try {
            if (isLoggedOff()) {
                throw new OCAFrameworkException.LogonFailover(m_aps, null);
            }
            // mark the expired session valid again
            if (isExpired()) {
                m_state = OK;
            }
        } finally {
            releaseLock();
        }
    }

    /**
     * Asks ServiceMgr to redirect spec and marks the sessions as redirected. On failure for a
     * non-"aps" spec it retries under the write lock. If the spec names another APS while the
     * session is OK, it just points the spec at the session's APS. Otherwise it first re-resolves
     * the APS through ensureAPS. A second failure is logged and rethrown. A failure on an "aps"
     * spec is logged and swallowed, so the caller carries on with the spec as it is.
     */
    private void redirectServer(ServerSpec spec) throws OCAFrameworkException
    {
        try {
            m_mgr.redirectServer(spec, m_uri);
            m_sessions.setServerRedirected(true);
            return;
        } catch (OCAFrameworkException e) {

            // if the redirectServer fails, make sure we are connected to an CMS and try again

            if (!"aps".equals(spec.getKind())) {
                lockModify();
                try {
                    if (!m_aps.equals(spec.getAPS()) && m_state == OK) {
                        spec.setAPS(m_aps);
                        m_mgr.redirectServer(spec, m_uri);
                    } else {
                        ensureAPS(spec);
                        spec.setAPS(m_aps);
                        m_mgr.redirectServer(spec, m_uri);
                    }
                    m_sessions.setServerRedirected(true);
                } catch (OCAFrameworkException ex) {
                    LOG.warn("(redirectServer:316): best effort", ex);
                    throw ex;
                } finally {
                    releaseLock();
                }
            } else {
                // what can we do ... tried our best.
                LOG.warn("(redirectServer:322): this will happen only if all the CMSes dies. Ignore since it is best effort", e);
            }
        }
    }

    /**
     * Acts only when ServiceMgr reports the spec's APS invalid. It then invalidates everything
     * under that APS, resolves a new APS (which may change m_aps and log on again), marks the
     * session OK, tells the sessions, and re-keys the services if the APS name changed.
     */
    private void ensureAPS(ServerSpec spec) throws OCAFrameworkException
    {
        ServerSpec apsSpec = new ServerSpec(spec.getAPS(), "aps", spec.getAPS(), spec.getCluster());

        if (!m_mgr.isServerValid(apsSpec)) {
            invalidate(apsSpec);
            String oldAPS = m_aps;
            validateServer(apsSpec, m_uri);
            m_state = OK;
            m_sessions.validate(this);
            if (!oldAPS.equals(m_aps)) {
                updateServiceMap();
            }
        }
    }

    /**
     * Invalidates every cached service on the same server name. For an "aps" spec it also
     * invalidates services whose APS matches, even on other servers. Afterwards the session is
     * INVALID and ManagedSessions is notified, which makes validateStatelessService re-resolve
     * before its next use.
     */
    private void invalidate(ServerSpec spec)
    {
        lockModify();
        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Invalidating");
            }

            String name = spec.getName();
            String aps = spec.getAPS();

            // invalidate all services on the same server, or under the same APS
            Iterator iter = m_services.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();
                ManagedService m = (ManagedService)entry.getValue();
                // Same CMS or Same APS (to avoid orphaned children, if any)
                if (name.equals(m.getSvr().getName()) || ("aps".equals(spec.getKind()) && m.getAPS().equals(aps))) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Invalidated " + m);
                    }
                    m.invalidate();
                }
            }
            m_state = INVALID;
            m_sessions.invalidate(spec, this);
        } finally {
            releaseLock();
        }
    }

    /**
     * Drops every key the service is stored under, then validates it. If validation throws, it
     * falls back to validateStatefulService with load balancing enforced, which throws if that
     * also fails. On success the service is re-added under the key of its current spec.
     */
    private void newStatefulService(ManagedService managed) throws OCAFrameworkException
    {
        lockModify();
        try {
            remove(managed);
            try {
                managed.validate();
            } catch (Exception e) {
                LOG.warn("(newStatefulService:397): fail to validate server, spec:" + managed.getSvr(), e);
                validateStatefulService(managed, true);
            }
            putService(managed);
        } finally {
            releaseLock();
        }
    }

    /**
     * Checks the server's status outside the lock, then re-validates under the write lock. Any
     * exception goes to handleConnectionError, which always throws. The load-balancing cache check
     * runs here only when enforceLB is false.
     */
    private void validateStatefulService(ManagedService managed, boolean enforceLB) throws OCAFrameworkException
    {
        if (!enforceLB) {
            // trigger load balancing filter validation.
            m_sessions.manageSvcMgrCacheNow();
        }

        ServerSpec spec = managed.getSvr();
        m_mgr.verifyServerStatus(spec, m_uri);
        lockModify();
        try {
            // Removing under the old key and putting afterwards keeps the map key in step with
            // whatever server name the spec holds after validation.
            removeService(managed);
            managed.validate();
            putService(managed); // put the service in the pool.
        } catch (Exception e) {
            handleConnectionError(spec, e);
        } finally {
            releaseLock();
        }
    }

    /**
     * Handles every cached service whose server name matches spec. Stateful services are killed
     * with the cause and dropped from the map. Stateless services are suspended, and kept, only
     * when their server is not replaceable; replaceable ones are left as they are. The server is
     * then invalidated in ServiceMgr and CommunicationError is always thrown.
     */
    private void handleConnectionError(ServerSpec spec, Exception e) throws OCAFrameworkException.CommunicationError
    {
        // stateful service needs to be killed
        // stateless is suspended only if CMS is not replaceable
        LOG.warn("(handleConnectionError:1): validation failed, spec:" + spec, e);
        String name = spec.getName();
        Iterator iter = m_services.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            ManagedService m = (ManagedService)entry.getValue();
            if (name.equals(m.getSvr().getName())) {
                if (m.getHelper().isStateful()) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("(handleConnectionError:2):killing " + m);
                    }
                    m.kill(e);
                    // iter.remove is the only way to drop entries during this walk without
                    // breaking the iterator.
                    iter.remove();
                } else {
                    if (!m.getSvr().isReplaceable()) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("(handleConnectionError:3):suspending " + m);
                        }
                        m.suspend(e);
                        // suspended services stay in the map
                    }
                }
            }
        }
        m_mgr.invalidateServer(spec, getURI());
        throw new OCAFrameworkException.CommunicationError(spec.getName(), e);

    }

    /**
     * Re-validates a service on request. With enforceLB it asks ServiceMgr to pick the server with
     * SI_SERVER_PREF set to 2 and adopts the returned name, re-keying services if an "aps"
     * server's name changed. "aps" servers and stateless helpers then go to
     * validateStatelessService, and stateful helpers go to validateStatefulService.
     */
    void validate(ManagedService managed, boolean enforceLB) throws OCAFrameworkException
    {
        // trigger load balancing filter validation.
        m_sessions.manageSvcMgrCacheNow();

        ServerSpec svr = managed.getSvr();

        if (enforceLB) {
            try {
                svr.getAdditionalConfig().setProperty(SI_SERVER_PREF, 2);
                String oldName = svr.getName();
                String server = m_mgr.validateServer(svr, managed.getURI());
                svr.setName(server);
                if ("aps".equals(svr.getKind()) && !oldName.equals(server)) {
                    updateServiceMap();
                }
            } finally {
                // Removed in finally so the temporary preference never stays on the spec, even
                // when the lookup throws.
                svr.getAdditionalConfig().removeLocal(SI_SERVER_PREF);
            }
        }

        if ("aps".equals(svr.getKind())) {
            validateStatelessService(managed, enforceLB);
        } else if (managed.getHelper().isStateful()) {
            validateStatefulService(managed, enforceLB);
        }
        else {
            validateStatelessService(managed, enforceLB);
        }
    }

    /**
     * Retries until managed validates or the retry policy in the catch gives up; the loop ends
     * only by return or throw.
     */
    private void validateStatelessService(ManagedService managed, boolean enforceLB) throws OCAFrameworkException
    {
        if (!enforceLB) {
            // trigger load balancing filter validation.
            m_sessions.manageSvcMgrCacheNow();
        }

        ServerSpec spec = managed.getSvr();
        lockModify();
        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Validating: " + managed);
            }

            // Records whether the session was healthy on entry. That allows exactly one plain
            // retry before falling back to the APS.
            boolean wasOK = (m_state == OK);
            boolean invalidatedAPS = false;

            while (true) {
                try {

                    // Re-resolves while the session is INVALID or, for a non-"aps" spec, while
                    // ServiceMgr reports the server invalid. A non-"aps" rename drops the old key
                    // before changing the spec's name. An "aps" rename re-keys all "aps" services
                    // through updateServiceMap.
                    while (m_state == INVALID || (!"aps".equals(spec.getKind()) && !m_mgr.isServerValid(spec))) {
                        String uri = managed.getURI();
                        String oldName = spec.getName();
                        String name = validateServer(new ServerSpec(spec), uri);
                        if (!oldName.equals(name)) {
                            if ("aps".equals(spec.getKind())) {
                                // the APS changed, so update all the services.
                                updateServiceMap();
                            } else {
                                removeService(managed);
                                spec.setName(name);
                            }
                        }
                        // On the first pass spec is the service's own spec, so one resolution is
                        // enough. After the catch has swapped in the APS spec, the loop resolves
                        // the APS and then goes round again for the service's own spec.
                        if (spec == managed.getSvr()) {
                            break;
                        }
                        spec = managed.getSvr();
                    }

                    if (m_state == INVALID) {
                        m_state = OK;
                        m_sessions.validate(this);
                    }

                    managed.validate();
                    putService(managed); // put the service in the pool.
                    return;
                } catch (OCAFrameworkException e) {

                    // if this is the first time we get this error then retry else throw it.
                    if (wasOK) {
                        invalidate(spec);
                        wasOK = false;
                    } else if (!"aps".equals(spec.getKind()) && !invalidatedAPS) {
                        // if we are not trying APS and we have not tried it,
                        spec = new ServerSpec(spec.getAPS(), "aps", spec.getAPS(), spec.getCluster());
                        invalidate(spec);
                        invalidatedAPS = true;
                    } else {
                        throw e; // 'cause we don't know what to do anymore
                    }
                }
            }
        } finally {
            releaseLock();
        }
    }

    /**
     * Iterates over a copy because re-keying changes m_services during the loop. Every service
     * gets APS m_aps, and each "aps"-kind service is moved to a key whose server name is m_aps.
     */
    private void updateServiceMap()
    {
        Iterator iter = new ArrayList(m_services.values()).iterator();
        while (iter.hasNext()) {
            ManagedService m = (ManagedService)iter.next();
            ServerSpec serverSpec = m.getSvr();
            // set the APS so that UnmanagedServices can use this to determine the current APS
            serverSpec.setAPS(m_aps);
            if (serverSpec.getKind().equals("aps")) {
                // since we are changing the hash key, we have to remove and reput
                removeService(m);
                serverSpec.setName(m_aps);
                putService(m);
            }
        }
    }

    /**
     * Scans by value rather than by key, so every key the service is stored under is removed,
     * including the alias added by newService.
     */
    void remove(ManagedService managed)
    {
        lockModify();
        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("remove(): removing " + managed);
            }
            Iterator itr = m_services.values().iterator();
            while (itr.hasNext()) {
                ManagedService service = (ManagedService)itr.next();
                if (managed.equals(service)) {
                    itr.remove();
                }
            }
        } finally {
            releaseLock();
        }
    }

    /**
     * Checks for presence under the read lock first, so the write lock is taken only when there
     * may be something to remove. The lookup is repeated under the write lock in case another
     * thread removed it meanwhile.
     */
    void remove(String id, String svc, ServerSpec spec)
    {
        String name = spec.getName();
        String serverkind = spec.getKind();
        lock();
        try {
            ManagedService service = getService(id, svc, name, spec.getGroup(), spec.getGroupMode(), serverkind);
            if (service == null) {
                return;
            }
        } finally {
            releaseLock();
        }
        lockModify();
        try {
            ManagedService service = getService(id, svc, name, spec.getGroup(), spec.getGroupMode(), serverkind);
            if (service != null) {
                remove(service);
            }
        } finally {
            releaseLock();
        }
    }

    /**
     * Returns the server ServiceMgr now picks for spec. For an "aps" spec it adopts that name as
     * m_aps. When a token is held it logs on again through FailoverLogonService and replaces m_uri
     * and m_token with the values it returns. Both m_aps and m_uri feed equals and hashCode, so
     * this changes the session's hash.
     */
    private String validateServer(ServerSpec spec, String uri) throws OCAFrameworkException
    {
        // update the server info
        String newServer = m_mgr.validateServer(spec, uri);

        if (spec.getKind().equals("aps")) {
            m_aps = newServer;
            if (!m_token.equals("")) {
                // reconnect the token
                FailoverLogonService ls = new FailoverLogonService();
                StringHolder uriHolder = new StringHolder(m_uri);
                StringHolder tokenHolder = new StringHolder(m_token);
                ls.logonWithToken(m_aps, m_token, uriHolder, tokenHolder);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Reconnecting: " + this);
                }
                m_uri = uriHolder.get();
                m_token = tokenHolder.get();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Reconnected: " + this);
                }
            }
        }
        return newServer; // return the new CMS we are pointing to
    }

    // synchronise reading from the session
    void lock()
    {
        try {
            m_rwlock.forReading();
        } catch (SynchronizationException e) {
            // A SynchronizationException here is logged and not rethrown, so callers carry on as
            // though the lock had been taken; the same holds for the two helpers below.
            LOG.error("lock(): should never happen", e);
        }
    }

    // synchronise modifying the session
    void lockModify()
    {
        try {
            m_rwlock.forWriting();
        } catch (SynchronizationException e) {
            LOG.error("lockModify(): should never happen", e);
        }
    }

    // release the read or write lock
    void releaseLock()
    {
        try {
            m_rwlock.release();
        } catch (SynchronizationException e) {
            LOG.error("releaseLock(): should never happen", e);
        }
    }

    /**
     * Sessions are equal when their APS and URI match. Token, key, state and services are ignored.
     */
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ManagedSession) {
            ManagedSession other = (ManagedSession)obj;
            return (m_aps.equals(other.m_aps) && m_uri.equals(other.m_uri));
        }
        return false;
    }

    public int hashCode()
    {
        return m_aps.hashCode() + m_uri.hashCode();
    }

    /**
     * Keys the service by its own spec. The two fixed "" slots are the same in every key built
     * here, so lookups must use the same values to hit.
     */
    private void putService(ManagedService service)
    {
        m_services.put(new ServiceKey(service.getID(), service.getSvc(), service.getSvr().getName(), "", "",
                service.getSvr().getGroup(), service.getSvr().getGroupMode(), service.getSvr().getKind()), service);
    }

    /**
     * Takes id and svc from the service but server name, group and kind from spec. This lets the
     * service be found under a spec other than its own.
     */
    void putService(ServerSpec spec, ManagedService service)
    {
        m_services.put(
            new ServiceKey(service.getID(), service.getSvc(), spec.getName(), "", "",
                spec.getGroup(), spec.getGroupMode(), spec.getKind()),
            service);
    }


    /**
     * Removes only the key derived from the service's current spec and returns the mapped service,
     * or null. Aliases under other keys stay.
     */
    ManagedService removeService(ManagedService service)
    {
        return (ManagedService)m_services.remove(new ServiceKey(service.getID(), service.getSvc(), service.getSvr().getName(),
                    "", "", service.getSvr().getGroup(), service.getSvr().getGroupMode(), service.getSvr().getKind()));
    }

    private ManagedService getService(String id, String svc, String name, int group, int groupMode, String serverkind)
    {
        return (ManagedService)m_services.get(new ServiceKey(id, svc, name, "", "", group, groupMode, serverkind));
    }

    private ManagedService newService(ServerSpec spec, String id, String svc, IManagedService.IHelperFactory helper) throws OCAFrameworkException
    {
        // Copied before redirectServer can rename the spec, so the service can also be stored
        // under the spec as the caller asked for it.
        ServerSpec original = new ServerSpec(spec);
        if (m_sessions.canRedirectServer(spec)) {
            redirectServer(spec);
        }
        // The service gets its own copy of the spec, so later renames during validation do not
        // touch the caller's spec.
        ManagedService service = new ManagedService(m_mgr, this, id, svc, new ServerSpec(spec), helper.makeHelper());
        putService(service);
        // Validated with load balancing enforced. On success the service is also stored under the
        // original spec, so a later get with the unredirected spec hits the cache.
        try {
            validateStatelessService(service, true);
            // also put it under the key of the original spec
            putService(original, service);
        } catch (Throwable t) {

            // remove the service from the cache and rethrow the exception.
            remove(service);

            if (t instanceof OCAFrameworkException) {
                LOG.warn("get(): failed to validate new service, " + "svc=" + svc + ",spec=" + spec + ",aps=" + m_aps + ",uri="
                        + m_uri, t);
                throw (OCAFrameworkException)t;
            } else if (t instanceof RuntimeException) {
                LOG.warn("get(): failed to validate new service, " + "svc=" + svc + ",spec=" + spec + ",aps=" + m_aps + ",uri="
                        + m_uri, t);
                throw (RuntimeException)t;
            } else if (t instanceof Error) {
                LOG.warn("get(): failed to validate new service, " + "svc=" + svc + ",spec=" + spec + ",aps=" + m_aps + ",uri="
                        + m_uri, t);
                throw (Error)t;
            } else {
                // should never happen
                t.printStackTrace();
                LOG.error("get(): should never happen, msg=" + t.getMessage(), t);
            }
        }
        return service;
    }

    /**
     * The read-lock check skips the write lock when already expired. The second check stops two
     * racing callers from both expiring the services. service.expire runs on a snapshot after the
     * lock is released, so it does not run under the session lock.
     */
    void expire()
    {
        lock();
        try {
            if (isExpired()) {
                return;
            }
        } finally {
            releaseLock();
        }
        Iterator iter = null;
        lockModify();
        try {
            if (m_state != EXPIRED) {
                iter = new LinkedList(m_services.values()).iterator();
                m_state = EXPIRED;
            }
        } finally {
            releaseLock();
        }
        if (iter != null) {
            while (iter.hasNext()) {
                ManagedService service = (ManagedService)iter.next();
                service.expire();
            }
        }
    }

    /**
     * Same pattern as expire, but calls release on each service. After this, validate() always
     * throws LogonFailover.
     */
    void logoff()
    {
        lock();
        try {
            if (isLoggedOff()) {
                return;
            }
        } finally {
            releaseLock();
        }
        Iterator iter = null;
        lockModify();
        try {
            if (m_state != LOGGED_OFF) {
                iter = new LinkedList(m_services.values()).iterator();
                m_state = LOGGED_OFF;
            }
        } finally {
            releaseLock();
        }
        if (iter != null) {
            while (iter.hasNext()) {
                ManagedService service = (ManagedService)iter.next();
                service.release();
            }
        }
    }

    private boolean isExpired()
    {
        return m_state == EXPIRED;
    }

    private boolean isLoggedOff()
    {
        return m_state == LOGGED_OFF;
    }

    boolean isValid()
    {
        return m_state == OK;
    }

    /**
     * Unlike validate() it takes no lock and does not revive an EXPIRED session; EXPIRED and
     * LOGGED_OFF both throw.
     */
    void checkValidity() throws OCAFrameworkException
    {
        if (isExpired() || isLoggedOff()) {
            // we lost our session permanently, must validate with CMS
            throw new OCAFrameworkException.LogonFailover(m_aps, null);
        }
    }

    /**
     * For each cached service with a non-empty cookie, adds the cookie to the HashSet that
     * serviceInfoMap already holds for its server name. Servers without an entry are skipped, and
     * no entries are added. Cookies of a service stored under two keys are added twice, but the
     * set keeps one.
     */
    void getServiceInfo(Map serviceInfoMap)
    {
        lock();
        try {
            Iterator iter = m_services.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();
                ManagedService m = (ManagedService)entry.getValue();
                String cookie = m.getCookie();
                if (cookie == null || cookie.length() == 0) {
                    continue;
                }
                String server = m.getSvr().getName();
                if (!serviceInfoMap.containsKey(server)) {
                    continue;
                }
                HashSet serviceInfo = (HashSet)serviceInfoMap.get(server);
                serviceInfo.add(cookie);
            }
        } finally {
            releaseLock();
        }
    }
}
