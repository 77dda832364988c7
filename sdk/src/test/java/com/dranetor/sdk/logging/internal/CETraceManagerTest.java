/*
 * Checks that CETraceManager gives tracers backed by log4j loggers of the same name. The tests
 * attach an in-memory appender to the target logger and turn off additivity so that only that
 * appender sees events. They then check level filtering, how the tracer's asserts log, and the
 * message each failed assert writes. Each test restores the logger in finally, so later tests see
 * it unchanged.
 */
package com.dranetor.sdk.logging.internal;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CETraceManagerTest
{
    /**
     * Collects every event it receives in a list and needs no layout, so the tests can read the
     * level and message directly.
     */
    static class Events extends AppenderSkeleton
    {
        final List<LoggingEvent> events = new ArrayList<>();

        protected void append(LoggingEvent e)
        {
            events.add(e);
        }

        public void close()
        {
        }

        public boolean requiresLayout()
        {
            return false;
        }
    }

    @Test
    void classLoggerWritesToTheLoggerOfTheClassName()
    {
        Logger target = Logger.getLogger(CETraceManagerTest.class.getName());
        Events events = new Events();
        target.addAppender(events);
        // Without this, events would also reach the root logger's appenders.
        target.setAdditivity(false);
        try
        {
            target.setLevel(Level.WARN);
            // The tracer is looked up by class, and its enabled levels come from the log4j logger
            // named after that class.
            ITracer tracer = CETraceManager.getLogger(CETraceManagerTest.class);
            assertTrue(tracer.isWarnEnabled());
            assertFalse(tracer.isInfoEnabled());
            tracer.info("hidden");
            tracer.warn("shown");
            // The info call falls below WARN, so only the warn call is recorded.
            assertEquals(1, events.events.size());
            assertEquals(Level.WARN, events.events.get(0).getLevel());
            assertEquals("shown", events.events.get(0).getMessage());

            // the same logger under its name; the level follows log4j at once
            target.setLevel(Level.DEBUG);
            // A second tracer fetched by name sees the changed DEBUG level with no refresh.
            assertTrue(CETraceManager.getLogger(CETraceManagerTest.class.getName()).isDebugEnabled());
        }
        finally
        {
            target.removeAppender(events);
            // A null level makes the logger inherit its level again.
            target.setLevel(null);
            target.setAdditivity(true);
        }
    }

    @Test
    void failedAssertionsAreLoggedAsErrorsAndPassingOnesAreNot()
    {
        Logger target = Logger.getLogger("test.sdk.logging.asserts");
        Events events = new Events();
        target.addAppender(events);
        target.setAdditivity(false);
        try
        {
            ITracer tracer = CETraceManager.getLogger("test.sdk.logging.asserts");
            tracer.assertLog(true, "fine");
            tracer.assertNotNull("x", "x");
            // Two nulls count as equal, so this assert does not log.
            tracer.assertEquals(null, null);
            tracer.assertEqualsIgnoreCase("ABC", "abc");
            assertEquals(0, events.events.size());

            // Each failing assert logs one event at ERROR, which gives four events.
            tracer.assertLog(false, "broken");
            tracer.assertNotNull(null, "m_doc");
            tracer.assertEquals("a", null);
            tracer.assertEqualsIgnoreCase("abc", "abd");
            assertEquals(4, events.events.size());
            for (LoggingEvent e : events.events)
                assertEquals(Level.ERROR, e.getLevel());
            assertEquals("broken", events.events.get(0).getMessage());
            // assertNotNull uses its second argument as the variable name in the message.
            assertEquals("Variable m_doc shouldn't be null", events.events.get(1).getMessage());
            // assertEquals logs the expected value first, then the actual one.
            assertEquals("Expected:a, but was:null", events.events.get(2).getMessage());
        }
        finally
        {
            target.removeAppender(events);
            target.setAdditivity(true);
        }
    }
}
