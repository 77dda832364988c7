package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.enterprise.ocaframework.idl.PingerEx;
import com.dranetor.enterprise.ocaframework.idl.PingerExHelper;
import com.dranetor.sdk.occa.filerepository.internal.FRSHandlerFactory;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

class ServerController
{
  private static final ILogger LOG
    = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.ServerController");

  static final Integer SERVER_NAME = PropertyIDs.define("SERVER_NAME");
  static final Integer SERVER_VALID = PropertyIDs.define("SERVER_VALID");
  static final Integer VALID = new Integer(0);
  static final Integer INVALID = new Integer(1);
  static final Integer INVALID_FAILED = new Integer(2);
  private Map m_handlers = new HashMap();
  private APSServerHandler m_apsHandler = new APSServerHandler();
  private AbstractServerHandler m_frsHandler = (AbstractServerHandler)
      ((FRSHandlerFactory) FRSHandlerFactory.getFactory()).makeHandler();
  private IServerHandler m_defaultServerHandler = new AbstractServerHandler() {};
  private ServiceMgr m_mgr;
  private IDirectory m_directory;
  private static IServerHandlerResolver s_serverHandlerResolver;

  ServerController(ServiceMgr mgr)
  {
    m_handlers.put("aps", m_apsHandler);
    m_handlers.put("fileserver", m_frsHandler);
    m_handlers.put("", m_defaultServerHandler);
    m_mgr = mgr;
  }

  void setDirectory(IDirectory dir)
  {
    m_directory = dir;
  }

  /**
   * Invalidates the cached info about this server.
   */
  void invalidateServer(ServerSpec spec, String strand)
  {
    IServerHandler handler = getServerHandler(spec.getKind());

    m_mgr.lockModify();
    try {
      handler.invalidateServer(spec);
    }
    finally {
      m_mgr.releaseLock();
    }
  }

  /**
   * Returns the IOR of an OSCA factory for the kind of server specified by spec
   *
   * @return The IOR of the factory.
   * @exception OCAFrameworkException if no server is available which matches
   *     the requested criteria.
   */
  String getOSCAFactoryIOR(ServerSpec spec, String strand)
    throws OCAFrameworkException
  {
    String kind = spec.getKind();
    String aps = spec.getAPS();
    String cluster = spec.getCluster();
    boolean upgraded = false;

    // Read lock first; every path below that must build cache entries drops it and takes the
    // modify lock, and the finally block releases whichever one is held.
    m_mgr.lock();

    try {
      if (cluster.equals("")) { // let's try to get cluster name
        ServerSpec apsSpec = new ServerSpec(aps, "aps", aps);

        Set apsInfo = m_apsHandler.queryServer(apsSpec, false);

        // The read lock cannot be upgraded in place. It is released before the modify lock is
        // taken, so another thread may fill the cache in the gap. The query is therefore repeated
        // before building.
        if (apsInfo.size() == 0) {
          m_mgr.releaseLock();
          m_mgr.lockModify();
          // Records the upgrade so the later server lookup does not release and re-acquire the
          // lock a second time.
          upgraded = true;
          apsInfo = m_apsHandler.queryServer(apsSpec, false);
          if (apsInfo.size() == 0) {
            m_apsHandler.buildServerInfo(apsSpec, strand, m_directory);
            apsInfo = m_apsHandler.queryServer(apsSpec, false);
          }
        }

        // This cannot be done before the second query, because it might
        // swap the cluster property, and we would then have no way to query
        // the right APS.
        if (apsInfo.size() == 0) {
          throw new OCAFrameworkException.AllServicesDown(
              aps,
              cluster,
              "cms",
              apsSpec.getCriteria(),
              null);
        }
        IPropertyBag apsBag = (IPropertyBag) apsInfo.iterator().next();

        // Fills the spec's cluster, and possibly other fields, from the cached APS entry so the
        // server query below can match by cluster.
        m_apsHandler.fillServerSpec(apsBag, spec);
      }
      else if (aps.equals("")) {
        // We have a shot, if the cluster corresponds
        // to only one APS.
        Set apsSet = m_apsHandler.queryCluster(spec, false);
        if (apsSet.size() == 0) {
          throw new OCAFrameworkException.ServiceConnection(
              "",
              spec.getName(),
              aps,
              strand);
        }
        IPropertyBag server = m_apsHandler.selectServer(apsSet);
        m_apsHandler.fillServerSpec(server, spec);
      }

      IServerHandler handler = getServerHandler(kind);

      // aps and cluster hold the values given on entry, so this only checks that the caller
      // supplied at least one of them.
      LOG.assertTrue(
          !aps.equals("") || !cluster.equals(""),
          "getOSCAFactoryIOR(): both aps and cluster must be specified at this point");
      // The false argument includes servers that are not up, as in getServerCount's onlyUp
      // parameter.
      Set svrResults = handler.queryServer(spec, false);
      if (svrResults.size() == 0) {
        if (!upgraded) {
          m_mgr.releaseLock();
          m_mgr.lockModify();
          upgraded = true;
          svrResults = handler.queryServer(spec, false);
        }
        if (svrResults.size() == 0) {
          handler.buildServerInfo(spec, strand, m_directory);
          svrResults = handler.queryServer(spec, false);
        }
      }
      // Group mode 1 found nothing, so retry on a copy with group mode 0. The caller's spec keeps
      // its group mode.
      if ((svrResults.size() == 0) && (spec.getGroupMode() == ServerSpec.GROUP_PREFERRED)) {
        // Fall back to querying without group mode.
        ServerSpec noGroupSpec = new ServerSpec(spec);
        noGroupSpec.setGroupMode(0);
        svrResults = handler.queryServer(noGroupSpec, false);
      }

      if (svrResults.size() == 0) {
        LOG.warn("getOSCAFactoryIOR(): IOR not found, spec=" + spec);
        throw new OCAFrameworkException.NotFoundInDirectory(spec.getName(),
                                                            null);
      }

      IPropertyBag server = handler.selectServer(svrResults);

      if (LOG.isDebugEnabled()) {
        LOG.debug("getOSCAFactoryIOR(): pick " + server);
      }

      // The spec is filled from the chosen server before its IOR is built, so the caller sees the
      // server that was picked.
      handler.fillServerSpec(server, spec);
      return handler.getServerIOR(server, spec);
    }
    finally {
      m_mgr.releaseLock();
    }
  }

