package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.collections.EmptyCollections;
import com.dranetor.celib.parser.Driver;
import com.dranetor.celib.parser.Operator;
import com.dranetor.celib.parser.ParseException;
import com.dranetor.celib.properties.CaseInsensComparator;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.QBSet;
import com.dranetor.celib.properties.QueryEngine;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * implements some common methods for server handlers
 */
public abstract class AbstractServerHandler implements IServerHandler {
    private static final ILogger LOG = LoggerManager
            .getLogger("com.dranetor.enterprise.ocaframework.AbstractServerHandler");

    protected static final Integer APS_NAME = PropertyIDs.define("APS_NAME");
    protected static final Integer SERVER_NAME = ServerController.SERVER_NAME;
    protected static final Integer SERVER_VALID = ServerController.SERVER_VALID;
    protected static final Integer SERVER_TIMESTAMP = PropertyIDs.define("SERVER_TIMESTAMP");
    protected static final Integer SERVER_PINGER = PropertyIDs.define("SERVER_PINGER");
    protected static final Integer SI_TIMESTAMP = PropertyIDs.SI_TIMESTAMP;

    protected static final String MAGIC_URI = "osca:iiop://;BYPASSSEC=true";
    protected static final String MAGIC_URI2 = "osca:iiop://;S2SDSCVRY=true";

    protected static final Integer VALID = ServerController.VALID;
    protected static final Integer INVALID = ServerController.INVALID;
    protected static final Integer INVALID_FAILED = ServerController.INVALID_FAILED;

    // data members

    protected QBSet m_servers;



    protected static final int MATCH = 0;
    protected static final int NOT_MATCH = 1;

    /**
     * These properties are read back from each bag in buildServerInfo and checkServerAliveness, so
     * they must stay in every query.
     */
    private static final String DEFAULT_QUERY_IDS = IDHelper.toQueryString(new Integer[] {
            PropertyIDs.SI_SERVER_NAME, PropertyIDs.SI_SERVER_KIND,
            PropertyIDs.SI_SERVER_IS_ALIVE, PropertyIDs.SI_SERVER_IOR,
            PropertyIDs.SI_TIMESTAMP,
            PropertyIDs.SI_DISABLED, });


    /**
     * The queryIDsString. This string holds the IDs passed to the directory when
     * querying. It needs to contain all index names. When subclasses add more
     * indices, they should add the corresponding ID to this string by using the
     * <code>addQueryProperty()</code> method.
     */
    protected String m_queryIDsString = DEFAULT_QUERY_IDS;

    protected static final int TRUE = 1;

    private static final Comparator m_defaultComparator = new CaseInsensComparator();

    protected AbstractServerHandler() {
        Integer[] indexes = { PropertyIDs.SI_CLUSTER_NAME, APS_NAME, SERVER_NAME,
                PropertyIDs.SI_NAME, PropertyIDs.SI_SERVER_KIND,
                PropertyIDs.GROUP_ID };
        // Paired by position with indexes: APS_NAME uses APSComparator, GROUP_ID gets null, and
        // the rest compare case-insensitively.
        Comparator[] comparators = {
                m_defaultComparator, new APSComparator(), m_defaultComparator,
                m_defaultComparator, m_defaultComparator, null };
        m_servers = new QBSet(indexes, comparators);
    }

    protected AbstractServerHandler(Integer[] indexes, Comparator[] comparators) {
        // Indexes and comparators pair by position, so both arrays must be the same length.
        LOG.assertTrue(indexes.length == comparators.length, "length should be equal");
        m_servers = new QBSet(indexes, comparators);
    }

    /**
     * Add an indexed property.
     * 
     * @param id the property id for the property to be indexed
     * @param comparator the comparator for this property
     */
    protected void addIndexProperty(Integer id, Comparator comparator) {
        // A null comparator falls back to the shared case-insensitive one.
        if (comparator == null) {
            comparator = m_defaultComparator;
        }
        m_servers.addIndex(id, comparator);
    }

    /**
     * Register an additional query property. Use this method to add new properties to
     * query from the CMS.
     * 
     * @param id the property id to be queried from the CMS
     */
    protected void addQueryProperty(Integer id) {
        // Appends ",<name>" each call, so registering the same id twice lists it twice.
        m_queryIDsString = new StringBuffer().append(m_queryIDsString).append(',').append(
                IDHelper.idToName(id)).toString();
    }

