/*
 * Checks that the FSSL Logger reads its trace level from the properties once, when it is built,
 * and that a value that is not a number falls back to level 0 with a warning written through the
 * ORB logger.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.thirdparty.com.ooc.OB.StreamLogger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;
import org.junit.jupiter.api.Test;

/**
 * The FSSL trace level, read from ooc.fssl.trace.
 */
class LoggerTest {
    @Test
    void theTraceLevelIsReadOnceAndABadValueOnlyWarns() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamLogger orbLogger = new StreamLogger(new PrintStream(out, true));

        Properties props = new Properties();
        props.setProperty("ooc.fssl.trace", "2");
        Logger logger = new Logger(orbLogger, props);
        // Changing the property after construction must not alter the level already read, so
        // trace() still reports 2.
        props.setProperty("ooc.fssl.trace", "5");
        assertEquals(2, logger.trace());

        props.setProperty("ooc.fssl.trace", "high");
        assertEquals(0, new Logger(orbLogger, props).trace());
        assertTrue(out.toString().contains("Invalid value for ooc.fssl.trace"));
    }
}
