/*
 * Drives a desktop ServiceContainer through its info-object event listeners and checks what it
 * does with the relation entries a test adds to its properties: added servers, instances, removed
 * servers and removed installs. Each collaborator is a java.lang.reflect.Proxy that answers only
 * the methods the path needs and throws UnsupportedOperationException for any other, so an
 * unexpected call fails the test. The fake store answers from a small fixed topology, and its fake
 * servers record deleteNow in the deleted list that the assertions read.
 */
package com.torvevia.sdk.plugin.desktop.servicecontainer.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperty;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ServiceContainerTest
{
    private static final Integer EXEC_PATH = IDHelper.nameToID("SI_EXEC_PATH");
    /**
     * Ids whose deleteNow ran, in call order; as an instance field it starts empty in each test
     * under JUnit's default per-method lifecycle.
     */
    private final List<Integer> deleted = new ArrayList<Integer>();

    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /**
     * A new container from the desktop factory, initialized with object id 301 and a session whose
     * user has id 12; the session answers only getUserInfo.
     */
    private static ServiceContainer container() throws SDKException
    {
        final IUserInfo user = fake(IUserInfo.class, (proxy, method, args) -> {
            if (method.getName().equals("getUserID")) return Integer.valueOf(12);
            if (method.getName().equals("getUserName")) return "Administrator";
            throw new UnsupportedOperationException(method.getName());
        });
        ISecuritySession session = fake(ISecuritySession.class, (proxy, method, args) -> {
            if (method.getName().equals("getUserInfo")) return user;
            throw new UnsupportedOperationException(method.getName());
        });
        ServiceContainer container = (ServiceContainer) new ServiceContainerFactory().makePlugin("desktop");
        ObjectID_Ex id = new ObjectID_Ex();
        id.id = 301;
        container.initialize(session, null, id, (short) 0);
        return container;
    }

    /**
     * Appends one entry with SI_ID id to the array under relation, creating the array on first
     * use, and returns the entry so the test can set more on it; calling twice with one relation
     * gives two entries, as for installs 900 and 901.
     */
    private static PropertyBag edge(ServiceContainer container, Integer relation, int id)
    {
        PropertyBag bag = ((PropertyBag) container.properties()).getPropertyBag(relation);
        if (bag == null)
        {
            bag = ((PropertyBag) container.properties()).addPropertyBag(relation, null).getPropertyBag();
        }
        PropertyBag edge = new PropertyArrayHelper(bag, PropertyIDs.SI_TOTAL).add(null, 134217728).getPropertyBag();
        edge.setProperty(PropertyIDs.SI_ID, id);
        return edge;
    }

    /**
     * A fake result list: size is the count of ids, and get(i) builds a fake IServer whose getID
     * gives ids[i] and whose deleteNow records that id; with no ids the list is empty.
     */
    private IInfoObjects objects(final int... ids)
    {
        return fake(IInfoObjects.class, (proxy, method, args) -> {
            if (method.getName().equals("size")) return Integer.valueOf(ids.length);
            if (!method.getName().equals("get")) throw new UnsupportedOperationException(method.getName());
            final int id = ids[((Integer) args[0]).intValue()];
            return fake(IServer.class, (p, m, a) -> {
                if (m.getName().equals("getID")) return Integer.valueOf(id);
                // add runs for its effect; both branches give null, which the proxy returns from
                // deleteNow.
                if (m.getName().equals("deleteNow")) return deleted.add(Integer.valueOf(id)) ? null : null;
                throw new UnsupportedOperationException(m.getName());
            });
        });
    }

    /**
     * The event hands the listener the container itself as its info object, and store as its info
     * store.
     */
    private void fire(final ServiceContainer container, int type, final IInternalInfoStore store) throws SDKException
    {
        container.getInfoObjectEventListener(type).process(new AbstractInfoObjectEvent()
        {
            public IPersistInfoObject getInfoObject()
            {
                return container;
            }

            public IInternalInfoStore getInfoStore()
            {
                return store;
            }
        });
    }

    /** Server 4000 sits on node 7 of install 900; server 4001 is unknown. */
    private IInternalInfoStore store()
    {
        // Each call is taken as a query whose text is its first argument. Parent queries lead from
        // server 4000 to node 7 and from node 7 to install 900, and two other forms give server
        // 4000; anything else, such as server 4001 or install 901, gives an empty list.
        return fake(IInternalInfoStore.class, (proxy, method, args) -> {
            String query = (String) args[0];
            if (query.contains("PARENTS(\"SI_NAME='EnterpriseNode-Server'\", \"SI_ID=4000\")")) return objects(7);
            if (query.contains("'Install-EnterpriseNode'\", \"SI_ID=7\"")) return objects(900);
            if (query.endsWith("SI_ID = 4000")) return objects(4000);
            if (query.contains("'SI_ID=900'")) return objects(4000);
            return objects();
        });
    }

    @Test
    void aServerAddedToTheContainerGetsTheInstallDefaultsAndTheContainerConfiguration() throws Exception
    {
        ServiceContainer container = container();
        edge(container, PropertyIDs.SI_CONTAINER_INSTALLS, 900).setProperty(EXEC_PATH, "/opt/bin/boe");
        ConfigProperty threads = (ConfigProperty) container.addConfigProps().addProp("Threads");
        threads.setValue(Integer.valueOf(8));
        PropertyBag added = edge(container, PropertyIDs.SI_ADM_ADD_SI_SERVER2SC, 4000);

        fire(container, 2, store());

        // The added entry itself receives install 900's exec path and an SI_CONFIG bag with the
        // container's Threads value of 8.
        assertEquals("/opt/bin/boe", added.getString(EXEC_PATH));
        assertEquals(8, new ConfigProperties(added.getPropertyBag(PropertyIDs.SI_CONFIG)).getProp("Threads").getValue());
    }

    @Test
    void anInstanceOfAContainerWithoutConfigurationTakesAnEmptyOne() throws Exception
    {
        ServiceContainer container = container();
        edge(container, PropertyIDs.SI_CONTAINER_INSTANCES, 4000);

        IConfiguredContainer instance = (IConfiguredContainer) container.getContainerInstances().iterator().next();
        instance.useContainerConfigProps();

        assertEquals(4000, instance.getID());
        // An instance entry with no SI_CONFIG of its own ends with a configuration that holds no
        // names.
        assertEquals(0, instance.getConfigProps().getPropNames().length);
    }

    @Test
    void removingAServerEdgeDeletesTheServerAndAnUnknownServerStopsTheRemoval() throws Exception
    {
        ServiceContainer container = container();
        edge(container, PropertyIDs.SI_ADM_DEL_SI_SERVER2SC, 4000);
        fire(container, 5, store());
        assertEquals(1, deleted.size());
        assertEquals(4000, deleted.get(0).intValue());

        ServiceContainer other = container();
        edge(other, PropertyIDs.SI_ADM_DEL_SI_SERVER2SC, 4001);
        // No query matches server 4001, and the empty result makes the listener throw
        // ObjectNotFound.
        assertThrows(SDKException.ObjectNotFound.class, () -> fire(other, 5, store()));
    }

    @Test
    void removingAnInstallFromAnExistingContainerDeletesTheServerOnItsNode() throws Exception
    {
        ServiceContainer container = container();
        container.pack(false);
        edge(container, PropertyIDs.SI_ADM_DEL_CONTAINER_INSTALL, 900);
        // Install 901 is unknown to the fake store; as the assertions show, it deletes nothing
        // and, unlike server 4001, throws nothing.
        edge(container, PropertyIDs.SI_ADM_DEL_CONTAINER_INSTALL, 901);

        fire(container, 2, store());

        assertEquals(1, deleted.size());
        assertEquals(4000, deleted.get(0).intValue());
    }
}
