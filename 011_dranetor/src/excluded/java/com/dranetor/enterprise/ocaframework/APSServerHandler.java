/*
 * Keeps an indexed in-memory store of APS server property bags and answers lookups on it by
 * cluster and by server name, name or APS name. loadServers drives the refresh: it adds a
 * temporary entry for the named APS in the bootstrap cluster and asks the directory for the
 * servers reachable through it. It then removes the temporary entry, and buildAPSInfo2 marks each
 * returned bag valid or invalid, stamps it, creates a Pinger service for valid ones and replaces
 * any stored entry of the same APS name. setDirectory must be called before loading, or
 * loadServers does nothing. queryServer underlies the removal and lookup helpers, so all of them
 * share its name fallback order.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyBagIndex;
import com.dranetor.celib.properties.PropertyValueComparator;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryHelper;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryOperations;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Helper class to provide APS specific functionality for ServiceMgr class.
 */
class APSServerHandler extends AbstractServerHandler implements IServerHandler
{

    private final com.dranetor.celib.trace.ILogger log;
    /**
     * Set only by setDirectory; loadServers returns without loading while it is null, and
     * buildBootstrapAPSInfo2 reads it directly.
     */
    private IDirectory directory;
    /**
     * Property ID under which buildAPSInfo2 stores the stringified Pinger reference and
     * getPingerIOR reads it; it is resolved once in the static block.
     */
    private static final Integer PINGER_KEY;
    /**
     * Cluster name given to the temporary entry that loadServers adds for the APS it queries; the
     * same literal is written out again at its uses.
     */
    static final String BOOTSTRAP_CLUSTER = "@____BOOTSTRAPCLUSTER";
    /**
     * Options string passed both to the directory find in loadServers and to newService for the
     * Pinger; the literal is repeated at those calls.
     */
    static final String BYPASS_SECURITY_OPTIONS = "osca:iiop://;BYPASSSEC=true";
    static final String S2S_DISCOVERY_OPTIONS = "osca:iiop://;S2SDSCVRY=true";

    public APSServerHandler()
    {
        // Index keys and their comparators are paired by position: cluster name, APS name, server
        // name and name.
        super(new Integer[] {ServerInfoKeys.CLUSTER_NAME, AbstractServerHandler.APS_NAME, AbstractServerHandler.SERVER_NAME, ServerInfoKeys.NAME},
            new Comparator[] {new PropertyValueComparator(),  new PropertyNameComparator(), new PropertyValueComparator(), new PropertyValueComparator()});
        log = com.dranetor.celib.trace.LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.ServiceMgr.APSServerHandler");
        // Column list requested from the directory in loadServers: the server name, alive flag and
        // IOR that buildAPSInfo2 reads.
        m_queryIDsString = com.dranetor.celib.properties.PropertyIDHelper.toQueryString(new Integer[] {ServerInfoKeys.SERVER_NAME, ServerInfoKeys.SERVER_IS_ALIVE, ServerInfoKeys.SERVER_IOR});
    }

    /**
     * Does nothing; stored entries are removed only through discardServer and
     * discardBootstrapServer.
     */
    public void clearServerInfo(ServerSpec spec)
    {
    }

    public Set queryServer(ServerSpec serverSpec, boolean onlyValid)
    {
        String serverName = serverSpec.getName();
        String clusterName = serverSpec.getCluster();
        String apsName = serverSpec.getAPS();
        PropertyBagIndex.Criteria indexCriteria = new PropertyBagIndex.Criteria();
        // An empty cluster adds no cluster criterion, so the search spans all clusters.
        if(!"".equalsIgnoreCase(clusterName))
        {
            indexCriteria.add(ServerInfoKeys.CLUSTER_NAME, clusterName);
        }
        Set results;
        // Server name takes precedence over APS name; with neither, every server matching the
        // cluster criterion is returned.
        if(!serverName.equals(""))
        {
            results = queryByName(indexCriteria, serverName);
        } else
        if(!apsName.equals(""))
        {
            results = queryByName(indexCriteria, apsName);
        } else
        {
            results = getServers().find(indexCriteria);
        }
        if(log.isDebugEnabled())
        {
            log.debug((new StringBuffer()).append("queryServer(): results=").append(results).toString());
        }
        // filterServers is handed the result set itself, and that same set is returned.
        if(onlyValid)
        {
            filterServers(results, AbstractServerHandler.VALID);
        }
        return results;
    }

