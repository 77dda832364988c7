/*
 * Composite lookup key combining service id, service, server name, APS, URI, server group, group
 * mode and server kind. It is built either from a ManagedService, taking the session's APS and URI
 * and the server spec's fields, or from a ManagedSession alone, leaving everything except APS and
 * URI empty or zero. Comparison is exact and case-sensitive on all eight fields.
 */
package com.dranetor.enterprise.ocaframework;

class ServiceKey
{
    /**
     * Both constants are 0, the same values the session-only constructor passes literally for
     * group and group mode.
     */
    public static final int IGNORE_SERVERGROUP = 0;
    public static final int IGNORE_SERVERGROUP_MODE = 0;
    private String m_svc;
    private String m_svr;
    private String m_aps;
    private String m_uri;
    private String m_id;
    private int m_group;
    private int m_groupMode;
    private String m_serverkind;
    
    @Override
    public String toString() {
        return this.m_svc + "," + this.m_svr + "," + this.m_aps + "," + this.m_uri + "," + this.m_id + "," + this.m_group + "," + this.m_groupMode + "," + this.m_serverkind;
    }
    
    ServiceKey(final String id, final String svc, final String svr, final String aps, final String uri, final int group, final int groupMode, final String serverkind) {
        this.m_svc = svc;
        this.m_svr = svr;
        this.m_aps = aps;
        this.m_uri = uri;
        this.m_id = id;
        this.m_group = group;
        this.m_groupMode = groupMode;
        this.m_serverkind = serverkind;
    }
    
    ServiceKey(final ManagedService handler) {
        this(handler.getID(), handler.getSvc(), handler.getSvr().getName(), handler.getSession().getAPS(), handler.getSession().getURI(), handler.getSvr().getGroup(), handler.getSvr().getGroupMode(), handler.getSvr().getKind());
    }
    
    /**
     * Blank id, service, server and kind with zero group values, so it equals only keys built the
     * same way or services whose fields happen to match these defaults.
     */
    ServiceKey(final ManagedSession session) {
        this("", "", "", session.getAPS(), session.getURI(), 0, 0, "");
    }
    
    /**
     * Unlike ServerSpec, strings compare case-sensitively, so a server name differing only in case
     * gives a different key; any null string field throws NullPointerException.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ServiceKey) {
            final ServiceKey other = (ServiceKey)obj;
            return this.m_aps.equals(other.m_aps) && this.m_uri.equals(other.m_uri) && this.m_svr.equals(other.m_svr) && this.m_svc.equals(other.m_svc) && this.m_id.equals(other.m_id) && this.m_group == other.m_group && this.m_groupMode == other.m_groupMode && this.m_serverkind.equals(other.m_serverkind);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Summing every field's hash keeps it consistent with equals.
        return this.m_id.hashCode() + this.m_svc.hashCode() + this.m_svr.hashCode() + this.m_aps.hashCode() + this.m_uri.hashCode() + this.m_group + this.m_groupMode + this.m_serverkind.hashCode();
    }
}
