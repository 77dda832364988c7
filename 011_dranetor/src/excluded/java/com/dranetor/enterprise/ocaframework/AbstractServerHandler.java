/*
 * Keeps a cache of server descriptions in a PropertyBagIndex that can be searched by several keys,
 * and answers lookups against it. Each description is a PropertyBag fetched from a directory.
 * buildServerInfo asks the IDirectory for matching servers and stamps each bag with a fetch time,
 * cluster, APS, name and validity marker; it then drops older cache entries with the same name,
 * kind, APS and cluster and adds the bag. queryServer turns a ServerSpec into index criteria and
 * can keep only entries marked VALID, while manageCache demotes VALID entries older than sixty
 * seconds to INVALID. Subclasses may widen the index and the property list requested from the
 * directory; the servers index is the state every method shares, and no locking is shown.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.collections.EmptyCollections;
import com.dranetor.celib.expression.ExpressionParser;
import com.dranetor.celib.expression.Operator;
import com.dranetor.celib.expression.ParseException;
import com.dranetor.celib.properties.CriteriaHelper;
import com.dranetor.celib.properties.DefaultComparator;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyBagIndex;
import com.dranetor.celib.properties.PropertyIDNames;
import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerManager;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractServerHandler implements IServerHandler
{
    private static final ILogger logger;
    /**
     * Property ids that buildServerInfo writes onto each bag for the APS name, server name,
     * validity and local fetch time; all are resolved in the static block.
     */
    protected static final Integer APS_NAME;
    
    protected static final Integer SERVER_NAME;
    protected static final Integer SERVER_VALID;
    protected static final Integer SERVER_TIMESTAMP;
    protected static final Integer SI_TIMESTAMP;
    /**
     * Markers stored under SERVER_VALID: only VALID survives a stripInvalid query; INVALID marks
     * servers that are not alive, are disabled or have gone stale; INVALID_FAILED marks a server
     * whose earlier cached entry already carried INVALID_FAILED and whose probe did not succeed.
     */
    protected static final Integer VALID;
    protected static final Integer INVALID;
    protected static final Integer INVALID_FAILED;
    /**
     * The cache, built by a constructor with one comparator per indexed key, filled by
     * buildServerInfo and addServer, emptied per spec by clearServerInfo and replaceable through
     * setServers.
     */
    private PropertyBagIndex servers;
    private static final String defaultQueryIDs;
    /**
     * Property list passed to IDirectory.find; it starts as the defaults and only grows, so each
     * addQueryProperty affects only the buildServerInfo calls made after it.
     */
    protected String m_queryIDsString;
    protected static final int TRUE = 1;
    private static final Comparator defaultComparator;
    
    protected AbstractServerHandler() {
        this.m_queryIDsString = AbstractServerHandler.defaultQueryIDs;
        // Indexes cluster, APS, server name, info name, kind and group id; APS uses a
        // PropertyNameComparator, group id gets a null comparator and the rest share
        // defaultComparator.
        final Integer[] indices = { ServerInfoKeys.CLUSTER_NAME_KEY, AbstractServerHandler.APS_NAME, AbstractServerHandler.SERVER_NAME, ServerInfoKeys.INFO_NAME_KEY, ServerInfoKeys.SERVER_KIND_KEY, ServerInfoKeys.GROUP_ID_KEY };
        final Comparator[] comps = { AbstractServerHandler.defaultComparator, new PropertyNameComparator(), AbstractServerHandler.defaultComparator, AbstractServerHandler.defaultComparator, AbstractServerHandler.defaultComparator, null };
        this.servers = new PropertyBagIndex(indices, comps);
    }
    
    protected AbstractServerHandler(final Integer[] indices, final Comparator[] comps) {
        this.m_queryIDsString = AbstractServerHandler.defaultQueryIDs;
        // The indices and comps arrays pair up by position, so their lengths must match; the check
        // goes through the logger's assertion.
        AbstractServerHandler.logger.assertTrue(indices.length == comps.length, "length should be equal");
        this.servers = new PropertyBagIndex(indices, comps);
    }
    
    protected void addIndexProperty(final Integer id, final Comparator comp) {
        Comparator newComp;
        // A null comparator falls back to the shared DefaultComparator.
        if (comp == null) {
            newComp = AbstractServerHandler.defaultComparator;
        }
        else {
            newComp = comp;
        }
        this.servers.addIndex(id, newComp);
    }
    
    protected void addQueryProperty(final Integer id) {
        // Appends a comma and the id's name with no duplicate check, so adding the same id twice
        // lists it twice.
        this.m_queryIDsString = this.m_queryIDsString + ',' + PropertyIDNames.nameOf(id);
    }
    
    public void manageCache() {
        final Iterator serversIter = this.servers.getAll().iterator();
        final long currentTime = System.currentTimeMillis();
        while (serversIter.hasNext()) {
            final PropertyBag serverPB = (PropertyBag)serversIter.next();
            final Property p = serverPB.getItem(AbstractServerHandler.SERVER_VALID);
            // An entry is demoted only when it is VALID and its stamp plus 60000 ms is strictly
            // before now: stamped at 1000, a check at 61001 turns it INVALID but a check at 61000
            // leaves it VALID. Entries with no validity property and INVALID_FAILED ones are
            // untouched, and nothing is removed.
            if (p != null && AbstractServerHandler.VALID.equals(p.getValue()) && serverPB.getLong(AbstractServerHandler.SERVER_TIMESTAMP) + 60000L < currentTime) {
                serverPB.setProperty(AbstractServerHandler.SERVER_VALID, AbstractServerHandler.INVALID);
            }
        }
    }
    
    public void buildServerInfo(final ServerSpec spec, final String additionalCriteria, final IDirectory dir) throws OCAFrameworkException {
        final IPropertyBag[] idlServers = dir.find(spec, additionalCriteria, this.m_queryIDsString, 0);
        // One timestamp is shared by every bag from this call, so manageCache ages them together.
        final Long now = new Long(System.currentTimeMillis());
        for (int i = 0; i < idlServers.length; ++i) {
            final IPropertyBag idlServer = idlServers[i];
            idlServer.setProperty(AbstractServerHandler.SERVER_TIMESTAMP, now);
            idlServer.setProperty(ServerInfoKeys.CLUSTER_NAME_KEY, spec.getCluster());
            idlServer.setProperty(AbstractServerHandler.APS_NAME, spec.getAPS());
            // The server name copies the info name, so the name criteria built in queryServer
            // match these bags.
            idlServer.setProperty(AbstractServerHandler.SERVER_NAME, idlServer.getString(ServerInfoKeys.INFO_NAME_KEY));
            // Only a bag whose alive flag is exactly 1 and that is not disabled goes through the
            // aliveness check; every other bag is INVALID at once.
            if (idlServer.getInt(ServerInfoKeys.SERVER_ALIVE_KEY) == 1 && !idlServer.getBoolean(ServerInfoKeys.DISABLED_KEY)) {
                // This runs before the clearServerInfo call below, so checkServerAliveness still
                // sees the previous cached entry for this server and its marker.
                idlServer.setProperty(AbstractServerHandler.SERVER_VALID, this.checkServerAliveness(idlServer));
            }
            else {
                idlServer.setProperty(AbstractServerHandler.SERVER_VALID, AbstractServerHandler.INVALID);
            }
            // Removes older entries with this server's name, kind, APS and cluster, so the add
            // below replaces them; with an empty name, queryServer matches on kind instead and the
            // removal widens accordingly.
            final ServerSpec invalidSpec = new ServerSpec(idlServer.getString(AbstractServerHandler.SERVER_NAME), idlServer.getString(ServerInfoKeys.SERVER_KIND_KEY), spec.getAPS(), spec.getCluster());
            this.clearServerInfo(invalidSpec);
            // The add's result is only passed to the logger's assertion.
            AbstractServerHandler.logger.assertTrue(this.servers.add((PropertyBag)idlServer), "buildServerInfo(): adding to cache should succeed");
        }
    }
    
    public void buildClusterInfo(final ServerSpec spec, final String additionalCriteria, final IDirectory dir) throws OCAFrameworkException {
        // Same as buildServerInfo, but on a new ServerSpec built from spec whose name is blank, so
        // the caller's spec keeps its name.
        this.buildServerInfo(this.copyWithEmptyName(spec), additionalCriteria, dir);
    }
    
    private ServerSpec copyWithEmptyName(final ServerSpec spec) {
        final ServerSpec clusterSpec = new ServerSpec(spec);
        clusterSpec.setName("");
        return clusterSpec;
    }
    
    /**
     * A non-empty name gives a name criterion plus kind if set, and the group is then ignored; an
     * empty name requires a kind and adds the group id when group mode is not 0. APS and cluster
     * are added only when non-empty, then any criteria expression; e.g. name "", kind "K", APS "",
     * cluster "C", group mode 0 yields kind K and cluster C.
     */
    public Set queryServer(final ServerSpec spec, final boolean stripInvalid) {
        final String requestedName = spec.getName();
        final String kind = spec.getKind();
        final String targetCluster = spec.getCluster();
        final String targetAPS = spec.getAPS();
        final PropertyBagIndex.Criteria criterions = new PropertyBagIndex.Criteria();
        if (!requestedName.equals("")) {
            criterions.add(AbstractServerHandler.SERVER_NAME, requestedName);
            if (!kind.equals("")) {
                criterions.add(ServerInfoKeys.SERVER_KIND_KEY, kind);
            }
        }
        else {
            if (kind.equals("")) {
                // If this assertion returns, the query goes on with no name or kind criterion.
                AbstractServerHandler.logger.assertTrue(false, "queryServer(): either name or kind must be specified");
            }
            else {
                criterions.add(ServerInfoKeys.SERVER_KIND_KEY, kind);
            }
            if (spec.getGroupMode() != 0) {
                criterions.add(ServerInfoKeys.GROUP_ID_KEY, new Integer(spec.getGroup()));
            }
        }
        if (!"".equals(targetAPS)) {
            criterions.add(AbstractServerHandler.APS_NAME, targetAPS);
        }
        if (!"".equals(targetCluster)) {
            criterions.add(ServerInfoKeys.CLUSTER_NAME_KEY, targetCluster);
        }
        // Expression criteria join the same Criteria object after the key criteria.
        this.processCriteria(spec, criterions);
        final Set matchingServers = this.servers.query(criterions);
        if (stripInvalid) {
            // Drops each match whose validity is missing or not VALID, acting on the set the index
            // query returned.
            this.filterServers(matchingServers, AbstractServerHandler.VALID);
        }
        return matchingServers;
    }
    
    protected void processCriteria(final ServerSpec spec, final PropertyBagIndex.Criteria criterions) {
        final String criteria = spec.getCriteria();
        // A null or empty criteria text adds nothing.
        if (criteria == null || criteria.length() == 0) {
            return;
        }
        Operator op = spec.getOperator();
        // A successfully parsed Operator is stored on the spec, so later queries with the same
        // spec skip parsing.
        if (op == null) {
            final StringReader sr = new StringReader(criteria);
            final BufferedReader br = new BufferedReader(sr);
            final ExpressionParser parser = new ExpressionParser(br);
            try {
                op = parser.parse();
            }
            catch (ParseException e) {
                // On a parse error the stack trace is printed and the query runs without the
                // expression; no Operator is stored, so the next query with this spec parses
                // again.
                e.printStackTrace();
                return;
            }
            spec.setOperator(op);
        }
        CriteriaHelper.addOperator(criterions, op);
    }
    
    public Iterator serversIterator(final ServerSpec spec, final String additionalCriteria, final IDirectory dir) throws OCAFrameworkException {
        Iterator it;
        // Group mode 1 yields a single copy of spec switched to group mode 0; any other mode
        // yields an empty iterator.
        if (spec.getGroupMode() == 1) {
            final ServerSpec newSpec = new ServerSpec(spec);
            newSpec.setGroupMode(0);
            final List l = Arrays.asList(newSpec);
            it = l.iterator();
        }
        else {
            it = EmptyCollections.EMPTY_COLLECTION.iterator();
        }
        return it;
    }
    
    /**
     * Same as queryServer with the name blanked on a copy, so spec must carry a kind.
     */
    public Set queryCluster(final ServerSpec spec, final boolean stripInvalid) {
        final ServerSpec clusterSpec = new ServerSpec(spec);
        clusterSpec.setName("");
        return this.queryServer(clusterSpec, stripInvalid);
    }
    
    public IPropertyBag selectServer(final Collection servers) {
        // num falls in 0..size-1 and the loop advances num+1 times: with three servers and
        // Math.random() at 0.7, num is 2 and the third element in iteration order is returned. An
        // empty collection gives null.
        final int num = (int)(Math.random() * servers.size());
        int count = 0;
        IPropertyBag foundServer = null;
        for (final Iterator iter = servers.iterator(); count <= num && iter.hasNext(); foundServer = (IPropertyBag)iter.next(), ++count) {}
        return foundServer;
    }
    
    /**
     * Looks up cached entries for the same name, kind, APS and cluster and keeps those marked
     * INVALID_FAILED. With none, the server is VALID without being contacted; with some, it is
     * VALID only if its IOR resolves through the service manager's ORB and, once the timeout
     * policy is applied, _non_existent reports false; otherwise it is INVALID_FAILED.
     */
    protected Integer checkServerAliveness(final IPropertyBag idlServer) {
        final String service = idlServer.getString(AbstractServerHandler.SERVER_NAME);
        final String aps = idlServer.getString(AbstractServerHandler.APS_NAME);
        final String cluster = idlServer.getString(ServerInfoKeys.CLUSTER_NAME_KEY);
        final String kind = idlServer.getString(ServerInfoKeys.SERVER_KIND_KEY);
        final Set potentialServers = this.queryServer(new ServerSpec(service, kind, aps, cluster), false);
        this.filterServers(potentialServers, AbstractServerHandler.INVALID_FAILED);
        Integer serverValid;
        if (potentialServers.size() != 0) {
            serverValid = AbstractServerHandler.INVALID_FAILED;
            final String ior = idlServer.getString(ServerInfoKeys.SERVER_IOR_KEY);
            // A missing IOR skips the probe and leaves INVALID_FAILED.
            if (ior != null) {
                try {
                    final ServiceMgr smgr = (ServiceMgr)ServiceMgrFactory.getServiceMgr();
                    final com.dranetor.thirdparty.org.omg.CORBA.Object server = smgr.getORB().string_to_object(ior);
                    if (!smgr.applyTimeoutPolicy(server)._non_existent()) {
                        serverValid = AbstractServerHandler.VALID;
                    }
                }
                catch (SystemException e) {
                    final String msg = "buildServerInfo() 307: server probably has crashed, aps=" + aps + ",name=" + service;
                    AbstractServerHandler.logger.warn(msg, e);
                }
            }
        }
        else {
            serverValid = AbstractServerHandler.VALID;
        }
        return serverValid;
    }
    
    /**
     * Removes, in place, each bag whose validity property is missing or not equal to
     * serverValidity.
     */
    protected void filterServers(final Set servers, final Object serverValidity) {
        final Iterator it = servers.iterator();
        while (it.hasNext()) {
            final PropertyBag pb = (PropertyBag)it.next();
            final Property p = pb.getItem(AbstractServerHandler.SERVER_VALID);
            if (p == null) {
                it.remove();
            }
            else if (!serverValidity.equals(p.getValue())) {
                it.remove();
            }
        }
    }
    
    public void clearServerInfo(final ServerSpec spec) {
        // Matches by queryServer rules with stripInvalid false, so entries are removed whatever
        // their validity.
        final Set matches = this.queryServer(spec, false);
        this.servers.removeAll(matches);
    }
    
    public void fillServerSpec(final IPropertyBag idlServer, final ServerSpec spec) {
        spec.setName(idlServer.getString(AbstractServerHandler.SERVER_NAME));
        // Name, cluster and APS are always overwritten from the bag; kind only when the spec's
        // kind is empty.
        if ("".equals(spec.getKind())) {
            spec.setKind(idlServer.getString(ServerInfoKeys.SERVER_KIND_KEY));
        }
        spec.setCluster(idlServer.getString(ServerInfoKeys.CLUSTER_NAME_KEY));
        spec.setAPS(idlServer.getString(AbstractServerHandler.APS_NAME));
    }
    
    protected Set query(final Map query) {
        final PropertyBagIndex.Criteria querySpec = new PropertyBagIndex.Criteria();
        for (final Map.Entry nextQuery : (Set<Map.Entry>)query.entrySet()) {
            // Entries whose key is not an Integer or whose value is null are skipped.
            if (nextQuery.getKey() instanceof Integer && nextQuery.getValue() != null) {
                querySpec.add((Integer)nextQuery.getKey(), nextQuery.getValue());
            }
        }
        return this.servers.query(querySpec);
    }
    
    /**
     * Adds the bag as it is: no timestamp, name or validity is stamped, and no older entry for the
     * same server is removed.
     */
    protected void addServer(final IPropertyBag server) {
        this.servers.add((PropertyBag)server);
    }
    
    PropertyBagIndex getServers() {
        return this.servers;
    }
    
    void setServers(final PropertyBagIndex servers) {
        // Replaces the whole cache, its indexes and comparators included.
        this.servers = servers;
    }
    
    public String toString() {
        return "AbstractServerHandler: servers=" + this.servers;
    }
    
    static {
        logger = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.AbstractServerHandler");
        APS_NAME = ServerInfoKeys.idFor("APS_NAME");
        SERVER_NAME = ServerLookup.SERVER_NAME_KEY;
        SERVER_VALID = ServerLookup.SERVER_VALID_KEY;
        SERVER_TIMESTAMP = ServerInfoKeys.idFor("SERVER_TIMESTAMP");
        // SI_TIMESTAMP is the timestamp requested from the directory, kept apart from
        // SERVER_TIMESTAMP, which holds the local fetch time.
        SI_TIMESTAMP = ServerInfoKeys.TIMESTAMP;
        VALID = ServerLookup.ZERO_VALUE;
        INVALID = ServerLookup.ONE_VALUE;
        INVALID_FAILED = ServerLookup.VALID_VALUE;
        // Properties requested from the directory by default: name, kind, alive flag, IOR,
        // timestamp and disabled flag.
        final Integer[] defaultQueries = { ServerInfoKeys.NAME_KEY, ServerInfoKeys.SERVER_KIND_KEY, ServerInfoKeys.SERVER_ALIVE_KEY, ServerInfoKeys.SERVER_IOR_KEY, AbstractServerHandler.SI_TIMESTAMP, ServerInfoKeys.DISABLED_KEY };
        defaultQueryIDs = PropertyIDNames.joinNames(defaultQueries);
        defaultComparator = new DefaultComparator();
    }
}
