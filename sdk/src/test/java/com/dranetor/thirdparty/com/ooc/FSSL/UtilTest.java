/*
 * Tests FSSL's Util helpers through one ORB whose logger writes into a shared in-memory buffer;
 * the assertions search that buffer for expected messages. parse_args should turn -FSSL options
 * into ooc.fssl properties and return the other arguments, and validate_properties should warn
 * only about unknown ooc.fssl keys.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.thirdparty.com.ooc.OB.StreamLogger;
import com.dranetor.thirdparty.com.ooc.OBCORBA.ORB_impl;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * FSSL command-line options and the check of ooc.fssl.* properties.
 */
class UtilTest {
    /**
     * Both tests share this buffer and it is never cleared, so each check looks for text that only
     * its own test produces.
     */
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private static ORB orb;

    @BeforeAll
    static void initOrb() {
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        orb = ORB_impl.init(new String[0], new Properties(), new StreamLogger(new PrintStream(log, true)));
    }

    @AfterAll
    static void shutdown() {
        orb.destroy();
    }

    @Test
    void fsslOptionsBecomePropertiesAndLeaveTheOtherArguments() {
        Properties props = new Properties();
        // -FSSLport takes the next argument as its value, while -FSSLversion takes none and is
        // expected to log text containing FSSL.
        String[] rest = Util.parse_args(orb, new String[] {"-x", "-FSSLport", "5000", "file", "-FSSLversion"}, props);
        assertArrayEquals(new String[] {"-x", "file"}, rest);
        assertEquals("5000", props.getProperty("ooc.fssl.port"));
        assertTrue(log.toString().contains("FSSL"));

        // An option that needs a value but ends the array raises BAD_PARAM.
        assertThrows(BAD_PARAM.class, () -> Util.parse_args(orb, new String[] {"-FSSLport"}, new Properties()));
    }

    @Test
    void unknownFsslPropertiesAreReported() {
        Properties props = new Properties();
        props.setProperty("ooc.fssl.port", "1");
        props.setProperty("ooc.fssl.acceptor.Mgr.host", "h");
        props.setProperty("ooc.fssl.prot", "1");
        props.setProperty("ooc.iiop.whatever", "1");
        Util.validate_properties(orb, props);
        String text = log.toString();
        assertTrue(text.contains("unknown property `ooc.fssl.prot'"));
        // A per-acceptor key with a name in the middle counts as known, and keys outside the
        // ooc.fssl prefix are not reported.
        assertFalse(text.contains("ooc.fssl.acceptor.Mgr.host"));
        assertFalse(text.contains("ooc.iiop.whatever"));
    }
}
