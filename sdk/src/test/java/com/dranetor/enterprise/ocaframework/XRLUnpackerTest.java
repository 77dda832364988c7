/*
 * Tests that the unpacker reads a property string entry by entry, turning each
 * NAME=value,flags,type item into an IUnpacker.Entry whose value type follows the type number. The
 * tests call initialize with the string and then pull entries with next() until hasNext() is
 * false.
 */
package com.dranetor.enterprise.ocaframework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.IUnpacker;
import com.dranetor.celib.properties.PropertyNames;

import org.junit.jupiter.api.Test;

class XRLUnpackerTest
{
    /**
     * next() hands back a plain Object, so the cast to IUnpacker.Entry lets the tests read m_id,
     * m_value and m_flags directly.
     */
    private static IUnpacker.Entry next(XRLUnpacker u)
    {
        return (IUnpacker.Entry) u.next();
    }

    @Test
    void unpacksEachTypedValueOfAnXrl()
    {
        XRLUnpacker u = new XRLUnpacker();
        // Items are split on '&' and each item holds value, flags and type after '='. The
        // assertions expect type 18 to give a String, 2 an Integer, 23 a Long, 8 a Boolean and 7 a
        // Double.
        u.initialize("wireob01://SI_NAME=abc,4,18&SI_ID=42,0,2&SI_SIZE=9000000000,0,23&SI_ENABLED=1,0,8&SI_RATIO=2.5,0,7");

        IUnpacker.Entry e = next(u);
        assertEquals(PropertyNames.toID("SI_NAME"), e.m_id);
        assertEquals("abc", e.m_value);
        assertEquals(4, e.m_flags);
        assertEquals(Integer.valueOf(42), next(u).m_value);
        assertEquals(Long.valueOf(9000000000L), next(u).m_value);
        assertEquals(Boolean.TRUE, next(u).m_value);
        assertEquals(Double.valueOf(2.5), next(u).m_value);
        // the last entry needs no '&'
        assertFalse(u.hasNext());
        // Once the entries run out, next() returns null instead of throwing.
        assertNull(u.next());
    }

    @Test
    void zeroIsFalseAndAnUnknownTypeGivesNoValue()
    {
        XRLUnpacker u = new XRLUnpacker();
        // The value 0 under type 8 reads as false. Type 99 matches none of the types above, so the
        // entry keeps its id but has no value.
        u.initialize("wireob01://SI_ENABLED=0,0,8&SI_OTHER=x,0,99&");
        assertEquals(Boolean.FALSE, next(u).m_value);
        IUnpacker.Entry other = next(u);
        assertEquals(PropertyNames.toID("SI_OTHER"), other.m_id);
        assertNull(other.m_value);
        // a trailing '&' yields no empty entry
        assertFalse(u.hasNext());
    }

    @Test
    void factoryMakesFreshUnpackers()
    {
        IUnpacker a = new XRLUnpacker().getFactory().create();
        assertTrue(a instanceof XRLUnpacker);
    }
}
