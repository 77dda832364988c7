/*
 * Describes one server target: its name, kind, APS address, cluster, query criteria, operator,
 * group settings, replaceable and preferred flags, cookie, service name and a lazily created extra
 * property bag. Every constructor and the setName and setAPS setters run validate, which strips a
 * trailing ":6400" from the APS address and, for kind "aps", from the name. equals and hashCode
 * compare a case-insensitive subset of the fields, so specs that differ only in letter case or in
 * the other fields count as the same key.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.parser.Operator;
import com.dranetor.celib.properties.PropertyBag;

import java.util.Locale;

/**
 * equals and hashCode read mutable fields, so changing name, APS, cluster, kind, group, group mode
 * or service name while an instance sits in a hash collection leaves it under a stale bucket.
 */
public class ServerSpec
implements Cloneable
{
    public static final String UNSPECIFIED = "";
    public static final char PORT_DELIMITER = ':';
    /**
     * validate compares against this same value as a literal 6400.
     */
    public static final int DEFAULT_PORT = 6400;
    public static final int GROUP_UNSPECIFIED = 0;
    public static final int GROUP_PREFERRED = 1;
    public static final int GROUP_FORCED = 2;
    private String m_name;
    private String m_kind;
    private String m_aps;
    private String m_cluster;
    private String m_criteria;
    private Operator m_op;
    private int m_group;
    private int m_groupMode;
    /**
     * Fixed at construction; no setter exists, and constructors that omit these flags use
     * replaceable true and preferred false.
     */
    private final boolean m_replaceable;
    private final boolean m_preferred;
    /**
     * Stays null until getAdditionalConfig or the copy constructor fills it.
     */
    private PropertyBag m_additionalConfig = null;
    private String m_cookie = "";
    private String m_serviceName = "";
    
    /**
     * Criteria stays null and group 0; aps and kind must be non-null or validate throws
     * NullPointerException.
     */
    public ServerSpec(final String svr, final String kind, final String aps) {
        this.m_name = svr;
        this.m_kind = kind;
        this.m_aps = aps;
        this.m_cluster = "";
        this.m_groupMode = 0;
        this.m_replaceable = true;
        this.m_preferred = false;
        this.m_cookie = "";
        this.validate();
    }
    
    public ServerSpec(final String svr, final String kind, final String aps, final String cluster) {
        this.m_name = svr;
        this.m_kind = kind;
        this.m_aps = aps;
        this.m_cluster = cluster;
        this.m_groupMode = 0;
        this.m_replaceable = true;
        this.m_preferred = false;
        this.m_cookie = "";
        this.validate();
    }
    
    public ServerSpec(final String svr, final String kind, final String aps, final boolean replaceable) {
        this.m_name = svr;
        this.m_kind = kind;
        this.m_aps = aps;
        this.m_cluster = "";
        this.m_groupMode = 0;
        this.m_replaceable = replaceable;
        this.m_preferred = false;
        this.m_cookie = "";
        this.validate();
    }
    
    public ServerSpec(final String svr, final String kind, final String aps, final boolean replaceable, final boolean preferred) {
        this.m_name = svr;
        this.m_kind = kind;
        this.m_aps = aps;
        this.m_cluster = "";
        this.m_groupMode = 0;
        this.m_replaceable = replaceable;
        this.m_preferred = preferred;
        this.m_cookie = "";
        this.validate();
    }
    
    public ServerSpec(final String svr, final String kind, final String aps, final String cluster, final boolean replaceable) {
        this.m_name = svr;
        this.m_kind = kind;
        this.m_aps = aps;
        this.m_cluster = cluster;
        this.m_groupMode = 0;
        this.m_replaceable = replaceable;
        this.m_preferred = false;
        this.m_cookie = "";
        this.validate();
    }
    
    /**
     * The only constructor that sets criteria; the others leave it null until setCriteria.
     */
    public ServerSpec(final String svr, final String kind, final String aps, final String cluster, final String criteria, final boolean replaceable) {
        this.m_name = svr;
        this.m_kind = kind;
        this.m_aps = aps;
        this.m_cluster = cluster;
        this.m_criteria = criteria;
        this.m_groupMode = 0;
        this.m_replaceable = replaceable;
        this.m_preferred = false;
        this.m_cookie = "";
        this.validate();
    }
    
    /**
     * Does not run validate, so fields are copied exactly as the source holds them; the property
     * bag is duplicated through copy(), while the operator is the same object as the source's.
     */
    public ServerSpec(final ServerSpec other) {
        this.m_name = other.m_name;
        this.m_kind = other.m_kind;
        this.m_aps = other.m_aps;
        this.m_cluster = other.m_cluster;
        this.m_criteria = other.m_criteria;
        this.m_replaceable = other.m_replaceable;
        this.m_group = other.m_group;
        this.m_groupMode = other.m_groupMode;
        this.m_op = other.m_op;
        this.m_preferred = other.m_preferred;
        this.m_cookie = other.m_cookie;
        this.m_serviceName = other.m_serviceName;
        if (other.m_additionalConfig != null) {
            this.m_additionalConfig = other.m_additionalConfig.copy();
        }
    }
    
    /**
     * Creates an empty FrameworkPropertyBag on first call and keeps it, so callers can add entries
     * to the returned bag and see them on later calls.
     */
    public PropertyBag getAdditionalConfig() {
        if (this.m_additionalConfig == null) {
            this.m_additionalConfig = new FrameworkPropertyBag();
        }
        return this.m_additionalConfig;
    }
    
    public String getName() {
        return this.m_name;
    }
    
    public String getKind() {
        return this.m_kind;
    }
    
    public String getAPS() {
        return this.m_aps;
    }
    
    public String getCluster() {
        return this.m_cluster;
    }
    
    public String getCriteria() {
        return this.m_criteria;
    }
    
    public void setCriteria(final String criteria) {
        this.m_criteria = criteria;
    }
    
    public Operator getOperator() {
        return this.m_op;
    }
    
    public void setOperator(final Operator op) {
        this.m_op = op;
    }
    
    public boolean isReplaceable() {
        return this.m_replaceable;
    }
    
    public int getGroup() {
        return this.m_group;
    }
    
    public int getGroupMode() {
        return this.m_groupMode;
    }
    
    public boolean isPreferred() {
        return this.m_preferred;
    }
    
    /**
     * Re-running validate strips the default port from the new name, but only if kind is already
     * "aps"; setKind does not revalidate, so setting kind afterwards leaves any port on the name.
     */
    public void setName(final String svr) {
        this.m_name = svr;
        this.validate();
    }
    
    public void setKind(final String kind) {
        this.m_kind = kind;
    }
    
    public void setAPS(final String aps) {
        this.m_aps = aps;
        this.validate();
    }
    
    public void setCluster(final String cluster) {
        this.m_cluster = cluster;
    }
    
    public void setGroup(final int group) {
        this.m_group = group;
    }
    
    public void setGroupMode(final int groupMode) {
        this.m_groupMode = groupMode;
    }
    
    public String getCookie() {
        return this.m_cookie;
    }
    
    public void setCookie(final String cookie) {
        this.m_cookie = cookie;
    }
    
    public String getServiceName() {
        return this.m_serviceName;
    }
    
    public void setServiceName(final String service) {
        this.m_serviceName = service;
    }
    
    /**
     * Searches for the ':' delimiter and removes it with the port only when the text after it is
     * exactly "6400": "host:6400" becomes "host", while "host:6401" and "host:06400" stay
     * unchanged.
     */
    private void validate() {
        int delim = this.m_aps.indexOf(58);
        if (delim != -1) {
            final String port = this.m_aps.substring(delim + 1);
            if (port.equals(Integer.toString(6400))) {
                this.m_aps = this.m_aps.substring(0, delim);
            }
        }
        // The name is treated as host:port only for kind "aps"; for other kinds a colon in the
        // name is kept.
        if (this.m_kind.equals("aps")) {
            delim = this.m_name.indexOf(58);
            // When no colon exists this substring is the whole name, which is harmless because the
            // next check requires delim != -1.
            final String port = this.m_name.substring(delim + 1);
            if (delim != -1 && port.equals(Integer.toString(6400))) {
                this.m_name = this.m_name.substring(0, delim);
            }
        }
    }
    
    @Override
    public String toString() {
        return "aps:" + this.m_aps + " ," + "cluster:" + this.m_cluster + ", " + "kind:" + this.m_kind + ", " + "name:" + this.m_name + ", queryString:" + this.m_criteria + ", m_replaceable:" + this.m_replaceable + ", m_serviceName:" + this.m_serviceName;
    }
    
    @Override
    public boolean equals(final Object obj) {
        // Ignores criteria, operator, replaceable, preferred, cookie and the property bag; a null
        // in any compared string field on either side throws NullPointerException.
        if (obj instanceof ServerSpec) {
            final ServerSpec serverSpec = (ServerSpec)obj;
            return this.normalize(serverSpec.getAPS()).equals(this.normalize(this.getAPS())) && this.normalize(serverSpec.getCluster()).equals(this.normalize(this.getCluster())) && this.normalize(serverSpec.getName()).equals(this.normalize(this.getName())) && this.normalize(serverSpec.getKind()).equals(this.normalize(this.getKind())) && serverSpec.getGroup() == this.getGroup() && serverSpec.getGroupMode() == this.getGroupMode() && this.normalize(serverSpec.getServiceName()).equals(this.normalize(this.getServiceName()));
        }
        return false;
    }
    
    /**
     * A fixed locale keeps lowercasing the same in every default locale, so equals and hashCode
     * agree across machines.
     */
    private String normalize(final String original) {
        return original.toLowerCase(Locale.ENGLISH);
    }
    
    @Override
    public int hashCode() {
        // Built from the same lowercased fields and ints as equals, so specs equal except for case
        // produce equal hashes.
        return this.normalize(this.getAPS()).hashCode() + this.normalize(this.getCluster()).hashCode() + this.normalize(this.getName()).hashCode() + this.normalize(this.getKind()).hashCode() + this.getGroup() + this.getGroupMode() + this.normalize(this.getServiceName()).hashCode();
    }
}
