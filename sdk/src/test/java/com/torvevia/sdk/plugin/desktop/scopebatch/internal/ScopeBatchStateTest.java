/*
 * Checks the state objects that read and write publication statuses in a PropertyBag.
 * ScopeBatchState holds the scheduling, distribution and post-processing phases,
 * ScopeBatchPostProcessingState holds one status, and SchedulingDocumentStates holds one entry per
 * source document. Each wraps the bag it is given and stores its values there, so a second wrapper
 * over the same bag sees the same data.
 */
package com.torvevia.sdk.plugin.desktop.scopebatch.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.torvevia.sdk.plugin.desktop.scopebatch.ISchedulingDocumentState;
import com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchState;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import org.junit.jupiter.api.Test;

class ScopeBatchStateTest
{
    @Test
    void phaseStatusesAreWrittenToTheScopeBatchBag() throws SDKException
    {
        PropertyBag bag = new PropertyBag();
        // The state writes through to this bag, as the direct read of SI_SCHEDULING_STATUS shows.
        ScopeBatchState state = new ScopeBatchState(bag);
        state.setSchedulingStatus(IScopeBatchState.Status.SUCCESS);
        state.setDistributionStatus(IScopeBatchState.Status.RUNNING);
        assertEquals(IScopeBatchState.Status.SUCCESS, bag.getInt(PropertyIDs.SI_SCHEDULING_STATUS));
        assertEquals(IScopeBatchState.Status.RUNNING, state.getDistributionStatus());
        // A phase that was never set reads as UNKNOWN.
        assertEquals(IScopeBatchState.Status.UNKNOWN, state.getPostProcessingStatus());
    }

    @Test
    void statusOutsideUnknownToSuccessIsRejectedAndNotWritten() throws SDKException
    {
        PropertyBag bag = new PropertyBag();
        ScopeBatchPostProcessingState state = new ScopeBatchPostProcessingState(bag);
        state.setStatus(IScopeBatchState.Status.FAILURE);
        // Valid statuses run from UNKNOWN to SUCCESS; 4 and -1 fail with OutOfRange.
        assertThrows(SDKException.OutOfRange.class, () -> state.setStatus(4));
        assertThrows(SDKException.OutOfRange.class, () -> state.setStatus(-1));
        // The refused calls leave the last valid status in place.
        assertEquals(IScopeBatchState.Status.FAILURE, state.getStatus());
    }

    @Test
    void documentStateIsFoundBySourceDocumentOrAddedForANewOne() throws SDKException
    {
        PropertyBag documents = new PropertyBag();
        SchedulingDocumentStates states = new SchedulingDocumentStates(documents);
        // get adds an entry for a source document id it has not seen before.
        states.get(11).setStatus(IScopeBatchState.Status.SUCCESS);
        states.get(12).setStatus(IScopeBatchState.Status.FAILURE);

        // A new wrapper over the same bag finds document 11 by its id, so the entries live in the
        // bag.
        ISchedulingDocumentState first = new SchedulingDocumentStates(documents).get(11);
        assertEquals(11, first.getSourceDocumentID());
        assertEquals(IScopeBatchState.Status.SUCCESS, first.getStatus());
        assertEquals(IScopeBatchState.Status.FAILURE, states.get(12).getStatus());
        // Two different ids give two entries, counted in SI_TOTAL.
        assertEquals(2, documents.getInt(PropertyIDs.SI_TOTAL));
    }
}
