package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.celib.properties.CaseInsensComparator;
import com.dranetor.enterprise.ocaframework.AbstractServerHandler;
import com.dranetor.enterprise.ocaframework.IDirectory;
import com.dranetor.enterprise.ocaframework.IPropertyBag;
import com.dranetor.enterprise.ocaframework.IServerHandler;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerInfoKeys;
import com.dranetor.enterprise.ocaframework.ServerSpec;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Class to customize the behaviour of the query for file servers. The
 * query returns information about specified servers by checking on name,
 * APS name and cluster.
 */
class FileServerHandler
    extends AbstractServerHandler
        implements IServerHandler
{
    private final static com.dranetor.celib.trace.ILogger log =
    com.dranetor.celib.trace.LoggerManager.getLogger("com.dranetor.sdk.occa.filerepository.internal.FRSHandler");
    /**
     * The keys are resolved once and shared by all handlers.
     */
    private final static Integer timestampKey = ServerInfoKeys.idFor("FRS_TIMESTAMP");
    private final static Integer descriptorKey = ServerInfoKeys.idFor("SI_SERVER_DESCRIPTOR");

    /**
     * Both find calls request this list. descriptorKey must be in it because applyServerInfo reads
     * the timestamp from the descriptor.
     */
    private static final String queryIdsString = com.dranetor.celib.properties.PropertyIDs.join(new Integer[] {
        ServerInfoKeys.NAME,
        ServerInfoKeys.SERVER_IS_ALIVE,
        ServerInfoKeys.SERVER_IOR,
        descriptorKey,
        ServerInfoKeys.DISABLED
    });

    /**
     * This is the fallback timestamp for a descriptor without a numeric suffix. It makes such a
     * server the oldest in selectServer.
     */
    private final static Long zeroLong = new Long(0);

    FileServerHandler()
    {
        // The key and comparator arrays pair by position: each key is compared with the comparator
        // at the same index.
        super(
            new Integer[]
            {
                APS_NAME,
                ServerInfoKeys.CLUSTER_NAME,
                SERVER_NAME
            },
            new Comparator[]
            {
                new CaseInsensComparator(),
                new CaseInsensComparator(),
                new CaseInsensComparator()
            }
        );

        m_queryIDsString = queryIdsString;
        // clearServerInfo also looks servers up by their kind
        addIndexProperty(ServerInfoKeys.SERVER_KIND, new CaseInsensComparator());

    }

    /**
     * We query (perform a "find") on a specific file server by specifing its name, aps name and cluster.
     */
    public Set queryServer(final ServerSpec spec, boolean checkOnValidity)
    {
        final String name = spec.getName();
        final String cluster = spec.getCluster();
        final String aps = spec.getAPS();

        final HashMap<Integer, Comparable> map = new HashMap<Integer, Comparable>();
        // An empty name is left out of the query, so any server name on the APS and cluster
        // matches. queryCluster relies on this.
        if (!"".equalsIgnoreCase(name)){
            map.put(SERVER_NAME, name);
        }
        map.put(APS_NAME, aps);
        map.put(ServerInfoKeys.CLUSTER_NAME, cluster);

        final Set servers = query(map);

        // We filter the servers on their validity if requested.
        if( checkOnValidity ){
            filterServers( servers, VALID );
        }
        return servers;

    }

    /**
     * Returns all servers on the cluster without taking in account whether the server name
     * was specified with the hostname only or with the full domain name.
     */
    public Set queryCluster(final ServerSpec spec, boolean checkOnValidity)
    {
        //We just check if there is a server on the specified cluster with a hostname matching the one specified

        final String shortHostName = shortHostName(spec.getName());
        // A copy is used so that the caller's spec keeps its name.
        final ServerSpec keepName = new ServerSpec(spec);
        keepName.setName("");

        // The query runs on APS and cluster only. The loop then keeps servers whose host part
        // matches, ignoring case. For example, "host" keeps "host.domain" and "HOST.other".
        final Set servers = queryServer(keepName, checkOnValidity);

        final Iterator iterator = servers.iterator();
        while (iterator.hasNext()) {
            final IPropertyBag item = (IPropertyBag)iterator.next();

            //Compare hostname of server found with hostname specified
            if (!shortHostName.equalsIgnoreCase( shortHostName(item.getString(SERVER_NAME))) ){
                iterator.remove();
            }
        }
        return servers;
    }

    /**
     * "host.domain.com" gives "host". A name without a dot is returned unchanged.
     */
    private String shortHostName(final String hostName){
        final int period = hostName.indexOf('.');
        if (period != -1){
            return hostName.substring(0, period);
        }
        return hostName;
    }

    /**
     * Select one file server among the set.<p>The algorithm chooses the server based on the time-stamp.
     * Considering the server with the least time-stamp as the oldest.
     * If there are no servers in the given set, returns <code>null</code>.
     */
    public IPropertyBag selectServer(Collection servers)
    {
        // Any timestamp below Long.MAX_VALUE wins. On ties the first server in iteration order is
        // kept, and an empty collection gives null.
        long oldest = Long.MAX_VALUE;
        IPropertyBag oldestServer = null;
        Iterator it = servers.iterator();
        while (it.hasNext()) {
            IPropertyBag server = (IPropertyBag)it.next();
            if( server.getLong( timestampKey ) < oldest ){
                oldestServer = server;
                oldest = server.getLong( timestampKey );
            }
        }
        return oldestServer;
    }


    /**
     * Find one server based on its ServerSpec. The final bag contains all the information
     * of this server.
     */
    public void buildServerInfo(ServerSpec spec, String pwd, IDirectory directory)
            throws OCAFrameworkException
    {
        IPropertyBag[] bags = directory.find(spec, pwd, queryIdsString, 0);
        applyServerInfo(bags, spec.getAPS(), spec.getCluster());
    }

    /**
     * Find all file servers based on the cluster and aps in the <code>ServerSpec</code>.
     */
    public void buildClusterInfo(ServerSpec spec, String pwd, IDirectory directory)
            throws OCAFrameworkException
    {
        ServerSpec clusterSpec = new ServerSpec(spec);
        String host = clusterSpec.getName();
        String aps = clusterSpec.getAPS();
        String cluster = clusterSpec.getCluster();

        if (!"".equalsIgnoreCase(host)){
            // The name becomes a like pattern so that both the short and the fully qualified host
            // names match.
            clusterSpec.setName(toLikePattern(host));
        }

        IPropertyBag[] bags = directory.find(clusterSpec, pwd, queryIdsString, 1);
        applyServerInfo(bags, aps, cluster);
    }

    /**
     * Completes the properties of each found server.<p> Also set the validity of a server object
     * based on its alive and disabled flags and the connectivity, and its time-stamp from the
     * end of its descriptor.
     */
    private void applyServerInfo(IPropertyBag[] bags, String aps, String cluster)
    {
        // The time is taken once, so every bag in this batch gets the same SERVER_TIMESTAMP.
        final Long currentTime = new Long(System.currentTimeMillis());

        for (int pos = 0; pos < bags.length; pos++) {
            IPropertyBag bag = bags[pos];
            bag.setProperty(APS_NAME, aps);
            bag.setProperty(ServerInfoKeys.CLUSTER_NAME, cluster);
            bag.setProperty(SERVER_TIMESTAMP, currentTime);

            bag.setProperty(ServerInfoKeys.SERVER_KIND, "fileserver");
            // SERVER_NAME is filled from NAME before clearServerInfo and addServer use it.
            bag.setProperty(SERVER_NAME, bag.getString(ServerInfoKeys.NAME));

            // Server is only considered runnning if it is both running and not disabled.
            if (bag.getInt(ServerInfoKeys.SERVER_IS_ALIVE) == 1 && !bag.getBoolean(ServerInfoKeys.DISABLED)){
                // The connectivity check is made only for servers that are alive and not disabled.
                bag.setProperty(SERVER_VALID, checkServerAliveness(bag));
            }
            else{
                bag.setProperty(SERVER_VALID, INVALID);
            }

            final String descriptor = bag.getString(descriptorKey);
            // The timestamp comes from the descriptor's last dot-separated part, so "a.b.1234"
            // gives 1234. Without a dot, lastIndexOf returns -1 and the whole string is parsed. A
            // non-numeric value gives 0.
            final int startStamp = descriptor.lastIndexOf('.');
            Long timestamp;
            try {
            	timestamp = Long.valueOf(descriptor.substring(startStamp + 1));
            }
            catch (NumberFormatException e) {
				timestamp = zeroLong;
			}
            bag.setProperty(timestampKey, timestamp);

            // always clear the corresponding entry in the hashtable to be able
            // to add it later:
            clearServerInfo(new ServerSpec(
                bag.getString(SERVER_NAME),
                "fileserver",
                aps, cluster));

            addServer(bag);
        }
    }

    /**
     * Private method to construct the pattern on which the query is executed.
     * <p>
     * If the host contains a ".", the first "." is replaced by "%" and the rest
     * of the name is dropped, so "host.domain" becomes "host%".
     * A host without "." gets "%" appended, so "host" becomes "host%".
     * The "%" is the pattern character of the "like" operator of the query.
     */
    private String toLikePattern(final String host)
    {
        final char[] hostChars = host.toCharArray();

        //Search for "." in name
        for (int pos = 0; pos < hostChars.length; pos++)
        {
            if (hostChars[pos] == '.'){
                //"." found
                hostChars[pos] = '%';
                // The length pos + 1 keeps the '%' and drops the rest, so "host.domain" gives
                // "host%".
                return new String(hostChars, 0, pos + 1);
            }
        }
        return host + "%";
    }

}
