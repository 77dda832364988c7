/*
 * Builds RAS result strings from property bags with WireOb3Packer, reads them through a
 * factory-made WireOb deserializer and Result.deserialize, and checks the cookie, the nested error
 * description and the rejections. An error is its own packed bag with class name "C", holding
 * three parallel arrays M, R and D of messages, root causes and debug strings. The tests expect
 * index 0 of these arrays to be the outermost error. read builds the outer bag and nests the
 * optional packed error string under "E".
 */
package com.dranetor.sdk.occa.ras21.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.ServerInfoKeys;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializerFactory;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;
import com.dranetor.sdk.occa.ras21.serialization.wireob.WireObServerDeserializer;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Reads a server's RAS result string the way RASConnection.processRequest does: a WireOb
 * deserializer from the factory, then Result.deserialize.
 */
class ResultTest
{
    /**
     * Hands itself to each WireOb deserializer it creates; `this` here is the anonymous factory,
     * not the test instance.
     */
    private final IServerDeserializerFactory factory = new IServerDeserializerFactory() {
        public IServerDeserializer createDeserializer() {
            return new WireObServerDeserializer(this);
        }
    };

    /**
     * Packs the bag into the wire string that the deserializer parses, casting the result of pack
     * to String.
     */
    private static String wire(PropertyBag bag)
    {
        return (String) new WireOb3Packer().pack(bag, 0, 0, false);
    }

    /**
     * Adds a sub-bag under key and fills it in order through a PropertyArrayHelper keyed on
     * ServerInfoKeys.TOTAL, clearing it first.
     */
    private static void array(PropertyBag bag, String key, String... values)
    {
        PropertyArrayHelper items = new PropertyArrayHelper(
                bag.addItem(key, null, Property.BAG).getPropertyBag(), ServerInfoKeys.TOTAL);
        items.clear();
        for (String v : values)
            items.add(v, 0);
    }

    private static String errorBag(String name, String[] messages, String[] roots, String[] debug)
    {
        PropertyBag error = new PropertyBag();
        error.setProperty("CLSID", name);
        // With E set to 3, the test below expects getErrorCode to give ErrorFailure.
        error.setProperty("E", 3);
        array(error, "M", messages);
        array(error, "R", roots);
        array(error, "D", debug);
        return wire(error);
    }

    /**
     * Gives the outer bag the class name and cookie, adds the packed error only when one is
     * passed, and runs the result through deserialize, so any parse failure surfaces as a
     * SerializationException from here.
     */
    private Result read(String name, String cookie, String error) throws SerializationException
    {
        PropertyBag result = new PropertyBag();
        result.setProperty("CLSID", name);
        result.setProperty("C", cookie);
        // Leaving E out models a successful result; resultWithoutErrorHasNoDescription reads it
        // back as a null error.
        if (error != null)
            result.setProperty("E", error);
        IServerDeserializer deser = factory.createDeserializer();
        deser.initFromSerializedString(wire(result), Locale.ENGLISH);
        Result r = new Result();
        r.deserialize(deser, Locale.ENGLISH);
        return r;
    }

    @Test
    void serverErrorIsReadWithOutermostMessageFirst() throws SerializationException
    {
        Result r = read("RS", "cookie-2", errorBag("C",
                new String[] {"Open failed", "File not found"},
                new String[] {"RAS1", "RAS2"},
                new String[] {"outer debug", "inner debug"}));

        assertEquals("cookie-2", r.getCookie());
        Result.ErrorDescription error = r.getError();
        assertEquals(Result.ErrorDescription.ErrorFailure, error.getErrorCode());
        assertEquals("Open failed", error.getMessage());
        assertEquals("RAS1", error.getRootCause());
        assertEquals("outer debug", error.getDebugString());
        // toString gives the code, then one "message [root]" line per level, outermost first, and
        // every line ends in a newline.
        assertEquals("ErrorFailure\nOpen failed [RAS1]\nFile not found [RAS2]\n", error.toString());
        // toDebugString adds each level's "Debug:" line and separates levels with "Caused by:",
        // with no trailing newline.
        assertEquals("ErrorFailure\nOpen failed [RAS1]\nDebug: outer debug\nCaused by:\n"
                + "File not found [RAS2]\nDebug: inner debug", error.toDebugString());
    }

    @Test
    void resultWithoutErrorHasNoDescription() throws SerializationException
    {
        // The callers take a null error as success.
        Result r = read("RS", "cookie-3", null);
        assertEquals("cookie-3", r.getCookie());
        assertNull(r.getError());
    }

    @Test
    void wrongNamesAndUnevenArraysAreRejected()
    {
        // The error bag itself is valid, so the RASLIB9018 failure comes from the outer result
        // being named IR instead of RS.
        String one = errorBag("C", new String[] {"m"}, new String[] {"r"}, new String[] {"d"});
        SerializationException e = assertThrows(SerializationException.class, () -> read("IR", "c", one));
        assertEquals("RASLIB9018", e.getRootCause());

        // An error bag named X instead of C is refused with RASLIB9017.
        String misnamed = errorBag("X", new String[] {"m"}, new String[] {"r"}, new String[] {"d"});
        e = assertThrows(SerializationException.class, () -> read("RS", "c", misnamed));
        assertEquals("RASLIB9017", e.getRootCause());

        // Two messages against one root cause: arrays of unequal length fail with RASLIB9016, and
        // the message names argument M.
        String uneven = errorBag("C", new String[] {"m", "n"}, new String[] {"r"}, new String[] {"d", "e"});
        e = assertThrows(SerializationException.class, () -> read("RS", "c", uneven));
        assertEquals("RASLIB9016", e.getRootCause());
        assertEquals("Invalid or missing value for argument 'M'.", e.getMessage());
    }
}
