/*
 * Checks how SDKServerException.map turns a server oca_abuse into an SDKException: its error text,
 * its server messages with their substitution strings filled in, and its exception code taken from
 * the abuse's first number.
 */
package com.dranetor.sdk.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.idl.OCA.message_id;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class SDKServerExceptionTest
{
    /**
     * Builds a message entry that carries a message id and the count of substitution strings that
     * follow it in the array.
     */
    private static message_union id(int msgId, int numStrings)
    {
        message_union m = new message_union();
        m.msgId(new message_id(msgId, (short) numStrings));
        return m;
    }

    /**
     * Builds a message entry that carries one substitution string.
     */
    private static message_union text(String s)
    {
        message_union m = new message_union();
        m.msgString(s);
        return m;
    }

    @Test
    void serverMessagesAreFilledInAndAnUnknownIdGetsTheUnknownPattern()
    {
        // a known id (the shortcut title) with its substitution, then an id that has no text
        oca_abuse abuse = new oca_abuse((short) 1, new message_union[] {
            id(49161, 1), text("Sales"), id(99999, 2), text("a"), text("b") }, "disk full", null);
        SDKException e = SDKServerException.map(abuse);

        // The expected text traces the array: the error text comes first, then 49161 with its one
        // string, then 99999, whose two strings are each followed by a space.
        assertEquals("The server reported an error: disk full\nShortcut to Sales\nUnknown server message 99999: a b \n",
            e.getMessage(Locale.ENGLISH));
        // The detail text ends with the server's error text under a Details heading.
        assertTrue(e.getDetail().endsWith("\nDetails: disk full\n"));
    }

    @Test
    void theRetryOperationCodeMapsToItsConstant()
    {
        // 7711 is InfoStore number 31, the one a commit resends on
        oca_abuse abuse = new oca_abuse((short) 7711, new message_union[0], "busy", null);
        assertEquals(ServerExceptionCode.ERROR_INFOSTORE_RETRY_OPERATION, SDKServerException.map(abuse).getExceptionCode());
    }
}
