/*
 * Tests nested config properties: a property whose value is a collection of named child
 * properties, and lookup within such a collection. The first test fills the children through
 * setPropertiesValue and reads them back through getValue. The second checks that lookup by name
 * is exact and case-sensitive, and checks the counts.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperty;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ActualConfigPropertiesTest
{
    @Test
    void aPropertyHoldsNamedChildPropertiesThatAreReadBackFromItsValue() throws Exception
    {
        ActualConfigProperty pool = new ActualConfigProperty("ConnectionPool", new SDKPropertyBag());
        // setPropertiesValue makes pool's value a child collection and returns that collection for
        // filling.
        IActualConfigProperties children = pool.setPropertiesValue();
        children.addProp("MaxConnections").setValue(Integer.valueOf(20));
        children.addProp("Timeout").setValue("30s");

        // the value of the parent is a new view over the same child entries
        IActualConfigProperties read = (IActualConfigProperties) pool.getValue();
        String[] names = read.getPropNames();
        // Sorting makes the comparison independent of the order getPropNames returns the names in.
        Arrays.sort(names);
        assertArrayEquals(new String[] { "MaxConnections", "Timeout" }, names);
        assertEquals(Integer.valueOf(20), read.getProp("MaxConnections").getValue());
        assertEquals("30s", read.getProp("Timeout").getValue());
    }

    @Test
    void lookupByNameIsExactAndFindsTheStoredProperty()
    {
        ActualConfigProperties children = new ActualConfigProperties(new SDKPropertyBag());
        IActualConfigProperty port = children.addProp("Port");

        // getProp and get both return the very object addProp made, while a lookup in another
        // letter case finds nothing.
        assertSame(port, children.getProp("Port"));
        assertSame(port, children.get("Port"));
        assertNull(children.getProp("port"));
        assertEquals(1, children.size());
        // A new collection returns an empty array of names, not null.
        assertEquals(0, new ActualConfigProperties(new SDKPropertyBag()).getPropNames().length);
    }
}
