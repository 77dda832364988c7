/*
 * Keeps a cache of APS server entries, held as property bags in the inherited server set, and
 * answers lookups on it by server name, APS name or cluster. To fill the cache,
 * buildAPSClusterInfo first registers a temporary entry from the bootstrap directory in the marker
 * cluster BOOTSTRAP_CLUSTER. It then asks the URI directory for the cluster's members, removes the
 * temporary entry, and stores each member with a validity flag, a timestamp and, for valid
 * members, a pinger IOR. Persisted cluster membership supplies other APS names to try when the
 * bootstrap lookup fails, and is refreshed after each successful build. Without
 * setBootstrapDirectory the cluster builds do nothing.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.CaseInsensComparator;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.QBSet;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryHelper;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;

/**
 * APS [bootstrap] server handler
 *
 */
class APSServerHandler extends AbstractServerHandler implements IServerHandler
{
   // Logger
   private final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.ServiceMgr.APSServerHandler");
   
   // bootstrap directory
   private IDirectory m_bootstrapDirectory;

   /**
    * Property ID under which a cached entry keeps the stringified IOR of its pinger service;
    * buildAPSInfo writes it and getPingerIOR reads it.
    */
   private static final Integer PINGER = PropertyIDs.define("PINGER");
   /**
    * Cluster name given only to the temporary bootstrap entry, so clearBootstrapAPSInfo can remove
    * that entry without touching regular members cached under the same APS name.
    */
   static final String BOOTSTRAP_CLUSTER = "@____BOOTSTRAPCLUSTER";

   /**
    * Gives other APS names of a cluster to try when the requested one is not found in the
    * bootstrap directory, and is updated from this handler after each successful build.
    */
   private PersistedClustersInfo m_persistedClustersInfo = new PersistedClustersInfo();
   
   public APSServerHandler() {
      // The two arrays line up by index: cluster name, APS name, server name and SI name. APS
      // names use APSComparator, under whose rules "host" and "host.domain:6400" compare equal,
      // because both get port 6400 and the same short name "host".
      super(
            new Integer[] {
               PropertyIDs.SI_CLUSTER_NAME,
               AbstractServerHandler.APS_NAME,
               AbstractServerHandler.SERVER_NAME,
               PropertyIDs.SI_NAME
            },
            new Comparator [] {
               new CaseInsensComparator(),
               new APSComparator(),
               new CaseInsensComparator(),
               new CaseInsensComparator(),
            }
      );
      // Properties fetched from the URI directory for each cluster member in buildAPSClusterInfo:
      // server name, alive flag and IOR, which buildAPSInfo turns into cache entries.
      m_queryIDsString = IDHelper.toQueryString(new Integer[] {
         PropertyIDs.SI_SERVER_NAME, 
         PropertyIDs.SI_SERVER_IS_ALIVE, 
         PropertyIDs.SI_SERVER_IOR
      });
   }

   public void clearServerInfo(ServerSpec specIn) {
      //
      // No cached info should be cleared here.
      // So no need to do anything for APS server handler.
      //
      return;
   }
      
   /**
    * Picks one lookup by precedence. A non-empty server name wins, then a non-empty APS name; with
    * neither, every entry is taken. Each case is narrowed to the spec's cluster when that is not
    * empty, and validOnly further filters the result to valid entries.
    */
   public Set queryServer(ServerSpec specIn, boolean validOnly) {
      String server = specIn.getName();
      String cluster = specIn.getCluster();
      String aps = specIn.getAPS();
      QBSet.Query query = new QBSet.Query();
      
      if ( !"".equalsIgnoreCase(cluster) ) {
         query.addTerm(PropertyIDs.SI_CLUSTER_NAME, cluster);
      }
      
      Set results;
      if ( !server.equals("") ) {
         // queryAPSWithName tries the name as server name, then as APS name, then as SI name.
         results = queryAPSWithName(query, server);
      }
      else 
      if ( !aps.equals("") ) {
         results = queryAPSWithName(query, aps);
      }
      else {
         results = getServers().query(query);
      }
      
      if ( LOG.isDebugEnabled() ) {
         LOG.debug("queryServer(): results="+results);
      }
      
      if ( validOnly ) {
        filterServers (results, SERVER_VALID, MATCH, VALID);
      }
      return results;
   }
   
