/*
 * Drives ServiceMgr through a subclass whose getOSCAFactory returns a proxy factory, so no server
 * is contacted. The factory records each getServices call and each service name and session passed
 * to newService. It answers newService with a proxy OCAAdministrator, whose own getServices
 * supplies the admin list. The refuse and noAdmin flags change the factory's answers for single
 * tests.
 */
package com.dranetor.enterprise.ocaframework;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Unmanaged services through the service manager, with the server's factory faked in the test:
 * what session the factory is asked with, the cached service lists and a refused connection.
 */
class ServiceMgrTest
{
    /**
     * sessions gets the second newService argument; asked gets getServices calls and the first
     * newService argument; both are kept in call order.
     */
    private final List<String> sessions = new ArrayList<>();
    private final List<String> asked = new ArrayList<>();
    private boolean refuse;
    private boolean noAdmin;

    /**
     * Every method but getServices returns null, which is all the listing tests need.
     */
    private final com.dranetor.thirdparty.org.omg.CORBA.Object service = corbaObject(OCAAdministrator.class,
        (p, m, a) -> m.getName().equals("getServices") ? new String[] {"X", "APSAdmin"} : null);

    /**
     * The factory lists OCAAdministrator among its services unless noAdmin is set, and refuse
     * makes newService throw before anything is recorded.
     */
    private final OSCAFactory factory = (OSCAFactory) corbaObject(OSCAFactory.class, (p, m, a) -> {
        if (m.getName().equals("getServices")) {
            asked.add("getServices");
            return noAdmin ? new String[] {"Zeta", "Alpha"} : new String[] {"Zeta", "OCAAdministrator", "Alpha"};
        }
        if (m.getName().equals("newService")) {
            if (refuse) {
                throw new connection_failure("down");
            }
            asked.add((String) a[0]);
            sessions.add((String) a[1]);
            return service;
        }
        return null;
    });

    private final ServiceMgr mgr = new ServiceMgr()
    {
        public OSCAFactory getOSCAFactory(String uri, ServerSpec spec)
        {
            return factory;
        }
    };

    /**
     * Builds a dynamic proxy for the given interface; the cast to the CORBA Object type holds only
     * when that interface extends it.
     */
    private static com.dranetor.thirdparty.org.omg.CORBA.Object corbaObject(Class<?> type,
        java.lang.reflect.InvocationHandler h)
    {
        return (com.dranetor.thirdparty.org.omg.CORBA.Object) Proxy.newProxyInstance(
            type.getClassLoader(), new Class<?>[] {type}, h);
    }

    @Test
    void unmanagedServiceIsCreatedWithTheSessionOnlyOnTheCms() throws Exception
    {
        assertSame(service, mgr.getUnmanagedService("FileStoreV2", new ServerSpec("frs1", "fileserver", "cms1"), "uri-1"));
        assertSame(service, mgr.getUnmanagedService("Session", new ServerSpec("cms1", "aps", "cms1"), "uri-2"));

        // The fileserver spec on frs1 is asked for with an empty session; the spec named like its
        // CMS (cms1) is asked for with its uri, here uri-2.
        assertEquals(List.of("", "uri-2"), sessions);
    }

    @Test
    void serviceNamesAreTheSortedListFollowedByTheSortedAdminListWithCmsAdmin() throws Exception
    {
        ServerSpec spec = new ServerSpec("js1", "jobserver", "cms1");

        // The factory's own list comes first, sorted; then the administrator's list with CMSAdmin
        // added, also sorted. Passing true returns only the second part.
        assertArrayEquals(new String[] {"Alpha", "OCAAdministrator", "Zeta", "APSAdmin", "CMSAdmin", "X"},
            mgr.getServiceNames(spec, "uri", false));
        assertArrayEquals(new String[] {"APSAdmin", "CMSAdmin", "X"}, mgr.getServiceNames(spec, "uri", true));
        // both lists are asked for once and then kept
        assertEquals(List.of("getServices", "OCAAdministrator"), asked);
    }

    @Test
    void serviceNamesOfAServerWithoutAnAdministratorAreItsOwnList() throws Exception
    {
        // Without OCAAdministrator in the factory's list, the result is just that list sorted,
        // with no CMSAdmin.
        noAdmin = true;
        assertArrayEquals(new String[] {"Alpha", "Zeta"},
            mgr.getServiceNames(new ServerSpec("js1", "jobserver", "cms1"), "uri", false));
    }

    @Test
    void refusedConnectionIsReportedAsServiceConnection()
    {
        // newService throws connection_failure, which getUnmanagedService reports as
        // OCAFrameworkException.ServiceConnection.
        refuse = true;
        assertThrows(OCAFrameworkException.ServiceConnection.class,
            () -> mgr.getUnmanagedService("FileStoreV2", new ServerSpec("frs1", "fileserver", "cms1"), "uri"));
    }
}
