/*
 * Represents a server group as a system info object. initialize stamps a fixed parent ID and the
 * system flag, then adds empty sub-group and member properties. getServers and getSubGroups each
 * wrap the object's properties in a GroupAssociates set, built on first call and cached.
 */
package com.dranetor.sdk.plugin.desktop.servergroup.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.internal.GroupAssociates;
import com.dranetor.sdk.plugin.desktop.servergroup.IServerGroup;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Set;

class ServerGroup extends AbstractInfoObject implements IServerGroup, IInfoObject
{
    private Set servers;
    private Set subGroups;
    /**
     * initialize writes this value into SI_PARENTID, so every group initialized here reports the
     * same parent.
     */
    public static final Integer PARENT_ID = new Integer(17);

    public void initialize(ISecuritySession secSession, IInfoObjects parent, ObjectID_Ex objInfoEx,
            short location)
    {
        super.initialize(secSession, parent, objInfoEx, location);


        setProperty(PropertyIDs.SI_PARENTID, PARENT_ID);
        setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
        // Both entries start with a null value and the same flag that the nested containers in
        // these classes use.
        properties().add(PropertyIDs.SI_SUBGROUPS, null, 134217728);
        properties().add(PropertyIDs.SI_GROUP_MEMBERS, null, 134217728);

    }

    public synchronized Set getServers()
    {
        // The set is built on the first call, under the object's lock, and cached, so all later
        // and concurrent callers get the same instance.
        if (servers == null)
        {
            servers = new GroupAssociates(1,properties());
        }
        return servers;
    }

    public synchronized Set getSubGroups()
    {
        if (subGroups == null)
        {
            subGroups = new GroupAssociates(0,properties());
        }
        return subGroups;
    }

}
