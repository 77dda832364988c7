/*
 * Feeds arrays of CORBA property values through WirePropertyUnpacker, either into
 * PropertyBag.unpack or by calling next directly. Each test checks which Java value and flags an
 * Any kind becomes, and how an unsupported kind is skipped. The shared ORB is only used to create
 * the Any values.
 */
package com.dranetor.enterprise.ocaframework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.convert.DateConverter;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WirePropertyUnpackerTest
{
    /**
     * One ORB for the class, created once before all tests.
     */
    private static ORB orb;

    @BeforeAll
    static void initOrb()
    {
        orb = ORB.init();
    }

    private static Any any()
    {
        return orb.create_any();
    }

    @Test
    void unpacksTheServerParametersIntoABag()
    {
        // One Any per kind: wstring, CORBA long (32 bits), long long, boolean and double, expected
        // back as String, Integer, Long, Boolean and Double.
        Any name = any();
        name.insert_wstring("Input FRS");
        Any port = any();
        port.insert_long(6400);
        Any quota = any();
        quota.insert_longlong(9000000000L);
        Any enabled = any();
        enabled.insert_boolean(true);
        Any ratio = any();
        ratio.insert_double(0.75);
        // The third property field is the flags; SI_NAME's 4 must reach the bag item.
        property[] params = {
            new property("SI_NAME", name, 4),
            new property("WPU_PORT", port, 0),
            new property("WPU_QUOTA", quota, 0),
            new property("WPU_ENABLED", enabled, 0),
            new property("WPU_RATIO", ratio, 0),
        };

        WirePropertyUnpacker unpacker = new WirePropertyUnpacker();
        unpacker.initialize(params);
        PropertyBag bag = new PropertyBag();
        bag.unpack(unpacker);

        assertEquals("Input FRS", bag.getString(IDHelper.nameToID("SI_NAME")));
        assertEquals(4, bag.getItem(IDHelper.nameToID("SI_NAME")).getFlags());
        assertEquals(Integer.valueOf(6400), bag.getItem(IDHelper.nameToID("WPU_PORT")).getValue());
        assertEquals(Long.valueOf(9000000000L), bag.getItem(IDHelper.nameToID("WPU_QUOTA")).getValue());
        assertEquals(Boolean.TRUE, bag.getItem(IDHelper.nameToID("WPU_ENABLED")).getValue());
        assertEquals(Double.valueOf(0.75), bag.getItem(IDHelper.nameToID("WPU_RATIO")).getValue());
    }

    @Test
    void aDoubleFlaggedAsDateBecomesADate()
    {
        Any when = any();
        when.insert_double(45000.5);
        WirePropertyUnpacker unpacker = new WirePropertyUnpacker();
        // The flag 0x10000000 on a double makes the unpacker return a Date, the same one
        // DateConverter.toDate gives for that number with a null second argument.
        unpacker.initialize(new property[] { new property("WPU_WHEN", when, 0x10000000) });

        // next returns the Output itself, so its m_value can be read without a bag.
        IBagUnpacker.Output out = (IBagUnpacker.Output) unpacker.next();
        assertTrue(out.m_value instanceof Date);
        assertEquals(DateConverter.toDate(45000.5, null), out.m_value);
    }

    @Test
    void anUnsupportedKindIsConsumedAndSkipped()
    {
        Any f = any();
        f.insert_float(1.5f);
        Any s = any();
        s.insert_wstring("kept");
        WirePropertyUnpacker unpacker = new WirePropertyUnpacker();
        unpacker.initialize(new property[] { new property("WPU_FLOAT", f, 0), new property("WPU_TEXT", s, 0) });

        // A float yields the UNSUPPORTEDTYPE value but still advances, so the next call gives the
        // text; past the end, hasNext is false and next returns null.
        assertSame(IBagUnpacker.Output.UNSUPPORTEDTYPE, unpacker.next());
        assertEquals("kept", ((IBagUnpacker.Output) unpacker.next()).m_value);
        assertFalse(unpacker.hasNext());
        assertNull(unpacker.next());

        PropertyBag bag = new PropertyBag();
        // initialize starts over on the same two properties; the bag leaves out the unsupported
        // one and keeps the text.
        unpacker.initialize(new property[] { new property("WPU_FLOAT", f, 0), new property("WPU_TEXT", s, 0) });
        bag.unpack(unpacker);
        assertNull(bag.getItem(IDHelper.nameToID("WPU_FLOAT")));
        assertEquals("kept", bag.getString(IDHelper.nameToID("WPU_TEXT")));
    }
}
