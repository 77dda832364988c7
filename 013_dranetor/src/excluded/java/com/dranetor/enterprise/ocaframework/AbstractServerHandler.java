package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.CaseInsensitiveComparator;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.celib.properties.QBSet;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class provides a default partial implementation of <code>IServerHandler</code>
 */
public abstract class AbstractServerHandler implements IServerHandler {

    private static final Logger2 logger = LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.AbstractServerHandler");
    
    protected static final Integer APS_NAME = PropertyIDs.getID("APS_NAME");
    protected static final Integer SERVER_NAME = ServerController.serverNameKey;
    protected static final Integer SERVER_VALID = ServerController.serverValidKey;
    protected static final Integer SERVER_TIMESTAMP = PropertyIDs.getID("SERVER_TIMESTAMP");
    protected static final Integer SI_TIMESTAMP = ServerInfoKeys.timestamp;
    /**
     * These three are the only SERVER_VALID values the handler writes, and they are compared with
     * equals.
     */
    protected static final Integer VALID = ServerController.stateNone;
    protected static final Integer INVALID = ServerController.statePending;
    protected static final Integer INVALID_FAILED = ServerController.stateValid;
    
    /**
     * Each bag in this set is indexed by the keys given at construction.
     */
    private QBSet bags; // set of PropertyBags that represent the serverinfo database
    
    /** queries all keys relevant to managing servers by default */
    private static final String defaultQueryIDs = PropertyIDs.toQueryString(new Integer[] {
            ServerInfoKeys.serverName,
            ServerInfoKeys.serverKind,
            ServerInfoKeys.serverAlive,
            ServerInfoKeys.serverIor,
            ServerInfoKeys.timestamp,
            ServerInfoKeys.disabled
    });
    /**
     * This is passed to find in buildServerInfo. Subclasses may replace it to ask ServerInfo for
     * other properties.
     */
    protected String m_queryIDsString = defaultQueryIDs;
    
    protected static final int TRUE = 1;
    

    protected AbstractServerHandler() {
        // Keys and comparators are paired by index: comps[i] decides how indexableStrings[i]
        // matches. Both arrays must stay the same length and in the same order.
        Integer[] indexableStrings = new Integer[] {
                ServerInfoKeys.clusterName, // index #1
                APS_NAME, // index #2

                SERVER_NAME, // index #3
                ServerInfoKeys.infoName, // index #4

                ServerInfoKeys.serverKind, // index #5
                ServerInfoKeys.groupId // index #6
        };
        CaseInsensitiveComparator caseInsensitive = new CaseInsensitiveComparator();
        Comparator[] comps = new Comparator[] {
                caseInsensitive, 
                new ApsNameComparator(), // aps name
                caseInsensitive, // servername == infoName
                caseInsensitive, // servername == infoName
                caseInsensitive,
                null // groupId
        };
        this.bags = new QBSet(indexableStrings, comps);
    }

    /**
     * Constructor.
     * 
     * @param keys array of keys used to uniquely identify each &quot;server&quot;.
     * @param comparators array of comparators defining the matching rule for each key.
     */
    protected AbstractServerHandler(Integer[] keys, Comparator[] comparators) {
        // QBSet pairs each key with the comparator at the same index, so the two lengths must be
        // equal.
        logger.assertTrue(keys.length == comparators.length, "length should be equal");
        this.bags = new QBSet(keys,comparators);
    }
    