  /**
   * Returns all IOR info of OSCA factories for the kind of server specified by spec
   *
   * @exception OCAFrameworkException if no server is available
   *     which matches the requested criteria.
   */
  Set getOSCAFactoryIORInfo(ServerSpec spec, String strand)
    throws OCAFrameworkException
  {
    String kind = spec.getKind();
    String aps = spec.getAPS();
    String cluster = spec.getCluster();
    boolean upgraded = false;

    // Same lookup as getOSCAFactoryIOR, but it returns every match. Only the APS/cluster step
    // writes to the spec; no server is selected or filled in.
    m_mgr.lock();

    try {
      if (cluster.equals("")) { // let's try to get cluster name
        ServerSpec apsSpec = new ServerSpec(aps, "aps", aps);

        Set apsInfo = m_apsHandler.queryServer(apsSpec, false);

        if (apsInfo.size() == 0) {
          m_mgr.releaseLock();
          m_mgr.lockModify();
          upgraded = true;
          apsInfo = m_apsHandler.queryServer(apsSpec, false);
          if (apsInfo.size() == 0) {
            m_apsHandler.buildServerInfo(apsSpec, strand, m_directory);
            apsInfo = m_apsHandler.queryServer(apsSpec, false);
          }
        }

        // This cannot be done before the second query, because it might
        // swap the cluster property, and we would then have no way to query
        // the right APS.
        if (apsInfo.size() == 0) {
          throw new OCAFrameworkException.AllServicesDown(
              aps,
              cluster,
              "cms",
              apsSpec.getCriteria(),
              null);
        }
        IPropertyBag apsBag = (IPropertyBag) apsInfo.iterator().next();

        m_apsHandler.fillServerSpec(apsBag, spec);
      }
      else if (aps.equals("")) {
        // We have a shot, if the cluster corresponds
        // to only one APS.
        Set apsSet = m_apsHandler.queryCluster(spec, false);
        if (apsSet.size() == 0) {
          throw new OCAFrameworkException.ServiceConnection(
              "",
              spec.getName(),
              aps,
              strand);
        }
        IPropertyBag server = m_apsHandler.selectServer(apsSet);
        m_apsHandler.fillServerSpec(server, spec);
      }

      IServerHandler handler = getServerHandler(kind);

      LOG.assertTrue(
          !aps.equals("") || !cluster.equals(""),
          "getOSCAFactoryIOR(): both aps and cluster must be specified at this point");
      Set svrResults = handler.queryServer(spec, false);
      if (svrResults.size() == 0) {
        if (!upgraded) {
          m_mgr.releaseLock();
          m_mgr.lockModify();
          upgraded = true;
          svrResults = handler.queryServer(spec, false);
        }
        if (svrResults.size() == 0) {
          handler.buildServerInfo(spec, strand, m_directory);
          svrResults = handler.queryServer(spec, false);
        }
      }

      if ((svrResults.size() == 0) && (spec.getGroupMode() == ServerSpec.GROUP_PREFERRED)) {
        // Fall back to querying without group mode.
        ServerSpec noGroupSpec = new ServerSpec(spec);
        noGroupSpec.setGroupMode(0);
        svrResults = handler.queryServer(noGroupSpec, false);
      }

      if (svrResults.size() == 0) {
        LOG.warn("getOSCAFactoryIOR(): IOR not found, spec=" + spec);
        throw new OCAFrameworkException.NotFoundInDirectory(spec.getName(),
                                                            null);
      }

      return svrResults;
    }
    finally {
      m_mgr.releaseLock();
    }
  }

