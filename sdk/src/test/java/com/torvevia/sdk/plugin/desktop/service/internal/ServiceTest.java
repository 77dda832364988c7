/*
 * Checks what Service does on commit. The info-object event listener is fed an event carrying the
 * service and a proxy info store; it checks each server added to the service and copies the
 * service's definition and configuration onto that server's edge bag. The store answers by the
 * text of each query, so its replies decide whether the server sits in one of the service's
 * containers and on an install the service lists. The last two tests cover hosts of a service
 * without configuration, and removing an install that still runs a server of the service.
 */
package com.torvevia.sdk.plugin.desktop.service.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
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
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperty;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

class ServiceTest
{
    /**
     * Id of the SI_EXEC_PATH property, which both install entries and server edges carry.
     */
    private static final Integer EXEC_PATH = IDHelper.nameToID("SI_EXEC_PATH");

    /**
     * Makes a dynamic proxy of one interface that sends every call to the handler; the cast checks
     * the type.
     */
    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /**
     * A session whose getUserInfo returns a user with id 12 named Administrator; other calls
     * throw.
     */
    private static ISecuritySession session()
    {
        final IUserInfo user = fake(IUserInfo.class, (proxy, method, args) -> {
            if (method.getName().equals("getUserID")) return Integer.valueOf(12);
            if (method.getName().equals("getUserName")) return "Administrator";
            throw new UnsupportedOperationException(method.getName());
        });
        return fake(ISecuritySession.class, (proxy, method, args) -> {
            if (method.getName().equals("getUserInfo")) return user;
            throw new UnsupportedOperationException(method.getName());
        });
    }

    /**
     * A query result over the given objects: size gives the count and get indexes the array, so a
     * get past the end throws ArrayIndexOutOfBoundsException.
     */
    private static IInfoObjects objects(final Object... found)
    {
        return fake(IInfoObjects.class, (proxy, method, args) -> {
            if (method.getName().equals("size")) return Integer.valueOf(found.length);
            if (method.getName().equals("get")) return found[((Integer) args[0]).intValue()];
            throw new UnsupportedOperationException(method.getName());
        });
    }

    /**
     * A proxy of the given type that answers only getID and getContainer; it builds the server,
     * its container, the node and the install.
     */
    private static <T> T withID(Class<T> type, final int id, final Object container)
    {
        return fake(type, (proxy, method, args) -> {
            if (method.getName().equals("getID")) return Integer.valueOf(id);
            if (method.getName().equals("getContainer")) return container;
            throw new UnsupportedOperationException(method.getName());
        });
    }

    /** The store of a server 4000 in container 301, on node 7 of install 900. */
    private static IInternalInfoStore store(final int serverContainer)
    {
        // Server 4000 sits in a container whose id the caller picks: 301 is the service's
        // container and 302 is not.
        final IServer server = withID(IServer.class, 4000, withID(IConfiguredContainer.class, serverContainer, null));
        return fake(IInternalInfoStore.class, (proxy, method, args) -> {
            // Every call to the store is treated as a query, with its first argument cast to
            // String.
            String query = (String) args[0];
            // A query on configured containers returns server 4000, a query up to the
            // EnterpriseNode parent returns node 7, a query up to the Install parent returns
            // install 900, a query on SI_ID=900 also returns the server, and any other query finds
            // nothing.
            if (query.contains("SI_CONFIGURED_CONTAINERS")) return objects(server);
            if (query.contains("PARENTS(\"SI_NAME='EnterpriseNode-Server'")) return objects(withID(IInfoObject.class, 7, null));
            if (query.contains("PARENTS(\"SI_NAME='Install-EnterpriseNode'")) return objects(withID(IInfoObject.class, 900, null));
            if (query.contains("'SI_ID=900'")) return objects(server);
            return objects();
        });
    }

    /**
     * A desktop Service with id 501, CUID AServiceCuid, version 3, type cms, container 301 and one
     * install, id 900, whose exec path is /opt/bin/cms.
     */
    private static Service service() throws SDKException
    {
        Service service = (Service) new ServiceFactory().makePlugin("desktop");
        ObjectID_Ex id = new ObjectID_Ex();
        id.id = 501;
        id.uid = "AServiceCuid";
        service.initialize(session(), null, id, (short) 0);
        service.setServiceVersion(3);
        service.setType("cms");
        service.getContainers().add(Integer.valueOf(301));
        // SI_SERVICE_INSTALLS is a list bag whose entries PropertyArrayHelper adds and counts
        // under SI_TOTAL.
        PropertyBag installs = ((PropertyBag) service.properties()).addPropertyBag(PropertyIDs.SI_SERVICE_INSTALLS, null).getPropertyBag();
        PropertyBag install = new PropertyArrayHelper(installs, PropertyIDs.SI_TOTAL).add(null, 134217728).getPropertyBag();
        install.setProperty(PropertyIDs.SI_ID, 900);
        install.setProperty(EXEC_PATH, "/opt/bin/cms");
        return service;
    }

    /**
     * Lists server serverID under SI_ADM_ADD_SI_SERVER and returns its edge bag, which the commit
     * then fills in.
     */
    private static PropertyBag addServer(Service service, int serverID)
    {
        PropertyBag added = ((PropertyBag) service.properties()).addPropertyBag(PropertyIDs.SI_ADM_ADD_SI_SERVER, null).getPropertyBag();
        PropertyBag edge = new PropertyArrayHelper(added, PropertyIDs.SI_TOTAL).add(null, 134217728).getPropertyBag();
        edge.setProperty(PropertyIDs.SI_ID, serverID);
        return edge;
    }

