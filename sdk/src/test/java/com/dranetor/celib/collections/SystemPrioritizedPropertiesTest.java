/*
 * Checks SystemPrioritizedProperties. getProperty and getResolvedValue return a JVM system
 * property with the same key in preference to the value set on the object. getResolvedValue also
 * replaces ${name} references with their resolved values. Unknown references, a cyclic reference
 * once it comes back round, and an empty ${} stay as written. A missing key gives null, or the
 * default when one is given.
 */
package com.dranetor.celib.collections;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SystemPrioritizedPropertiesTest
{
    @Test
    void aSystemPropertyWinsOverTheValueHeld()
    {
        // The nanoTime suffix makes the key unlikely to clash with another system property, since
        // system properties are shared across the whole JVM.
        String key = "celib.test.prioritized." + System.nanoTime();
        SystemPrioritizedProperties props = new SystemPrioritizedProperties();
        props.setProperty(key, "file");
        assertEquals("file", props.getProperty(key));
        System.setProperty(key, "system");
        try
        {
            assertEquals("system", props.getProperty(key));
            assertEquals("system", props.getResolvedValue(key));
        }
        finally
        {
            // Cleared in finally so that a failing assertion does not leave the property behind
            // for later tests.
            System.clearProperty(key);
        }
    }

    @Test
    void referencesResolveInTurnAndUnknownOrCyclicOnesStay()
    {
        SystemPrioritizedProperties props = new SystemPrioritizedProperties();
        props.setProperty("t.home", "C:\\Program Files\\X");
        props.setProperty("t.bin", "${t.home}\\bin");
        props.setProperty("t.tool", "${t.bin}\\tool.exe ${t.unknown}");
        props.setProperty("t.a", "a${t.b}");
        props.setProperty("t.b", "b${t.a}");
        // References resolve in turn: t.tool uses t.bin, which uses t.home; the unknown t.unknown
        // is kept literally.
        assertEquals("C:\\Program Files\\X\\bin\\tool.exe ${t.unknown}", props.getResolvedValue("t.tool"));
        // t.a expands t.b, whose ${t.a} would lead back to t.a, so that reference is left as
        // written: a + b + ${t.a}.
        assertEquals("ab${t.a}", props.getResolvedValue("t.a"));
        assertNull(props.getResolvedValue("t.none"));
        assertEquals("dflt", props.getResolvedValue("t.none", "dflt"));
        assertEquals("dflt", props.getProperty("t.none", "dflt"));
    }

    @Test
    void anEmptyReferenceStaysAsWritten()
    {
        SystemPrioritizedProperties props = new SystemPrioritizedProperties();
        props.setProperty("t.empty", "a${}b");
        assertEquals("a${}b", props.getResolvedValue("t.empty"));
    }
}