  /**
   * Validates the server described by the spec
   * @return the name of the selected server.
   */
  String validateServer(ServerSpec spec, String strand)
    throws OCAFrameworkException
  {
    IServerHandler handler = getServerHandler(spec.getKind());

    // Fast path under the read lock only reads the cache. When it succeeds it returns the name
    // without calling fillServerSpec; only the slow path below writes the spec.
    m_mgr.lock();
    try {
      // The true argument restricts the query to servers that are up.
      Set svrResults = handler.queryServer(spec, true);
      if (svrResults.size() == 0) {
        // The current name was not found,
        // if replaceable, try a cluster member
        if (spec.isReplaceable()) {
          svrResults = handler.queryCluster(spec, true);
          if (svrResults.size() == 0) {
            // if the cluster query failed, we need to try other aps
            // to get cluster-member mapping
            Iterator iter = handler.serversIterator(spec, strand, m_directory);
            // Stops at the first APS whose cluster query yields members.
            while (iter.hasNext()
                   && svrResults.size() == 0) {
              ServerSpec querySpec = (ServerSpec)iter.next();
              svrResults = handler.queryCluster(querySpec, true);
            }
          }
        }
      }

      if (svrResults.size() != 0) {
        IPropertyBag serverInfo = handler.selectServer(svrResults);
        return serverInfo.getString(SERVER_NAME);
      }
    }
    finally {
      m_mgr.releaseLock();
    }

    // Slow path: the modify lock allows the cluster info to be rebuilt. It is a separate
    // acquisition, so the queries are repeated first.
    m_mgr.lockModify();
    try {
      // Try again since the cache may have been updated while we were waiting
      // for the lock.
      Set svrResults = handler.queryServer(spec, true);
      if (svrResults.size() == 0) {
        // The current name was not found,
        // if replaceable, try a cluster member
        if (spec.isReplaceable()) {
          svrResults = handler.queryCluster(spec, true);
        }

        // If cluster members were not found, rebuild the cluster info.
        if (svrResults.size() == 0) {
          // A failed rebuild is only logged, so the re-queries below still run against whatever
          // the cache holds.
          try {
            handler.buildClusterInfo(spec, strand, m_directory);
          }
          catch (OCAFrameworkException e) {
            // Don't give up on exception.
            LOG.warn(
                "validateServer(): exception caugh when building cluster info for spec="
                + spec, e);
          }

          // Re-query whether the current name or cluster member is now available.
          if (spec.isReplaceable()) {
            // For an APS spec without cluster, repair the spec from the
            // rebuilt info first.
            if (spec.getKind().equals("aps") && spec.getCluster().equalsIgnoreCase(
                "")) {
              // An APS spec with no cluster cannot be matched by queryCluster. The cluster is
              // first copied in from the rebuilt entry for the same name.
              Set apsInfo = handler.queryServer(spec, true);
              if (apsInfo.size() != 0) {
                handler.fillServerSpec( (IPropertyBag) apsInfo.iterator().next(),
                                       spec);
              }
            }
            // A preferred, named server is tried before any cluster member.
            svrResults = queryPreferredServer(spec, handler);
            if (svrResults.size() == 0) {
              svrResults = handler.queryCluster(spec, true);
              // Build cluster info from different APS until success.
              if (svrResults.size() == 0) {
                // if the cluster query failed, we need to try other aps
                // to get cluster-member mapping
                Iterator iter = handler.serversIterator(spec, strand,
                    m_directory);
                while (iter.hasNext() && svrResults.size() == 0) {
                  ServerSpec querySpec = (ServerSpec) iter.next();
                  svrResults = handler.queryCluster(querySpec, true);
                  // A non-empty result ends the loop through its condition, so no rebuild is
                  // attempted for this APS.
                  if (svrResults.size() != 0) {
                    // querySpec already has the cluster from other APS
                    continue;
                  }
                  // Errors for one APS are logged and the loop moves on to the next one.
                  try {
                    handler.buildClusterInfo(querySpec, strand, m_directory);
                    // check if we can get the preferred server by name
                    svrResults = queryPreferredServer(querySpec, handler);
                    if (svrResults.size() == 0) {
                      svrResults = handler.queryCluster(querySpec, true);
                    }
                  }
                    catch (OCAFrameworkException e) {
                    // Failed to validate this one, move to the next one
                    LOG.warn(
                        "validateServer(): exception caught when validating "
                        + spec + ",querySpec=" + querySpec, e);
                  }
                  catch (SystemException e) {
                    // Failed to validate this one, move to the next one
                    LOG.
                        warn("validateServer(): exception caught when validating "
                             + spec + ",querySpec=" + querySpec, e);
                  }
                }
              }
            }
          }
          else {
            // check for the same name
            svrResults = handler.queryServer(spec, true);
          }
        }

        if (svrResults.size() == 0) {
          String kind = spec.getKind();

          // report APS failures as CMS failures
          if ("aps".equals(kind)) {
            // Callers see an APS outage reported under the kind "cms".
            kind = "cms";
          }
          throw new OCAFrameworkException.AllServicesDown(spec.getAPS(),
              spec.getCluster(),
              kind,
              spec.getCriteria(),
              null);
        }
      }

      IPropertyBag serverInfo = handler.selectServer(svrResults);
      // Unlike the fast path, this path updates the spec to the selected server.
      handler.fillServerSpec(serverInfo, spec);
      return serverInfo.getString(SERVER_NAME);
    }
    finally {
      m_mgr.releaseLock();
    }
  }

