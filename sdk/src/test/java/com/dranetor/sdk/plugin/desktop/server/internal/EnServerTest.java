/*
 * Tests EnServer through StoredServer, a subclass that takes its info store from a field and
 * counts save calls instead of persisting. The collaborators are dynamic proxies that answer only
 * the methods the tests expect and throw UnsupportedOperationException for anything else, so an
 * unexpected call fails the test. These include the security session, user, install, node, info
 * store and query results. The fake store records each query and answers it from the first key, in
 * insertion order, that the query text contains. A commit is simulated by passing an event for the
 * server to the listener from getInfoObjectEventListener(2). Services are added as edge bags under
 * SI_ADM_ADD_SI_SERVICE, and the tests check what the commit fills in or refuses.
 */
package com.dranetor.sdk.plugin.desktop.server.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.server.ExpectedRunState;
import com.dranetor.sdk.plugin.desktop.server.IServerBase;
import com.dranetor.sdk.plugin.desktop.server.ServerState;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.torvevia.sdk.plugin.desktop.install.IInstall;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.sdk.plugin.desktop.service.internal.ServiceFactory;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.torvevia.sdk.plugin.desktop.servicecontainer.internal.ServiceContainerFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class EnServerTest
{
    /**
     * The exec-path property ID is derived from its name with IDHelper.
     */
    private static final Integer EXEC_PATH = IDHelper.nameToID("SI_EXEC_PATH");

    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        // A JDK proxy implementing only the given interface; all of its behaviour comes from the
        // handler.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    static ISecuritySession session()
    {
        // Only getUserID and getUserName are answered; any other user call throws, so a test fails
        // if the code under test needs more of the user.
        final IUserInfo user = fake(IUserInfo.class, (proxy, method, args) -> {
            if (method.getName().equals("getUserID")) return Integer.valueOf(12);
            if (method.getName().equals("getUserName")) return "Administrator";
            throw new UnsupportedOperationException(method.getName());
        });
        return fake(ISecuritySession.class, (proxy, method, args) -> {
            if (method.getName().equals("getUserInfo")) return user;
            if (method.getName().equals("getClusterName")) return "@cms";
            throw new UnsupportedOperationException(method.getName());
        });
    }

    /**
     * Gives an info object its numeric ID and CUID through AbstractInfoObject.initialize with the
     * fake session, so that it can be used without a live store.
     */
    static void init(Object object, int id, String cuid) throws SDKException
    {
        ObjectID_Ex objID = new ObjectID_Ex();
        objID.id = id;
        objID.uid = cuid;
        ((AbstractInfoObject) object).initialize(session(), null, objID, (short) 0);
    }

    static IInfoObjects objects(final Object... found)
    {
        // A query result answering only size, isEmpty and get over the given objects; get indexes
        // the varargs array directly.
        return fake(IInfoObjects.class, (proxy, method, args) -> {
            switch (method.getName())
            {
            case "size": return Integer.valueOf(found.length);
            case "isEmpty": return Boolean.valueOf(found.length == 0);
            case "get": return found[((Integer) args[0]).intValue()];
            default: throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    /** An info store answering each query with the objects of the first key the query holds. */
    static IInternalInfoStore store(final Map<String, IInfoObjects> answers, final List<String> queries)
    {
        return fake(IInternalInfoStore.class, (proxy, method, args) -> {
            if (!method.getName().equals("query")) throw new UnsupportedOperationException(method.getName());
            String query = (String) args[0];
            // Each query is recorded before it is matched, so a test can check which queries
            // EnServer sent and in what order.
            queries.add(query);
            // Entries are tried in insertion order and the first key found anywhere in the query
            // text wins, so when two keys could match one query the order of the map decides.
            for (Map.Entry<String, IInfoObjects> answer : answers.entrySet())
            {
                if (query.contains(answer.getKey())) return answer.getValue();
            }
            // A query with no matching key gets an empty result rather than an error.
            return objects();
        });
    }

    /**
     * Keeps EnServer's own logic but reads the info store from m_store and replaces save with a
     * counter.
     */
    static class StoredServer extends EnServer
    {
        IInternalInfoStore m_store;
        /**
         * Counts save calls so that tests can check whether a change of state was persisted.
         */
        int m_saves;

        protected IInternalInfoStore getInfoStore()
        {
            return m_store;
        }

        public void save()
        {
            m_saves++;
        }
    }

    /**
     * Every server built here has ID 4000 and the same CUID; the store may be null for tests that
     * never query.
     */
    static StoredServer server(IInternalInfoStore store) throws SDKException
    {
        StoredServer server = new StoredServer();
        server.m_store = store;
        init(server, 4000, "AServerCuid");
        return server;
    }

    private static void commit(final StoredServer server) throws SDKException
    {
        // The listener obtained with 2 is run here as the commit step, and the event hands it this
        // server and the server's fake store, so every lookup during the commit goes to m_store.
        server.getInfoObjectEventListener(2).process(new AbstractInfoObjectEvent()
        {
            public IPersistInfoObject getInfoObject()
            {
                return server;
            }

            public IInternalInfoStore getInfoStore()
            {
                return server.m_store;
            }
        });
    }

    /** The edge bag of one service added to the server, as the admin sends it. */
    private static PropertyBag addService(EnServer server, int serviceID)
    {
        // The service goes in as one array element, counted by SI_TOTAL, inside the
        // SI_ADM_ADD_SI_SERVICE bag; only its SI_ID is set, and commit is expected to fill in the
        // rest.
        PropertyBag added = ((PropertyBag) server.properties()).addPropertyBag(PropertyIDs.SI_ADM_ADD_SI_SERVICE, null).getPropertyBag();
        PropertyBag edge = new PropertyArrayHelper(added, PropertyIDs.SI_TOTAL).add(null, 134217728).getPropertyBag();
        edge.setProperty(PropertyIDs.SI_ID, serviceID);
        return edge;
    }

    private static IServiceContainer container(int id, int... serviceIDs) throws SDKException
    {
        // A real container plugin from its factory, given an ID and listing the given service IDs
        // as the services it runs.
        IServiceContainer container = (IServiceContainer) new ServiceContainerFactory().makePlugin("desktop");
        init(container, id, "AContainerCuid");
        for (int serviceID : serviceIDs)
        {
            container.getServices().add(Integer.valueOf(serviceID));
        }
        return container;
    }

    @Test
    void aNewServerGetsItsHostNameAndItsServiceEdgeTheInstallDefaultsAndTheServiceDefinition() throws Exception
    {
        IService service = (IService) new ServiceFactory().makePlugin("desktop");
        init(service, 501, "AServiceCuid");
        service.setServiceVersion(3);
        service.setType("cms");

        final PropertyBag installProps = new SDKPropertyBag();
        // The install's installed-services array gets one section for service 501 carrying an exec
        // path, which the commit is expected to copy onto the service edge.
        PropertyBag section = new PropertyArrayHelper(installProps.addPropertyBag(PropertyIDs.SI_INSTALLED_SERVICES, null).getPropertyBag(),
            PropertyIDs.SI_TOTAL).add(null, 134217728).getPropertyBag();
        section.setProperty(PropertyIDs.SI_ID, 501);
        section.setProperty(EXEC_PATH, "/opt/bin/cms");
        // Likewise a section for container 301, whose exec path is expected on the container edge.
        PropertyBag containerSection = new PropertyArrayHelper(installProps.addPropertyBag(PropertyIDs.SI_INSTALLED_CONTAINERS, null)
            .getPropertyBag(), PropertyIDs.SI_TOTAL).add(null, 134217728).getPropertyBag();
        containerSection.setProperty(PropertyIDs.SI_ID, 301);
        containerSection.setProperty(EXEC_PATH, "/opt/bin/boe");
        IInstall install = fake(IInstall.class, (proxy, method, args) -> {
            if (method.getName().equals("getID")) return Integer.valueOf(900);
            if (method.getName().equals("properties")) return installProps;
            throw new UnsupportedOperationException(method.getName());
        });
        IEnterpriseNode node = fake(IEnterpriseNode.class, (proxy, method, args) -> {
            if (method.getName().equals("getHostName")) return "node1.example";
            throw new UnsupportedOperationException(method.getName());
        });
        // Insertion order decides which answer a query gets when it contains more than one of
        // these keys, so the order of the puts is part of the setup.
        Map<String, IInfoObjects> answers = new LinkedHashMap<String, IInfoObjects>();
        IServiceContainer container = container(301, 501);
        answers.put("SI_SERVICE4SC", objects(container));
        answers.put("Install-", objects(install));
        answers.put("SELECT SI_CONFIG FROM", objects(container));
        answers.put("SI_SERVER_NAME", objects(node));
        answers.put("SI_SERVICE_VERSION", objects(service));
        List<String> queries = new ArrayList<String>();
        StoredServer server = server(store(answers, queries));

        // Enterprise node 7 must be looked up by the first query, as the SI_ID = 7 assertion below
        // checks.
        server.setEnterpriseNode(7);
        server.setContainer(301);
        PropertyBag edge = addService(server, 501);
        commit(server);

        // The server name is taken from the node's host name.
        assertEquals("node1.example", server.getServerName());
        assertEquals(501, edge.getInt(PropertyIDs.SI_ID));
        // The exec path comes from the install section for service 501, while the version, type
        // and CUID below come from the service object.
        assertEquals("/opt/bin/cms", edge.getString(EXEC_PATH));
        assertEquals(3, edge.getInt(PropertyIDs.SI_SERVICE_VERSION));
        assertEquals("cms", edge.getString(PropertyIDs.SI_SERVICE_TYPE));
        assertEquals("AServiceCuid", edge.getString(PropertyIDs.SI_CUID));
        // The first recorded query is the node lookup; the query text doubles as the failure
        // message.
        assertTrue(queries.get(0).contains("SI_ID = 7"), queries.get(0));
        // The commit also adds a container edge under SI_ADM_ADD_SI_SERVICECONTAINER carrying the
        // install's exec path, with SI_USE_DEFAULT_VALUES set to false.
        PropertyBag containerEdge = (PropertyBag) new PropertyArrayHelper(((PropertyBag) server.properties())
            .getPropertyBag(PropertyIDs.SI_ADM_ADD_SI_SERVICECONTAINER), PropertyIDs.SI_TOTAL).get(0);
        assertEquals("/opt/bin/boe", containerEdge.getString(EXEC_PATH));
        assertFalse(containerEdge.getBoolean(PropertyIDs.SI_USE_DEFAULT_VALUES));
    }

    @Test
    void aServiceTheContainerDoesNotRunOrAServerWithoutContainerIsRefusedAtCommit() throws Exception
    {
        Map<String, IInfoObjects> answers = new LinkedHashMap<String, IInfoObjects>();
        // Container 301 runs only service 502, while the edge below asks for 501.
        answers.put("SI_SERVICE4SC", objects(container(301, 502)));
        StoredServer server = server(store(answers, new ArrayList<String>()));
        // With a kind and a server name set, the first refusal below comes from the missing
        // container.
        server.setServerKind("aps");
        server.properties().setProperty(PropertyIDs.SI_SERVER_NAME, "node1");
        PropertyBag edge = addService(server, 501);

        // No container has been set yet, so the commit fails with PropertyNotFound.
        assertThrows(SDKException.PropertyNotFound.class, () -> commit(server));

        server.setContainer(301);
        // Now the container exists but does not run 501, so the commit fails with
        // ServiceNotSupported, and the edge is left without a CUID.
        assertThrows(SDKException.ServiceNotSupported.class, () -> commit(server));
        assertNull(edge.getItem(PropertyIDs.SI_CUID));
    }

    @Test
    void startStopAndRestartRecordTheExpectedStateAndSaveOnlyOnAChange() throws Exception
    {
        // The store is null, so starting, stopping and reading the state must work from the
        // server's properties alone.
        StoredServer server = server(null);
        assertEquals(ExpectedRunState.STOPPED, server.getExpectedRunState());
        // A new server expects to be stopped and does not boot automatically.
        assertFalse(server.getAutoBoot());

        // Stopping a server that is already expected to be stopped is no change and saves nothing.
        server.manageServer(IServerBase.CE_SERVER_STOP, 1, "user", "secret");
        assertEquals(0, server.m_saves);
        server.manageServer(IServerBase.CE_SERVER_START, 1, "user", "secret");
        assertEquals(ExpectedRunState.RUNNING, server.getExpectedRunState());
        server.manageServer(IServerBase.CE_SERVER_RESTART, 1, "user", "secret");
        assertEquals(ExpectedRunState.RESTART, server.getExpectedRunState());
        // Start and restart each changed the expected state, so two saves in all.
        assertEquals(2, server.m_saves);
        // Command code 4 is not accepted and is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> server.manageServer(4, 1, "user", "secret"));
    }

    @Test
    void theStateFollowsLivenessThenTheWaitForResources() throws Exception
    {
        StoredServer server = server(null);
        // Waiting for resources alone does not make the state WAITING_FOR_RESOURCES: without
        // SI_SERVER_IS_ALIVE the server reads as stopped.
        server.properties().setProperty(PropertyIDs.SI_SERVER_WAITING_FOR_RESOURCES, Boolean.TRUE);
        assertEquals(ServerState.STOPPED, server.getState());
        server.properties().setProperty(PropertyIDs.SI_SERVER_IS_ALIVE, 1);
        assertEquals(ServerState.WAITING_FOR_RESOURCES, server.getState());
        server.properties().setProperty(PropertyIDs.SI_SERVER_WAITING_FOR_RESOURCES, Boolean.FALSE);
        // Once the server is alive and no longer waiting, it reads as running.
        assertEquals(ServerState.RUNNING, server.getState());
        assertTrue(server.isAlive());

        // An unset protocol is an error rather than a default.
        assertThrows(SDKException.PropertyNotFound.class, server::getCommunicationProtocol);
        server.properties().setProperty(PropertyIDs.SI_COMMUNICATION_PROTOCOL, "ssl");
        // Lowercase ssl maps to SSL, while TCP maps to DEFAULT.
        assertEquals(IServerBase.CeCommunicationProtocol.SSL, server.getCommunicationProtocol());
        server.properties().setProperty(PropertyIDs.SI_COMMUNICATION_PROTOCOL, "TCP");
        assertEquals(IServerBase.CeCommunicationProtocol.DEFAULT, server.getCommunicationProtocol());
    }

    @Test
    void aServerHoldsOneContainerAtATime() throws Exception
    {
        // The answer map is empty, so every query returns no objects.
        StoredServer server = server(store(new LinkedHashMap<String, IInfoObjects>(), new ArrayList<String>()));
        assertNull(server.getContainer());
        server.setContainer(301);
        assertEquals(301, server.getContainer().getID());
        // Setting a second container replaces the first rather than adding to it, so only one
        // configured ID remains.
        server.setContainer(302);
        assertEquals(1, server.getConfiguredContainers().getConfiguredContainerIDs().size());
        assertEquals(302, server.getContainer().getID());
    }

    @Test
    void aCopiedServerKeepsItsServicesButNotTheRunningInstanceAndStartsStoppedAndDisabled() throws Exception
    {
        StoredServer source = server(store(new LinkedHashMap<String, IInfoObjects>(), new ArrayList<String>()));
        // The source expects to run and is enabled, so the copy's stopped and disabled state below
        // cannot come from it.
        source.setExpectedRunState(ExpectedRunState.RUNNING);
        source.setDisabled(false);
        source.properties().setProperty(PropertyIDs.SI_PID, 1234);
        source.properties().setProperty(PropertyIDs.SI_SERVER_IOR, "IOR:00");
        // SI_HOSTED_SERVICES is added with an extra flag bit besides the usual one; the assertions
        // at the end check that the copy leaves this flag on the source.
        com.dranetor.celib.properties.Property hostedProp = ((PropertyBag) source.properties()).addItem(PropertyIDs.SI_HOSTED_SERVICES, null,
            134217728 | 33554432);
        PropertyBag hosted = hostedProp.getPropertyBag();
        PropertyBag edge = new PropertyArrayHelper(hosted, PropertyIDs.SI_TOTAL).add(null, 134217728).getPropertyBag();
        edge.setProperty(PropertyIDs.SI_ID, 501);
        // The edge gets an SI_CONFIG_ACTUAL bag, which the copy is expected to drop from its own
        // edge.
        edge.addPropertyBag(PropertyIDs.SI_CONFIG_ACTUAL, null);

        StoredServer copy = new StoredServer();
        ObjectID_Ex id = new ObjectID_Ex();
        id.id = 4001;
        id.uid = "ACopyCuid";
        // Copies the source into a fresh server that has its own ID and CUID.
        copy.copy(session(), null, id, source, 2);

        // The copy expects to be stopped and is disabled even though the source is running and
        // enabled.
        assertEquals(ExpectedRunState.STOPPED, copy.getExpectedRunState());
        assertTrue(copy.properties().getBoolean(PropertyIDs.SI_DISABLED_TARGET));
        // The process ID and the IOR belong to the source's running instance, so the copy has
        // neither.
        assertNull(copy.properties().getProperty(PropertyIDs.SI_PID));
        assertNull(copy.properties().getProperty(PropertyIDs.SI_SERVER_IOR));
        PropertyBag copiedEdge = (PropertyBag) new PropertyArrayHelper(((PropertyBag) copy.properties())
            .getPropertyBag(PropertyIDs.SI_HOSTED_SERVICES), PropertyIDs.SI_TOTAL).get(0);
        assertEquals(501, copiedEdge.getInt(PropertyIDs.SI_ID));
        // The hosted-service edge is kept with its SI_ID, but its SI_CONFIG_ACTUAL is removed.
        assertNull(copiedEdge.getItem(PropertyIDs.SI_CONFIG_ACTUAL));
        // the source is left as it was
        assertEquals(1234, source.getPID());
        // The copy must not work on the source in place: the source's SI_PID property keeps that
        // flag bit clear, the hosted-services property keeps it set, and the edge keeps its
        // SI_CONFIG_ACTUAL.
        assertEquals(0, ((com.dranetor.celib.properties.Property) source.properties().getProperty(PropertyIDs.SI_PID)).getFlags() & 33554432);
        assertTrue((hostedProp.getFlags() & 33554432) != 0);
        assertNotNull(edge.getItem(PropertyIDs.SI_CONFIG_ACTUAL));
    }
}