    public void buildServerInfo(ServerSpec spec, String pluginName, IDirectory dir)
        throws OCAFrameworkException
    {
        // Rebuilds the store from everything the APS named in the spec reports, not only the
        // requested server.
        loadServers(spec.getAPS(), dir);
    }

    public Iterator serversIterator(ServerSpec serverSpec, String queryIDs, IDirectory dir)
        throws OCAFrameworkException
    {
        return new ClusterSpecIterator(serverSpec, this);
    }

    public void fillServerSpec(IPropertyBag serverBag, ServerSpec outputSpec)
    {
        String apsName = serverBag.getString(AbstractServerHandler.APS_NAME);
        String clusterName = serverBag.getString(ServerInfoKeys.CLUSTER_NAME);
        outputSpec.setAPS(apsName);
        outputSpec.setCluster(clusterName);
        // A spec with no kind is treated as an APS, so the server name is then copied as well;
        // other kinds keep their own name.
        if("".equalsIgnoreCase(outputSpec.getKind()))
        {
            outputSpec.setKind("aps");
        }
        if("aps".equalsIgnoreCase(outputSpec.getKind()))
        {
            outputSpec.setName(serverBag.getString(AbstractServerHandler.SERVER_NAME));
        }
    }

    public Set queryCluster(ServerSpec serverSpec, boolean onlyValid)
    {
        // Works on a copy so the caller's spec keeps its name and APS name.
        ServerSpec nameSpec = new ServerSpec(serverSpec);
        // Without a cluster an empty set is returned rather than every stored server, which
        // queryServer would give for an empty spec.
        if(!"".equalsIgnoreCase(serverSpec.getCluster()))
        {
            nameSpec.setName("");
            nameSpec.setAPS("");
            return queryServer(nameSpec, onlyValid);
        } else
        {
            return Collections.EMPTY_SET;
        }
    }

    public void buildClusterInfo(ServerSpec spec, String queryIDs, IDirectory dir)
        throws OCAFrameworkException
    {
        loadServers(spec.getAPS(), dir);
    }

    void setDirectory(IDirectory theDirectory)
    {
        directory = theDirectory;
    }

    void buildBootstrapAPSInfo2(String apsName)
        throws OCAFrameworkException
    {
        // Looks up the APS's own entry by APS name with an empty name; exactly one match is
        // asserted.
        ServerSpec spec = new ServerSpec("", "aps", apsName);
        IPropertyBag serverBags[] = directory.find(spec, "", null, 0);
        log.assertTrue(serverBags.length == 1, "buildBootstrapAPSInfo(): should find one");
        // Removes any earlier bootstrap entry first so repeated loads do not stack up copies.
        discardBootstrapServer(apsName);
        serverBags[0].setProperty(AbstractServerHandler.APS_NAME, apsName);
        serverBags[0].setProperty(AbstractServerHandler.SERVER_NAME, apsName);
        // Placed in the bootstrap cluster and forced alive and valid so lookups in that cluster
        // find it as a live, valid server.
        serverBags[0].setProperty(ServerInfoKeys.CLUSTER_NAME, "@____BOOTSTRAPCLUSTER");
        serverBags[0].setProperty(ServerInfoKeys.SERVER_IS_ALIVE, 1);
        serverBags[0].setProperty(AbstractServerHandler.SERVER_VALID, AbstractServerHandler.VALID);
        addServer(serverBags[0]);
    }

    // true as soon as one of the given servers is not yet known to this handler
    boolean hasDuplicateServers(Set servers)
    {
        // Each bag is looked up by its APS name in its own cluster; invalid entries count as known
        // because onlyValid is false.
        PropertyBag thisServer;
        for(Iterator iter = servers.iterator(); iter.hasNext();)
        {
            thisServer = (PropertyBag)iter.next();
            if(queryServer(new ServerSpec(thisServer.getString(AbstractServerHandler.APS_NAME), "aps", thisServer.getString(AbstractServerHandler.APS_NAME), thisServer.getString(ServerInfoKeys.CLUSTER_NAME)), false).size() == 0)
            {
                return true;
            }
        }

        return false;
    }

