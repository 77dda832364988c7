/*
 * Describes a server to look up or connect to: its name, kind, CMS, cluster, an optional criteria
 * expression, group ids with group modes, and flags used for adaptive server-group selection.
 * Constructors differ only in which fields they take; unless a preferred flag is passed, a kind of
 * "aps" makes the spec preferred. The criteria string is parsed into an Operator on first request
 * and cached. getGroup and getGroupMode reduce their lists to one value only when the list holds
 * exactly one entry, and a found server group overrides the stored modes. equals and hashCode
 * compare string fields case-insensitively along with groups and modes, and ignore the other
 * flags, the cookie and the operator.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.misc.ObjectUtils;
import com.dranetor.celib.parser.Driver;
import com.dranetor.celib.parser.Operator;
import com.dranetor.celib.parser.ParseException;
import com.dranetor.celib.properties.PropertyBag;
import com.sap.tracelog.DevTrace;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A structure detailing the specification of a server used in the framework.
 */
public class ServerSpec implements Cloneable {
    /**
     * Marks an unset cluster, cookie or service name; constructors without a cluster argument
     * assign it.
     */
    public static final String UNSPECIFIED = "";
    public static final int DEFAULT_PORT = 6400;

    /**
     * Group mode values returned by getGroupMode; GROUP_UNSPECIFIED is also what getGroup returns
     * when there is not exactly one group.
     */
    public static final int GROUP_UNSPECIFIED = 0;
    public static final int GROUP_PREFERRED = 1;
    public static final int GROUP_FORCED = 2;

    private String m_name;
    private String m_kind;
    private String m_aps;
    private String m_cluster;
    private String m_criteria;
    private Operator m_op;
    /**
     * Setters replace the contents in place, so these lists are never swapped out, and
     * getGroups/getGroupModes hand out the live lists.
     */
    private List<Integer> m_groups = new ArrayList<Integer>();
    private List<Integer> m_groupModes = new ArrayList<Integer>();
    private boolean m_replaceable;
    /**
     * Final, so every constructor must assign it, either from its argument or from the kind check.
     */
    private final boolean m_preferred;
    /**
     * A configuration information that might be provided to the plug-in.
     */
    private PropertyBag m_additionalConfig = null;

    private String m_cookie = UNSPECIFIED;
    private String m_serviceName = UNSPECIFIED;
    // IgnoreExclusiveServer means instance must reside in same
    // serverGroup in which it starts up or has the ability
    // to start up.
    private boolean m_ignoreExclusiveServer = false;

    // this identifies the services in server-groups under which
    // selectServer/reuseServer/shareServer requests are served.
    // muliple instances may share same group-id
    private int selectedServerGrpId = 0;

    /**
     * When m_serverGroupFound is set, these two flags decide the group mode instead of
     * m_groupModes.
     */
    private boolean m_useCommonPool = false;
    private boolean m_serverGroupFound = false;

    public ServerSpec(String svr, String kind, String cms) {
        m_name = svr;
        m_kind = kind;
        m_aps = cms;
        m_cluster = UNSPECIFIED;
        m_replaceable = true;
        // Calling equals on the literal means a null kind gives a non-preferred spec instead of
        // throwing.
        if ("aps".equals(kind)) {
            m_preferred = true;
        } else {
            m_preferred = false;
        }
        m_cookie = UNSPECIFIED;
    }

    public ServerSpec(String svr, String kind, String cms, String cluster) {
        m_name = svr;
        m_kind = kind;
        m_aps = cms;
        m_cluster = cluster;
        m_replaceable = true;
        if ("aps".equals(kind)) {
            m_preferred = true;
        } else {
            m_preferred = false;
        }
        m_cookie = UNSPECIFIED;
    }

    public ServerSpec(String svr, String kind, String cms, boolean replaceable) {
        m_name = svr;
        m_kind = kind;
        m_aps = cms;
        m_cluster = UNSPECIFIED;
        m_replaceable = replaceable;
        if ("aps".equals(kind)) {
            m_preferred = true;
        } else {
            m_preferred = false;
        }
        m_cookie = UNSPECIFIED;
    }