    // invalidates valid servers whose timestamp is older than the limit
    public void manageCache() {
    	// Only VALID bags time out, and they are marked INVALID rather than removed.
    	// INVALID_FAILED bags are left as they are.
    	Iterator it = bags.getBags().iterator();
		long now = System.currentTimeMillis();
		long limit = 30 * 1000; 

		while (it.hasNext()) {
			PropertyBag bag = (PropertyBag) it.next();
			
			// bags without the SERVER_VALID property are not timed out
			Property prop = bag.getItem(SERVER_VALID); 
			if (prop != null) {
				if (VALID.equals(prop.getValue())) { 
					long diff = bag.getLong(SERVER_TIMESTAMP); 
					// Example: a bag stamped at 100000 ms is still valid at now = 130000 and
					// becomes INVALID at now = 130001.
					if (diff + limit < now) { 
						bag.setProperty(SERVER_VALID, INVALID);
					}
				}
			}
		}		
    }

	
    /**
     * Fills the cache with serverinfo queried from ServerInfo. Each property bag
     * in the cache represents a unique server (uniqueness determined by
     * the keys used to construct this <code>AbstractServerHandler</code>).
     * <p>
     * For each server queried, the following information is inserted (or overridden
     * if already present in the properties from ServerInfo).
     * <dl>
     * <dt>SERVER_VALID</dt><dd>Set to <code>VALID</code>, <code>INVALID</code>
     * 				or <code>INVALID_FAILED</code>.</dd>
     * <dt>ServerInfoKeys.clusterName</dt><dd>The cluster name specified in the
     * <code>specTemplate</code>.</dd>
     * </dl>
     * </p>
     * @param specTemplate the ServerSpec to pass to ServerInfo. 
     * @param urcTemplate the query qualifier to pass to ServerInfo.
     * @param theDir the ServerInfo object to get infos from.
     */
    public void buildServerInfo(ServerSpec specTemplate, String urcTemplate, IDirectory theDir) throws OCAFrameworkException {
        
        IPropertyBag[] theBags = theDir.find(specTemplate, urcTemplate, m_queryIDsString, 0);
        
        // the timestamp we fill into all bags queried now
        Long timestamp = new Long(System.currentTimeMillis());
        
        for (int i=0; i<theBags.length; i++) {
            IPropertyBag curr = theBags[i];

            // mark the timestamp
            curr.setProperty(SERVER_TIMESTAMP, timestamp);

            // set server cluster name
            curr.setProperty(ServerInfoKeys.clusterName, specTemplate.getCluster());
            
            // set aps name
            curr.setProperty(APS_NAME, specTemplate.getAPS());

            // set server name from the info name
            curr.setProperty(SERVER_NAME, curr.getString(ServerInfoKeys.infoName));

            
            // only a server whose ALIVE bit is set and which is not disabled
            // gets its aliveness checked; any other server is invalid
            if (curr.getInt(ServerInfoKeys.serverAlive) == TRUE && 
            	curr.getBoolean(ServerInfoKeys.disabled) == false) {
                // checkServerAliveness reads the cached entries for this server. It must run
                // before clearServerInfo below, because once they are removed it can never see an
                // earlier INVALID_FAILED entry.
                curr.setProperty(SERVER_VALID, checkServerAliveness(curr));
            } else {
                curr.setProperty(SERVER_VALID, INVALID); 
            }
            
            // remove the cached entries of this server before adding the new one
            this.clearServerInfo(new ServerSpec(curr.getString(SERVER_NAME),
                    curr.getString(ServerInfoKeys.serverKind),
                    // from the serverspec template since aps and cluster names
                    // might not be present in the query result
                    specTemplate.getAPS(), 
                    specTemplate.getCluster()));
            
            // add the bag into the cachedSet
            boolean unable = bags.add((PropertyBag)curr);
            
            logger.assertTrue(unable, "buildServerInfo(): adding to cache should succeed");
        }
    }
    
    /**
     * @see AbstractServerHandler#buildServerInfo(ServerSpec, String, IDirectory)
     */
    public void buildClusterInfo(ServerSpec specTemplate, String urcTemplate, IDirectory theDir) throws OCAFrameworkException {
        // the name is cleared so that the whole cluster is queried instead of a single server
        ServerSpec cluSpec = copySpecWithoutName(specTemplate);
        buildServerInfo(cluSpec, urcTemplate, theDir);
    }    
    
    /** make a copy of the original spec, but with name set to "". */
    private ServerSpec copySpecWithoutName(ServerSpec specTemplate) {
        // A copy is changed so that the caller's spec keeps its name.
        ServerSpec copy = new ServerSpec(specTemplate);
        copy.setName("");
        return copy;
    }
    
