/*
 * Checks three things: LoggerManager caches loggers by name, logger assertions only report
 * failures, and NDC pops values in the reverse of the order they were pushed.
 */
package com.torvevia.foundation.logging;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class LoggerManagerTest
{
    @Test
    void oneLoggerPerNameAndClass()
    {
        ILogger byName = LoggerManager.getLogger(LoggerManagerTest.class.getName());
        // A class is looked up by its fully qualified name, giving the same cached instance.
        assertSame(byName, LoggerManager.getLogger(LoggerManagerTest.class));
        assertNotSame(byName, LoggerManager.getLogger("another.logger"));
    }

    @Test
    void failedAssertionsAreReportedNotThrown()
    {
        ILogger log = LoggerManager.getLogger("assertions");
        // Failed checks and null arguments must not throw, so callers need no try blocks around
        // these calls.
        assertDoesNotThrow(() -> {
            log.assertTrue(false);
            log.assertTrue(false, "must hold");
            log.assertNotNull(null, "x is null.");
            log.assertEqual("a", "b");
            log.assertEqual(null, null);
            log.logEntry("C", "m", null);
            log.logReturn("C", "m", null);
        });
    }

    @Test
    void ndcPopsWhatWasPushed()
    {
        NDC.push("request-1");
        NDC.push("request-2");
        // assertSame checks that the very pushed string comes back. Popping both leaves the stack
        // as the test found it.
        assertSame("request-2", NDC.pop());
        assertSame("request-1", NDC.pop());
    }
}