    /**
     * Marks valid cached servers as invalid once their timestamp is older than a minute.
     */
    public void manageCache() {
        Iterator iter = m_servers.bags().iterator();
        long now = System.currentTimeMillis();
        while (iter.hasNext()) {
            PropertyBag bag = (PropertyBag) iter.next();

            Property validProp = bag.getItem(SERVER_VALID);
            if (validProp != null && VALID.equals(validProp.getValue())
                    && bag.getLong(SERVER_TIMESTAMP) + 60 * 1000 < now) {
                bag.setProperty(SERVER_VALID, INVALID);
            }

        }
    }

    /**
     * Same as manageCache but ignores the timestamp, invalidating every VALID entry at once.
     */
    public void manageCacheNow() {
        Iterator iter = m_servers.bags().iterator();
        while (iter.hasNext()) {
            PropertyBag bag = (PropertyBag) iter.next();

            Property validProp = bag.getItem(SERVER_VALID);
            if (validProp != null && VALID.equals(validProp.getValue())) {
                bag.setProperty(SERVER_VALID, INVALID);
            }

        }
    }


    /**
     * INVALID_FAILED rather than INVALID, so the next buildServerInfo pings the server's IOR
     * before it can be VALID again.
     */
    public void invalidateServer(ServerSpec spec) {
        Set results = getServerPropertyBag(spec);
        Iterator iterator = results.iterator();
        while (iterator.hasNext()) {
            IPropertyBag bag = (IPropertyBag) iterator.next();
            bag.setProperty(SERVER_VALID, INVALID_FAILED);
        }
    }


    public void buildServerInfo(final ServerSpec spec, final String serverCountUri,
            IDirectory directory) throws OCAFrameworkException {

        IPropertyBag found[] = directory.find(spec, serverCountUri, m_queryIDsString, 0);

        // use the same timestamp for entries we get in one query
        Long now = new Long(System.currentTimeMillis());

        for (int i = 0; i < found.length; i++) {
            IPropertyBag bag = found[i];

            bag.setProperty(SERVER_TIMESTAMP, now);
            bag.setProperty(PropertyIDs.SI_CLUSTER_NAME, spec.getCluster());

            bag.setProperty(APS_NAME, spec.getAPS());
            // Queries and indexes use SERVER_NAME, so it is copied from SI_NAME here.
            bag.setProperty(SERVER_NAME, bag.getString(PropertyIDs.SI_NAME));

            // Alive means SI_SERVER_IS_ALIVE is exactly 1 and the server is not disabled; anything
            // else is cached as INVALID.
            if (bag.getInt(PropertyIDs.SI_SERVER_IS_ALIVE) == 1
                    && !bag.getBoolean(PropertyIDs.SI_DISABLED)) {
                // checkServerAliveness reads the entry still cached for this server, so it has to
                // run before clearServerInfo below removes that entry. Otherwise an earlier
                // INVALID_FAILED mark would be lost and the server would be taken as VALID without
                // a ping.
                bag.setProperty(SERVER_VALID, checkServerAliveness(bag));
            } else { //not alive
                bag.setProperty(SERVER_VALID, INVALID);
            }

            ServerSpec cleanSpec = new ServerSpec(bag.getString(SERVER_NAME), bag
                    .getString(PropertyIDs.SI_SERVER_KIND), spec.getAPS(), spec.getCluster());
            // Drops any cached bag for the same name, kind, APS and cluster before the fresh one
            // is added, so that repeated builds do not leave stale copies beside it.
            clearServerInfo(cleanSpec);

            String svrKind = bag.getString(PropertyIDs.SI_SERVER_KIND);
            if (svrKind.equals("INVALID")) {
                bag.setProperty(PropertyIDs.SI_SERVER_KIND, svrKind);
            }
            LOG.assertTrue(m_servers.add((PropertyBag) bag),
                    "buildServerInfo(): adding to cache should succeed");
        }

    }

    public void buildClusterInfo(final ServerSpec prefSpec, final String serverCountUri,
            IDirectory directory) throws OCAFrameworkException {

        ServerSpec clusterSpec = getClusterSpec(prefSpec);


        buildServerInfo(clusterSpec, serverCountUri, directory);

    }