    public ServerSpec(String svr, String kind, String cms, boolean replaceable, boolean preferred) {
        m_name = svr;
        m_kind = kind;
        m_aps = cms;
        m_cluster = UNSPECIFIED;
        m_replaceable = replaceable;
        m_preferred = preferred;
        m_cookie = UNSPECIFIED;
    }

    public ServerSpec(String svr, String kind, String cms, String cluster, boolean replaceable) {
        m_name = svr;
        m_kind = kind;
        m_aps = cms;
        m_cluster = cluster;
        m_replaceable = replaceable;
        if ("aps".equals(kind)) {
            m_preferred = true;
        } else {
            m_preferred = false;
        }
        m_cookie = UNSPECIFIED;
    }

    public ServerSpec(String svr, String kind, String cms, String cluster, String criteria, boolean replaceable) {
        m_name = svr;
        m_kind = kind;
        m_aps = cms;
        m_cluster = cluster;
        m_criteria = criteria;
        m_replaceable = replaceable;
        if ("aps".equals(kind)) {
            m_preferred = true;
        } else {
            m_preferred = false;
        }
        m_cookie = UNSPECIFIED;
    }

    public ServerSpec(String svr, String kind, String cms, String cluster, String criteria, boolean replaceable,
            boolean preferred) {
        m_name = svr;
        m_kind = kind;
        m_aps = cms;
        m_cluster = cluster;
        m_criteria = criteria;
        m_replaceable = replaceable;
        m_preferred = preferred;
        m_cookie = UNSPECIFIED;
    }

    /**
     * The group lists are copied into this instance's own lists and the additional config is
     * copied via copy(), but the parsed operator object is shared with the source.
     */
    public ServerSpec(ServerSpec other) {
        m_name = other.m_name;
        m_kind = other.m_kind;
        m_aps = other.m_aps;
        m_cluster = other.m_cluster;
        m_criteria = other.m_criteria;

        m_replaceable = other.m_replaceable;
        m_groups.addAll(other.m_groups);
        m_groupModes.addAll(other.m_groupModes);
        m_op = other.m_op;
        m_preferred = other.m_preferred;
        m_cookie = other.m_cookie;
        m_serviceName = other.m_serviceName;
        m_ignoreExclusiveServer = other.m_ignoreExclusiveServer;
        selectedServerGrpId = other.selectedServerGrpId;
        m_useCommonPool = other.m_useCommonPool;
        m_serverGroupFound = other.m_serverGroupFound;

        // A null config stays null here; getAdditionalConfig creates one on demand later.
        if (other.m_additionalConfig != null) {
            m_additionalConfig = other.m_additionalConfig.copy();
        }

    }

    /**
     * @return the additional configuration information that might be provided to the plug-in.
     */
    public PropertyBag getAdditionalConfig() {
        // Created lazily, so callers never get null and can add properties straight to the
        // returned bag.
        if (m_additionalConfig == null) {
            m_additionalConfig = new FrameworkPropertyBag();
        }
        return m_additionalConfig;
    }

    public String getName() {
        return m_name;
    }

    public String getKind() {
        return m_kind;
    }

    public String getAPS() {
        return m_aps;
    }

    public String getCluster() {
        return m_cluster;
    }

    /**
     * @return Returns the criteria.
     */
    public String getCriteria() {
        return m_criteria;
    }

    /**
     * @param criteria The criteria to set.
     */
    public void setCriteria(String criteria) {
        m_criteria = criteria;
    }

    public Operator getOperator() {
        // Parsing runs only while no operator is held, so the first parsed result is reused by
        // later calls; an empty or null criteria leaves the operator as it is.
        if ((m_op == null) && (m_criteria != null) && (m_criteria.length() != 0)) {
            m_op = parseCriteria(m_criteria);
        }
        return m_op;
    }