    /**
     * Runs the listener for event type 2 on an event that returns this service and store.
     */
    private static void commit(final Service service, final IInternalInfoStore store) throws SDKException
    {
        service.getInfoObjectEventListener(2).process(new AbstractInfoObjectEvent()
        {
            public IPersistInfoObject getInfoObject()
            {
                return service;
            }

            public IInternalInfoStore getInfoStore()
            {
                return store;
            }
        });
    }

    @Test
    void aServerAddedToTheServiceGetsTheInstallDefaultsAndTheServiceDefinitionOnItsEdge() throws Exception
    {
        Service service = service();
        // A config property on the service, MaxJobs set to 10, which the commit should copy to the
        // edge.
        ConfigProperty maxJobs = (ConfigProperty) service.addConfigProps().addProp("MaxJobs");
        maxJobs.setValue(Integer.valueOf(10));
        PropertyBag edge = addServer(service, 4000);
        // A value already on the edge is kept: the install's /opt/bin/cms does not overwrite
        // /custom/cms.
        edge.setProperty(EXEC_PATH, "/custom/cms");

        commit(service, store(301));

        assertEquals("/custom/cms", edge.getString(EXEC_PATH));
        assertEquals(4000, edge.getInt(PropertyIDs.SI_ID));
        // The edge also takes the service CUID, version and type, with SI_USE_DEFAULT_VALUES
        // false.
        assertEquals("AServiceCuid", edge.getString(PropertyIDs.SI_CUID));
        assertEquals(3, edge.getInt(PropertyIDs.SI_SERVICE_VERSION));
        assertEquals("cms", edge.getString(PropertyIDs.SI_SERVICE_TYPE));
        assertFalse(edge.getBoolean(PropertyIDs.SI_USE_DEFAULT_VALUES));
        // The edge's SI_CONFIG sub-bag holds the copied config properties, read here through
        // ConfigProperties.
        IConfigProperties edgeConfig = new com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperties(edge.getPropertyBag(PropertyIDs.SI_CONFIG));
        assertEquals(10, edgeConfig.getProp("MaxJobs").getValue());
    }

    @Test
    void aServerOutsideTheServiceContainersOrOnAnotherInstallIsRefused() throws Exception
    {
        Service service = service();
        PropertyBag edge = addServer(service, 4000);
        // With the server in container 302, outside the service's container 301, the commit fails
        // with ServiceNotSupported.
        assertThrows(SDKException.ServiceNotSupported.class, () -> commit(service, store(302)));
        // After that failure no CUID has been written to the edge.
        assertNull(edge.getItem(PropertyIDs.SI_CUID));

        Service otherInstall = service();
        ((PropertyBag) otherInstall.properties()).removeLocal(PropertyIDs.SI_SERVICE_INSTALLS);
        addServer(otherInstall, 4000);
        // With the install list removed, install 900, which the store reports for the server, is
        // not one of the service's, so the commit fails with PropagationNotPossible.
        assertThrows(SDKException.PropagationNotPossible.class, () -> commit(otherInstall, store(301)));
    }

    @Test
    void theHostsOfAServiceWithoutConfigurationTakeAnEmptyOne() throws Exception
    {
        Service service = service();
        // Host 4000 is listed under SI_SERVICE_HOSTS while the service has no config properties.
        PropertyBag hosts = ((PropertyBag) service.properties()).addPropertyBag(PropertyIDs.SI_SERVICE_HOSTS, null).getPropertyBag();
        new PropertyArrayHelper(hosts, PropertyIDs.SI_TOTAL).add(null, 134217728).getPropertyBag().setProperty(PropertyIDs.SI_ID, 4000);

        Iterator iter = service.getServiceHosts().iterator();
        IConfiguredService host = (IConfiguredService) iter.next();
        // Switching the host to the service's configuration gives it an empty one rather than
        // failing, and the service's own stays empty.
        host.useServiceConfigProps();

        assertEquals(0, host.getConfigProps().getPropNames().length);
        assertEquals(0, service.getConfigProps().getPropNames().length);
    }

    @Test
    void anInstallStillRunningAServerOfTheServiceCannotBeRemoved() throws Exception
    {
        Service service = service();
        service.pack(false);
        // Install 901 is listed for removal; the store finds no server on it, so this commit
        // passes.
        PropertyBag removed = ((PropertyBag) service.properties()).addPropertyBag(PropertyIDs.SI_ADM_DEL_SI_SERVICE_INSTALL, null).getPropertyBag();
        PropertyArrayHelper installs = new PropertyArrayHelper(removed, PropertyIDs.SI_TOTAL);
        installs.add(null, 134217728).getPropertyBag().setProperty(PropertyIDs.SI_ID, 901);
        commit(service, store(301));

        // Adding install 900 to the same list makes the store report server 4000 on it, so the
        // commit fails with ServiceInUse.
        installs.add(null, 134217728).getPropertyBag().setProperty(PropertyIDs.SI_ID, 900);
        assertThrows(SDKException.ServiceInUse.class, () -> commit(service, store(301)));
    }
}