    private ServerSpec getClusterSpec(ServerSpec spec) {
        ServerSpec clusterSpec = new ServerSpec(spec);

        // An empty name adds no name term to the query, so the build covers every server of the
        // kind in the cluster.
        clusterSpec.setName("");
        return clusterSpec;
    }

    /**
     * Query for servers we know from previous build
     */
    public Set queryServer(ServerSpec spec, boolean checkAliveness) {
        ServerSpec svr = spec;
        // A SI_SERVER_PREF of 2 widens the query to every server of the kind by clearing the name.
        // The named server is then dropped only while others remain, so it is still returned when
        // it is the sole match.
        boolean bUnpreferServer = (2 == svr.getAdditionalConfig().getInt(
                PropertyIDs.define("SI_SERVER_PREF")));
        if (bUnpreferServer) {
            svr = new ServerSpec(spec);
            svr.setName("");
        }

        QBSet.Query svrQuery = buildServerQuery(svr);
        processCriteria(svr, svrQuery);

        Set results = m_servers.query(svrQuery);
        if (checkAliveness) {
            filterServers(results, SERVER_VALID, MATCH, VALID);
        }
        if (bUnpreferServer && !"".equals(spec.getName()) //the process may be in others
                && results.size() > 1) //there are active instances
        {
            filterServers(results, SERVER_NAME, NOT_MATCH, spec.getName());
        }

        return results;
    }

    /**
     * build the base query from a serverSpec.
     * 
     * @param spec ServerSpec describing the requested properties
     * @return Query object to query servers
     */
    protected QBSet.Query buildServerQuery(ServerSpec spec) {
        String name = spec.getName();
        String kind = spec.getKind();
        String cluster = spec.getCluster();
        String aps = spec.getAPS();

        QBSet.Query svrQuery = new QBSet.Query();
        // With a name, kind narrows the query unless it is empty or "INVALID". The group term is
        // only used when no name is given and group mode is nonzero.
        if (!name.equals("")) {
            svrQuery.addTerm(SERVER_NAME, name);

            if (!kind.equals("") && !kind.equals("INVALID")) {
                svrQuery.addTerm(PropertyIDs.SI_SERVER_KIND, kind);
            }
        } else {
            if (kind.equals("")) { // name or kind must be specified
                LOG.assertTrue(false, "queryServer(): either name or kind must be specified");
            } else {
                svrQuery.addTerm(PropertyIDs.SI_SERVER_KIND, kind);
            }
            if (spec.getGroupMode() != ServerSpec.GROUP_UNSPECIFIED) {
                svrQuery.addTerm(PropertyIDs.GROUP_ID, new Integer(spec.getGroup()));
            }
        }

        if (!"".equals(aps)) {
            svrQuery.addTerm(APS_NAME, aps);
        }
        if (!"".equals(cluster)) {
            svrQuery.addTerm(PropertyIDs.SI_CLUSTER_NAME, cluster);
        }
        return svrQuery;
    }

    /**
     * The parsed Operator is stored on the spec, so later calls reuse it without reparsing. A
     * parse error adds no criteria terms and the query runs with the base terms only. Null or
     * empty criteria do nothing.
     */
    protected void processCriteria(ServerSpec spec, QBSet.Query svrQuery) {
        String criteria = spec.getCriteria();
        if (criteria != null && criteria.length() != 0) {
            Operator op = spec.getOperator();
            if (op == null) {
                StringReader sr = new StringReader(criteria);
                Reader r = new BufferedReader(sr);
                Driver dr = new Driver(r);
                try {
                    op = dr.SQLExpression();
                } catch (ParseException e) {
                    e.printStackTrace();
                    return; // dont put any "where" clause
                }
                spec.setOperator(op);
            }
            QueryEngine.execute(svrQuery, op);
        }
    }

