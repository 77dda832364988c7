/*
 * Checks TraceHelper.push and pop against the per-thread Scope stack and against the BooleanHolder
 * each push fills in, which is true only when that call opened the logging context. It also checks
 * that LoggingContextAspect's cflow counter is kept per thread.
 */
package com.torvevia.sdk.utils.internal;

import com.dranetor.celib.holder.BooleanHolder;
import com.sap.tracelog.Scope;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TraceHelperTest
{
    /**
     * Clears the thread's scope after each test, so a failed test leaves no open scope for the
     * next test on the same thread.
     */
    @AfterEach
    void clearThread()
    {
        Scope.clear();
    }

    /** A traced call made from inside another one nests in the outer scope; only the outer one owns the context. */
    @Test
    void outermostCallOwnsTheLoggingContext()
    {
        BooleanHolder outerBySDK = new BooleanHolder();
        Scope.Scoper outer = TraceHelper.push("InfoStore", "query", outerBySDK);
        assertTrue(outerBySDK.value);

        BooleanHolder innerBySDK = new BooleanHolder();
        Scope.Scoper inner = TraceHelper.push("InfoObjects", "commit", innerBySDK);
        // Pushed while the outer scope is open, the inner call does not own the context, and depth
        // counts both scopes.
        assertFalse(innerBySDK.value);
        assertEquals(2, Scope.depth());

        TraceHelper.pop(inner, innerBySDK);
        assertEquals(1, Scope.depth());
        TraceHelper.pop(outer, outerBySDK);
        assertEquals(0, Scope.depth());
    }

    @Test
    void poppingTheOuterScopeClosesAnInnerOneLeftOpen()
    {
        BooleanHolder outerBySDK = new BooleanHolder();
        Scope.Scoper outer = TraceHelper.push("SessionMgr", "logon", outerBySDK);
        // This inner scope is never popped itself.
        TraceHelper.push("LogonService", "userLogon", new BooleanHolder());

        TraceHelper.pop(outer, outerBySDK);

        // Popping the outer scope also closed the inner one that was left open.
        assertEquals(0, Scope.depth());
        // the next call on the thread opens a fresh context
        BooleanHolder next = new BooleanHolder();
        TraceHelper.pop(TraceHelper.push("SessionMgr", "logoff", next), next);
        assertTrue(next.value);
    }

    /** Callers that were already in a traced body pass no scope; pop must leave the open ones alone. */
    @Test
    void popWithoutScopeLeavesTheContextOpen()
    {
        BooleanHolder outerBySDK = new BooleanHolder();
        Scope.Scoper outer = TraceHelper.push("EnterpriseSession", "getService", outerBySDK);

        // A null scope pops nothing, whatever the holder says.
        TraceHelper.pop(null, new BooleanHolder());
        assertEquals(1, Scope.depth());

        TraceHelper.pop(outer, outerBySDK);
        assertEquals(0, Scope.depth());
    }

    @Test
    void cflowCounterIsRaisedOnlyWhileATracedBodyRuns() throws Exception
    {
        assertSame(LoggingContextAspect.aspectOf(), LoggingContextAspect.aspectOf());
        assertFalse(LoggingContextAspect.ajc$cflowCounter$0.isValid());
        // Raised by hand; the finally block lowers it again, so a failed assertion cannot leave it
        // raised for later tests on this thread.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            assertTrue(LoggingContextAspect.ajc$cflowCounter$0.isValid());
            // the count is per thread
            boolean[] seenOnOtherThread = new boolean[1];
            // The new thread reads its own count, which was never raised.
            Thread t = new Thread(() -> seenOnOtherThread[0] = LoggingContextAspect.ajc$cflowCounter$0.isValid());
            t.start();
            t.join();
            assertFalse(seenOnOtherThread[0]);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
        assertFalse(LoggingContextAspect.ajc$cflowCounter$0.isValid());
    }
}
