/*
 * Tests the trace layer over log4j in two ways. The first writes a properties configuration into a
 * temporary directory and loads it through TraceManager.resetAndConfigure. It then reads the log
 * file back to see which levels and messages reached it, and loads an XML configuration to show
 * that the earlier appender is dropped. The second attaches an in-memory appender to a log4j
 * logger and shows that the check helpers log nothing when they pass and one ERROR event with a
 * StackTraceException when they fail. Both tests undo their changes to the shared log4j state in a
 * finally block.
 */
package com.dranetor.celib.trace;

import com.dranetor.celib.exception.StackTraceException;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TraceManagerTest
{
    /** Keeps the events that reach it. */
    static class Events extends AppenderSkeleton
    {
        /**
         * Filled by append in arrival order; the tests read and clear this list directly.
         */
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
            // No layout is needed because the raw events are kept, not formatted text.
            return false;
        }
    }

    @Test
    void configuredFileGetsTheTracesAtItsLevel(@TempDir Path dir) throws Exception
    {
        Path log = dir.resolve("trace.log");
        Path conf = dir.resolve("trace.properties");
        String name = "test.celib.trace.configured";
        // The properties are written in ISO-8859-1, the encoding java.util.Properties reads.
        // Backslashes are turned into slashes because the properties format treats a backslash as
        // an escape. The %p %m%n pattern makes each line the level name, a space and the message,
        // which the contains checks below rely on.
        Files.write(conf, ("log4j.logger." + name + "=INFO, F\n"
                + "log4j.appender.F=org.apache.log4j.FileAppender\n"
                + "log4j.appender.F.File=" + log.toString().replace('\\', '/') + "\n"
                + "log4j.appender.F.layout=org.apache.log4j.PatternLayout\n"
                + "log4j.appender.F.layout.ConversionPattern=%p %m%n\n").getBytes(StandardCharsets.ISO_8859_1));
        try
        {
            TraceManager.resetAndConfigure(conf.toString());
            Logger2 logger = TraceFactory.getTrace(name);
            // TraceFactory and LoggerManager hand out the same instance for one name.
            assertSame(logger, LoggerManager.getLogger(name));
            assertTrue(logger.isInfoEnabled());
            assertFalse(logger.isTraceEnabled());

            logger.info("started");
            // traceValue logs at DEBUG, as the second test shows, so with the level at INFO its
            // value never reaches the file.
            logger.traceValue("x", "hidden");
            // A null value makes checkNotNull log an ERROR that names the variable; nothing is
            // thrown to the caller, since the test goes on.
            logger.checkNotNull(null, "m_session");

            // The file is read with no explicit flush, which relies on log4j's FileAppender
            // flushing each event by default.
            String text = new String(Files.readAllBytes(log), StandardCharsets.ISO_8859_1);
            assertTrue(text.contains("INFO started"), text);
            assertFalse(text.contains("hidden"), text);
            assertTrue(text.contains("ERROR Variable m_session shouldn't be null"), text);

            // an .xml file is read as XML, and the former configuration is dropped
            Path xml = dir.resolve("trace.XML");
            Files.write(xml, ("<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">"
                    + "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">"
                    + "<logger name=\"" + name + "\"><level value=\"DEBUG\"/></logger>"
                    + "</log4j:configuration>").getBytes(StandardCharsets.UTF_8));
            // The .XML suffix makes resetAndConfigure read XML. The new configuration only raises
            // the level to DEBUG and defines no appender, so isTraceEnabled turns true while the
            // file appender from before is gone.
            TraceManager.resetAndConfigure(xml.toString());
            assertTrue(logger.isTraceEnabled());
            logger.info("after");
            // The absence of the word after from the file shows that the reset removed the earlier
            // appender.
            assertFalse(new String(Files.readAllBytes(log), StandardCharsets.ISO_8859_1).contains("after"));
        }
        finally
        {
            // Clears the global log4j configuration so that later tests inherit neither the file
            // appender nor the levels.
            LogManager.resetConfiguration();
        }
    }

    @Test
    void checksLogTheStackOnlyWhenTheyFail()
    {
        String name = "test.celib.trace.checks";
        Events events = new Events();
        // Events logged through the ILogger of the same name reach this log4j logger, as the
        // assertions below show.
        org.apache.log4j.Logger target = org.apache.log4j.Logger.getLogger(name);
        target.addAppender(events);
        // DEBUG is needed so that the traceValue event at the end is not filtered out.
        target.setLevel(Level.DEBUG);
        try
        {
            ILogger logger = LoggerFactory.getLogger(name);
            logger.check(true, "fine");
            logger.checkEquals("a", "a");
            logger.checkEquals(null, null);
            logger.checkEqualsIgnoreCase("Abc", "aBC");
            logger.checkNotNull("x", "x");
            // Passing checks emit no event at all, including null against null and a match that
            // ignores case.
            assertTrue(events.events.isEmpty());

            logger.checkEquals("a", "b");
            logger.checkEquals(null, "b");
            logger.checkEqualsIgnoreCase("abc", null);
            logger.assertTrue(false, "broken");
            // Each of the four failing checks logs exactly one event.
            assertEquals(4, events.events.size());
            for (LoggingEvent e : events.events)
            {
                assertEquals(Level.ERROR, e.getLevel());
                // Each failure carries a StackTraceException, so the log shows the stack of the
                // failing call.
                assertTrue(e.getThrowableInformation().getThrowable() instanceof StackTraceException);
            }
            // Messages take the form Expected:<expected>, but was:<actual>, with null printed as
            // the word null; assertTrue uses its own message unchanged.
            assertEquals("Expected:a, but was:b", events.events.get(0).getMessage());
            assertEquals("Expected:null, but was:b", events.events.get(1).getMessage());
            assertEquals("Expected:abc, but was:null", events.events.get(2).getMessage());
            assertEquals("broken", events.events.get(3).getMessage());

            events.events.clear();
            logger.traceValue(Integer.valueOf(3), "count");
            // traceValue(value, name) takes the name second and writes name=value.
            assertEquals("count=3", events.events.get(0).getMessage());
            assertEquals(Level.DEBUG, events.events.get(0).getLevel());
        }
        finally
        {
            target.removeAppender(events);
            // A null level makes the log4j logger inherit its level from its parent again.
            target.setLevel(null);
        }
    }
}
