/*
 * Tests Config, which reads ooc.fssl.* properties into the Param list for the FSSL acceptor of a
 * named POA manager. Keys directly under ooc.fssl give defaults that every manager uses. Keys
 * under ooc.fssl.acceptor.<name> override them for that manager. Each test calls parseAll before
 * reading getParams, and bad values raise INITIALIZE.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.thirdparty.com.ooc.OB.StreamLogger;
import com.dranetor.thirdparty.com.ooc.OCI.Param;
import com.dranetor.thirdparty.org.omg.CORBA.INITIALIZE;
import com.dranetor.thirdparty.org.omg.CORBA.StringSeqHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The FSSL acceptor parameters that a POA manager is created with, read from ooc.fssl.* properties.
 */
class ConfigTest {
    @BeforeAll
    static void orbProperties() {
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
    }

    /**
     * Linear search by parameter name; returns null when Config produced no such parameter.
     */
    private static Param param(Param[] params, String name) {
        for (Param p : params)
            if (p.name.equals(name))
                return p;
        return null;
    }

    private static Config config(Properties props) {
        // The logger writes into a discarded in-memory stream, which keeps Config's messages out
        // of the test output.
        return new Config(props, new StreamLogger(new PrintStream(new ByteArrayOutputStream())));
    }

    @Test
    void theRootManagerTakesTheDefaultPortAndANamedOneItsOwn() {
        Properties props = new Properties();
        // The comma list is split and its items trimmed into a string sequence.
        props.setProperty("ooc.fssl.host", "a.example, b.example");
        props.setProperty("ooc.fssl.port", "4000");
        props.setProperty("ooc.fssl.acceptor.Other.port", "65535");
        props.setProperty("ooc.fssl.acceptor.Other.numeric", "TRUE");

        Config root = config(props);
        root.parseAll("RootPOAManager");
        Param[] rootParams = root.getParams();
        assertArrayEquals(new String[] {"a.example", "b.example"},
            StringSeqHelper.extract(param(rootParams, "host").value));
        assertEquals(4000, param(rootParams, "port").value.extract_ushort());

        Config other = config(props);
        other.parseAll("Other");
        Param[] otherParams = other.getParams();
        // 65535 travels as the unsigned short with all bits set
        assertEquals((short) -1, param(otherParams, "port").value.extract_ushort());
        // The uppercase "TRUE" set for Other comes back as false.
        assertFalse(param(otherParams, "numeric").value.extract_boolean());
        assertNotNull(param(otherParams, "host"));
        // Other takes host from the defaults plus its own port and numeric, three parameters in
        // all.
        assertEquals(3, otherParams.length);
    }

    @Test
    void aPerManagerKeyOverwritesTheDefault() {
        Properties props = new Properties();
        props.setProperty("ooc.fssl.backlog", "10");
        props.setProperty("ooc.fssl.acceptor.RootPOAManager.backlog", "20");
        Config root = config(props);
        root.parseAll("RootPOAManager");
        // Both keys name backlog, yet only one parameter results, and it holds the per-manager 20.
        assertEquals(1, root.getParams().length);
        assertEquals(20, root.getParams()[0].value.extract_ushort());
    }

    @Test
    void valuesOutOfRangeOrEmptyStopTheOrb() {
        // Each pair is tried on its own: port 0 and 65536 lie outside the accepted range, whose
        // top is 65535; a backlog of -1 is negative; the host list holds only blanks; and the bind
        // address is blank.
        String[][] bad = {
            {"ooc.fssl.port", "0"},
            {"ooc.fssl.port", "65536"},
            {"ooc.fssl.backlog", "-1"},
            {"ooc.fssl.host", " , "},
            {"ooc.fssl.bind", "  "},
        };
        for (String[] kv : bad) {
            Properties props = new Properties();
            props.setProperty(kv[0], kv[1]);
            assertThrows(INITIALIZE.class, () -> config(props).parseAll("RootPOAManager"), kv[0] + "=" + kv[1]);
        }
        Properties props = new Properties();
        props.setProperty("ooc.fssl.port", "https");
        // A port that is not a number is not turned into INITIALIZE; the parse error escapes
        // unchanged.
        assertThrows(NumberFormatException.class, () -> config(props).parseAll("RootPOAManager"));
    }
}