   public void buildServerInfo( ServerSpec specIn,
                                String uri, 
                                IDirectory uriInfo) 
   throws OCAFrameworkException 
   {
      buildAPSClusterInfo(specIn, uriInfo);
   }

   public Iterator serversIterator(ServerSpec specIn,
                                   String uri,
                                   IDirectory uriInfo)
   throws OCAFrameworkException {
      return new ClusterSpecIterator(specIn, this);
   }
   
   /**
    * Copies the APS and cluster from the bag into refSpec. An empty kind defaults to "aps", and
    * only an "aps" kind also takes the server name from the bag, so a spec of another kind keeps
    * its own name.
    */
   public void fillServerSpec(IPropertyBag propbag, ServerSpec refSpec) {
      String aps = propbag.getString(APS_NAME);
      String cluster = propbag.getString(PropertyIDs.SI_CLUSTER_NAME);
      refSpec.setAPS(aps);
      refSpec.setCluster(cluster);
      if ( "".equalsIgnoreCase(refSpec.getKind()) ) {
         refSpec.setKind("aps");
      }
      if ( "aps".equalsIgnoreCase(refSpec.getKind()) ) {
         refSpec.setName(propbag.getString(SERVER_NAME));
      }
   }
   
   /**
    * Works on a copy, so specIn is not changed. A blank cluster gives an empty set; otherwise name
    * and APS are blanked so queryServer falls to its cluster-only branch and returns every cached
    * entry of that cluster.
    */
   public Set queryCluster( ServerSpec specIn, boolean validOnly) {
      ServerSpec serverSpec = new ServerSpec(specIn);
      Set results;
      
      if ( !"".equalsIgnoreCase(specIn.getCluster()) ) {
         // Do some fixes in serverSpec.
         serverSpec.setName("");
         serverSpec.setAPS("");
         results = queryServer(serverSpec, validOnly);
      }
      else {
         results = Collections.EMPTY_SET;
      }
      return results;
   }
   
   public void buildClusterInfo( ServerSpec cluster, String uri, 
                                 IDirectory uriInfo) 
   throws OCAFrameworkException 
   {
      buildAPSClusterInfo(cluster, uriInfo);
   }

   /**
    * While this is null, buildAPSClusterInfo returns without any lookup, so buildServerInfo and
    * buildClusterInfo have no effect.
    */
   void setBootstrapDirectory(IDirectory bootstrapDirectory) {
      m_bootstrapDirectory = bootstrapDirectory;
   }
   
   /**
    * Expects exactly one bag for the APS in the bootstrap directory. It rewrites that bag as an
    * alive, valid entry whose APS and server name are aps and whose cluster is BOOTSTRAP_CLUSTER,
    * then caches it. Clearing first keeps at most one bootstrap entry per APS.
    */
   void buildBootstrapAPSInfo(String aps) throws OCAFrameworkException {
      ServerSpec spec = new ServerSpec("", "aps", aps);
      IPropertyBag bootstrapPropbags[];
      String emptyMoreIDs = null;
      bootstrapPropbags = m_bootstrapDirectory.find(spec, "", emptyMoreIDs, 0);

      LOG.assertTrue(bootstrapPropbags.length == 1, "buildBootstrapAPSInfo(): should find one");
   
      // Remove whatever is there. We will add all necessary things here.
      clearBootstrapAPSInfo(aps);
      bootstrapPropbags[0].setProperty(APS_NAME, aps );
      bootstrapPropbags[0].setProperty(SERVER_NAME, aps);
      bootstrapPropbags[0].setProperty(PropertyIDs.SI_CLUSTER_NAME, BOOTSTRAP_CLUSTER);
      bootstrapPropbags[0].setProperty(PropertyIDs.SI_SERVER_IS_ALIVE, 1);
      bootstrapPropbags[0].setProperty(SERVER_VALID, VALID);
      addServer(bootstrapPropbags[0]);
   }


