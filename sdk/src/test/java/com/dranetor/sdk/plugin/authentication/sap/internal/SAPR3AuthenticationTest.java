/*
 * Tests startLogin, which writes a logon request to the given output stream and returns a status
 * code. A ticket with a chosen system writes one ASCII request. A missing name returns a status
 * and writes nothing. A schedule-time single sign-on name, or a ticket with no system, throws
 * SDKException.
 */
package com.dranetor.sdk.plugin.authentication.sap.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.exception.SDKException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class SAPR3AuthenticationTest
{
    private static final String TICKET = "AjExMDAgAA5wb3J0YWw6amRvZYgAB2RlZmF1bHQBAAhKRE9F";

    @Test
    void aLogonTicketIsSentWithTheChosenSystem() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The char array carries the system ID that the written request names.
        int status = new SAPR3Authentication().startLogin(TICKET, "ABC".toCharArray(), "cms", out);

        // Status 1 is what this successful send returns.
        assertEquals(1, status);
        // The expected bytes are the prefix, the system, a semicolon, the ticket and a terminating
        // NUL byte.
        byte[] expected = ("LOGONTICKET:ABC;" + TICKET + "\0").getBytes(StandardCharsets.US_ASCII);
        assertArrayEquals(expected, out.toByteArray());
    }

    @Test
    void noNameIsDeniedWithoutWriting() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 10503 is the status for a request with no name, and the stream stays empty, so nothing
        // is sent.
        assertEquals(10503, new SAPR3Authentication().startLogin(null, new char[0], "cms", out));
        assertEquals(0, out.size());
    }

    @Test
    void scheduleTimeSingleSignOnIsRefused()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This name prefix is refused by throwing rather than by a status, and the stream must
        // still be empty afterwards.
        assertThrows(SDKException.class,
            () -> new SAPR3Authentication().startLogin("SCHEDULEWITHSSO:ABC", new char[0], "cms", out));
        assertEquals(0, out.size());
    }

    @Test
    void aTicketWithoutSystemAndNoDefaultFails()
    {
        // A null system array with a ticket throws instead of returning a status.
        assertThrows(SDKException.class,
            () -> new SAPR3Authentication().startLogin(TICKET, null, "cms", new ByteArrayOutputStream()));
    }
}