    /** 
     * Returns all cached servers matching the requested ServerSpec.
     * 
     * @param spec the ServerSpec to use as matching rule.
     * @param validOnly If true, only returns matching servers whose SERVER_VALID status is VALID.
     */
    public Set queryServer(ServerSpec spec, boolean validOnly) {
        // name and kind are compared with equals, so neither may be null.
        String name = spec.getName();
        String kind = spec.getKind();
    	String cluster = spec.getCluster();
    	String aps = spec.getAPS();
    	
        QBSet.Query query = new QBSet.Query();
        
        // if server name is specified, aps, cluster may optionally be provided
        // if no servername is specified, kind must not be ""
        if (name.equals("") == false) 
        {
            // A query by name may add kind, but it never adds the group.
            query.add(SERVER_NAME, name);
            if (kind.equals("") == false)
            {
               query.add(ServerInfoKeys.serverKind, kind); 
            }
        }
        else 
        {
            if (kind.equals(""))
    		  logger.assertTrue(false, "queryServer(): either name or kind must be specified");
            else
               query.add(ServerInfoKeys.serverKind, kind);
            
            // the group id is only part of the query when a group mode is set
            if (spec.getGroupMode() != 0x00)
            {
            	// The group is matched only in kind-based queries, and only when a group mode is
            	// set.
            	query.add(ServerInfoKeys.groupId, new Integer(spec.getGroup()));	
            }            
        }
        
        if("".equals(aps) == false)
        {
           query.add(APS_NAME, aps);
        }
        
        if("".equals(cluster) == false)
        {
           query.add(ServerInfoKeys.clusterName, cluster);
        }
        
        // do the query
        Set matched = bags.findMatches(query);

        // filter by option specified by validOnly
        if (validOnly) {
            filterServers(matched, VALID);
        }
        
        // return the matched
        return matched;
    }
    
    /**
     * When the group mode of <code>spec</code> is 1, returns an iterator over a
     * single copy of the spec with its group mode set to 0.  Otherwise returns an
     * iterator over an empty collection.
     * @param spec the ServerSpec template.
     */
    public Iterator serversIterator(ServerSpec spec, String queryids, IDirectory dir) throws OCAFrameworkException {
        // Only group mode 1 yields a spec. Its copy has mode 0 so it is not expanded again. The
        // queryids and dir arguments are not used here.
        if (spec.getGroupMode() == 1) {
            ServerSpec fspec = new ServerSpec(spec);
            fspec.setGroupMode(0);

            // iterator over the list containing this single spec
            return Arrays.asList( new ServerSpec[] { fspec }).iterator();
        }
        else {
            return com.dranetor.celib.util.CollectionUtil.EMPTY_SET.iterator();
        }
    }

    /**
     * Like queryServer but is cluster based.
     * @see AbstractServerHandler#queryServer
     */
    public Set queryCluster(ServerSpec spec, boolean validOnly) {
    	// Clearing the name forces kind-based matching, so the spec must have a non-empty kind.
    	ServerSpec cluSpec = new ServerSpec(spec);
    	cluSpec.setName("");
        return queryServer(cluSpec, validOnly);
    }

    /**
     * Return a randomly selected server from the given set of ServerInfo's.
     */
    public IPropertyBag selectServer(Collection serverSet) {
    	// select a random server
    	int servNo = (int)(Math.random()*serverSet.size());
    
    	// servNo falls in 0 to size-1, and the loop stops after servNo+1 elements. Example: size 3
    	// with a random value of 0.7 gives servNo 2, the third element. An empty collection
    	// returns null.
    	Iterator it = serverSet.iterator();
    	IPropertyBag bag = null;
        // go through the first `servNo' elements
    	// the loop conditions check if the iteration is out of bounds or not
    	for (int i=0; i<=servNo && it.hasNext(); ++i) {
    		bag = (IPropertyBag)it.next();
    	}   		
        // bag is the randomly selected one
    	return bag;
    }
    
    /**
     * Determines the SERVER_VALID status of a server that ServerInfo reports as alive.
     * 
     * <p>If no cached server with the same name is marked <code>INVALID_FAILED</code>,
     * the server is <code>VALID</code>.  Otherwise it is <code>VALID</code> only if its
     * CORBA reference is present and the referenced object exists, else
     * <code>INVALID_FAILED</code>.
     *   
     * @param serverInfo an property bag that ServerInfo thinks is a valid server.
     */
    protected Integer checkServerAliveness(IPropertyBag serverInfo) {
        String name = serverInfo.getString(SERVER_NAME);
        String aps = serverInfo.getString(APS_NAME);
        String cluster = serverInfo.getString(ServerInfoKeys.clusterName);
        String kind = serverInfo.getString(ServerInfoKeys.serverKind);
        // validOnly is false so that entries of every state are found. Only the INVALID_FAILED
        // ones are kept below.
        Set dups = queryServer(new ServerSpec(name, kind, aps, cluster), false);

        // keep only the cached servers that have failed
        this.filterServers(dups, INVALID_FAILED);

        Integer alive;
        // A server already cached as failed becomes VALID again only if its reference answers. A
        // report of aliveness from ServerInfo is not enough.
        if (dups.size() != 0) {
            alive = INVALID_FAILED;
            // try to see if the server ior is valid
            String iorstr = serverInfo.getString(ServerInfoKeys.serverIor);
            if (iorstr != null) {
                try {
                    com.dranetor.thirdparty.org.omg.CORBA.ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
                    com.dranetor.thirdparty.org.omg.CORBA.Object ref = orb.string_to_object(iorstr);
                    // _non_existent calls the remote object. A CORBA SystemException or a missing
                    // IOR leaves the result at INVALID_FAILED.
                    if ( ref._non_existent() == false) {
                        // the referenced object exists, we deem this entry valid
                        alive = VALID;
                    }
                } catch (SystemException e2) {
                    logger.warn("buildServerInfo(): server probably has crashed, aps=" + aps + ",name=" + name, e2);
                }
            }
        } else {
            alive = VALID;
        }
        return alive;
    }
    