  void flushServer(ServerSpec spec)
  {
    IServerHandler handler = getServerHandler(spec.getKind());

    m_mgr.lockModify();
    try {
      handler.clearServerInfo(spec);
    }
    finally {
      m_mgr.releaseLock();
    }
  }

  /**
   * Check if a server is valid
   */
  boolean isServerValid(ServerSpec spec)
  {
    IServerHandler handler = getServerHandler(spec.getKind());

    // true: only servers that are up count as valid.
    m_mgr.lock();
    try {
      Set servers = handler.queryServer(spec, true);
      return servers.size() != 0;
    }
    finally {
      m_mgr.releaseLock();
    }
  }

  /**
   * Check if a server in invalid due to a failure.
   */
  boolean isServerFailed(ServerSpec spec)
  {
    IServerHandler handler = getServerHandler(spec.getKind());

    m_mgr.lock();
    try {
      // false, so invalid entries are returned too. A failure is any entry whose SERVER_VALID is
      // INVALID_FAILED.
      Set servers = handler.queryServer(spec, false);
      for (Iterator iterator = servers.iterator(); iterator.hasNext(); ) {
        IPropertyBag bag = (IPropertyBag) iterator.next();
        if (bag.getInt(SERVER_VALID) == INVALID_FAILED.intValue()) {
          return true;
        }
      }
    }
    finally {
      m_mgr.releaseLock();
    }

    return false;
  }

