package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.digest.Digest;
import com.dranetor.celib.digest.MD5;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * A class for persisting a cluster member hashmap, contains code
 * to write/read it from registry to peristent storage. Persistence has been
 * done by using java Preferences.
 */
class PersistedClustersInfo
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.PersistedClustersInfo");

    //a system property that will indicate the PersistedClustersInfo is enabled,
    //so it needs to be persisted to registry
    private static final String ENABLE_PERSIST_CLUSTERS_INFO_SYSTEM_PROP = "com.torvevia.enterprise.persistclustersinfo";

    //Preferences store hierarchal info for storage, each node can have
    //a parent and a children, in registry on Windows this can be maped to a tree
    //structure and on *nix it will be a regular file store
    //in this order
    //com.torvevia.enterprise.version.clustersinfo.key.value
    //
    //Currently, version is always 1200
    //key is the cluster name
    //value is the list of cmsnames + digest for the entry in key, used to make
    //sure we are not reading corrupted data from registry. For example the value
    //is "cmsname1;cmsname2;DF3F6B4C3D1F9CB6BC4FB83E53C50681"
    private static final String PREFERENCES_NODE_NAME_COM = "com";
    private static final String PREFERENCES_NODE_NAME_BO = "businessobjects";
    private static final String PREFERENCES_NODE_NAME_ENTERPRISE = "enterprise";
    private static final String PREFERENCES_NODE_NAME_CLUSTERSINFO = "clustersinfo";

    //static variable, indicate if this feature is enables, default to be false
    private static boolean s_isPersistClustersInfoEnabled = false;

    // clusters hashmap that hold all cluster info, the key of the map is the
    // cluster name and the value of the map is a set of cms names that belong
    // to the cluster
    private static final int INITIAL_CAPACITY = 5;
    private static Map s_clustersMap = new HashMap(INITIAL_CAPACITY);

    //static initialization code to load if this feature is enabled and
    //if it is enabled, read from registry
    static
    {
        // The feature flag and the stored data are read once, at class load. Changing the system
        // property later has no effect.
        loadPersistClustersInfoEnabled();
        if(s_isPersistClustersInfoEnabled)
            readPreferences();
    }

    /**
     * Update persistedClustersInfo with current cluster - cms mapping.
     * This is called when apsserverhandle update its server properties.
     * Out of this, we got a set of APS properties bag, for each of this bag,
     * it will contain a cms name and a cluster name that cms belongs to,
     * so we can use that to build the cluster - cms mapping
     * 1. If clusters info have been changed, we need to sync it to registry,
     * in this case, we need to do some sort of locking
     * 2. If clusters info is not changed, then we should return immediately
     * w/o any synchronication operation
     *
     * @param apsServerHandler
     */
    public void updatePersistedClustersInfo(APSServerHandler apsServerHandler)
    {
        if(!s_isPersistClustersInfoEnabled)
            return;

        // This queries every server of kind "aps". The empty name in the spec does not narrow the
        // query to one server.
        Set servers = apsServerHandler.queryServer(new ServerSpec("", "aps",""), false);
        Map newClustersInfoMap = buildNewClustersInfoMap(servers);
        // now newClustersMap has the updatedcluster - cms information
        //if it is no longer the same as the current s_clustersMap, then write
        //it to the registry
        synchronized(this){
            // The comparison and the swap happen under one lock, and storage is written only when
            // the mapping actually changed.
            if(!isSameClustersInfo(s_clustersMap, newClustersInfoMap))
            {
                s_clustersMap = newClustersInfoMap;
                writePreferences();
            }
        }
    }

    /**
     * Get the cached cluster member list that belong to the input cms.
     * If currently we have not found out a cms, or the cms is not in a
     * cluster, then an empty Set will be returned
     *
     * @param cms
     * @return Set: a list of cms that are in the cluster with the input
     * cms, all the cms will be preresented as cms names, there will be
     * no refreshing so access x number of cms should only call this once x
     * times
     */
    public Set getPersistedClusterMembers(String cms)
    {
        //if it is not enabled for persistence, then return empty set
        if(!s_isPersistClustersInfoEnabled)
            return Collections.EMPTY_SET;

        synchronized(this)
        {
            // This is a linear search. The first cluster holding a name that APSComparator treats
            // as equal wins, and the stored set itself is returned.
            Iterator iterator = s_clustersMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry entry = (Map.Entry)iterator.next();
                HashSet cmsNames = (HashSet)entry.getValue();
                Iterator cmsIter = cmsNames.iterator();
                while(cmsIter.hasNext())
                {
                    String cmsName = (String)cmsIter.next();
                    APSComparator comparator = new APSComparator();
                    // found it, just return it, no ref of returned arry will be held by
                    // other process, so no worry for dead lock
                    if(comparator.compare(cmsName, cms) == 0)
                        return cmsNames;
                }
            }
        }
        return Collections.EMPTY_SET;
    }

    //static method to get the system property value for the persisted enabled
    private static void loadPersistClustersInfoEnabled(){
        String enabled = System.getProperty(ENABLE_PERSIST_CLUSTERS_INFO_SYSTEM_PROP);
        // Only "true", in any case, enables persistence; any other value or an unset property
        // disables it.
        if(enabled != null && enabled.equalsIgnoreCase("true"))
            s_isPersistClustersInfoEnabled = true;
        else
            s_isPersistClustersInfoEnabled = false;
    }

    //build new cluster - cms map according to the passed in server propert bags
    private Map buildNewClustersInfoMap(Set servers){
        HashMap newClustersInfoMap = new HashMap(INITIAL_CAPACITY);
        Iterator iter = servers.iterator();
        while(iter.hasNext()){
            PropertyBag bag = (PropertyBag)iter.next();
            //get the cluster name from this property
            Property prop = bag.getItem(PropertyIDs.SI_CLUSTER_NAME);
            // Bags without a cluster name are skipped. A bag with a cluster name but no server
            // name still creates an empty cluster entry, which writePreferences skips.
            if(prop == null)
                continue;
            String clusterName = (String)prop.getValue();

            //add it into the cluster map
            if(!newClustersInfoMap.containsKey(clusterName))
                newClustersInfoMap.put(clusterName, new HashSet(INITIAL_CAPACITY));

            //get the cms name stored in this property
            Property cmsProp = bag.getItem(PropertyIDs.SI_SERVER_NAME);
            if(cmsProp == null)
                continue;
            String cmsName = (String)cmsProp.getValue();

            //now the map is ensured to contain an entry for the clusterName, we
            //can just add in the cmsName to it
            HashSet cmsNamesSet = (HashSet)newClustersInfoMap.get(clusterName);
            cmsNamesSet.add(cmsName);
        }

        return newClustersInfoMap;
    }

    //check if two clusters info map are the same, it is not a very general function
    //as it is tightly bound to cluster - cms relationship (each key is a unique
    //key, it can not have another key to ignore case)
    private boolean isSameClustersInfo(Map old, Map updated){
        // With equal map and set sizes, checking only that every old key and name exists in the
        // updated map is enough, since sets have no duplicates. Name matching here is
        // case-sensitive, unlike the lookup in getPersistedClusterMembers.
        if(old.size() != updated.size())
            return false;

        Iterator iterator = old.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry entry = (Map.Entry)iterator.next();
            String clusterName = (String)entry.getKey();
            if(!updated.containsKey(clusterName))
                return false;
            HashSet oldCMSNamesSet = (HashSet)entry.getValue();
            HashSet updatedCMSNamesSet = (HashSet)updated.get(clusterName);
            if(oldCMSNamesSet.size() != updatedCMSNamesSet.size())
                return false;
            //for each cms there definitelly will be no duplicate entry in the set,
            //so it is a bit ineffeicient here but as the max cms in a cluster is
            //is a fairly small number, it is ok
            Iterator oldCMSIterator = oldCMSNamesSet.iterator();
            while(oldCMSIterator.hasNext()){
                String oldCmsName = (String)oldCMSIterator.next();
                if(!updatedCMSNamesSet.contains(oldCmsName))
                    return false;
            }
        }
        return true;
    }

    //write current cluster - cms information into registry, delete old info
    //if there ever exist some.
    //for efficiency, we delete the old branch and write the new values
    private static void writePreferences(){
        Preferences userRoot = Preferences.userRoot();
        Preferences comNode = userRoot.node(PREFERENCES_NODE_NAME_COM);
        Preferences boNode = comNode.node(PREFERENCES_NODE_NAME_BO);
        Preferences enterpriseNode = boNode.node(PREFERENCES_NODE_NAME_ENTERPRISE);
        // The version node name is the fixed string "1200"; readPreferences must build exactly the
        // same path.
        Preferences versionNode = enterpriseNode.node(new Integer(1200).toString());
        Preferences clustersInfo = versionNode.node(PREFERENCES_NODE_NAME_CLUSTERSINFO);
        // remove the old node and create a new node
        try{
            // The whole branch is removed and recreated so that clusters no longer present do not
            // linger. If removal fails, old keys may remain next to the new ones.
            clustersInfo.removeNode();
        }catch(BackingStoreException e){
            //ignore it, it will the first time run when we try to remove a none existing node
        	LOG.info("An error removing cluster info preferences, ingore it and continue writing, so there might have out of date entries");
        }
        clustersInfo = versionNode.node(PREFERENCES_NODE_NAME_CLUSTERSINFO);

        //write all the cluster info and flush it at out
        Iterator iterator = s_clustersMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry entry = (Map.Entry)iterator.next();
            String clusterName = (String)entry.getKey();
            HashSet cmsNames = (HashSet)entry.getValue();
            if(cmsNames == null || cmsNames.size() == 0)
                continue;
            //for each cluster info, we will store the cms name separated by a ;
            //if we find we can not uesed ; as the delimiter, we could use something else
            String cmsNamesString = "";
            Iterator cmsNameIter = cmsNames.iterator();
            while(cmsNameIter.hasNext()){
                String cmsName = (String)cmsNameIter.next();
                // Every name is followed by ';', and the digest is appended after the last one.
                // For example, names a and b give "a;b;" plus the digest. The order follows
                // HashSet iteration.
                cmsNamesString +=cmsName;
                cmsNamesString += ";";
            }
            try{
                //calculate the digest and append it to the string
    			byte[] cmsNamesBytes = cmsNamesString.getBytes("UTF-8");
    			// The digest covers the UTF-8 bytes of the names including every ';'. A failure
    			// here skips only this cluster.
    			Digest digest = MD5.digest(cmsNamesBytes, cmsNamesBytes.length);
    			String strDigest = digest.toString();
    			cmsNamesString += strDigest;
    			clustersInfo.put(clusterName, cmsNamesString);
            }catch(Exception e){
            	LOG.info("An error occured while making digest, no write to preferences for the entry");
            }
        }

        //flush the info out, do same thing as before, if it can not be flushed, ignore it,
        //the worst that can happen is the preferences would be wrong and it will be
        //refreshed easily
        try{
            // A failed flush is only logged; the in-memory map already holds the new mapping.
            clustersInfo.flush();
        }catch(BackingStoreException e){
        	LOG.info("Flush clusterinfo node failed, ignore it and continue, we won't have updated clusterinfo");
        }
    }

    //read cluster info from the regisitry into cms-cluster mapping, if the curremt
    //s_clustersMap has any entry, we should clear it before the mapping
    private static void readPreferences(){
        Preferences userRoot = Preferences.userRoot();
        Preferences comNode = userRoot.node(PREFERENCES_NODE_NAME_COM);
        Preferences boNode = comNode.node(PREFERENCES_NODE_NAME_BO);
        Preferences enterpriseNode = boNode.node(PREFERENCES_NODE_NAME_ENTERPRISE);
        Preferences versionNode = enterpriseNode.node(new Integer(1200).toString());
        Preferences clustersInfo = versionNode.node(PREFERENCES_NODE_NAME_CLUSTERSINFO);
        try{
            String[] clusters = clustersInfo.keys();
            //clear the old cluster info
            s_clustersMap.clear();
            for(int i = 0; i < clusters.length; i++){
                String clusterName = clusters[i];
                String cmsNamesString = clustersInfo.get(clusterName, null);
                if(cmsNamesString == null || cmsNamesString.trim().length() == 0)
                    continue;
                //looks from the right, find out the ;, so the first part of the string
                //will be the cms names and the second part will be the old digest
                int lastIndex = cmsNamesString.lastIndexOf(';');
                String oldStrDigest = cmsNamesString.substring(lastIndex + 1);
                cmsNamesString = cmsNamesString.substring(0, lastIndex + 1);

                //calculate new digest
    			byte[] cmsNamesBytes = cmsNamesString.getBytes("UTF-8");
    			Digest newDigest = MD5.digest(cmsNamesBytes, cmsNamesBytes.length);
    			String newStrDigest = newDigest.toString();
    			// A cluster whose digest does not match is dropped without any log.
    			if(newStrDigest.equals(oldStrDigest)){
                    //if we find they match, continue construct the information we need into
                    //a HashMap
                   String[] cmsNames = cmsNamesString.split(";");
                   if(cmsNames == null || cmsNames.length == 0)
                       continue;

                   HashSet cmsNamesSet = new HashSet(cmsNames.length);
                   for(int j = 0; j < cmsNames.length; j++){
                       cmsNamesSet.add(cmsNames[j]);
                   }
                   s_clustersMap.put(clusterName, cmsNamesSet);
    			}
                //else ignore this entry
            }
        }catch(Exception e){
            //there is an error reading, just ignore the error for this read
        	LOG.info("An error occured while reading preferences for cluster info, ignore reading from preferences");
            s_clustersMap.clear();
        }
    }
}
