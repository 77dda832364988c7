/*
 * Checks how a host's ConfiguredService takes over, resets to and publishes the configuration of
 * its service. Each test builds a service configuration bag with serviceConfig and prop, gives the
 * host its own values, then calls useServiceConfigProps, resetToServiceConfigProps or
 * setConfigPropsAsDefaults and reads the values back. The server-side test runs through dynamic
 * proxies that answer by method name, and counts save calls in a one-element array shared with the
 * service proxy.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.torvevia.sdk.plugin.desktop.service.IService;
import org.junit.jupiter.api.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfiguredServiceTest
{
    /**
     * Builds a java.lang.reflect.Proxy that implements only the given interface, so the handler
     * decides the result of every call from the method and its arguments.
     */
    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /**
     * Adds a property by name, sets its value only when one is given, and marks whether the host
     * may take the service's value for it; the property is returned so a caller can chain
     * setIsFinal.
     */
    private static ConfigProperty prop(ConfigProperties props, String name, Object value, boolean defaultable) throws SDKException
    {
        ConfigProperty prop = (ConfigProperty) props.addProp(name);
        // A null value leaves the property without a value, which the second test uses to make a
        // service default that has none.
        if (value != null)
        {
            prop.setValue(value);
        }
        prop.setDefaultable(defaultable);
        return prop;
    }

    /** The service's configuration: MaxJobs 10, LogLevel "high", Port 6400. */
    private static PropertyBag serviceConfig() throws SDKException
    {
        PropertyBag bag = new SDKPropertyBag();
        ConfigProperties service = new ConfigProperties(bag);
        prop(service, "MaxJobs", Integer.valueOf(10), true);
        prop(service, "LogLevel", "high", true);
        prop(service, "Port", Integer.valueOf(6400), true);
        return bag;
    }

    @Test
    void aHostTakingTheServiceConfigurationGetsItsDefaultableValuesOnly() throws Exception
    {
        // The host starts with an empty own bag and is given the service configuration bag
        // directly, so no info store lookup is involved.
        ConfiguredService host = new ConfiguredService(new SDKPropertyBag(), serviceConfig());
        ConfigProperties own = (ConfigProperties) host.getConfigProps();
        // MaxJobs is defaultable and not final, so it takes the service's 10. LogLevel is final,
        // so it keeps "low". Port is not defaultable, so it keeps 1 rather than 6400.
        prop(own, "MaxJobs", Integer.valueOf(2), true);
        prop(own, "LogLevel", "low", true).setIsFinal(Boolean.TRUE);
        prop(own, "Port", Integer.valueOf(1), false);

        host.useServiceConfigProps();

        IServiceConfigProperties props = host.getConfigProps();
        assertTrue(host.isUsingServiceConfigProps());
        assertEquals(10, props.getProp("MaxJobs").getValue());
        assertEquals("low", props.getProp("LogLevel").getValue());
        assertEquals(1, props.getProp("Port").getValue());
    }

    @Test
    void aServiceDefaultWithoutValueStopsTheHostFromTakingTheConfiguration() throws Exception
    {
        PropertyBag serviceBag = serviceConfig();
        // The service gains a defaultable Timeout that has no value.
        prop(new ConfigProperties(serviceBag), "Timeout", null, true);
        ConfiguredService host = new ConfiguredService(new SDKPropertyBag(), serviceBag);
        // The host's Timeout is defaultable, so taking the service configuration needs the service
        // value that is missing.
        prop((ConfigProperties) host.getConfigProps(), "Timeout", Integer.valueOf(30), true);

        // The take fails with PropertyNotFound, and the host still reports that it is not using
        // the service configuration.
        assertThrows(SDKException.PropertyNotFound.class, host::useServiceConfigProps);
        assertFalse(host.isUsingServiceConfigProps());
    }

    @Test
    void onTheServerAHostResetToTheServiceConfigurationCanMakeItsValuesTheServiceDefaults() throws Exception
    {
        final PropertyBag serviceBag = serviceConfig();
        final SDKPropertyBag serviceProps = new SDKPropertyBag();
        // The service's own properties hold its configuration bag under SI_CONFIG.
        serviceProps.addPropertyBag(PropertyIDs.SI_CONFIG, serviceBag);
        final ConfiguredServices noHosts = new ConfiguredServices();
        // A one-element array lets the lambda below count save calls.
        final int[] saves = { 0 };
        // The service proxy answers only these four methods; any other call throws, which fails
        // the test.
        final IService service = fake(IService.class, (p, m, a) -> {
            switch (m.getName())
            {
            case "properties": return serviceProps;
            case "getConfigProps": return new ServiceConfigProperties(serviceBag);
            case "getServiceHosts": return noHosts;
            case "save": saves[0]++; return null;
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
        noHosts.initialize(PropertyIDs.SI_SERVICE_HOSTS, "SI_SERVER", service, serviceBag);
        // The query result reports size 1 and returns the service for every other call, so the
        // host's lookup finds exactly one service.
        final IInfoObjects found = fake(IInfoObjects.class, (p, m, a) -> m.getName().equals("size") ? (Object) Integer.valueOf(1) : service);
        // This host gets an info store instead of a configuration bag, so it must look up its
        // service, and every store call returns found.
        ConfiguredService host = new ConfiguredService(new SDKPropertyBag(), fake(IInternalInfoStore.class, (p, m, a) -> found));
        prop((ConfigProperties) host.getConfigProps(), "MaxJobs", Integer.valueOf(2), true);

        // Resetting replaces the host's MaxJobs of 2 with the service's 10.
        host.resetToServiceConfigProps();
        assertEquals(10, host.getConfigProps().getProp("MaxJobs").getValue());
        host.getConfigProps().getProp("MaxJobs").setValue(Integer.valueOf(12));
        // After the host's MaxJobs is changed to 12, publishing writes 12 into the service bag and
        // saves the service exactly once.
        host.setConfigPropsAsDefaults();

        assertEquals(12, new ConfigProperties(serviceBag).getProp("MaxJobs").getValue());
        assertEquals(1, saves[0]);
    }

    @Test
    void offTheServerAHostCannotMakeItsValuesTheServiceDefaults() throws Exception
    {
        // Built from a bag and not from an info store, this host has no service to save to.
        ConfiguredService host = new ConfiguredService(new SDKPropertyBag(), serviceConfig());
        host.useCustomConfigProps();

        assertFalse(host.isUsingServiceConfigProps());
        // Publishing defaults from this host is refused with InvalidOperation.
        assertThrows(SDKException.InvalidOperation.class, host::setConfigPropsAsDefaults);
    }
}
