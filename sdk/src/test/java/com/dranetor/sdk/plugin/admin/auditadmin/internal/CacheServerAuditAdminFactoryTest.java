/*
 * Checks that each listed server kind has a registry resource naming a factory class whose static
 * getFactory returns one shared instance that builds the matching audit admin.
 */
package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class CacheServerAuditAdminFactoryTest
{
    /** As AuditAdmin finds it: the registry entry of the server kind names a factory whose static getFactory() makes that server's audit admin. */
    private static Object adminFor(String serverKind) throws Exception
    {
        Properties registry = new Properties();
        // The resource is loaded through the context class loader, at a path built from the server
        // kind.
        try (InputStream in = Thread.currentThread().getContextClassLoader()
                .getResourceAsStream("META-INF/CrystalEnterprise.AuditAdmins/" + serverKind + ".properties"))
        {
            // A missing resource fails here with the server kind as the message, before load could
            // hit a null stream.
            assertNotNull(in, serverKind);
            registry.load(in);
        }
        IAuditAdminFactory factory = (IAuditAdminFactory) Class.forName(registry.getProperty("factory"))
                .getMethod("getFactory").invoke(null);
        // A second getFactory call must return the same object as the first.
        assertSame(factory, Class.forName(registry.getProperty("factory")).getMethod("getFactory").invoke(null));
        return factory.makeAuditAdmin();
    }

    @Test
    void registryMakesTheAuditAdminOfEachServerKind() throws Exception
    {
        assertTrue(adminFor("cacheserver") instanceof CacheServerAuditAdmin);
        assertTrue(adminFor("eventserver") instanceof EventServerAuditAdmin);
        assertTrue(adminFor("rptappserver") instanceof ReportAppServerAuditAdmin);
    }
}