  void manageCache(boolean now)
  {
    Iterator iterator;

    // Snapshot taken under this object's monitor, which getServerHandler also holds while adding
    // handlers. The monitor is released before the modify lock is taken, so both are never held at
    // once.
    synchronized (this) {
      HashMap map = new HashMap(m_handlers);
      iterator = map.values().iterator();
    }

    m_mgr.lockModify();
    try {
      while (iterator.hasNext()) {
        IServerHandler handler = (IServerHandler) iterator.next();
        if (now) {
          // Throwable is caught per handler so one failing handler does not stop the others' cache
          // upkeep.
          try {
            handler.manageCacheNow();
          }
          catch (Throwable ignoreE) {
            // Log error and ignore exceptions for this handler
            LOG.warn("manageCacheNow(): unknown exception", ignoreE);
          }
        }
        else {
          try {
            handler.manageCache();
          }
          catch (Throwable ignoreE) {
            // Log error and ignore exceptions for this handler
            LOG.warn("manageCache(): unknown exception", ignoreE);
          }
        }
      }
    }
    finally {
      m_mgr.releaseLock();
    }
  }

  int getServerCount(ServerSpec spec, boolean onlyUp)
  {
    IServerHandler handler = getServerHandler(spec.getKind());

    m_mgr.lock();
    try {
      Set servers = handler.queryServer(spec, onlyUp);
      return servers.size();
    }
    finally {
      m_mgr.releaseLock();
    }
  }

  void redirectServer(ServerSpec spec, String strand)
    throws OCAFrameworkException
  {
    // Lookups work on a copy. The caller's spec is written only through setCluster, the APS fill
    // when aps is empty, and the final fillServerSpec.
    ServerSpec copy = new ServerSpec(spec);
    String kind = copy.getKind();
    String aps = copy.getAPS();
    String cluster = copy.getCluster();
    boolean upgraded = false;

    m_mgr.lock();

    try {
      if (cluster.equals("")) { // let's try to get cluster name;
        ServerSpec apsSpec = new ServerSpec(aps, "aps", aps);

        Set apsInfo = m_apsHandler.queryServer(apsSpec, false);

        if (apsInfo.size() == 0) {
          m_mgr.releaseLock();
          m_mgr.lockModify();
          upgraded = true;
          apsInfo = m_apsHandler.queryServer(apsSpec, false);
          if (apsInfo.size() == 0) {
            m_apsHandler.buildServerInfo(apsSpec, strand, m_directory);
            apsInfo = m_apsHandler.queryServer(apsSpec, false);
            // As in the IOR lookups, a missing APS here is reported as a CMS outage.
            if (apsInfo.size() == 0) {
              throw new OCAFrameworkException.AllServicesDown(
                  aps,
                  cluster,
                  "cms",
                  apsSpec.getCriteria(),
                  null);
            }
          }
        }

        // This cannot be done before the second query, because it might
        // swap the cluster property, and we would then have no way to query
        // the right APS.
        IPropertyBag server = (IPropertyBag) apsInfo.iterator().next();

        m_apsHandler.fillServerSpec(server, copy);
        // Only the cluster is copied back now; the remaining fields are filled at the end from the
        // selected server.
        spec.setCluster(copy.getCluster());
      }
      else if (aps.equals("")) {
        // We have a shot, if the cluster corresponds
        // to only one APS.
        Set apsSet = m_apsHandler.queryCluster(spec, false);
        if (apsSet.size() == 0) {
          throw new OCAFrameworkException.ServiceConnection(
              "",
              spec.getName(),
              aps,
              strand);
        }
        IPropertyBag server = m_apsHandler.selectServer(apsSet);
        m_apsHandler.fillServerSpec(server, spec);
      }

      IServerHandler handler = getServerHandler(kind);

      LOG.assertNotNull(handler, "handler is null.");

      Set servers = queryPreferredServer(copy, handler);
      if (servers.size() == 0) {
        servers = handler.queryCluster(copy, true);
        if (servers.size() == 0) {
          // Upgrade to the modify lock and re-query, since the cache may have changed while no
          // lock was held.
          if (!upgraded) {
            m_mgr.releaseLock();
            m_mgr.lockModify();
            servers = handler.queryCluster(copy, true);
          }
          if (servers.size() == 0) {
            // Rebuild through the spec's own APS first. If that throws, the other APSs are tried
            // one by one.
            try {
              handler.buildClusterInfo(copy, strand, m_directory);
              servers = queryPreferredServer(copy, handler);
              if (servers.size() == 0) {
                servers = handler.queryCluster(copy, true);
              }
            }
            catch (OCAFrameworkException e2) {
              // If cluster information could not be built properly
              // use other APS to build it.
              Iterator iter = m_apsHandler.serversIterator(copy, strand,
                  m_directory);
              while (iter.hasNext()) {
                ServerSpec apsSpec = (ServerSpec) iter.next();
                // Names are compared ignoring case to skip the APS that just failed.
                if (apsSpec.getName().equalsIgnoreCase(copy.getAPS())) {
                  // this APS was already tried
                  continue;
                }
                ServerSpec querySpec = new ServerSpec(copy);
                querySpec.setAPS(apsSpec.getName());
                try {
                  handler.buildClusterInfo(querySpec, strand, m_directory);
                  // One successful build is enough; the re-query after the loop decides the
                  // outcome.
                  break;
                }
                  catch (OCAFrameworkException e) {
                  // Move on to the next APS.
                  LOG.
                      warn("redirectServer(): exception caught when validating "
                           + querySpec + ",querySpec=" + querySpec, e);
                }
                catch (SystemException e) {
                  // Move on to the next APS.
                  LOG.
                      warn("redirectServer(): exception caught when validating "
                           + querySpec + ",querySpec=" + querySpec, e);
                }
              }
              servers = queryPreferredServer(copy, handler);
              if (servers.size() == 0) {
                servers = handler.queryCluster(copy, true);
              }
              // Every APS failed to produce members, so the first build error is rethrown.
              if (servers.size() == 0) {
                // If it failed, we should let the exception propagate.
                LOG.warn("redirectServer(): failed to build cluster info", e2);
                throw e2;
              }
            }
          }
        }
      }

      // Changes only the copy's group mode, which is local to this call.
      if ((servers.size() == 0) && (copy.getGroupMode() == ServerSpec.GROUP_PREFERRED)) {
        // Fall back to querying without group mode.
        copy.setGroupMode(0);
        // query again after the groupMode update
        servers = queryPreferredServer(copy, handler);
        if (servers.size() == 0) {
          servers = handler.queryCluster(copy, true);
        }
      }

      if (servers.size() == 0) {
        // Reports the aps and cluster as given on entry, before any fill.
        throw new OCAFrameworkException.AllServicesDown(
            aps,
            cluster,
            kind,
            copy.getCriteria(),
            null);
      }

      IPropertyBag server = handler.selectServer(servers);
      handler.fillServerSpec(server, spec);
    }
    finally {
      m_mgr.releaseLock();
    }
  }

