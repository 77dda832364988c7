/*
 * Drives BatchHelper with two lambdas: the first records each list of inputs it is handed and
 * answers each input with "answer:" plus that input, and the second collects the answers. An
 * active helper queues submissions, returning each one's queue index, until process sends them in
 * one call and switches the batch off; an inactive helper sends each submission at once.
 */
package com.dranetor.sdk.occa.security.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BatchHelperTest
{
    /**
     * Each send adds a copy of its input list, so later changes to the helper's queue can't alter
     * what was recorded.
     */
    private final List sent = new ArrayList();
    private final List answered = new ArrayList();

    private BatchHelper helper()
    {
        return new BatchHelper(null,
            h -> { sent.add(new ArrayList(h.input())); List out = new ArrayList();
                   for (Object in : h.input()) out.add("answer:" + in); return out; },
            h -> answered.addAll(h.output()));
    }

    @Test
    void activeBatchQueuesRequestsAndSendsThemInOneCall() throws Exception
    {
        BatchHelper helper = helper();
        helper.setActive(true);

        assertEquals(0, helper.submit("a"));
        assertEquals(1, helper.submit("b"));
        assertEquals(2, helper.submit("c"));
        assertEquals(0, sent.size());

        helper.process();

        assertEquals(List.of(List.of("a", "b", "c")), sent);
        assertEquals(List.of("answer:a", "answer:b", "answer:c"), answered);
        assertFalse(helper.isActive());
    }

    @Test
    void inactiveHelperSendsEachRequestAlone() throws Exception
    {
        BatchHelper helper = helper();

        assertEquals(0, helper.submit("a"));
        // Inactive submissions each return index 0, since each goes out alone.
        assertEquals(0, helper.submit("b"));

        assertEquals(List.of(List.of("a"), List.of("b")), sent);
    }

    @Test
    void emptyBatchSendsNothing() throws Exception
    {
        BatchHelper helper = helper();
        helper.setActive(true);
        helper.process();

        assertEquals(0, sent.size());
        assertEquals(0, answered.size());
    }
}