    /**
     * Return an iterator over ServerSpecs that match the given spec. Multiple ServerSpecs
     * will be returned if grouping is enabled.
     * 
     * @param spec the server specs
     * @param serverCountUri the SI_SERVER_COUNT_URI
     * @param directory the IDirectory we fetch servers from
     * @return iterator over ServerSpec objects describing the requested servers.
     * @throws OCAFrameworkException on error.
     */
    public Iterator serversIterator(ServerSpec spec, String serverCountUri, IDirectory directory)
            throws OCAFrameworkException {
        Iterator iterator = null;
        {
            // Only group mode 1 yields a spec, a copy with grouping turned off; every other mode
            // yields an empty iterator.
            if (spec.getGroupMode() == ServerSpec.GROUP_PREFERRED) {
                ServerSpec noGroup = new ServerSpec(spec);
                noGroup.setGroupMode(0);
                iterator = Arrays.asList(new ServerSpec[] { noGroup }).iterator();
            } else {
                iterator = EmptyCollections.SET.iterator();
            }
        }

        return iterator;
    }


    /**
     * Query for servers we know from previous build on the cluster(no name)
     */
    public Set queryCluster(ServerSpec spec, boolean checkAliveness) {

        ServerSpec copy = new ServerSpec(spec);
        copy.setName("");

        Set servers = queryServer(copy, checkAliveness);

        return servers;
    }

    /**
     * select a server randomly from the set and return it.
     * 
     * @param servers collection of IPropertyBags that describe a set of servers and their
     *            properties (groupID, APS Name, IOR, servername, etc)
     * @return an IPropertyBag that was selected randomly from the group
     */
    public IPropertyBag selectServer(Collection servers) {
        // Math.random() is in [0, 1), so randomChoice is 0..size-1 and the loop stops on that
        // element; for example, 3 servers and 0.7 give 2, the third element. An empty collection
        // gives 0, the loop never runs, and null is returned.
        int randomChoice = (int) (Math.random() * servers.size());
        Iterator iter = servers.iterator();
        IPropertyBag server = null;
        for (int i = 0; i <= randomChoice && iter.hasNext(); i++) {
            server = (IPropertyBag) iter.next();
        }

        return server;
    }

    /**
     * Checks aliveness of a server. If the server was previously marked as failed, it is
     * pinged through its IOR.
     */
    protected Integer checkServerAliveness(IPropertyBag bag) {

        String name = bag.getString(SERVER_NAME);
        String aps = bag.getString(APS_NAME);
        String cluster = bag.getString(PropertyIDs.SI_CLUSTER_NAME);
        String kind = bag.getString(PropertyIDs.SI_SERVER_KIND);

        Set failedServers = queryServer(new ServerSpec(name, kind, aps, cluster),
                false);

        // MATCH also removes bags that lack SERVER_VALID, so only entries explicitly marked failed
        // remain.
        filterServers(failedServers, SERVER_VALID, MATCH, INVALID_FAILED);

        Integer valid;
        // A server marked failed stays INVALID_FAILED unless its IOR answers the ping. A null IOR
        // or a CORBA SystemException leaves it failed.
        if (failedServers.size() != 0) {
            valid = INVALID_FAILED;
            String ior = bag.getString(PropertyIDs.SI_SERVER_IOR);

            if (ior != null) {
                try {
                    ServiceMgr serviceMgr = (ServiceMgr) ServiceMgrFactory.getServiceMgr();
                    com.dranetor.thirdparty.org.omg.CORBA.Object object = serviceMgr.getORB()
                            .string_to_object(ior);
                    // The timeout policy bounds how long the _non_existent() ping can block.
                    object = serviceMgr.setTimeoutPolicy(object);
                    if (!object._non_existent()) {
                        valid = VALID; // revive revived server
                    }
                } catch (SystemException t) {
                    LOG.warn("buildServerInfo() 307: server probably has crashed, "
                            + "aps=" + aps + ",name=" + name, t); //$NON-NLS-1$
                }
            }
        } else {
            valid = VALID;
        }
        return valid;

    }

    /**
     * Keeps only the servers whose validity (SERVER_VALID) equals serverValidity.
     */
    protected void filterServers(Set servers, Object serverValidity) {
        filterServers(servers, SERVER_VALID, MATCH, serverValidity);
    }

    /**
     * Removes bags from the given set in place. MATCH keeps bags whose value equals filteredValue,
     * NOT_MATCH removes them, and bags without the property are removed in either mode. Any other
     * mode removes only those without the property.
     */
    protected void filterServers(Set servers, Object filteredName, int mode,
            Object filteredValue) {
        Iterator iter = servers.iterator();
        while (iter.hasNext()) {
            PropertyBag bag = (PropertyBag) iter.next();
            Property prop = bag.getItem(filteredName);
            if (prop != null) { //has this property
                switch (mode) {
                case MATCH:
                    if (!filteredValue.equals(prop.getValue())) { //Not match
                        iter.remove();
                    }
                    break;
                case NOT_MATCH:
                    if (filteredValue.equals(prop.getValue())) {
                        iter.remove();
                    }
                    break;
                }
            } else {
                iter.remove();
            }
        }
    }