    /**
     * Feeds the criteria text to the parser's SQLExpression rule; on a syntax error it returns
     * null, traced only when debug tracing is on.
     */
    public static Operator parseCriteria(String criteria) {
        StringReader sr = new StringReader(criteria);
        Reader r = new BufferedReader(sr);
        Driver dr = new Driver(r);

        try {
            return dr.SQLExpression();
        } catch (ParseException e) {
            if (DevTrace.DEBUG.wouldTrace()) {
                DevTrace.Debug("getOperator: syntax error." + e.getMessage(), new Object[] { e });
            }
            return null;
        }
    }

    public void setOperator(Operator op) {
        m_op = op;
    }

    public void setReplaceable(boolean replaceable) {
        m_replaceable = replaceable;
    }

    public boolean isReplaceable() {
        return m_replaceable;
    }

    /**
     * For example, groups [3] give 3, while [] or [3, 5] give GROUP_UNSPECIFIED.
     */
    public int getGroup() {
        if ((m_groups != null) && (m_groups.size() == 1)) {
            return m_groups.get(0);
        }
        return GROUP_UNSPECIFIED;
    }

    public List<Integer> getGroups() {
        return m_groups;
    }

    /**
     * For example, a found group with the common pool gives GROUP_PREFERRED (1) and without it
     * GROUP_FORCED (2); otherwise a single stored mode such as [2] gives 2, and none or several
     * give 0.
     */
    public int getGroupMode() {
        if (m_serverGroupFound) {
            // a found server group overrides the stored modes
            return (m_useCommonPool) ? GROUP_PREFERRED : GROUP_FORCED;
        }

        if ((m_groupModes != null) && (m_groupModes.size() == 1)) {
            return m_groupModes.get(0);
        }

        return GROUP_UNSPECIFIED;
    }

    public List<Integer> getGroupModes() {
        return m_groupModes;
    }

    public boolean isPreferred() {
        return m_preferred;
    }

    public void setName(String svr) {
        m_name = svr;
    }

    public void setKind(String kind) {
        m_kind = kind;
    }

    public void setAPS(String cms) {
        m_aps = cms;
    }

    public void setCluster(String cluster) {
        m_cluster = cluster;
    }

    public void setGroup(int group) {
        m_groups.clear();
        m_groups.add(group);
    }

    /**
     * Copies the given ids rather than keeping the caller's list; a null argument makes addAll
     * throw NullPointerException.
     */
    public void setGroups(List<Integer> groups) {
        m_groups.clear();
        m_groups.addAll(groups);
    }

    /**
     * Setting GROUP_UNSPECIFIED also clears the found flag, so the override in getGroupMode stops
     * applying; setGroupModes leaves the flag untouched.
     */
    public void setGroupMode(int groupMode) {
        m_groupModes.clear();
        m_groupModes.add(groupMode);

        if (groupMode == GROUP_UNSPECIFIED) {
            m_serverGroupFound = false;
        }
    }

    public void setGroupModes(List<Integer> groupModes) {
        m_groupModes.clear();
        m_groupModes.addAll(groupModes);
    }

    public String getCookie() {
        return m_cookie;
    }

    public void setCookie(String cookie) {
        m_cookie = cookie;
    }

    /**
     * @return the recommended name for CMS connections based on this spec.
     */
    public String getServiceName() {
        return m_serviceName;
    }

    /**
     * @param service the recommended name for CMS connections based on this spec.
     */
    public void setServiceName(String service) {
        m_serviceName = service;
    }

    @Override
    public String toString() {
        // Includes the adaptive server-group flags, which equals ignores, so two equal specs can
        // print differently.
        StringBuffer sb = new StringBuffer();
        sb.append("aps:");
        sb.append(m_aps);
        sb.append(", cluster:");
        sb.append(m_cluster);
        sb.append(", kind:");
        sb.append(m_kind);
        sb.append(", kind:");
        sb.append(m_kind);
        sb.append(", name:");
        sb.append(m_name);
        if (m_criteria != null) {
            sb.append(", queryString:");
            sb.append(m_criteria);
        }
        sb.append(", replaceable:");
        sb.append(m_replaceable);
        sb.append(", serviceName:");
        sb.append(m_serviceName);
        sb.append(", preferred:");
        sb.append(m_preferred);
        sb.append(", ignoreExclusiveServer:");
        sb.append(m_ignoreExclusiveServer);
        sb.append(", selectedServerGrpId:");
        sb.append(selectedServerGrpId);
        sb.append(", useCommonPool:");
        sb.append(m_useCommonPool);
        sb.append(", serverGroupFound:");
        sb.append(m_serverGroupFound);
        return sb.toString();
    }

