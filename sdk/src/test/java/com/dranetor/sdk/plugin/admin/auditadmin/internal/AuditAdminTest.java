/*
 * Checks AuditAdmin's setup against a fake server and a fake info store built from dynamic
 * proxies. initialize gets an IServer whose property bag holds a metrics bag with an AuditAdmin
 * entry and, optionally, a server kind. It also gets an info store that records every query,
 * answering metrics queries with the server and all others with an enterprise node. From these the
 * admin builds its log directory, expanding placeholders taken from the node. It picks its server
 * audit admin through a static resolver keyed by server kind, which the tests reset afterwards.
 */
package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.INameValuePairs;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AuditAdminTest
{
    /**
     * Every query string passed to the fake info store, in order, so a test can check which query
     * ran last.
     */
    private final List<String> queries = new ArrayList<String>();

    /**
     * The proxy implements only the given interface and is defined in that interface's own class
     * loader.
     */
    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /** The audit service's configuration, as the server object hosts it. */
    private static IConfiguredServices hosted(final Map<String, Object> config)
    {
        // getProp answers from the map: a missing key gives null, and a present one gives a
        // property whose every method returns the stored value.
        final IServiceConfigProperties props = fake(IServiceConfigProperties.class, (p, m, a) -> {
            if (m.getName().equals("getProp"))
            {
                final Object value = config.get(a[0]);
                return value == null ? null : fake(IConfigProperty.class, (p2, m2, a2) -> value);
            }
            throw new UnsupportedOperationException(m.getName());
        });
        final IConfiguredService audit = fake(IConfiguredService.class, (p, m, a) -> {
            // getCUID gives a fixed id and getConfigProps gives the property fake above; any other
            // call throws, so an unexpected use fails the test.
            if (m.getName().equals("getCUID")) return "AeQVheJwf41Bvnk6Ww1vbYs";
            if (m.getName().equals("getConfigProps")) return props;
            throw new UnsupportedOperationException(m.getName());
        });
        return fake(IConfiguredServices.class, (p, m, a) -> {
            // Each iterator call returns a new one-element iterator, so the admin can walk the
            // services more than once.
            if (m.getName().equals("iterator")) return Collections.singletonList(audit).iterator();
            throw new UnsupportedOperationException(m.getName());
        });
    }

    private IServer server(String kind, Map<String, Object> config)
    {
        final SDKPropertyBag props = new SDKPropertyBag();
        PropertyBag metrics = new PropertyBag();
        PropertyBag auditMetrics = new PropertyBag();
        // The metrics sub-bag is named AuditAdmin and stored under the id of the name SVC1.
        auditMetrics.addItem(PropertyIDs.SI_NAME, "AuditAdmin", 0);
        metrics.addPropertyBag(IDHelper.nameToID("SVC1"), auditMetrics);
        props.addPropertyBag(PropertyIDs.SI_METRICS, metrics);
        // A null kind models a server with no SI_SERVER_KIND property at all.
        if (kind != null)
        {
            props.addItem(PropertyIDs.SI_SERVER_KIND, kind, 0);
        }
        final IConfiguredServices services = hosted(config);
        return fake(IServer.class, (p, m, a) -> {
            switch (m.getName())
            {
            // Node id 5 is the value the placeholder query checked below selects on.
            case "getID": return Integer.valueOf(31);
            case "getEnterpriseNodeID": return Integer.valueOf(5);
            case "properties": return props;
            case "getHostedServices": return services;
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    private IInternalInfoStore infoStore(final IServer server, final Map<String, String> placeholders)
    {
        final INameValuePairs pairs = fake(INameValuePairs.class, (p, m, a) -> placeholders.get(a[0]));
        final IEnterpriseNode node = fake(IEnterpriseNode.class, (p, m, a) -> pairs);
        return fake(IInternalInfoStore.class, (p, m, a) -> {
            final String query = (String) a[0];
            queries.add(query);
            // Queries that start with select SI_METRICS get the server, and any other query, such
            // as the placeholder lookup, gets the node.
            final IInfoObject result = query.startsWith("select SI_METRICS") ? server : node;
            // The result collection returns the same object for every call, whatever index is
            // asked for.
            return fake(IInfoObjects.class, (p2, m2, a2) -> result);
        });
    }

    private AuditAdmin admin(String kind, Map<String, Object> config, Map<String, String> placeholders) throws SDKException
    {
        IServer server = server(kind, config);
        AuditAdmin admin = new AuditAdmin();
        admin.initialize("audit", null, "svc", server, infoStore(server, placeholders));
        return admin;
    }

    @Test
    void logDirComesFromTheAuditServiceConfigurationWithTheNodesPlaceholders() throws Exception
    {
        // %AuditDir% is replaced by the node's value, so %AuditDir%\logs becomes C:\audit$\logs,
        // and the dollar sign and backslashes must come through unchanged.
        AuditAdmin admin = admin("webi", Collections.<String, Object>singletonMap("AuditLogFilesDirectory", "%AuditDir%\\logs"),
            Collections.singletonMap("AuditDir", "C:\\audit$"));
        assertEquals("C:\\audit$\\logs", admin.getLogDir());
        // The last query looks up the placeholders of node 5, the enterprise node id the server
        // reported.
        assertEquals("select si_placeholders from ci_systemobjs where si_id = 5", queries.get(queries.size() - 1));
    }

    @Test
    void theServerAuditAdminComesFromTheResolversFactoryForTheServerKind() throws Exception
    {
        final int[] made = new int[1];
        // The resolver gives a factory only for resolvedKind and null for any other kind, and made
        // counts how many admins that factory builds.
        AuditAdmin.setAuditAdminFactoryResolver(kind -> "resolvedKind".equals(kind) ? () -> {
            made[0]++;
            return new WebiServerAuditAdmin();
        } : null);
        try
        {
            AuditAdmin admin = admin("resolvedKind", Collections.<String, Object>emptyMap(), Collections.<String, String>emptyMap());
            Object serverAdmin = admin.getServerAuditAdmin();
            assertTrue(serverAdmin instanceof WebiServerAuditAdmin);
            // A second call returns the same instance while made stays at 1, so the server audit
            // admin is built once and then reused.
            assertSame(serverAdmin, admin.getServerAuditAdmin());
            assertEquals(1, made[0]);
        }
        finally
        {
            // The resolver is static, so it is cleared even when an assertion fails.
            AuditAdmin.setAuditAdminFactoryResolver(null);
        }
    }

    @Test
    void aServerWithoutKindHasNoServerAuditAdmin() throws Exception
    {
        AuditAdmin admin = admin(null, Collections.<String, Object>emptyMap(), Collections.<String, String>emptyMap());
        // Without a kind property the kind reads as an empty string, and asking for the server
        // audit admin then throws SDKException.
        assertEquals("", admin.getServerKind());
        assertThrows(SDKException.class, admin::getServerAuditAdmin);
    }
}
