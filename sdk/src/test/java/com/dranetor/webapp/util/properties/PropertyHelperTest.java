/*
 * Tests PropertyHelper as it walks a list in an IProperties bag, where the property under COUNT
 * holds the number of elements and the elements follow at BASE + 1, BASE + 2 and so on. bag builds
 * a dynamic-proxy IProperties. Its getProperty wraps the map value in a proxy IProperty whose
 * getValue returns it.
 */
package com.dranetor.webapp.util.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PropertyHelperTest
{
    private static final Integer COUNT = 100;
    private static final Integer BASE = 200;

    private static IProperties bag(Map<Integer, Object> values)
    {
        return (IProperties) Proxy.newProxyInstance(IProperties.class.getClassLoader(),
                new Class<?>[] {IProperties.class}, (p, m, a) -> {
                    // Any other method, and any id missing from the map, yields null, so an absent
                    // count looks like an absent property.
                    if (!m.getName().equals("getProperty") || !values.containsKey(a[0]))
                        return null;
                    Object v = values.get(a[0]);
                    return Proxy.newProxyInstance(IProperty.class.getClassLoader(), new Class<?>[] {IProperty.class},
                            (q, n, b) -> n.getName().equals("getValue") ? v : null);
                });
    }

    @Test
    void iteratesTheElementsAfterTheBase()
    {
        Map<Integer, Object> values = new HashMap<>();
        values.put(COUNT, 2);
        values.put(BASE, 99);
        values.put(BASE + 1, 23);
        values.put(BASE + 2, 1017);
        values.put(BASE + 3, 5);

        List<Object> ids = new ArrayList<>();
        for (Iterator it = new PropertyHelper(bag(values), COUNT, BASE).iterator(); it.hasNext();)
            ids.add(it.next());
        // The count 2 selects BASE + 1 and BASE + 2. The 99 at BASE itself and the 5 at BASE + 3
        // fall outside.
        assertEquals(List.of(23, 1017), ids);
    }

    @Test
    void noCountGivesNoElements()
    {
        Map<Integer, Object> values = new HashMap<>();
        values.put(BASE + 1, 23);
        // Without the count property the iterator is empty, even though an element exists at BASE
        // + 1.
        assertFalse(new PropertyHelper(bag(values), COUNT, BASE).iterator().hasNext());
    }
}
