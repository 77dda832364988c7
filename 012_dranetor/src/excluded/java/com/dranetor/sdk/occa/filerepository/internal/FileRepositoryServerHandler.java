/*
 * Keeps the handler's store of file repository servers in step with a directory and answers
 * lookups against it. buildServerInfo and buildClusterInfo fetch property bags from an IDirectory.
 * updateServerBags then stamps each bag with APS, cluster, kind, name, validity and a boot number
 * taken from its descriptor, and replaces the stored entry for that server. queryServer and
 * queryCluster read the store through the inherited query, keyed by APS, cluster and server name,
 * and selectServer picks one bag from such a result.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.celib.properties.PropertyIDFormatter;
import com.dranetor.celib.properties.StringComparator;
import com.dranetor.celib.trace.Tracer;
import com.dranetor.celib.trace.TracerFactory;
import com.dranetor.enterprise.ocaframework.AbstractServerHandler;
import com.dranetor.enterprise.ocaframework.IDirectory;
import com.dranetor.enterprise.ocaframework.IPropertyBag;
import com.dranetor.enterprise.ocaframework.IServerHandler;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.PropertyIDs;
import com.dranetor.enterprise.ocaframework.ServerSpec;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class FileRepositoryServerHandler extends AbstractServerHandler implements IServerHandler {
   private static final Tracer tracer;
   /**
    * Property under which updateServerBags stores the boot number parsed from the descriptor, and
    * by which selectServer ranks bags.
    */
   private static final Integer timestampKey;
   private static final Integer descriptorKey;
   /**
    * Formatted list of the five properties requested from the directory; updateServerBags reads
    * the name, state, disabled flag and descriptor of each bag from these.
    */
   private static final String queryIDs;
   /**
    * Boot number used when the descriptor suffix is not a number, which ranks such a bag ahead of
    * any bag with a positive number in selectServer.
    */
   private static final Long zeroTimestamp;

   FileRepositoryServerHandler() {
      // One StringComparator is supplied for each of the three key property IDs, so APS, cluster
      // and server name are all compared as strings.
      super(new Integer[]{APS_NAME, PropertyIDs.CLUSTER_NAME, SERVER_NAME}, new Comparator[]{new StringComparator(), new StringComparator(), new StringComparator()});
      // The same property list that both build methods pass to IDirectory.find.
      this.m_queryIDsString = queryIDs;
   }

   public Set queryServer(ServerSpec serverSpec, boolean onlyValid) {
      String serverName = serverSpec.getName();
      String clusterName = serverSpec.getCluster();
      String apsName = serverSpec.getAPS();
      Map nameFilter = new HashMap();
      // An empty name leaves SERVER_NAME out of the filter, so every server of the APS and cluster
      // matches; queryCluster relies on this to widen its search.
      if(!"".equalsIgnoreCase(serverName)) {
         nameFilter.put(SERVER_NAME, serverName);
      }

      nameFilter.put(APS_NAME, apsName);
      nameFilter.put(PropertyIDs.CLUSTER_NAME, clusterName);
      Set result = this.query(nameFilter);
      if(onlyValid) {
         this.filterServers(result, VALID);
      }

      return result;
   }

   public Set queryCluster(ServerSpec serverSpec, boolean onlyValid) {
      // Compares short host names: the name is blanked to fetch all servers of the APS and
      // cluster, then bags whose name before the first dot differs, ignoring case, are removed.
      // For example, a request for fs1.a.b keeps FS1.c but drops fs10.a.b.
      String serverName = this.stripDomainSuffix(serverSpec.getName());
      ServerSpec explodedSpec = new ServerSpec(serverSpec);
      explodedSpec.setName("");
      Set result = this.queryServer(explodedSpec, onlyValid);
      Iterator itr = result.iterator();

      while(itr.hasNext()) {
         IPropertyBag bag = (IPropertyBag)itr.next();
         String currentServerName = bag.getString(SERVER_NAME);
         currentServerName = this.stripDomainSuffix(currentServerName);
         if(!serverName.equalsIgnoreCase(currentServerName)) {
            itr.remove();
         }
      }

      return result;
   }

   private String stripDomainSuffix(String serverName) {
      // 46 is '.', so the name is cut just before its first dot; a name without a dot is returned
      // whole.
      int firstDotIndex = serverName.indexOf(46);
      return firstDotIndex != -1?serverName.substring(0, firstDotIndex):serverName;
   }

   // Picks the server with the smallest timestamp.
   public IPropertyBag selectServer(Collection serverBags) {
      IPropertyBag bag = null;
      long youngestTimestamp = Long.MAX_VALUE;
      Iterator iterator = serverBags.iterator();

      while(iterator.hasNext()) {
         IPropertyBag srvBag = (IPropertyBag)iterator.next();
         if(srvBag.getLong(timestampKey) < youngestTimestamp) {
            bag = srvBag;
            youngestTimestamp = srvBag.getLong(timestampKey);
         }
      }

      return bag;
   }

   public void buildServerInfo(ServerSpec serverSpec, String host, IDirectory queryDirectory) throws OCAFrameworkException {
      // Searches with the spec unchanged and flag 0, whereas buildClusterInfo passes a wildcard
      // name and flag 1.
      IPropertyBag[] bags = queryDirectory.find(serverSpec, host, queryIDs, 0);
      this.updateServerBags(bags, serverSpec.getAPS(), serverSpec.getCluster());
   }

   public void buildClusterInfo(ServerSpec serverSpec, String host, IDirectory queryDirectory) throws OCAFrameworkException {
      ServerSpec explodedSpec = new ServerSpec(serverSpec);
      String hostName = explodedSpec.getName();
      String apsName = explodedSpec.getAPS();
      String clusterName = explodedSpec.getCluster();
      // A named host becomes a prefix pattern, for example fs1.a.b becomes fs1%; an empty name is
      // passed on as is.
      if(!"".equalsIgnoreCase(hostName)) {
         explodedSpec.setName(this.toWildcardPrefix(hostName));
      }

      IPropertyBag[] bags = queryDirectory.find(explodedSpec, host, queryIDs, 1);
      this.updateServerBags(bags, apsName, clusterName);
   }

   private void updateServerBags(IPropertyBag[] bags, String apsName, String clusterName) {
      // One timestamp, taken before the loop, is shared by every bag in this batch.
      Long timestamp = new Long(System.currentTimeMillis());

      for(int i = 0; i < bags.length; ++i) {
         IPropertyBag bag = bags[i];
         bag.setProperty(APS_NAME, apsName);
         bag.setProperty(PropertyIDs.CLUSTER_NAME, clusterName);
         bag.setProperty(SERVER_TIMESTAMP, timestamp);
         bag.setProperty(PropertyIDs.SERVER_KIND, "fileserver");
         // SERVER_NAME is copied from the directory NAME property, and the spec used for clearing
         // below is built from it.
         bag.setProperty(SERVER_NAME, bag.getString(PropertyIDs.NAME));
         // Only servers in state 1 that are not disabled are checked for aliveness.
         if(bag.getInt(PropertyIDs.SERVER_STATE) == 1 && !bag.getBoolean(PropertyIDs.SERVER_DISABLED)) {
            bag.setProperty(SERVER_VALID, this.checkServerAliveness(bag));
         } else {
            bag.setProperty(SERVER_VALID, INVALID);
         }

         // The number after the last dot of the server descriptor is used as the timestamp.
         Long bootTime;
         try {
            String descriptor = bag.getString(descriptorKey);
            // Example: a descriptor ending in .1234 gives 1234. With no dot, lastIndexOf returns
            // -1 and the whole descriptor is parsed; a non-numeric suffix falls back to zero.
            int pos = descriptor.lastIndexOf(46);
            bootTime = Long.valueOf(descriptor.substring(pos + 1));
         } catch (NumberFormatException ex) {
            bootTime = zeroTimestamp;
         }

         bag.setProperty(timestampKey, bootTime);
         ServerSpec existServerSpec = new ServerSpec(bag.getString(SERVER_NAME), "fileserver", apsName, clusterName);
         // Whatever is stored for the same name, kind, APS and cluster is cleared before the fresh
         // bag is added, so the new bag takes its place.
         this.clearServerInfo(existServerSpec);
         this.addServer(bag);
      }

   }

   // Cuts the name after its first dot and replaces that dot with the '%' wildcard.
   private String toWildcardPrefix(String serverName) {
      char[] name = serverName.toCharArray();

      for(int i = 0; i < name.length; ++i) {
         // 46 is '.' and 37 is '%'. For example, fs1.a.b gives fs1%, and a leading dot yields just
         // %.
         if(name[i] == 46) {
            name[i] = 37;
            String wildcardPrefix = new String(name, 0, i + 1);
            return wildcardPrefix;
         }
      }

      return serverName;
   }

   static {
      tracer = TracerFactory.getTracer("com.dranetor.sdk.occa.filerepository.internal.FRSHandler");
      timestampKey = PropertyIDs.getID("FRS_TIMESTAMP");
      descriptorKey = PropertyIDs.getID("SI_SERVER_DESCRIPTOR");
      // Besides what updateServerBags reads, the list asks for SERVER_ADDRESS, which this class
      // does not read itself.
      queryIDs = PropertyIDFormatter.format(new Integer[]{PropertyIDs.NAME, PropertyIDs.SERVER_STATE, PropertyIDs.SERVER_ADDRESS, descriptorKey, PropertyIDs.SERVER_DISABLED});
      zeroTimestamp = new Long(0L);
   }
}
