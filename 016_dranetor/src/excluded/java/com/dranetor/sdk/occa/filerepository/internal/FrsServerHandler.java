/*
 * Keeps a cache of file servers found in a directory and answers lookups from it. buildServerInfo
 * and buildClusterInfo fetch matching server property bags from the directory. storeServerInfo
 * stamps each bag with its access point, cluster, a shared refresh time, a validity flag and a
 * descriptor timestamp before adding it. queryServer and queryCluster filter the cache by
 * predicates and can keep only valid servers, while selectServer picks the candidate with the
 * smallest descriptor timestamp.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.celib.properties.PropertyComparator;
import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.AbstractServerHandler;
import com.dranetor.enterprise.ocaframework.IDirectory;
import com.dranetor.enterprise.ocaframework.IPropertyBag;
import com.dranetor.enterprise.ocaframework.IServerHandler;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerPropertyKeys;
import com.dranetor.enterprise.ocaframework.ServerSpec;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class FrsServerHandler
  extends AbstractServerHandler
  implements IServerHandler
{
  private static final Logger logger;
  private static final Integer timestampKey;
  private static final Integer descriptorKey;
  /**
   * ID string listing the properties requested from the directory; the constructor also installs
   * it as the handler's query ID string.
   */
  private static final String queryProperties;
  /**
   * Used when a server descriptor has no numeric part after its last dot.
   */
  private static final Long DEFAULT_TIMESTAMP;
  
  static
  {
    logger = LoggerFactory.getLogger("com.dranetor.sdk.occa.filerepository.internal.FRSHandler");
    timestampKey = PropertyIDs.getID("FRS_TIMESTAMP");
    descriptorKey = PropertyIDs.getID("SI_SERVER_DESCRIPTOR");
    queryProperties = PropertyIDs.toIDString(new Integer[] { ServerPropertyKeys.name, ServerPropertyKeys.serverIsAlive, ServerPropertyKeys.serverIor, descriptorKey, ServerPropertyKeys.disabled });
    
    DEFAULT_TIMESTAMP = new Long(0L);
  }
  
  FrsServerHandler()
  {
    // The cache is indexed on access point name, cluster name and server name, and each is
    // compared with a PropertyComparator.
    super(new Integer[] { AbstractServerHandler.APS_NAME, ServerPropertyKeys.clusterName, AbstractServerHandler.SERVER_NAME }, new Comparator[] { new PropertyComparator(), new PropertyComparator(), new PropertyComparator() });
    
    m_queryIDsString = queryProperties;
  }
  
  public Set queryServer(ServerSpec serverSpec, boolean activeOnly)
  {
    String serverName = serverSpec.getName();
    String clusterName = serverSpec.getCluster();
    String aps = serverSpec.getAPS();
    
    Map predicates = new HashMap();
    // An empty name leaves out the server-name predicate, so every server of the access point and
    // cluster matches.
    if (!"".equalsIgnoreCase(serverName)) {
      predicates.put(AbstractServerHandler.SERVER_NAME, serverName);
    }
    predicates.put(AbstractServerHandler.APS_NAME, aps);
    predicates.put(ServerPropertyKeys.clusterName, clusterName);
    
    Set servers = query(predicates);
    if (activeOnly) {
      filterServers(servers, AbstractServerHandler.VALID);
    }
    return servers;
  }
  
  public Set queryCluster(ServerSpec serverSpec, boolean activeOnly)
  {
    String serverName = serverSpec.getName();
    // Names are compared only by their part before the first dot and without regard to case, so
    // fs1.corp.local matches FS1.lab.
    serverName = stripDomain(serverName);
    
    ServerSpec uncSpec = new ServerSpec(serverSpec);
    // Clearing the name in the copy makes queryServer return all servers of the access point and
    // cluster, and the loop below then narrows that set.
    uncSpec.setName("");
    
    Set servers = queryServer(uncSpec, activeOnly);
    
    Iterator iter = servers.iterator();
    while (iter.hasNext())
    {
      IPropertyBag server = (IPropertyBag)iter.next();
      String otherServerName = server.getString(AbstractServerHandler.SERVER_NAME);
      otherServerName = stripDomain(otherServerName);
      if (!serverName.equalsIgnoreCase(otherServerName)) {
        iter.remove();
      }
    }
    return servers;
  }
  
  private String stripDomain(String name)
  {
    int domainIndex = name.indexOf('.');
    if (domainIndex != -1) {
      return name.substring(0, domainIndex);
    }
    return name;
  }
  
  public IPropertyBag selectServer(Collection servers)
  {
    IPropertyBag candidate = null;
    // Because the test is a strict <, the first server wins among servers with equal stamps; an
    // empty collection returns null.
    long lowestTimestamp = Long.MAX_VALUE;
    for (Iterator iter = servers.iterator(); iter.hasNext();)
    {
      IPropertyBag server = (IPropertyBag)iter.next();
      if (server.getLong(timestampKey) < lowestTimestamp)
      {
        candidate = server;
        lowestTimestamp = server.getLong(timestampKey);
      }
    }
    return candidate;
  }
  
  public void buildServerInfo(ServerSpec serverSpec, String keycode, IDirectory directory)
    throws OCAFrameworkException
  {
    IPropertyBag[] servers = directory.find(serverSpec, keycode, queryProperties, 0);
    storeServerInfo(servers, serverSpec.getAPS(), serverSpec.getCluster());
  }
  
  public void buildClusterInfo(ServerSpec serverSpec, String keycode, IDirectory directory)
    throws OCAFrameworkException
  {
    ServerSpec spec = new ServerSpec(serverSpec);
    String name = spec.getName();
    String aps = spec.getAPS();
    String cluster = spec.getCluster();
    if (!"".equalsIgnoreCase(name)) {
      // The name becomes a pattern before the directory find, so fs1.corp.local becomes fs1%.
      spec.setName(toClusterPattern(name));
    }
    IPropertyBag[] servers = directory.find(spec, keycode, queryProperties, 1);
    
    storeServerInfo(servers, aps, cluster);
  }
  
  private void storeServerInfo(IPropertyBag[] servers, String aps, String cluster)
  {
    // One time value is shared by the whole batch, so all servers stored together carry the same
    // refresh time.
    Long serverTimestamp = new Long(System.currentTimeMillis());
    for (int i = 0; i < servers.length; i++)
    {
      IPropertyBag server = servers[i];
      
      server.setProperty(AbstractServerHandler.APS_NAME, aps);
      server.setProperty(ServerPropertyKeys.clusterName, cluster);
      server.setProperty(AbstractServerHandler.SERVER_TIMESTAMP, serverTimestamp);
      server.setProperty(ServerPropertyKeys.serverKind, "fileserver");
      
      server.setProperty(AbstractServerHandler.SERVER_NAME, server.getString(ServerPropertyKeys.name));
      // Aliveness is probed only for servers that the directory reports as alive (value 1) and not
      // disabled; all others are marked invalid without a probe.
      if ((server.getInt(ServerPropertyKeys.serverIsAlive) == 1) && (!server.getBoolean(ServerPropertyKeys.disabled))) {
        server.setProperty(AbstractServerHandler.SERVER_VALID, checkServerAliveness(server));
      } else {
        server.setProperty(AbstractServerHandler.SERVER_VALID, AbstractServerHandler.INVALID);
      }
      String serverDescriptor = server.getString(descriptorKey);
      
      // the timestamp is the part of the descriptor after its last dot
      int lastDot = serverDescriptor.lastIndexOf('.');
      Long stamp = null;
      try
      {
        // With no dot, lastDot is -1 and the whole descriptor is parsed; a.b.42 yields 42, and a
        // tail that is not a number falls back to 0.
        stamp = Long.valueOf(serverDescriptor.substring(lastDot + 1));
      }
      catch (NumberFormatException ne)
      {
        stamp = DEFAULT_TIMESTAMP;
      }
      server.setProperty(timestampKey, stamp);
      
      ServerSpec spec = new ServerSpec(server.getString(AbstractServerHandler.SERVER_NAME), "fileserver", aps, cluster);
      // The spec built from the stored name, kind, access point and cluster is cleared before the
      // bag is added.
      clearServerInfo(spec);
      
      addServer(server);
    }
  }
  
  // Replaces everything from the first dot on with a '%' wildcard
  private String toClusterPattern(String serverName)
  {
    char[] nameChars = serverName.toCharArray();
    for (int i = 0; i < nameChars.length; i++) {
      if (nameChars[i] == '.')
      {
        nameChars[i] = '%';
        // The string is cut just after the first dot, which is now '%', so a.b.c becomes a%; a
        // name with no dot is returned unchanged.
        return new String(nameChars, 0, i + 1);
      }
    }
    return serverName;
  }
}
