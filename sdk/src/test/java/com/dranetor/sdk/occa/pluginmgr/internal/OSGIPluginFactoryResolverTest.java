/*
 * Tests OSGIPluginFactoryResolver, which indexes plug-in factories from OSGi service references by
 * ProgID and by Kind. Each reference is a chain of proxies: the reference gives a bundle, the
 * bundle gives a bundle context, and the context gives the factory. The context records every
 * ungetService argument in released, which shows when the resolver gives a service back. Lookup
 * tries the ProgID first and then the kind, and removal forgets both the factory and its info
 * properties. Auth plug-ins are gathered per ProgID with their AuthName, and the first value of
 * any other String[] property is kept as info.
 */
package com.dranetor.sdk.occa.pluginmgr.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

class OSGIPluginFactoryResolverTest
{
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler h)
    {
        return type.cast(Proxy.newProxyInstance(OSGIPluginFactoryResolverTest.class.getClassLoader(), new Class[] { type }, h));
    }

    private static IPluginFactory factory()
    {
        // The factory answers only toString and returns null otherwise. Each call makes a distinct
        // instance, so assertSame can tell two factories apart.
        return proxy(IPluginFactory.class, (p, m, a) -> m.getName().equals("toString") ? "factory" : null);
    }

    /** The references whose service was given back, in order. */
    private final List<Object> released = new ArrayList<Object>();

    /** A service reference with the given properties (name, value, name, value...) whose service is the factory. */
    private ServiceReference service(final IPluginFactory factory, Object... nameValues)
    {
        // A LinkedHashMap keeps insertion order, so getPropertyKeys lists the names in the order
        // they were given.
        final Map<String, Object> props = new LinkedHashMap<String, Object>();
        // Arguments are read in pairs: an even index holds a name and the next index holds its
        // value. An odd count runs past the array and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < nameValues.length; i += 2)
            props.put((String) nameValues[i], nameValues[i + 1]);
        final BundleContext ctx = proxy(BundleContext.class, (p, m, a) -> {
            if (m.getName().equals("ungetService"))
                return Boolean.valueOf(released.add(a[0]));
            // getService returns the factory, and every other context method returns null.
            return m.getName().equals("getService") ? factory : null;
        });
        final Bundle bundle = proxy(Bundle.class, (p, m, a) -> m.getName().equals("getBundleContext") ? ctx : null);
        return proxy(ServiceReference.class, (p, m, a) -> {
            if (m.getName().equals("getProperty"))
                return props.get(a[0]);
            if (m.getName().equals("getPropertyKeys"))
                return props.keySet().toArray(new String[0]);
            return m.getName().equals("getBundle") ? bundle : null;
        });
    }

    /**
     * Property values are String arrays, so this varargs helper builds one inline.
     */
    private static String[] v(String... values)
    {
        return values;
    }

    @Test
    void pluginFactoryIsFoundByProgIDBeforeKindAndForgottenWhenWithdrawn()
    {
        OSGIPluginFactoryResolver resolver = new OSGIPluginFactoryResolver();
        IPluginFactory report = factory();
        IPluginFactory folder = factory();
        ServiceReference reportRef = service(report, "ProgID", v("Test.Report"), "Kind", v("Report"), "Version", v("1"));
        resolver.addPluginFactory(reportRef);
        resolver.addPluginFactory(service(folder, "ProgID", v("Test.Folder"), "Kind", v("Folder")));

        // A ProgID match wins over the kind: "Test.Report" with kind "Folder" still yields the
        // report factory.
        assertSame(report, resolver.getPluginFactory("Test.Report", "Folder"));
        // An unknown or empty ProgID falls back to the kind. With neither a ProgID nor a kind, the
        // result is null.
        assertSame(folder, resolver.getPluginFactory("Unknown", "Folder"));
        assertSame(folder, resolver.getPluginFactory("", "Folder"));
        assertNull(resolver.getPluginFactory(null, null));

        resolver.removePluginFactory(reportRef);
        // After withdrawal the kind "Report" no longer resolves either, and the ProgID's info
        // properties are gone.
        assertNull(resolver.getPluginFactory("Test.Report", "Report"));
        assertNull(resolver.getInfoProperties("Test.Report"));
    }

    @Test
    void factoryTakenFromTheFrameworkIsGivenBackOnceWhenNotKeptOrWithdrawn()
    {
        OSGIPluginFactoryResolver resolver = new OSGIPluginFactoryResolver();
        // The first reference has a Kind but no ProgID. The second has neither, only a Version.
        ServiceReference kept = service(factory(), "Kind", v("Report"));
        ServiceReference unnamed = service(factory(), "Version", v("1"));
        resolver.addPluginFactory(kept);
        resolver.addPluginFactory(unnamed);
        // Only the reference with no ProgID or Kind is given back when it is added, since nothing
        // can look it up.
        assertEquals(1, released.size());
        assertSame(unnamed, released.get(0));

        // Removing the kept reference gives it back. Removing the one already released adds
        // nothing, so the count goes to 2, not 3.
        resolver.removePluginFactory(kept);
        resolver.removePluginFactory(unnamed);
        assertEquals(2, released.size());
        assertSame(kept, released.get(1));
    }

    @Test
    void authPluginsAndExtraStringPropertiesAreKeptPerProgID()
    {
        OSGIPluginFactoryResolver resolver = new OSGIPluginFactoryResolver();
        // IsAuthPlugin is compared without regard to case: "TRUE" and "true" count, while "false"
        // does not. Version has two values, Ranking is an Integer and Empty is a zero-length
        // array.
        resolver.addPluginFactory(service(factory(), "ProgID", v("Test.secLDAP"), "IsAuthPlugin", v("TRUE"),
                "AuthName", v("LDAP"), "Version", v("12", "13"), "Ranking", Integer.valueOf(3), "Empty", v()));
        resolver.addPluginFactory(service(factory(), "ProgID", v("Test.secEnterprise"), "IsAuthPlugin", v("true"),
                "AuthName", v("Enterprise")));
        resolver.addPluginFactory(service(factory(), "ProgID", v("Test.Report"), "IsAuthPlugin", v("false"),
                "AuthName", v("NotAuth")));

        Map<String, String> auth = new HashMap<String, String>();
        resolver.loadSecurityPluginsInfo(auth);
        // Only the two auth plug-ins are entered, each mapped from its ProgID to its AuthName.
        assertEquals(2, auth.size());
        assertEquals("LDAP", auth.get("Test.secLDAP"));
        assertEquals("Enterprise", auth.get("Test.secEnterprise"));

        // Only the first value of String[] properties is kept; the handled keys and other types are not.
        Properties props = resolver.getInfoProperties("Test.secLDAP");
        // A size of 1 also shows that the zero-length "Empty" array is left out, since it has no
        // first value.
        assertEquals(1, props.size());
        assertEquals("12", props.getProperty("Version"));
    }
}
