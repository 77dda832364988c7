/*
 * Checks the nested groups of service configuration properties and the value rules of a single
 * property. configWithCacheGroup builds a bag whose Cache property is a group holding Size and
 * Dir. The tests cover three things: a host taking the service's values inside the group, the
 * interface type returned at each nesting level, and type, range and final-flag checks on a Port
 * property.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IServiceContainerConfigProperties;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ServiceConfigPropertyTest
{
    /** A service configuration with a group "Cache" that holds Size and Dir. */
    private static PropertyBag configWithCacheGroup(int size, String dir, boolean defaultable) throws SDKException
    {
        PropertyBag bag = new SDKPropertyBag();
        // setPropertiesValue turns Cache into a group and returns the nested set, and Size and Dir
        // are added to that set.
        IConfigProperties cache = new ServiceConfigProperties(bag).addProp("Cache").setPropertiesValue();
        ConfigProperty sizeProp = (ConfigProperty) cache.addProp("Size");
        sizeProp.setValue(Integer.valueOf(size));
        sizeProp.setDefaultable(defaultable);
        ConfigProperty dirProp = (ConfigProperty) cache.addProp("Dir");
        dirProp.setValue(dir);
        dirProp.setDefaultable(defaultable);
        return bag;
    }

    @Test
    void aHostTakesTheServiceValuesInsideAGroup() throws Exception
    {
        ConfiguredService host = new ConfiguredService(new SDKPropertyBag(), configWithCacheGroup(500, "/var/cache", true));
        // The host's own SI_CONFIG bag is created inside its property bag and filled with a Cache
        // group of the same shape holding 20 and "/tmp".
        PropertyBag own = host.getPropertyBag().addPropertyBag(com.dranetor.sdk.properties.internal.PropertyIDs.SI_CONFIG, null)
                .getPropertyBag();
        own.putAll(configWithCacheGroup(20, "/tmp", true));

        host.useServiceConfigProps();

        // Both grouped properties are defaultable, so the service's 500 and "/var/cache" replace
        // the host's 20 and "/tmp" inside the group.
        IConfigProperties cache = (IConfigProperties) host.getConfigProps().getProp("Cache").getValue();
        assertEquals(500, cache.getProp("Size").getValue());
        assertEquals("/var/cache", cache.getProp("Dir").getValue());
    }

    @Test
    void theGroupOfAServicePropertyReadsBackAsServicePropertiesAtEveryLevel() throws Exception
    {
        PropertyBag bag = configWithCacheGroup(500, "/var/cache", true);

        // The value of a group property read through ServiceConfigProperties is itself a set of
        // service properties.
        Object cache = new ServiceConfigProperties(bag).getProp("Cache").getValue();

        IServiceConfigProperties group = assertInstanceOf(IServiceConfigProperties.class, cache);
        IServiceConfigProperty size = assertInstanceOf(IServiceConfigProperty.class, group.getProp("Size"));
        assertEquals(500, size.getValue());

        // A container configuration's group reads back with the container interface, so the nested
        // type follows the kind of the outer set.
        PropertyBag containerBag = new SDKPropertyBag();
        new ServiceContainerConfigProperties(containerBag).addProp("Pool").setPropertiesValue().addProp("Threads");
        assertInstanceOf(IServiceContainerConfigProperties.class,
                new ServiceContainerConfigProperties(containerBag).getProp("Pool").getValue());
    }

    @Test
    void aValueMustKeepItsTypeAndStayInItsRangeAndAFinalPropertyIsReadOnly() throws Exception
    {
        ConfigProperty port = (ConfigProperty) new ServiceConfigProperties(new SDKPropertyBag()).addProp("Port");
        port.setValue(Integer.valueOf(6400));
        // The valid range 1024 to 65535 is added after the first value is set.
        port.getValidRanges().add(1024, 65535);

        // The upper bound is inclusive, so 65535 is accepted.
        port.setValue(Integer.valueOf(65535));
        assertEquals(65535, port.getValue());
        // 80 lies below the range and "6400" is a String for an Integer property, and both are
        // refused with InvalidArg.
        assertThrows(SDKException.InvalidArg.class, () -> port.setValue(Integer.valueOf(80)));
        assertThrows(SDKException.InvalidArg.class, () -> port.setValue("6400"));
        // Setting a value marks the property as overridden, and the refused sets leave that flag
        // in place.
        assertEquals(Boolean.TRUE, port.getIsOverridden());

        port.setIsFinal(Boolean.TRUE);
        // Once the property is final, any set throws PropertyReadOnly and the value stays 65535.
        assertThrows(SDKException.PropertyReadOnly.class, () -> port.setValue(Integer.valueOf(2048)));
        assertEquals(65535, port.getValue());
    }
}