    void updateServers(Set servers)
    {
        // Nothing changes unless at least one bag is new; when one is, every given bag is
        // re-added, not only the new ones.
        if(hasDuplicateServers(servers))
        {
            // One timestamp is shared by all bags of this update.
            Long timeStamp = new Long(System.currentTimeMillis());
            for(Iterator iter = servers.iterator(); iter.hasNext();)
            {
                IPropertyBag thisServer = (IPropertyBag)iter.next();
                thisServer.setProperty(AbstractServerHandler.SERVER_TIMESTAMP, timeStamp);
                // Remove-then-add replaces the stored entry of the same APS name.
                discardServer(thisServer.getString(AbstractServerHandler.APS_NAME));
                addServer(thisServer);
            }

        }
    }

    String getPingerIOR(String apsName)
    {
        // Null when the APS is not stored or has no Pinger reference, for instance after a
        // connection failure in buildAPSInfo2.
        String result = null;
        PropertyBag server = findServerBag(apsName);
        if(server != null)
        {
            result = server.getString(PINGER_KEY);
        }
        return result;
    }

    private Set queryByName(PropertyBagIndex.Criteria indexCriteria, String serverName)
    {
        // Mutates the caller's criteria, which is left holding the last name key tried.
        indexCriteria.add(AbstractServerHandler.SERVER_NAME, serverName);
        Set servers = getServers().find(indexCriteria);
        // Fallback order is SERVER_NAME, then NAME, then APS_NAME; each step removes the previous
        // key so only one name key is applied at a time.
        if(servers.size() == 0)
        {
            indexCriteria.remove(AbstractServerHandler.SERVER_NAME);
            indexCriteria.add(ServerInfoKeys.NAME, serverName);
            servers = getServers().find(indexCriteria);
            if(servers.size() == 0)
            {
                indexCriteria.remove(ServerInfoKeys.NAME);
                indexCriteria.add(AbstractServerHandler.APS_NAME, serverName);
                servers = getServers().find(indexCriteria);
            }
        }
        return servers;
    }

    private void loadServers(String apsName, IDirectory dir)
        throws OCAFrameworkException
    {
        // Either directory missing makes the load a silent no-op.
        if(dir == null || directory == null)
        {
            return;
        }
        buildBootstrapAPSInfo2(apsName);
        IPropertyBag allServers[];
        try
        {
            // The target carries the bootstrap cluster, matching the temporary entry added just
            // above.
            ServerSpec target = new ServerSpec("", "aps", apsName, "@____BOOTSTRAPCLUSTER");
            allServers = dir.find(target, "osca:iiop://;BYPASSSEC=true", m_queryIDsString, 0);
        }
        finally
        {
            // The temporary entry is removed even when find throws, so it does not outlive this
            // call.
            discardBootstrapServer(apsName);
        }
        buildAPSInfo2(allServers);
    }