  /**
   * Query actively a specific server if the preferred name is set.
   */
  Set queryPreferredServer(ServerSpec copy, IServerHandler handler)
  {
    // Only a preferred spec with a non-empty name is queried directly. Otherwise callers get an
    // empty immutable set and fall through to the cluster query.
    if (copy.isPreferred() && !"".equals(copy.getName())) {
      return handler.queryServer(copy, true);
    }
    else {
      return Collections.EMPTY_SET;
    }
  }

  /**
   * Exposes the cached APS information.
   */
  Set getAPSCache()
  {
    return m_apsHandler.getServers().bags();
  }

  void bootstrapAPS(String aps)
    throws OCAFrameworkException
  {
    m_apsHandler.buildBootstrapAPSInfo(aps);
  }

  void buildAPSInfo(ServerSpec spec, String strand)
    throws OCAFrameworkException
  {
    m_apsHandler.buildServerInfo(spec, strand, m_directory);
  }

  void setBootstrapDirectory(IDirectory directory)
  {
    m_apsHandler.setBootstrapDirectory(directory);
  }

  /**
   * Merges the given servers into the APS cache. The modify lock is only
   * taken if a merge is actually needed.
   */
  void merge(Set servers)
  {
    // The merge check runs under the shared lock. The exclusive lock is taken only when a merge is
    // needed, so the common case does not block readers.
    m_mgr.lock();
    try {
      if (m_apsHandler.needsMerge(servers)) {
        // If we have a possibleMerge, grab the lock now
        m_mgr.releaseLock();
        m_mgr.lockModify();
        m_apsHandler.merge(servers);
      }
    }
    finally {
      m_mgr.releaseLock();
    }
  }

