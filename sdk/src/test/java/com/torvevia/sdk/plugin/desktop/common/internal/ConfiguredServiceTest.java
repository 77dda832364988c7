package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfiguredServiceTest
{
    private static ConfigProperty prop(ConfigProperties props, String name, Object value, boolean defaultable) throws SDKException
    {
        ConfigProperty prop = (ConfigProperty) props.addProp(name);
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
        ConfiguredService host = new ConfiguredService(new SDKPropertyBag(), serviceConfig());
        ConfigProperties own = (ConfigProperties) host.getConfigProps();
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
        prop(new ConfigProperties(serviceBag), "Timeout", null, true);
        ConfiguredService host = new ConfiguredService(new SDKPropertyBag(), serviceBag);
        prop((ConfigProperties) host.getConfigProps(), "Timeout", Integer.valueOf(30), true);

        assertThrows(SDKException.PropertyNotFound.class, host::useServiceConfigProps);
        assertFalse(host.isUsingServiceConfigProps());
    }

    @Test
    void offTheServerAHostCannotMakeItsValuesTheServiceDefaults() throws Exception
    {
        ConfiguredService host = new ConfiguredService(new SDKPropertyBag(), serviceConfig());
        host.useCustomConfigProps();

        assertFalse(host.isUsingServiceConfigProps());
        assertThrows(SDKException.InvalidOperation.class, host::setConfigPropsAsDefaults);
    }
}
