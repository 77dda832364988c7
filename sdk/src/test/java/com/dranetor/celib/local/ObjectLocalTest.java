/*
 * Checks that an ObjectLocal keeps one value per attribute holder, stored in that holder's
 * attribute map. Each holder is expected to get a map of its own instead of writing into the
 * shared AttributeMaps.DEFAULT it starts with.
 */
package com.dranetor.celib.local;

import com.dranetor.celib.cache.AttributeMaps;
import com.dranetor.celib.cache.IAttributeHolder;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ObjectLocalTest
{
    /** A session-like holder whose attributes start as the shared empty map. */
    private static class Holder implements IAttributeHolder
    {
        /**
         * Starts as the shared map; since the maps of a and b end up different, ObjectLocal must
         * install a new one through setAttributes before it stores.
         */
        Map attributes = AttributeMaps.DEFAULT;

        public Map getAttributes()
        {
            return attributes;
        }

        public void setAttributes(Map attributes)
        {
            this.attributes = attributes;
        }
    }

    @Test
    void eachOwnerKeepsItsOwnValue()
    {
        ObjectLocal local = new ObjectLocal()
        {
            protected Object initialValue()
            {
                return "initial";
            }
        };
        Holder a = new Holder();
        Holder b = new Holder();
        assertEquals("initial", local.get(a));
        // set returns the previous value: for a, the initial value produced by the get before it;
        // for b, never read, null, with no call to initialValue.
        assertEquals("initial", local.set(a, "A"));
        assertNull(local.set(b, "B"));
        assertEquals("A", local.get(a));
        assertEquals("B", local.get(b));
        assertNotSame(a.attributes, b.attributes);
        // the shared empty map was never written to
        assertTrue(AttributeMaps.DEFAULT.isEmpty());

        ObjectLocal other = new ObjectLocal();
        // A second ObjectLocal has its own entry in the same map, so it sees none of the first
        // one's value.
        assertNull(other.get(a));
        assertEquals("A", local.get(a));
    }
}