  void ping(String aps, String[] sessionIDs)
  {
    if (aps == null || sessionIDs == null) {
      return;
    }

    String pingior = null;
    Set frsPingiors = null;

    // IORs are read under the lock. The remote ping calls happen after it is released, so a slow
    // server does not hold up cache access.
    m_mgr.lock();
    try {
      pingior = m_apsHandler.getPingerIOR(aps);
      frsPingiors = m_frsHandler.getPingerIORs(aps);
    }
    finally {
      m_mgr.releaseLock();
    }

    if (pingior != null) {
      try {
        PingerEx pinger = PingerExHelper.narrow(
            m_mgr.getORB().string_to_object(pingior));
        if (pinger != null) {
          pinger.PingEx(sessionIDs);
        }
      }
      catch (Exception e) {
        LOG.warn("ping(): when pinging, aps=" + aps, e);
      }
    }

    // Each FRS pinger has its own try block, so one failure does not skip the rest.
    for (Iterator iter = frsPingiors.iterator(); iter.hasNext(); ) {
      try {
        String frsPingiorStr = (String) iter.next();
        PingerEx pinger = PingerExHelper.narrow(
            m_mgr.getORB().string_to_object(frsPingiorStr));
        if (pinger != null) {
          pinger.PingEx(sessionIDs);
        }
      }
      catch (Exception e) {
        LOG.warn("ping(): when pinging, frs of aps=" + aps, e);
      }
    }
  }

  /**
   * return all members in the cluster identified by the server spec.
   */
  String[] getClusterMembers(ServerSpec spec, boolean alive)
  {
    m_mgr.lock();
    try {
      IServerHandler apsHandler = m_apsHandler;
      // Always uses the APS handler, whatever the spec's kind. Names are gathered into a set, so
      // duplicates collapse.
      Set members = apsHandler.queryCluster(spec, alive);
      Set result = new HashSet(members.size());
      for (Iterator iterator = members.iterator(); iterator.hasNext(); ) {
        IPropertyBag bag = (IPropertyBag) iterator.next();
        result.add(bag.getString(SERVER_NAME));
      }
      return (String[]) result.toArray(new String[result.size()]);
    }
    finally {
      m_mgr.releaseLock();
    }
  }

  /**
   * Lets a plug-in framework supply server handlers (see OSGIServerHandlerResolver); a kind it
   * has no handler for is still loaded from its properties file.
   */
  public static void setServerHandlerResolver(IServerHandlerResolver resolver)
  {
    s_serverHandlerResolver = resolver;
  }

  /**
   * Use Properties to load ServerHandler lazily
   */
  private synchronized IServerHandler getServerHandler(String kind)
  {
    // Handlers are cached by kind. "aps", "fileserver" and "" are registered in the constructor;
    // other kinds are loaded on first use.
    IServerHandler handler = (IServerHandler) m_handlers.get(kind);

    if (handler == null && s_serverHandlerResolver != null) {
      handler = s_serverHandlerResolver.getServerHandler(kind, m_defaultServerHandler);
    }

    if (handler == null) {
      try {
        // first, get the properties file for this kind
        String propFileName = "META-INF/CrystalEnterprise.Servers/" + kind +
            ".properties";

        InputStream propertyStream = ClassLoaderHelper.getResourceAsStream(
            propFileName);

        if (propertyStream != null) {
          Properties infoProperties = new Properties();
          try {
            // read in the properties file
            infoProperties.load(propertyStream);
          }
          finally {
            // close the stream
            propertyStream.close();
          }

          IServerHandlerFactory factory = null;

          // get the name of the factory class
          String factoryName = infoProperties.getProperty("factory");
          if (factoryName != null) {
            // use reflection to see if that class is available
            Class clazz = ClassLoaderHelper.loadClass(factoryName);
            Method method = null;

            // see if the factory has a getFactory method
            method = clazz.getMethod("getFactory", null);

            // and use that to get a factory object
            factory = (IServerHandlerFactory) method.invoke(null, null);

            // Create the handler using the newly-created factory...
            handler = factory.makeHandler();
          }
          else {
            handler = m_defaultServerHandler;
          }
        }
        else {
          handler = m_defaultServerHandler;
        }
      }
      catch (Exception e) {
        // Any loading or reflection error falls back to the default handler.
        handler = m_defaultServerHandler;
      }

      // The default handler is cached too, so a kind without a usable factory is not looked up
      // again.
      m_handlers.put(kind, handler);
    }

    return handler;

  }

  public void pingServers()
  {
    Iterator iterator;

    // Same snapshot as manageCache. Handlers are pinged without holding the cache lock.
    synchronized (this) {
      HashMap map = new HashMap(m_handlers);
      iterator = map.values().iterator();
    }

    while (iterator.hasNext()) {
      IServerHandler handler = (IServerHandler) iterator.next();
      handler.pingServers();
    }
  }
}
