/*
 * Keeps the services opened within one logon session, keyed by id, service name, server name and
 * group, and moves them to other servers when a server or the APS fails. get() first clears a
 * logon failover, then finds or creates a service with a read-then-write lock check. Creation
 * validates the service in one of two ways: validateService re-resolves servers and retries, while
 * the stateful path fails every dependent service when validation breaks. The session state (ready
 * 1, invalid 2, logon failover 3), the APS, the URI and the session key are shared by these paths,
 * and the listener hears when the session turns invalid or ready again.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.holder.StringHolder;
import com.dranetor.celib.lock.LockException;
import com.dranetor.celib.lock.ReaderWriterLock;
import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ManagedSession {
  private static final Logger log = LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.ManagedSession");
  
  private static final int STATE_READY = 1;
  
  private static final int STATE_INVALID = 2;
  
  private static final int STATE_LOGON_FAILOVER = 3;
  
  private ServiceMgr serviceMgr;
  
  private ISessionListener listener;
  
  private String aps;
  
  private String uri;
  
  private String sessionKey;
  
  private int state;
  
  /**
   * Maps ServiceKey to ManagedService. One service can sit under several keys (its current server
   * name and the name it was requested with), which is why removal scans the values.
   */
  private Map services;
  
  /**
   * Counter behind the ids handed to NEW_ID requests (und:0, und:1, and so on); read and bumped
   * only under the write lock.
   */
  private int newServiceCount;
  
  /**
   * Guards services and state: lock() is taken for lookups, lockModify() for changes.
   */
  private ReaderWriterLock lock;
  
  ManagedSession(ServiceMgr _serviceMgr, ISessionListener _listener, String _aps, String _uri, String _sessionKey) throws OCAFrameworkException {
    this.serviceMgr = _serviceMgr;
    this.listener = _listener;
    this.aps = _aps;
    this.uri = _uri;
    this.sessionKey = _sessionKey;
    // A new session starts ready (1).
    this.state = 1;
    this.services = new HashMap<Object, Object>();
    this.lock = new ReaderWriterLock();
  }
  
  String getAPS() {
    return this.aps;
  }
  
  String getURI() {
    return this.uri;
  }
  
  String getSessionKey() {
    return this.sessionKey;
  }
  
  /**
   * Returns the service for id and svc on the spec's server, creating and validating it when
   * absent. NEW_ID always creates a fresh service under a generated id; LB_ID with a replaceable
   * spec first points the spec at a live server.
   */
  ManagedService get(String id, String svc, ServerSpec spec, IManagedService.IHelperFactory helperFactory) throws OCAFrameworkException {
    clearFailover();
    if (spec.isReplaceAllowed() && "LB_ID".equals(id))
      redirectServer(spec); 
    ManagedService result = null;
    if ("NEW_ID".equals(id)) {
      lockModify();
      try {
        id = new StringBuffer().append("und:").append(this.newServiceCount++).toString();
        return createService(spec, id, svc, helperFactory);
      } finally {
        releaseLock();
      } 
    } 
    String name = spec.getName();
    // First lookup takes only the shared lock, so a hit never needs the write lock.
    lock();
    try {
      result = findService(id, svc, name, spec.getGroup(), spec.getGroupMode());
    } finally {
      releaseLock();
    } 
    if (result != null)
      return result; 
    // Searched again under the write lock, since another thread may have created the service
    // between releasing the read lock and getting this one.
    lockModify();
    try {
      result = findService(id, svc, name, spec.getGroup(), spec.getGroupMode());
      if (result != null)
        return result; 
      result = createService(spec, id, svc, helperFactory);
    } finally {
      releaseLock();
    } 
    log.assertNotNull(result, "service");
    return result;
  }
  
  /**
   * Returns a session in logon failover (3) to ready; the check is repeated under the write lock
   * because the state can change between the two locks.
   */
  private void clearFailover() {
    lock();
    try {
      if (!isLogonFailover())
        return; 
    } finally {
      releaseLock();
    } 
    lockModify();
    try {
      if (isLogonFailover())
        this.state = 1;
    } finally {
      releaseLock();
    } 
  }
  
  /**
   * Asks the server manager to ensure a live server for spec. If that fails for a non-APS server,
   * it retries on the session's APS, reconnecting first when the spec already names that APS or
   * the session isn't ready. Failures here are only logged, and replacement is then switched off
   * on the spec.
   */
  private void redirectServer(ServerSpec spec) throws OCAFrameworkException {
    try {
      this.serviceMgr.ensureServer(spec, this.uri);
    } catch (OCAFrameworkException e) {
      if ("aps".equals(spec.getKind())) {
        log.warn("(redirectServer:322): this will happen only if all the CMSes dies. Ignore since it is best effort", e);
      } else {
        lockModify();
        try {
          if (!this.aps.equals(spec.getAPS()) && this.state == 1) {
            spec.setAPS(this.aps);
            this.serviceMgr.ensureServer(spec, this.uri);
          } else {
            reconnectToAPS(spec);
            spec.setAPS(this.aps);
            this.serviceMgr.ensureServer(spec, this.uri);
          } 
        } catch (OCAFrameworkException ex) {
          log.warn("(redirectServer:316): best effort", ex);
        } finally {
          releaseLock();
        } 
      } 
    } 
    spec.setReplaceAllowed(false);
  }
  
  /**
   * Acts only when the server manager doesn't mark the APS unavailable. It invalidates services on
   * the APS, then resolves it again, which may also replace uri and session key. It then marks the
   * session ready and, if the APS changed, moves aps-kind services to it.
   */
  private void reconnectToAPS(ServerSpec spec) throws OCAFrameworkException {
    ServerSpec apsSpec = new ServerSpec(spec.getAPS(), "aps", spec.getAPS(), spec.getCluster());
    if (!this.serviceMgr.isUnavailable(apsSpec)) {
      invalidate(apsSpec);
      String oldAPS = this.aps;
      resolveServer(apsSpec, this.uri);
      this.state = 1;
      this.listener.onSessionReady(this);
      if (!oldAPS.equals(this.aps))
        updateApsServices(); 
    } 
  }
  
  /**
   * Invalidates services on spec's server and, for an APS spec, every service bound to that APS.
   * The session becomes invalid (2) and the listener is told even when no service matched.
   */
  void invalidate(ServerSpec spec) {
    lockModify();
    try {
      if (log.isDebugEnabled())
        log.debug("Invalidating"); 
      String name = spec.getName();
      String spec_aps = spec.getAPS();
      for (Iterator<Map.Entry> it = this.services.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry e = it.next();
        ManagedService s = (ManagedService)e.getValue();
        if (name.equals(s.getSvr().getName()) || ("aps".equals(spec.getKind()) && s.getAPS().equals(spec_aps))) {
          if (log.isDebugEnabled())
            log.debug(new StringBuffer().append("Invalidated ").append(s).toString()); 
          s.invalidate();
        } 
      } 
      this.state = 2;
      this.listener.onSessionInvalid(spec, this);
    } finally {
      releaseLock();
    } 
  }
  
  /**
   * Takes a new service off every key, validates it and registers it under its current server
   * name. A failed validate falls back to validateStatefulService, whose exception propagates and
   * skips the re-register.
   */
  private void newStatefulService(ManagedService s) throws OCAFrameworkException {
    lockModify();
    try {
      remove(s);
      try {
        s.validate();
      } catch (Exception ex) {
        log.warn(new StringBuffer().append("(newStatefulService:397): fail to validate server, spec:").append(s.getSvr()).toString(), ex);
        validateStatefulService(s);
      } 
      registerService(s);
    } finally {
      releaseLock();
    } 
  }
  
  /**
   * Revalidates a service tied to one server. On failure, every service with the same server name
   * that is stateful or wasn't replace-allowed is failed and dropped. The server is then
   * invalidated in the manager and a CommunicationError is thrown.
   */
  private void validateStatefulService(ManagedService s) throws OCAFrameworkException {
    ServerSpec spec = s.getSvr();
    // Checked before the write lock is taken.
    this.serviceMgr.verifyServerStatus(spec, this.uri);
    lockModify();
    try {
      // The key includes the server name, so the service is removed under its old key and
      // registered under whatever name it has after validate.
      unregisterService(s);
      s.validate();
      registerService(s);
    } catch (Exception e) {
      log.warn(new StringBuffer().append("(validateStatefulService:426): validation failed, spec:").append(spec).toString(), e);
      String name = spec.getName();
      for (Iterator<Map.Entry> it = this.services.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry entry = it.next();
        ManagedService curSvc = (ManagedService)entry.getValue();
        if (name.equals(curSvc.getSvr().getName()) && (
          curSvc.getHelper().isStateful() || !curSvc.getSvr().wasReplacedAllowed())) {
          if (log.isDebugEnabled())
            log.debug(new StringBuffer().append("(validateStatefulService:435):killing ").append(curSvc).toString()); 
          curSvc.fail(e);
          // Removing through the iterator keeps the map iteration valid.
          it.remove();
        } 
      } 
      this.serviceMgr.invalidateServer(spec, getURI());
      throw new OCAFrameworkException.CommunicationError(spec.getName(), e);
    } finally {
      releaseLock();
    } 
  }
  
  /**
   * Picks the retry path: aps-kind services and replace-allowed stateless ones go to
   * validateService, which can move them to another server; stateful or non-replaceable ones go to
   * validateStatefulService.
   */
  void validate(ManagedService s) throws OCAFrameworkException {
    if ("aps".equals(s.getSvr().getKind())) {
      validateService(s);
    } else if (s.getHelper().isStateful()) {
      validateStatefulService(s);
    } else if (!s.getSvr().wasReplacedAllowed()) {
      validateStatefulService(s);
    } else {
      validateService(s);
    } 
  }
  
  /**
   * Validates s with at most three attempts: first as is; then, only if the session was ready,
   * again after invalidating the server; then, for a non-aps spec, once more after invalidating
   * the APS. After that the exception is rethrown.
   */
  private void validateService(ManagedService s) throws OCAFrameworkException {
    ServerSpec spec = s.getSvr();
    lockModify();
    try {
      if (log.isDebugEnabled())
        log.debug(new StringBuffer().append("Validating: ").append(s).toString()); 
      // Only a session that was ready when validation began gets the invalidate-and-retry chance.
      boolean firstChance = (this.state == 1);
      boolean apsTried = false;
      while (true) {
        try {
          // Resolve the server again until the service's own spec has been resolved.
          for (; this.state == 2 || (!"aps".equals(spec.getKind()) && !this.serviceMgr.isUnavailable(spec)); spec = s.getSvr()) {
            String oldURI = s.getURI();
            String oldName = spec.getName();
            // Resolved on a copy, so spec keeps its old name for the comparison; the resolved URI
            // serves as the new server name.
            String newName = resolveServer(new ServerSpec(spec), oldURI);
            if (!oldName.equals(newName))
              if ("aps".equals(spec.getKind())) {
                // An APS move renames every aps-kind service, this one included.
                updateApsServices();
              } else {
                // Unregistered under the old name before renaming, or the old key would stay in
                // the map.
                unregisterService(s);
                spec.setName(newName);
              }  
            if (spec == s.getSvr())
              break; 
          } 
          // A successful resolve after invalidation makes the session ready again.
          if (this.state == 2) {
            this.state = 1;
            this.listener.onSessionReady(this);
          } 
          s.validate();
          registerService(s);
          return;
        } catch (OCAFrameworkException e) {
          if (firstChance) {
            firstChance = false;
            // invalidate sets the state to invalid (2), so the next pass enters the resolve loop.
            invalidate(spec);
            continue;
          } 
          if (!"aps".equals(spec.getKind()) && !apsTried) {
            // Second fallback invalidates the APS itself, so the loop resolves the APS first and
            // then the service's own server.
            spec = new ServerSpec(spec.getAPS(), "aps", spec.getAPS(), spec.getCluster());
            apsTried = true;
            invalidate(spec);
            continue;
          } 
          throw e;
        } 
      } 
    } finally {
      releaseLock();
    } 
  }
  
  /**
   * Points every service's spec at the current APS and re-keys aps-kind services under the APS
   * name; it iterates a copy because unregister and register change the map.
   */
  private void updateApsServices() {
    List<ManagedService> copy = new ArrayList(this.services.values());
    for (Iterator<ManagedService> it = copy.iterator(); it.hasNext(); ) {
      ManagedService s = it.next();
      ServerSpec spec = s.getSvr();
      spec.setAPS(this.aps);
      if (spec.getKind().equals("aps")) {
        unregisterService(s);
        spec.setName(this.aps);
        registerService(s);
      } 
    } 
  }
  
  /**
   * Removes every key mapping to s, since createService can store one service under two keys.
   */
  void remove(ManagedService s) {
    lockModify();
    try {
      if (log.isDebugEnabled())
        log.debug(new StringBuffer().append("remove(): removing ").append(s).toString()); 
      for (Iterator<ManagedService> it = this.services.values().iterator(); it.hasNext(); ) {
        ManagedService item = it.next();
        if (s.equals(item))
          it.remove(); 
      } 
    } finally {
      releaseLock();
    } 
  }
  
  /**
   * Same read-then-write double check as get(): when the service is absent, the write lock is
   * never taken.
   */
  void removeService(String id, String svc, ServerSpec spec) {
    String name = spec.getName();
    lock();
    try {
      if (findService(id, svc, name, spec.getGroup(), spec.getGroupMode()) == null)
        return; 
    } finally {
      releaseLock();
    } 
    lockModify();
    try {
      ManagedService ms = findService(id, svc, name, spec.getGroup(), spec.getGroupMode());
      if (ms != null)
        remove(ms); 
    } finally {
      releaseLock();
    } 
  }
  
  /**
   * Returns the URI the server manager resolves for spec. For an APS spec the session adopts that
   * URI as its APS. With a non-empty session key it also reconnects, taking the URI and session
   * key the reconnect writes into the holders.
   */
  private String resolveServer(ServerSpec spec, String oldURI) throws OCAFrameworkException {
    String uri = this.serviceMgr.resolveUri(spec, oldURI);
    if (spec.getKind().equals("aps")) {
      this.aps = uri;
      if (!this.sessionKey.equals("")) {
        Reconnector reconnector = new Reconnector();
        StringHolder uriHolder = new StringHolder(this.uri);
        StringHolder sessionKeyHolder = new StringHolder(this.sessionKey);
        reconnector.reconnect(this.aps, this.sessionKey, uriHolder, sessionKeyHolder);
        if (log.isDebugEnabled())
          log.debug(new StringBuffer().append("Reconnecting: ").append(this).toString()); 
        this.uri = uriHolder.get();
        this.sessionKey = sessionKeyHolder.get();
        if (log.isDebugEnabled())
          log.debug(new StringBuffer().append("Reconnected: ").append(this).toString()); 
      } 
    } 
    return uri;
  }
  
  /**
   * Lock failures are logged and not passed on to callers.
   */
  void lock() {
    try {
      this.lock.lock();
    } catch (LockException e) {
      log.error("lock(): should never happen", e);
    } 
  }
  
  void lockModify() {
    try {
      this.lock.lockModify();
    } catch (LockException e) {
      log.error("lockModify(): should never happen", e);
    } 
  }
  
  void releaseLock() {
    try {
      this.lock.release();
    } catch (LockException e) {
      log.error("releaseLock(): should never happen", e);
    } 
  }
  
  /**
   * Sessions are equal when APS and URI match; the session key and the services are not compared.
   */
  public boolean equals(Object obj) {
    if (this == obj)
      return true; 
    if (obj instanceof ManagedSession) {
      ManagedSession m = (ManagedSession)obj;
      return (this.aps.equals(m.aps) && this.uri.equals(m.uri));
    } 
    return false;
  }
  
  public int hashCode() {
    return this.aps.hashCode() + this.uri.hashCode();
  }
  
  /**
   * Keyed by the service's current server name; every ServiceKey built in this class passes empty
   * strings for the two middle fields, so lookups and stores match.
   */
  private void registerService(ManagedService ms) {
    this.services.put(new ServiceKey(ms.getID(), ms.getSvc(), ms.getSvr().getName(), "", "", ms.getSvr().getGroup(), ms.getSvr().getGroupMode()), ms);
  }
  
  /**
   * Like registerService, but keyed by the given spec's name, so a service can be found under a
   * name other than its current server's.
   */
  void putService(ServerSpec spec, ManagedService value) {
    this.services.put(new ServiceKey(value.getID(), value.getSvc(), spec.getName(), "", "", spec.getGroup(), spec.getGroupMode()), value);
  }
  
  ManagedService unregisterService(ManagedService ms) {
    return (ManagedService)this.services.remove(new ServiceKey(ms.getID(), ms.getSvc(), ms.getSvr().getName(), "", "", ms.getSvr().getGroup(), ms.getSvr().getGroupMode()));
  }
  
  private ManagedService findService(String id, String svc, String name, int group, int groupMode) {
    return (ManagedService)this.services.get(new ServiceKey(id, svc, name, "", "", group, groupMode));
  }
  
  /**
   * specBak keeps the spec as requested, before redirectServer may change its server; after
   * validation the service is also stored under that original key, so later get() calls with the
   * same spec find it. Registration comes before validation because both validation paths
   * unregister or remove the service and register it again. On OCAFrameworkException,
   * RuntimeException or Error, every key of the service is removed and the throwable rethrown.
   */
  private ManagedService createService(ServerSpec spec, String id, String svc, IManagedService.IHelperFactory helperFactory) throws OCAFrameworkException {
    ServerSpec specBak = new ServerSpec(spec);
    if (spec.isReplaceAllowed())
      redirectServer(spec); 
    ManagedService result = new ManagedService(this.serviceMgr, this, id, svc, new ServerSpec(spec), helperFactory.makeHelper());
    registerService(result);
    try {
      if (spec.wasReplacedAllowed() || "aps".equals(spec.getKind())) {
        validateService(result);
      } else {
        newStatefulService(result);
      } 
      putService(specBak, result);
    } catch (Throwable t) {
      remove(result);
      if (t instanceof OCAFrameworkException) {
        log.warn(new StringBuffer().append("get(): failed to validate new service, svc=").append(svc).append(",spec=").append(spec).append(",aps=").append(this.aps).append(",uri=").append(this.uri).toString(), t);
        throw (OCAFrameworkException)t;
      } 
      if (t instanceof RuntimeException) {
        log.warn(new StringBuffer().append("get(): failed to validate new service, svc=").append(svc).append(",spec=").append(spec).append(",aps=").append(this.aps).append(",uri=").append(this.uri).toString(), t);
        throw (RuntimeException)t;
      } 
      if (t instanceof Error) {
        log.warn(new StringBuffer().append("get(): failed to validate new service, svc=").append(svc).append(",spec=").append(spec).append(",aps=").append(this.aps).append(",uri=").append(this.uri).toString(), t);
        throw (Error)t;
      } 
      t.printStackTrace();
      log.error(new StringBuffer().append("get(): should never happen, msg=").append(t.getMessage()).toString(), t);
    } 
    return result;
  }
  
  /**
   * Puts the session in logon failover (3) with the same read-then-write check as clearFailover;
   * the next get() clears it.
   */
  void enterLogonFailover() {
    lock();
    try {
      if (isLogonFailover())
        return; 
    } finally {
      releaseLock();
    } 
    lockModify();
    try {
      if (this.state != 3)
        this.state = 3; 
    } finally {
      releaseLock();
    } 
  }
  
  boolean isLogonFailover() {
    return (this.state == 3);
  }
  
  boolean isReady() {
    return (this.state == 1);
  }
  
  /**
   * Throws LogonFailover naming the APS while the session is in failover.
   */
  void checkLogonFailover() throws OCAFrameworkException {
    if (isLogonFailover())
      throw new OCAFrameworkException.LogonFailover(this.aps, null); 
  }
}
