/*
 * Tests how OCAFrameworkException subclasses turn into oca_abuse records, and which SDK error code
 * a wrapping exception reports.
 */
package com.dranetor.enterprise.ocaframework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKExceptionCode;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class OCAFrameworkExceptionTest
{
    @Test
    void failureIsSentAsAbuseRecordWithMessageIdAndArguments()
    {
        // The record holds the message-id entry first and then one string entry per argument. Two
        // arguments therefore give three entries, and the first entry's num_strings is 2.
        oca_abuse abuse = new OCAFrameworkException.ServiceNotFound("InfoStore", "aps").toAbuseRecord();

        assertEquals((short) SDKExceptionCode.Error_ServiceNotFound, abuse.errCode);
        assertEquals(3, abuse.messages.length);
        assertEquals(61302, abuse.messages[0].msgId().msgId);
        assertEquals(2, abuse.messages[0].msgId().num_strings);
        assertEquals("InfoStore", abuse.messages[1].msgString());
        assertEquals("aps", abuse.messages[2].msgString());
    }

    @Test
    void exceptionWithoutMessageIdGivesNoAbuseRecord()
    {
        // SSLFileOpenError has no message id, so toAbuseRecord returns null rather than a record.
        assertNull(new OCAFrameworkException.SSLFileOpenError("keys.pem", new IOException("gone")).toAbuseRecord());
    }

    @Test
    void wrapperKeepsTheCodeOfAWrappedFrameworkException()
    {
        OCAFrameworkException inner = new OCAFrameworkException.ServiceNotFound("InfoStore", "aps");

        // CommunicationError reports the wrapped exception's code when the cause is a framework
        // exception, and its own code for any other cause such as an IOException.
        assertEquals(SDKExceptionCode.Error_ServiceNotFound,
            new OCAFrameworkException.CommunicationError("InfoStore", inner).getExceptionCode());
        assertEquals(SDKExceptionCode.Error_CommunicationError,
            new OCAFrameworkException.CommunicationError("InfoStore", new IOException("reset")).getExceptionCode());
    }
}