    private void buildAPSInfo2(IPropertyBag aps[])
    {
        // Names of APS entries that were valid when processed; used to keep a dead duplicate from
        // replacing a live one.
        Set pluggableSet = new HashSet(aps.length);
        Long timeStamp = new Long(System.currentTimeMillis());
        ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
        for(int curAPS = 0; curAPS < aps.length; curAPS++)
        {
            IPropertyBag curAPSBag = aps[curAPS];
            String curAPSName = curAPSBag.getString(ServerInfoKeys.SERVER_NAME);
            curAPSBag.setProperty(AbstractServerHandler.SERVER_TIMESTAMP, timeStamp);
            // Example: two bags named A, alive then dead: the first becomes VALID and enters
            // pluggableSet, and the second is skipped. In the reverse order the dead one is stored
            // INVALID, then the live one replaces it.
            if(curAPSBag.getInt(ServerInfoKeys.SERVER_IS_ALIVE) == 1)
            {
                curAPSBag.setProperty(AbstractServerHandler.SERVER_VALID, AbstractServerHandler.VALID);
            } else
            if(!pluggableSet.contains(curAPSName))
            {
                curAPSBag.setProperty(AbstractServerHandler.SERVER_VALID, AbstractServerHandler.INVALID);
            } else
            {
                continue;
            }
            // Both name keys take the SERVER_NAME value so the name-based index lookups find the
            // bag.
            curAPSBag.setProperty(AbstractServerHandler.APS_NAME, curAPSName);
            curAPSBag.setProperty(AbstractServerHandler.SERVER_NAME, curAPSName);
            // A bag marked INVALID just above skips the Pinger step and is stored as it is.
            if(isValidServer(curAPSBag))
            {
                try
                {
                    String curIOR = curAPSBag.getString(ServerInfoKeys.SERVER_IOR);
                    if(log.isDebugEnabled())
                    {
                        log.debug((new StringBuffer()).append("buildAPSInfo(): ior=").append(curIOR).toString());
                    }
                    com.dranetor.thirdparty.org.omg.CORBA.Object res = orb.string_to_object(curIOR);
                    OSCAFactoryOperations ossaFactory = OSCAFactoryHelper.narrow(res);
                    // Asks the APS factory for a Pinger service with security bypassed and keeps
                    // its stringified reference under PINGER_KEY.
                    res = ossaFactory.newService("Pinger", "osca:iiop://;BYPASSSEC=true");
                    String tmp = orb.object_to_string(res);
                    curAPSBag.setProperty(PINGER_KEY, tmp);
                }
                catch(connection_failure ex)
                {
                    // A connection failure leaves the bag VALID with no Pinger reference.
                    log.warn((new StringBuffer()).append("buildAPSInfo(): aps=").append(curAPSBag.getString(AbstractServerHandler.APS_NAME)).append(",ior=").append(curAPSBag.getString(ServerInfoKeys.SERVER_IOR)).toString(), ex);
                }
                catch(SystemException sysEx)
                {
                    log.warn((new StringBuffer()).append("buildAPSInfo(): aps=").append(curAPSBag.getString(AbstractServerHandler.APS_NAME)).append(",ior=").append(curAPSBag.getString(ServerInfoKeys.SERVER_IOR)).toString(), sysEx);
                    // A CORBA system error marks the bag INVALID_FAILED; its name still enters
                    // pluggableSet, so a later dead duplicate is still skipped.
                    curAPSBag.setProperty(AbstractServerHandler.SERVER_VALID, AbstractServerHandler.INVALID_FAILED);
                }
                pluggableSet.add(curAPSBag.getString(AbstractServerHandler.APS_NAME));
            }
            // Replaces any stored entry of the same APS name, including one stored earlier in this
            // loop.
            discardServer(curAPSBag.getString(AbstractServerHandler.APS_NAME));
            addServer(curAPSBag);
        }

    }

    private void discardServer(String apsName)
    {
        // Removes every stored bag that the name lookup in queryServer matches for this APS name.
        ServerSpec target = new ServerSpec(apsName, "aps", apsName);
        Set result = queryServer(target, false);
        getServers().removeAll(result);
    }

    private void discardBootstrapServer(String apsName)
    {
        // The same removal limited to the bootstrap cluster, so entries of this APS in other
        // clusters stay.
        ServerSpec target = new ServerSpec(apsName, "aps", apsName, "@____BOOTSTRAPCLUSTER");
        Set result = queryServer(target, false);
        getServers().removeAll(result);
    }

    private PropertyBag findServerBag(String apsName)
    {
        ServerSpec target = new ServerSpec(apsName, "aps", apsName);
        Set servers = queryServer(target, false);
        if(servers.size() == 0)
        {
            return null;
        } else
        {
            // With several matches, whichever bag the set's iterator yields first is returned.
            return (PropertyBag)servers.iterator().next();
        }
    }

    private boolean isValidServer(IPropertyBag theAPS)
    {
        if(theAPS != null)
        {
            IProperty prop = theAPS.getProperty(AbstractServerHandler.SERVER_VALID);
            if(prop != null)
            {
                // Only the exact VALID value counts; INVALID_FAILED and a missing property both
                // give false.
                return AbstractServerHandler.VALID.equals(prop.getValue());
            }
        }
        return false;
    }

    static 
    {
        PINGER_KEY = ServerInfoKeys.idFor("PINGER");
    }
}