    /**
     * For example, names "ServerA" and "servera" match after normalization; group lists are
     * compared in order, so [1, 2] and [2, 1] differ. Replaceable, preferred, cookie, operator,
     * additional config and the server-group flags take no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ServerSpec) {
            ServerSpec serverSpec = (ServerSpec) obj;
            return ObjectUtils.equals(normalize(serverSpec.getAPS()), normalize(getAPS()))
                    && ObjectUtils.equals(normalize(serverSpec.getCluster()), normalize(getCluster()))
                    && ObjectUtils.equals(normalize(serverSpec.getName()), normalize(getName()))
                    && ObjectUtils.equals(normalize(serverSpec.getKind()), normalize(getKind()))
                    && serverSpec.getGroups().equals(getGroups()) && serverSpec.getGroupModes().equals(getGroupModes())
                    && ObjectUtils.equals(normalize(serverSpec.getServiceName()), normalize(getServiceName()))
                    && ObjectUtils.equals(normalize(serverSpec.getCriteria()), normalize(getCriteria()));
        } else {
            return false;
        }
    }

    /**
     * Normalizes the argument.
     * <p>
     * Normalization consists of converting the string to all lowercase.
     * @param original the string to be normalized.
     * @return the normalized <code>String</code>, may be <code>null</code> if the argument is <code>null</code>.
     */
    private String normalize(String original) {
        // A fixed English locale keeps the lowercase result independent of the JVM default locale,
        // where some locales map letters such as "I" differently.
        return (original == null) ? null : original.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Lowercases before hashing so that strings differing only in case, which equals treats as
     * equal, also hash the same.
     */
    private int hashCode(String str) {
        return (str == null) ? 0 : normalize(str).hashCode();
    }

    private int hashCode(List<Integer> list) {
        return (list == null) ? 0 : list.hashCode();
    }

    @Override
    public int hashCode() {
        // Sums hashes of exactly the fields equals compares, keeping equal specs at equal hash
        // codes; addition makes the result independent of field order.
        return hashCode(getAPS()) + hashCode(getCluster()) + hashCode(getName()) + hashCode(getKind())
                + hashCode(getGroups()) + hashCode(getGroupModes()) + hashCode(getServiceName())
                + hashCode(getCriteria());
    }

    /*********************************************************************************************
     * Getter and Setters for Adaptive Server-Group
     *********************************************************************************************/

    public boolean isIgnoreExclusiveServer() {
        return m_ignoreExclusiveServer;
    }

    /**
     * Plain setter; nothing in this class reads the flag beyond copying it and printing it in
     * toString.
     */
    public void setIgnoreExclusiveServer(boolean ignoreExclusiveServer) {
        m_ignoreExclusiveServer = ignoreExclusiveServer;
    }

    public int getSelectedServerGrpId() {
        return selectedServerGrpId;
    }

    /**
     * The id is only stored, copied by the copy constructor and printed; equals and hashCode do
     * not use it.
     */
    public void setSelectedServerGrpId(int selectedServerGrpId) {
        this.selectedServerGrpId = selectedServerGrpId;
    }

    /**
     * Has an effect on getGroupMode only while the server-group-found flag is set.
     */
    public void setUseCommonPool(boolean useCommonPool) {
        this.m_useCommonPool = useCommonPool;
    }

    public boolean getUseCommonPool() {
        return m_useCommonPool;
    }

    /**
     * While true, getGroupMode ignores the stored modes and derives the mode from the common-pool
     * flag; setGroupMode with GROUP_UNSPECIFIED resets it to false.
     */
    public void setServerGroupFound(boolean serverGroupFound) {
        this.m_serverGroupFound = serverGroupFound;
    }

    public boolean getServerGroupFound() {
        return m_serverGroupFound;
    }
}
