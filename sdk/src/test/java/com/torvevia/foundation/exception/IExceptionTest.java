/*
 * Round-trips an SDK exception through IException.Factory's string serialization and checks what
 * survives. It also checks that a throwable whose fields hold a class the reader does not accept
 * is refused on reading.
 */
package com.torvevia.foundation.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.InvalidClassException;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;

class IExceptionTest
{
    /** An exception holding a value of a class that no exception of the SDK carries. */
    static class Dated extends Exception
    {
        /**
         * This Date field puts a class that the reader rejects into the serialized form.
         */
        final Date when = new Date(0);
    }

    @Test
    void onlyExceptionsAndWhatTheyCarryAreRead() throws Exception
    {
        message_union text = new message_union();
        text.msgString("name taken");
        // The mapped exception keeps the original as its cause. That cause's messages must survive
        // the trip, and so must the suppressed exception added next.
        SDKException sent = SDKException.map(new oca_abuse((short) 7687, new message_union[] { text }, "", null));
        sent.addSuppressed(new IllegalStateException("also"));

        Throwable back = IException.Factory.deserialize(IException.Factory.serialize(sent));
        assertEquals("name taken", ((oca_abuse) back.getCause()).messages[0].msgString());
        assertEquals("also", back.getSuppressed()[0].getMessage());

        String dated = IException.Factory.serialize(new Dated());
        // Serialising succeeds, and the refusal comes only from deserialize, as
        // InvalidClassException.
        assertThrows(InvalidClassException.class, () -> IException.Factory.deserialize(dated));
    }
}