    /**
     * Clear all servers from the cache matching the server spec. This method is used to
     * force rebuilding the state of servers matching the spec.
     * 
     * @param spec the server specs
     */
    public void clearServerInfo(ServerSpec spec) {
        Set results = getServerPropertyBag(spec);
        
        m_servers.removeAll(results);
    }

    /**
     * Unlike buildServerQuery, neither name nor kind is required and no group term is added; each
     * empty field simply adds no term.
     */
    private Set getServerPropertyBag(ServerSpec spec) {
        String name = spec.getName();
        String kind = spec.getKind();
        String cluster = spec.getCluster();
        String aps = spec.getAPS();

        QBSet.Query svrQuery = new QBSet.Query();
        if (!name.equals("")) {
            svrQuery.addTerm(SERVER_NAME, name);
        }
        if (!kind.equals("") && !kind.equals("INVALID")) {
            svrQuery.addTerm(PropertyIDs.SI_SERVER_KIND, kind);
        }
        if (!"".equals(aps)) {
            svrQuery.addTerm(APS_NAME, aps);
        }
        if (!"".equals(cluster)) {
            svrQuery.addTerm(PropertyIDs.SI_CLUSTER_NAME, cluster);
        }

        // process extra criteria
        processCriteria(spec, svrQuery);

        return m_servers.query(svrQuery);
    }

    public void fillServerSpec(IPropertyBag bag, ServerSpec spec) {
        spec.setName(bag.getString(SERVER_NAME));

        // A kind already set on the spec is kept; the server's own kind is used only when it is
        // empty.
        if ("".equals(spec.getKind())) { // allow overrides
            // don't set from the server itself
            spec.setKind(bag.getString(PropertyIDs.SI_SERVER_KIND));
        }
        spec.setCluster(bag.getString(PropertyIDs.SI_CLUSTER_NAME));
        spec.setAPS(bag.getString(APS_NAME));
    }

    /**
     * Internal method for query convenience
     */
    protected Set query(final Map map) {
        QBSet.Query query = new QBSet.Query();

        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry term = (Map.Entry) iterator.next();
            // Entries with non-Integer keys or null values are skipped rather than added as terms.
            if (term.getKey() instanceof Integer && term.getValue() != null) {
                query.addTerm((Integer) term.getKey(), term.getValue());
            }
        }

        return m_servers.query(query);
    }

    /**
     * Returns the pinger IORs stored on the cached servers that belong to the given APS. A server
     * that got no pinger adds nothing, so a handler whose servers have no pingers returns an
     * empty set.
     */
    public Set getPingerIORs(String aps) {
        QBSet.Query query = new QBSet.Query();
        query.addTerm(APS_NAME, aps);
        Set pingers = new HashSet();
        Iterator iterator = m_servers.query(query).iterator();
        while (iterator.hasNext()) {
            IPropertyBag server = (IPropertyBag) iterator.next();
            String pinger = server.getString(SERVER_PINGER);
            if (pinger != null) {
                pingers.add(pinger);
            }
        }
        return pingers;
    }

    protected void addServer(IPropertyBag serverInfo) {
        m_servers.add((PropertyBag) serverInfo);
    }

    /**
     * returns the servers from cache
     */
    QBSet getServers() {
        return m_servers;
    }

    void setServers(QBSet servers) {
        m_servers = servers;
    }


    /**
     * DEBUG: returns a String describing the module.
     * 
     * @return debug-oriented string describing the module.
     */
    public String toString() {
        return "AbstractServerHandler: servers=" + m_servers; //$NON-NLS-1$
    }

    public void pingServers() {
        // do nothing by default
    }
    
    /**
     * This method is used to allow subclasses to specify the IOR to be used for the server handler.
     * The default implementation returns the IOR returned by the server.
     */
    public String getServerIOR(IPropertyBag server, ServerSpec specs) {
        return server.getString(PropertyIDs.SI_SERVER_IOR);
    }
}