   /**
    * Returns true at the first bag whose APS name, within that bag's cluster, has no cached entry.
    * Returns false when every APS is already known or the set is empty.
    */
   boolean needsMerge(Set servers) {
      // If APS info is not present, then merge for that
      // APS info is needed. Since each service is assumed
      // to have at least one aps cached, just checking for
      // an APS name should suffice here.
      Iterator iter = servers.iterator();
      while (iter.hasNext()) {
         PropertyBag propbag = (PropertyBag)iter.next();
         ServerSpec spec = new
            ServerSpec(
               propbag.getString(APS_NAME),
               "aps",
               propbag.getString(APS_NAME),
               propbag.getString(PropertyIDs.SI_CLUSTER_NAME)
            );
         if ( queryServer( spec, false).size() == 0 ) {
            return true;
         }
      }
      return false;
   }

   /**
    * All bags share one timestamp. For each bag, clearAPSInfo drops cached entries for that APS in
    * every cluster before the bag is added, so repeated merges do not pile up duplicates. When
    * needsMerge is false, the whole set is ignored.
    */
   void merge(Set servers) {
      if ( needsMerge(servers) ) {
         // Add the particular APS information to my servers.
         Iterator iter = servers.iterator();
         Long tsLong   = new Long(System.currentTimeMillis());
         while (iter.hasNext()) {
            IPropertyBag propbag = (IPropertyBag)iter.next();
            propbag.setProperty( SERVER_TIMESTAMP, tsLong);
            // Remove whatever APS info was there previously.
            clearAPSInfo(propbag.getString(APS_NAME));
            addServer( propbag);
         }
      }
   }
   
   /**
    * Returns null when no entry matches aps; with several matches, the entry the set's iterator
    * yields first is used.
    */
   String getPingerIOR(String aps) {
      PropertyBag apsinfo = getAPS(aps);
      return (apsinfo != null) ? apsinfo.getString(PINGER): null;
   }
   
   /**
    * Changes the caller's query: each step removes the previous name term before adding the next,
    * while other terms such as the cluster stay. For example, with name "cms1" it returns entries
    * whose server name is "cms1" if there are any, else those whose APS name is "cms1", else those
    * whose SI name is "cms1", which may be none.
    */
   private Set queryAPSWithName(QBSet.Query query, String name) {
      query.addTerm(SERVER_NAME, name);
      Set results = getServers().query(query);
      if ( results.size() == 0 ) {
         query.removeKey(SERVER_NAME);
         query.addTerm(APS_NAME, name);
         results = getServers().query(query);
         if ( results.size() == 0 ) {
            query.removeKey(APS_NAME);
            query.addTerm(PropertyIDs.SI_NAME, name);
            results = getServers().query(query);
         }
      }
      return results;
   }
   
