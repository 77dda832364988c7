/*
 * Tests EnterpriseNode made by its factory and initialized with a session proxy whose every call
 * returns a user. beforeCommit runs the node's listener for event type 2 on the node itself. The
 * tests check that a new node sends the servers it holds as added and an existing one does not,
 * how the install id is read, and that only the desktop kind is made.
 */
package com.torvevia.sdk.plugin.desktop.enterprisenode.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class EnterpriseNodeTest
{
    /**
     * The property id, resolved by name, under which the listener writes the servers added to the
     * node.
     */
    private static final Integer ADDED_SERVERS = IDHelper.nameToID("SI_ADM_ADD_SI_SERVER4ENTNODE");

    private static EnterpriseNode node() throws SDKException
    {
        EnterpriseNode node = (EnterpriseNode) new EnterpriseNodeFactory().makePlugin("desktop");
        final IUserInfo user = (IUserInfo) Proxy.newProxyInstance(IUserInfo.class.getClassLoader(),
            new Class[] { IUserInfo.class }, (p, m, a) -> m.getName().equals("getUserID") ? (Object) Integer.valueOf(12) : "Administrator");
        ISecuritySession session = (ISecuritySession) Proxy.newProxyInstance(ISecuritySession.class.getClassLoader(),
            new Class[] { ISecuritySession.class }, (p, m, a) -> user);
        ObjectID_Ex id = new ObjectID_Ex();
        id.id = 7;
        id.uid = "ANodeCuid";
        // The node gets id 7, a CUID, no info store and a last argument of 0.
        node.initialize(session, null, id, (short) 0);
        return node;
    }

    private static void beforeCommit(final EnterpriseNode node) throws SDKException
    {
        // The event returns the node as its info object and no info store.
        node.getInfoObjectEventListener(2).process(new AbstractInfoObjectEvent()
        {
            public IPersistInfoObject getInfoObject()
            {
                return node;
            }

            public IInternalInfoStore getInfoStore()
            {
                return null;
            }
        });
    }

    /** A new node lands in the nodes folder, and the servers it was given are sent as added when it is first committed. */
    @Test
    void aNewNodeCommitsTheServersItHolds() throws Exception
    {
        EnterpriseNode node = node();
        // A new node's parent id is 59, and it is marked as a system object.
        assertEquals(59, node.getParentID());
        assertEquals(Boolean.TRUE, node.properties().getProperty(PropertyIDs.SI_SYSTEM_OBJECT).getValue());
        PropertyBag servers = ((PropertyBag) node.properties()).addPropertyBag(PropertyIDs.SI_SERVER4ENTNODE, null).getPropertyBag();
        // Server id 4000 is placed in the node's SI_SERVER4ENTNODE array.
        new PropertyArrayHelper(servers, PropertyIDs.SI_TOTAL).add(Integer.valueOf(4000), 0);

        beforeCommit(node);

        PropertyBag added = ((PropertyBag) node.properties()).getPropertyBag(ADDED_SERVERS);
        // For a new node, the listener copies the servers it holds into the added-servers array,
        // so its first entry is 4000.
        assertEquals(Integer.valueOf(4000), new PropertyArrayHelper(added, PropertyIDs.SI_TOTAL).get(0));
        // getServers returns the same object on each call.
        assertSame(node.getServers(), node.getServers());
    }

    @Test
    void anExistingNodeLeavesItsServersAlone() throws Exception
    {
        EnterpriseNode node = node();
        // After pack(false), the node no longer counts as new.
        node.pack(false);
        PropertyBag servers = ((PropertyBag) node.properties()).addPropertyBag(PropertyIDs.SI_SERVER4ENTNODE, null).getPropertyBag();
        new PropertyArrayHelper(servers, PropertyIDs.SI_TOTAL).add(Integer.valueOf(4000), 0);

        beforeCommit(node);

        // For a node that is not new, the listener writes no added-servers array even though the
        // node holds server 4000.
        assertNull(((PropertyBag) node.properties()).getPropertyBag(ADDED_SERVERS));
    }

    @Test
    void theInstallIsKnownOnlyWhenThereIsExactlyOne() throws Exception
    {
        EnterpriseNode node = node();
        // A node with no installs reports 0, and setInstallID(12) makes it report 12.
        assertEquals(0, node.getInstallID());
        node.setInstallID(12);
        assertEquals(12, node.getInstallID());

        EnterpriseNode twoInstalls = node();
        PropertyBag installs = ((PropertyBag) twoInstalls.properties()).addPropertyBag(PropertyIDs.SI_ENTNODE_INSTALL, null).getPropertyBag();
        new PropertyArrayHelper(installs, PropertyIDs.SI_TOTAL).addAll(new Object[] { Integer.valueOf(4), Integer.valueOf(8) }, 0);
        // With two installs, 4 and 8, no single install is known, so the result is 0.
        assertEquals(0, twoInstalls.getInstallID());
    }

    @Test
    void onlyTheDesktopKindIsMade()
    {
        SDKException e = assertThrows(SDKException.PluginNotFound.class, () -> new EnterpriseNodeFactory().makePlugin("admin"));
        // The error message names the ProgID with the requested kind appended.
        assertTrue(e.getMessage().contains("CrystalEnterprise.InstallInstance.admin"), e.getMessage());
    }
}
