/*
 * Checks a new desktop server group that its factory makes and that is initialized with a session
 * built from proxies. After initialization the group's properties place it under parent 17 as a
 * system object. Its server and subgroup sets are made once and kept, and a server added to the
 * set is also recorded in the SI_ADM_ADD_MEMBERS bag.
 */
package com.dranetor.sdk.plugin.desktop.servergroup.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.servergroup.IServerGroup;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.lang.reflect.Proxy;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ServerGroupTest
{
    /**
     * Builds a session proxy that answers only getUserInfo, returning a user proxy that answers
     * only getUserID with 12 and getUserName with Administrator. Any other call throws
     * UnsupportedOperationException naming the method, so initialize fails at once if it calls
     * anything else.
     */
    private static ISecuritySession session()
    {
        final IUserInfo user = (IUserInfo) Proxy.newProxyInstance(IUserInfo.class.getClassLoader(),
            new Class[] { IUserInfo.class }, (proxy, method, args) -> {
                if (method.getName().equals("getUserID")) return Integer.valueOf(12);
                if (method.getName().equals("getUserName")) return "Administrator";
                throw new UnsupportedOperationException(method.getName());
            });
        return (ISecuritySession) Proxy.newProxyInstance(ISecuritySession.class.getClassLoader(),
            new Class[] { ISecuritySession.class }, (proxy, method, args) -> {
                if (method.getName().equals("getUserInfo")) return user;
                throw new UnsupportedOperationException(method.getName());
            });
    }

    private static ServerGroup newGroup() throws Exception
    {
        // The factory is called directly here rather than through a registry entry, and the group
        // is then initialized with object ID 4711 and 0 as the last argument.
        ServerGroup group = (ServerGroup) new ServerGroupFactory().makePlugin("desktop");
        ObjectID_Ex id = new ObjectID_Ex();
        id.id = 4711;
        group.initialize(session(), null, id, (short) 0);
        return group;
    }

    @Test
    void aNewServerGroupSitsInTheAdminToolsFolderAndRecordsAddedServers() throws Exception
    {
        ServerGroup group = newGroup();
        PropertyBag props = (PropertyBag) group.properties();
        assertEquals(17, props.getInt(PropertyIDs.SI_PARENTID));
        assertTrue(props.getBoolean(PropertyIDs.SI_SYSTEM_OBJECT));

        Set servers = ((IServerGroup) group).getServers();
        // add returns true for a value not yet present, and the same call records 301 in
        // SI_ADM_ADD_MEMBERS, whose total is checked below.
        assertTrue(servers.add(Integer.valueOf(301)));
        assertTrue(servers.contains(Integer.valueOf(301)));
        // the addition is kept for the commit
        PropertyBag added = props.getPropertyBag(PropertyIDs.SI_ADM_ADD_MEMBERS);
        assertEquals(1, added.getInt(PropertyIDs.SI_TOTAL));
    }

    @Test
    void theSetsAreMadeOnceAndKeepTheirEntries() throws Exception
    {
        ServerGroup group = newGroup();
        Set subGroups = group.getSubGroups();
        subGroups.add(Integer.valueOf(9));
        // getSubGroups hands back the same set each time, so an entry added through one reference
        // shows through the next; the server set is separate and stays empty.
        assertSame(subGroups, group.getSubGroups());
        assertEquals(1, group.getSubGroups().size());
        assertEquals(0, group.getServers().size());
    }
}