    /**
     * Retains the property bags in <code>servers</code> whose SERVER_VALID field matches
     * matchVal; bags without a SERVER_VALID field are removed.
     * @param servers set of property bags.
     * @param matchVal value to match with.
     */
    protected void filterServers(Set servers, Object matchVal) {
        // The set is changed in place through its iterator, so it must support remove. matchVal
        // must not be null.
        Iterator it = servers.iterator();
        while (it.hasNext()) {
            PropertyBag bag = (PropertyBag)it.next();
            Property prop = bag.getItem(SERVER_VALID);
            if (prop == null) {
                it.remove();
            } else {
                Object val = prop.getValue();
                if (matchVal.equals(val) == false) {
                    it.remove();
                }
            }
        }
    }
    
    /**
     * Find the matching IPropertyBag using the ServerSpec parameter, and then remove
     * the matching property bag.
     */
    public void clearServerInfo(ServerSpec spec) {
    	// This uses the same matching rules as queryServer and removes bags in every SERVER_VALID
    	// state.
    	Set bags = this.queryServer(spec,false);
    	
        this.bags.removeAll(bags);
    }
    
    /**
     * Fill in the ServerSpec attributes from properties in the IPropertyBag.
     */
    public void fillServerSpec(IPropertyBag bag, ServerSpec spec) {
        // Name, cluster and APS are always overwritten. Kind is filled in only when the spec has
        // none.
        spec.setName(bag.getString(SERVER_NAME));
        if ("".equals(spec.getKind()))
        	spec.setKind(bag.getString(ServerInfoKeys.serverKind));
        spec.setCluster(bag.getString(ServerInfoKeys.clusterName));
        spec.setAPS(bag.getString(APS_NAME));
    }

    
    /**
     * Instead of using the queryServer API, this method allows the client to build a query of its own.
     * 
     * @param template The map containing query specifications.  Only
     *       entries of Integer->Object mappings with a non-null value are looked at.
     *       Other entries in the Map are discarded from the query.
     */
    protected Set query(Map template) {
        QBSet.Query theQuery = new QBSet.Query();
        
        // build the query
        Set set = template.entrySet();
        for (Iterator it = set.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            // Entries with a non-Integer key or a null value are skipped without notice.
            if (entry.getKey() instanceof Integer && entry.getValue() != null) 
            {
                theQuery.add((Integer)entry.getKey(),entry.getValue());
            }
        }
        
        return bags.findMatches(theQuery);
    }    
    
    /** 
     * Adds an IPropertyBag to this handler.
     * @param bag a ServerInfo property bag
     */
    protected void addServer(IPropertyBag bag) {
        // Unlike buildServerInfo, nothing is cleared first. The bag must be a celib PropertyBag
        // because of the cast.
        bags.add((PropertyBag)bag);
    }

    /**
     * Get the set of servers for this AbstractServerHandler.
     */
    QBSet getServers() {
        // Returns the live set, not a copy.
        return bags;
    }

    /**
     * Sets the set of servers for this AbstractServerHandler.
     */
    void setServers(QBSet servers) {
        bags = servers;
    }
    
    
    /** 
     * Returns a string representation of the 
     * <code>AbstractServerHandler</code> object
     * @return a <code>String</code> representation
     * of the object
     */
    public String toString() {
        return "AbstractServerHandler: servers="+bags;
    }
    
}
