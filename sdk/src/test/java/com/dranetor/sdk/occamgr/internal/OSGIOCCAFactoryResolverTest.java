/*
 * Checks how OSGIOCCAFactoryResolver keeps a name-to-factory map fed by OSGi service references,
 * and how OCCAMgr consults it before its property files. The service helper fakes a
 * ServiceReference whose Name property and bundle context yield the given factory. This lets
 * addOCCAFactory and removeOCCAFactory run without a framework. The resolver that activate
 * installs in OCCAMgr is static state, so unregister clears it after each test.
 */
package com.dranetor.sdk.occamgr.internal;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.exception.SDKException;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

class OSGIOCCAFactoryResolverTest
{
    /** A service reference whose properties are the given ones and whose service is the given object. */
    private static ServiceReference service(final Object factory, final String[] names)
    {
        // Name is stored as a String array; leaving it out models a service registered without a
        // name.
        final Map<String, Object> props = new HashMap<String, Object>();
        if (names != null)
            props.put("Name", names);
        final BundleContext ctx = (BundleContext) Proxy.newProxyInstance(
                OSGIOCCAFactoryResolverTest.class.getClassLoader(), new Class[] { BundleContext.class },
                (p, m, a) -> m.getName().equals("getService") ? factory
                        : m.getName().equals("ungetService") ? Boolean.TRUE : null);
        final Bundle bundle = (Bundle) Proxy.newProxyInstance(
                OSGIOCCAFactoryResolverTest.class.getClassLoader(), new Class[] { Bundle.class },
                (p, m, a) -> m.getName().equals("getBundleContext") ? ctx : null);
        return (ServiceReference) Proxy.newProxyInstance(
                OSGIOCCAFactoryResolverTest.class.getClassLoader(), new Class[] { ServiceReference.class },
                (p, m, a) -> m.getName().equals("getProperty") ? props.get(a[0])
                        : m.getName().equals("getBundle") ? bundle : null);
    }

    @AfterEach
    void unregister()
    {
        // OCCAMgr keeps the resolver in static state, so leaving it set would carry this test's
        // registrations into other tests.
        OCCAMgr.setOCCAFactoryResolver(null);
    }

    @Test
    void occaManagerHandsOutTheFactoryTheFrameworkRegisteredByName() throws Exception
    {
        OSGIOCCAFactoryResolver resolver = new OSGIOCCAFactoryResolver();
        // activate with a null context is enough to install the resolver where new OCCAMgr
        // instances will find it.
        resolver.activate(null);
        Object factory = new Object();
        ServiceReference ref = service(factory, new String[] { "TestOnlyService" });
        resolver.addOCCAFactory(ref);

        // A brand-new OCCAMgr still finds the factory, so the lookup goes through the shared
        // resolver rather than anything held by an instance.
        assertSame(factory, new OCCAMgr().getOCCAFactory2("TestOnlyService"));

        // Once withdrawn, the name is looked up in the property files again, where it is unknown.
        resolver.removeOCCAFactory(ref);
        assertThrows(SDKException.ServiceNotFound.class, () -> new OCCAMgr().getOCCAFactory2("TestOnlyService"));
    }

    @Test
    void serviceWithoutNameIsSkippedAndLaterNameReplacesEarlier()
    {
        OSGIOCCAFactoryResolver resolver = new OSGIOCCAFactoryResolver();
        // A missing Name property and an empty name array both register nothing, so no entry
        // appears even under a null key.
        resolver.addOCCAFactory(service(new Object(), null));
        resolver.addOCCAFactory(service(new Object(), new String[0]));
        assertNull(resolver.getOCCAFactory(null));

        Object first = new Object();
        Object second = new Object();
        ServiceReference firstRef = service(first, new String[] { "A" });
        resolver.addOCCAFactory(firstRef);
        // The second registration under A replaces the first instead of being rejected.
        resolver.addOCCAFactory(service(second, new String[] { "A" }));
        assertSame(second, resolver.getOCCAFactory("A"));

        // Removal goes by name, whichever service added the current entry.
        resolver.removeOCCAFactory(firstRef);
        // Removing the first reference drops the entry that the second reference put there, and
        // nothing earlier is restored.
        assertNull(resolver.getOCCAFactory("A"));
    }
}
