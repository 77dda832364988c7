/*
 * Walks ObjectState through opening, use and closing. starting and started open the object, enter
 * and leave mark a call in progress, and stopping and stopped close it. Each refused step throws a
 * ReportSDKException whose code is the one the constructor pairs with that state.
 */
package com.dranetor.client.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class ObjectStateTest
{
    private static ObjectState newState()
    {
        // The five pairs, in order, are: not open, opening, closing, closed, and opened already.
        // Each pair is an error code and a message key, resolved here in English, as the message
        // check shows.
        return new ObjectState(Locale.ENGLISH, Locale.ENGLISH,
            1, "Error_DocIsNotOpen", 2, "Error_DocIsOpening", 3, "Error_DocIsClosing",
            4, "Error_DocIsClosed", 5, "Error_DocIsOpenedAlready");
    }

    @Test
    void documentLifeCycle() throws Exception
    {
        ObjectState state = newState();
        ReportSDKException notOpen = assertThrows(ReportSDKException.class, state::enter);
        assertEquals(1, notOpen.errorCode());
        assertEquals("The document is not open.", notOpen.getMessage());

        state.starting();
        assertTrue(ObjectState.isProcessing(state.getObjectState()));
        // While the object is still starting, enter is refused with the opening code.
        assertEquals(2, assertThrows(ReportSDKException.class, state::enter).errorCode());
        state.started();
        state.enter();
        // After enter the state reads 1; idle is 0, as the next test shows.
        assertEquals(1, state.getObjectState());
        // Starting again while open gives the already-opened code.
        assertEquals(5, assertThrows(ReportSDKException.class, state::starting).errorCode());
        state.leave();
        assertFalse(ObjectState.isProcessing(state.getObjectState()));

        state.stopping();
        assertEquals(3, assertThrows(ReportSDKException.class, state::enter).errorCode());
        state.stopped();
        assertEquals(4, assertThrows(ReportSDKException.class, state::enter).errorCode());
        // a closed object opens again
        state.starting();
        state.started();
        state.enter();
    }

    @Test
    void leaveNeverGoesBelowIdle()
    {
        ObjectState state = newState();
        state.started();
        state.leave();
        // A leave without a matching enter keeps the state at 0.
        assertEquals(0, state.getObjectState());
    }
}
