/*
 * Tests SchedulingInfo through Job, a minimal sendable plug-in object that supports job servers.
 * Each test builds a Job with the test session and object ID 900 and edits its scheduling info. It
 * then runs the listener the job returns for a prepare-schedule or prepare-send-to event, using a
 * fake event that hands back the job. The assertions read the properties that listener leaves
 * behind: intervals per schedule type, refusal of an end before the begin, the reset done for
 * sending, and error text that depends on the outcome.
 */
package com.dranetor.sdk.occa.infostore.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISupportJobServer;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class SchedulingInfoTest
{
    /**
     * One day in milliseconds; begin and end dates are placed relative to the current time with
     * it.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * A plug-in object that can be scheduled, may be sent to any destination, and formats job
     * server errors as "job failed: <name>".
     */
    static class Job extends AbstractSendableObject implements ISupportJobServer
    {
        public boolean isUnmanagedDestinationSupported()
        {
            return true;
        }

        public String formatJobServerError(Locale locale, IProperties props)
        {
            return "job failed: " + props.getString(PropertyIDs.SI_NAME);
        }

        /**
         * Wraps the one formatted message in a single-element list.
         */
        public List<String> formatJobServerErrors(Locale locale, IProperties props)
        {
            return List.of(formatJobServerError(locale, props));
        }
    }

    /**
     * Each call returns a freshly initialized job, so no scheduling state carries over between
     * tests.
     */
    private static Job newJob() throws SDKException
    {
        Job job = new Job();
        job.initialize(InfoObjectTest.session(), null, new ObjectID_Ex(900, "AjobCuid"), (short) 2);
        return job;
    }

    /** Runs the listener the info store runs for an event of the given type. */
    private static void fire(Job job, int type) throws SDKException
    {
        // The fake event returns the job from getInfoObject, 0 from any int method and null from
        // every other method.
        IInfoObjectEvent event = InfoObjectTest.fake(IInfoObjectEvent.class,
            (p, m, a) -> m.getName().equals("getInfoObject") ? job : m.getReturnType() == int.class ? (Object) 0 : null);
        // Only the listener for the given type runs, so each test names PREPARE_SCHEDULE or
        // PREPARE_SEND_TO explicitly.
        job.getInfoObjectEventListener(type).process(event);
    }

    @Test
    void aDailyScheduleIsCompletedBeforeItIsSent() throws Exception
    {
        Job job = newJob();
        ISchedulingInfo info = job.getSchedulingInfo();
        // A new job starts as right now; type 2 with a begin date one day ahead makes isRightNow
        // false.
        assertTrue(info.isRightNow());
        info.setType(2);
        info.setBeginDate(new Date(System.currentTimeMillis() + DAY));
        info.setEndDate(new Date(System.currentTimeMillis() + 30 * DAY));
        assertFalse(info.isRightNow());
        info.getDependencies().add(41);
        // The setter itself refuses 1001 retries with IllegalArgumentException, before any event
        // runs.
        assertThrows(IllegalArgumentException.class, () -> info.setRetriesAllowed(1001));

        // Preparing type 2 fills a 1-day interval, sets both submitter and owner to 12, and keeps
        // the dependency added above.
        fire(job, IInfoObjectEvent.CeEventType.PREPARE_SCHEDULE);
        assertEquals(1, info.getIntervalDays());
        assertEquals(12, info.properties().getInt(PropertyIDs.SI_SUBMITTERID));
        assertEquals(12, job.properties().getInt(PropertyIDs.SI_OWNERID));
        assertEquals(1, info.getDependencies().size());

        info.getDestinations();
        // getDestinations works, while the singular getDestination throws
        // DeprecatedMethodAccessed.
        assertThrows(SDKRuntimeException.DeprecatedMethodAccessed.class, info::getDestination);
    }

    @Test
    void scheduleTypesSetTheirIntervalsAndAnEndBeforeTheStartIsRefused() throws Exception
    {
        Job job = newJob();
        ISchedulingInfo info = job.getSchedulingInfo();
        // Type 1 with 30 minutes set keeps 30 minutes and 0 hours after preparation.
        info.setType(1);
        info.setIntervalMinutes(30);
        fire(job, IInfoObjectEvent.CeEventType.PREPARE_SCHEDULE);
        assertEquals(0, info.getIntervalHours());
        assertEquals(30, info.getIntervalMinutes());

        // With the minutes cleared and the end a day before the begin, preparation throws
        // ContradictingValues, yet the hour interval still reads 1 afterwards.
        info.setIntervalMinutes(0);
        info.setBeginDate(new Date(System.currentTimeMillis() + 2 * DAY));
        info.setEndDate(new Date(System.currentTimeMillis() + DAY));
        assertThrows(SDKException.ContradictingValues.class, () -> fire(job, IInfoObjectEvent.CeEventType.PREPARE_SCHEDULE));
        assertEquals(1, info.getIntervalHours());
        // Type 10 is refused by setType itself with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> info.setType(10));
    }

    @Test
    void sendingKeepsOnlyTheSendToPropertiesAndRunsNow() throws Exception
    {
        Job job = newJob();
        job.pack(false);  // as stored: no longer new
        job.setProperty(PropertyIDs.SI_SENDABLE, true);
        ISchedulingInfo info = job.getSchedulingInfo();
        // Retries, server group choice and type 4 are set so the test can see which of them
        // send-to preparation removes or resets.
        info.setRetriesAllowed(3);
        info.setServerGroupChoice(2);
        info.setType(4);

        // After preparing to send, the retry and SI_MACHINECHOICE properties are gone, the type is
        // 0 and right now, cleanup is on, and the begin date lies in the past.
        fire(job, IInfoObjectEvent.CeEventType.PREPARE_SEND_TO);
        assertNull(info.properties().getProperty(PropertyIDs.SI_RETRIES_ALLOWED));
        assertNull(info.properties().getProperty(PropertyIDs.SI_MACHINECHOICE));
        assertEquals(0, info.getType());
        assertTrue(info.isRightNow());
        assertTrue(((SchedulingInfo) info).isCleanup());
        assertTrue(info.getBeginDate().before(new Date()));
    }

    @Test
    void errorTextFollowsTheOutcome() throws Exception
    {
        Job job = newJob();
        ISchedulingInfo info = job.getSchedulingInfo();
        // This SI_NAME is the value that Job.formatJobServerError puts into the text.
        SDKPropertyBag status = new SDKPropertyBag();
        status.setProperty(PropertyIDs.SI_NAME, "no printer");
        job.properties().setProperty(PropertyIDs.SI_STATUSINFO, status);

        // Outcomes 0 and 1 give an empty message; outcome 2 gives the job's own text, job failed:
        // no printer.
        info.properties().setProperty(PropertyIDs.SI_OUTCOME, Integer.valueOf(0));
        assertEquals("", info.getErrorMessage(Locale.ENGLISH));
        info.properties().setProperty(PropertyIDs.SI_OUTCOME, Integer.valueOf(1));
        assertEquals("", info.getErrorMessage(Locale.ENGLISH));
        info.properties().setProperty(PropertyIDs.SI_OUTCOME, Integer.valueOf(2));
        assertEquals("job failed: no printer", info.getErrorMessage(Locale.ENGLISH));

        // Outcomes 7 and 5 each give non-empty text and the two texts differ; only that is
        // checked, not the wording.
        info.properties().setProperty(PropertyIDs.SI_OUTCOME, Integer.valueOf(7));
        String fallback = info.getErrorMessage(Locale.ENGLISH);
        info.properties().setProperty(PropertyIDs.SI_OUTCOME, Integer.valueOf(5));
        String endTime = info.getErrorMessage(Locale.ENGLISH);
        assertFalse(fallback.isEmpty());
        assertFalse(endTime.isEmpty());
        assertNotEquals(fallback, endTime);
    }
}