   /**
    * Does nothing unless both uriInfo and the bootstrap directory are present. Otherwise it
    * registers a bootstrap entry, queries the cluster through the URI directory, and replaces the
    * cache entries of the returned members.
    */
   private void buildAPSClusterInfo(ServerSpec aps, IDirectory uriInfo) 
   throws OCAFrameworkException 
   {
      String apsName = aps.getAPS();
      
      if ( uriInfo != null && m_bootstrapDirectory != null ) {
         boolean success;
         OCAFrameworkException.NotFoundInDirectory originalEx = null;
         
         try {
            buildBootstrapAPSInfo(apsName);
            success = true;
         }
         catch(OCAFrameworkException.NotFoundInDirectory e) {
            success = false;
            originalEx = e;
            
            // Accessing bootstrap properties of parameterized aps fails. 
            // Try the ones in persisted cluster info.
            Set apsList = m_persistedClustersInfo.getPersistedClusterMembers(apsName);
            if ( apsList != null && apsList.size() != 0 ) {
               Iterator apsIt = apsList.iterator();
               while (apsIt.hasNext()) {
                  String anotherAPS = (String) apsIt.next();
                  APSComparator comparator = new APSComparator();
                  
                  // Do not query persisted cluster twice for the 
                  // same aps (names may differ in port or host form,
                  // so cannot simply do a string comparison)
                  if (comparator.compare(anotherAPS, apsName) == 0) {
                     continue;
                  }
                      
                  try {
                     buildBootstrapAPSInfo(anotherAPS);
                     // Modify the ServerSpec to point
                     // to directory in the new APS if it succeeds.
                     apsName = anotherAPS;
                     aps.setAPS(anotherAPS);
                     aps.setName(anotherAPS);
                     success = true;
                     break;
                  }
                  catch(OCAFrameworkException.NotFoundInDirectory ex) {
                  }
               }
            }
         }
         
         // success is false only on the catch path, so originalEx is always set when it is thrown
         // here.
         if (!success) {
            // If persisted cluster info lookup failed, we have
            // to abort.
            throw originalEx;
         }

         IPropertyBag clusterInfo[];

         try {
            ServerSpec specIn = new ServerSpec("","aps", apsName, BOOTSTRAP_CLUSTER);
            // The spec selects the bootstrap entry by APS name and BOOTSTRAP_CLUSTER, and the
            // query string limits the result to the properties chosen in the constructor.
            clusterInfo = uriInfo.find(specIn, "osca:iiop://;BYPASSSEC=true", m_queryIDsString, 0);
         }
         finally {
            // Runs even when find throws, so the temporary bootstrap entry never outlives this
            // call.
            clearBootstrapAPSInfo(apsName);
         }
         buildAPSInfo(clusterInfo);
         
         // Update persisted cluster information with the new
         // information obtained via bootstrap aps.
         m_persistedClustersInfo.updatePersistedClustersInfo(this);
      }
   }
   
   /**
    * Every bag gets the same timestamp. A bag without a server name is skipped; otherwise its
    * alive flag decides VALID or INVALID, and its APS and server name are both set to that name.
    * For valid entries, a pinger is created through the server's factory stub and its IOR is
    * stored under PINGER. A CORBA SystemException marks the entry INVALID_FAILED, while a
    * connection_failure is only logged and leaves it VALID.
    */
   private void buildAPSInfo(IPropertyBag clusterInfo[]) {
      Long tsLong = new Long(System.currentTimeMillis());
      ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
      
      for (int i = 0; i < clusterInfo.length; i++) {
         IPropertyBag apsinfo = clusterInfo[i];
         String apsname = apsinfo.getString(PropertyIDs.SI_SERVER_NAME);
         if ( apsname != null ) { //It shouldn't be, but just in case
            apsinfo.setProperty( SERVER_TIMESTAMP, tsLong);
            // For example, an alive flag of 1 gives VALID, and 0 or any other value gives INVALID.
            if ( apsinfo.getInt(PropertyIDs.SI_SERVER_IS_ALIVE) == 1 ) {
               apsinfo.setProperty(SERVER_VALID, VALID);
            }
            else {
               apsinfo.setProperty(SERVER_VALID, INVALID);
            }
           
            apsinfo.setProperty(APS_NAME, apsname);
            apsinfo.setProperty(SERVER_NAME, apsname);

            if (isValidServer(apsinfo)) {
               try {
                  // Get the startup stub
                  String ior =
                     apsinfo.getString(PropertyIDs.SI_SERVER_IOR);
   
                  if ( LOG.isDebugEnabled() ) {
                     LOG.debug("buildAPSInfo(): ior=" + ior);
                  }
   
                  OSCAFactory f =
                     OSCAFactoryHelper.narrow(orb.string_to_object(ior));
                  com.dranetor.thirdparty.org.omg.CORBA.Object pingstub =
                     f.newService("Pinger", "osca:iiop://;BYPASSSEC=true");
                  String pingior = orb.object_to_string(pingstub);
                  apsinfo.setProperty(PINGER, pingior);
               }
               catch(connection_failure connection_failure) {
                  LOG.warn("buildAPSInfo(): aps="
                     + apsinfo.getString(APS_NAME) + ",ior=" 
                     + apsinfo.getString(PropertyIDs.SI_SERVER_IOR),
                     connection_failure );
               }
               catch (SystemException e) {
                  LOG.warn("buildAPSInfo(): aps="+apsinfo.getString(APS_NAME)+",ior=" + apsinfo.getString(PropertyIDs.SI_SERVER_IOR), e);
                  apsinfo.setProperty(SERVER_VALID, INVALID_FAILED);
               }
            }
            // Reached for every named bag, whether or not a pinger IOR was obtained.
            addAPSInfoIfNeeded(apsinfo);
         }
      }
   }

