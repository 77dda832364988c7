package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.misc.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds all the members to uniquely identify a ManagedService.
 */
class ServiceKey {
    /**
     * Arbitrary (and "magic") value to denote ignoring the server group info in the key.
     */
    public static final int IGNORE_SERVERGROUP = 0;

    /**
     * Arbitrary (and "magic") value to denote ignoring the server group mode info in the key.
     */
    public static final int IGNORE_SERVERGROUP_MODE = 0;

    private String m_svc;
    private String m_svr;
    private String m_aps;
    private String m_uri;
    private String m_id;
    private int m_groupMode;

    private String m_serverkind;

    private String m_criteria;

    private List<Integer> m_groups = new ArrayList<Integer>();

    @Override
    public String toString() {
        String str = m_svc + "," + m_svr + "," + m_aps + "," + m_uri + "," + m_id + "," + m_groups + ","
                + m_groupMode + "," + m_serverkind + "," + m_criteria;
        return str;
    }

    /**
     * Main constructor.
     * @param id unique within this CMS and service.
     * @param svc service name.
     * @param svr server.
     * @param aps CMS.
     * @param uri URI.
     * @param groups
     * @param groupMode
     * @param serverkind kind of server .
     */
    ServiceKey(String id, String svc, String svr, String aps, String uri, List<Integer> groups, int groupMode,
            String serverkind, String criteria) {
        m_svc = svc;
        m_svr = svr;
        m_aps = aps;
        m_uri = uri;
        m_id = id;
        // A null groups argument keeps the empty list, so m_groups is never null and equals can
        // call it directly.
        setM_groups(groups);
        m_groupMode = groupMode;
        m_serverkind = serverkind;
        m_criteria = criteria;
    }

    ServiceKey(ManagedService handler) {
        this(handler.getID(), handler.getSvc(), handler.getSvr().getName(), handler.getSession().getAPS(), handler
                .getSession().getURI(), handler.getSvr().getGroups(), handler.getSvr().getGroupMode(), handler.getSvr()
                .getKind(), handler.getSvr().getCriteria());
    }

    ServiceKey(ManagedSession session) {
        // A session-only key: service, server, ID, kind and criteria are empty, there are no
        // groups, and the mode is IGNORE_SERVERGROUP_MODE. It equals a key built from a
        // ManagedService only if that key's fields are empty too.
        this("", "", "", session.getAPS(), session.getURI(), null, IGNORE_SERVERGROUP_MODE, "", "");
    }

    public void setM_groups(List<Integer> groups) {
        if (groups != null) {
            // The list is kept by reference, not copied. It must not change while this key sits in
            // a hash-based collection, or lookups will miss.
            m_groups = groups;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof ServiceKey) {
            ServiceKey other = (ServiceKey) obj;
            // Case-sensitive, unlike ServerSpec.equals. Every string field except criteria must be
            // non-null here; criteria may be null on both sides.
            return m_aps.equals(other.m_aps) && m_uri.equals(other.m_uri) && m_svr.equals(other.m_svr)
                    && m_svc.equals(other.m_svc) && m_id.equals(other.m_id) && m_groups.equals(other.m_groups)
                    && m_groupMode == other.m_groupMode && m_serverkind.equals(other.m_serverkind)
                    && ObjectUtils.equals(m_criteria, other.m_criteria);
        } else {
            return false;
        }
    }

    private int hashCode(String str) {
        return (str == null) ? 0 : str.hashCode();
    }

    private int hashCode(List<Integer> list) {
        return (list == null) ? 0 : list.hashCode();
    }

    @Override
    public int hashCode() {
        // Group mode is added as its raw int value, so IGNORE_SERVERGROUP_MODE contributes
        // nothing.
        return hashCode(m_id) + hashCode(m_svc) + hashCode(m_svr) + hashCode(m_aps) + hashCode(m_uri)
                + hashCode(m_groups) + m_groupMode + hashCode(m_serverkind) + hashCode(m_criteria);
    }

    public String getURI() {
        return m_uri;
    }

    public String getCMS() {
        return m_aps;
    }

}