   /**
    * Finds cached entries for the APS name by the same precedence as queryAPSWithName. Valid ones
    * are taken out of the removal set and so stay cached, while all others are removed. The new
    * bag is added only when no valid entry existed, so a valid cached entry is never replaced by a
    * newer one.
    */
   private void addAPSInfoIfNeeded(IPropertyBag apsinfo)
   {
      // remove all DS for a given server name
      Set serversToBeRemoved = queryAPSWithName(new QBSet.Query(), apsinfo.getString(APS_NAME));
      boolean bValidServerFound = false;
      IPropertyBag existingCmsInfo = null;
      Iterator iter = serversToBeRemoved.iterator();
      while (iter.hasNext()) 
      {
         existingCmsInfo = (IPropertyBag)iter.next();
         if(isValidServer(existingCmsInfo))
         {
            //if one of the properties valid then no need to delete the object
            iter.remove();
            bValidServerFound = true;
         }
      }
      getServers().removeAll(serversToBeRemoved);
      // if no succesfull lookup
      if(!bValidServerFound)
      {
         addServer(apsinfo);
      }
   }

   /**
    * The spec carries no cluster, so entries for this APS are removed from every cluster, the
    * bootstrap cluster included.
    */
   private void clearAPSInfo(String aps) {
      getServers().removeAll(queryServer(new ServerSpec(aps, "aps", aps), false));
   }
   
   // Clear Bootstrap APS only
   private void clearBootstrapAPSInfo(String aps) {
      // Limited to BOOTSTRAP_CLUSTER, so regular members cached under the same name stay.
      getServers().removeAll(queryServer(new ServerSpec(aps, "aps", aps, BOOTSTRAP_CLUSTER), false));
   }

   private PropertyBag getAPS(String aps) {
      Set s = queryServer(new ServerSpec(aps,"aps",aps), false);
      if ( s.size() == 0 ) {
         return null;
      }
      return (PropertyBag)s.iterator().next();
   }
   
   /**
    * A null bag or a missing flag counts as not valid; only VALID passes, so INVALID and
    * INVALID_FAILED both fail.
    */
   private boolean isValidServer(IPropertyBag serverInfo) {
      if (serverInfo != null) {
         IProperty propValid = serverInfo.getProperty(SERVER_VALID);
         if (propValid != null) { 
            return VALID.equals(propValid.getValue());
         }
      }
      return false;
   }

   /**
    * Index of the ':' before the port in "host:port", or -1 when there is no port. An IPv6
    * address carries its port only after its closing ']' ("[aaaa::1]:6400"); a bare IPv6 address
    * ("aaaa::1") has no port.
    */
   static int findPortIndex(String server) {
      // Examples: "host:6400" has one ':' and no ']', so 4 is returned. "aaaa::1" has two ':' and
      // no ']', so the result is -1. "[aaaa::1]:6400" has its last ':' at 9, after the ']' at 8,
      // so 9 is returned. "[aaaa::1]" has its ']' after the last ':', so the result is -1.
      int lastColon = server.lastIndexOf(':');
      if (lastColon == -1) {
         return -1;
      }
      int lastCloseBrace = server.lastIndexOf(']');
      if (lastCloseBrace == -1) {
         // no brackets: only a single ':' separates a port
         return server.indexOf(':') == lastColon ? lastColon : -1;
      }
      return lastCloseBrace < lastColon ? lastColon : -1;
   }
}
