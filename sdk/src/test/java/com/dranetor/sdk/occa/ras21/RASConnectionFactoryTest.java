/*
 * Tests the guard checks RASConnectionFactory applies when saving and restoring connection
 * strings. getFactory returns one shared instance, whatever locale is asked for. Restoring a
 * string whose serialized object has the wrong class ID fails with a SerializationException that
 * carries the internal error code and root cause RASLIB9008. Saving accepts only connections the
 * factory itself made, and rejects null as well.
 */
package com.dranetor.sdk.occa.ras21;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.occa.ras21.messages.FullRequest;
import com.dranetor.sdk.occa.ras21.messages.FullResult;
import com.dranetor.sdk.occa.ras21.messages.GetConnection;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;
import com.dranetor.sdk.occa.ras21.serialization.wireob.WireObServerSerializer;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The saved-connection string that CorbaCommAdapter writes and reads back through the factory.
 */
class RASConnectionFactoryTest
{
    @Test
    void savedStringOfAnotherObjectIsRejected() throws RASConnectionException
    {
        RASConnectionFactory factory = RASConnectionFactory.getFactory(Locale.ENGLISH);
        // The German locale returns the same instance as the English one.
        assertSame(factory, RASConnectionFactory.getFactory(Locale.GERMAN));

        // The serializer gets no factory. It writes well-formed WireOb text for an object named
        // "G12" with one string field, and the factory rejects that class ID.
        IServerSerializer ser = new WireObServerSerializer(null);
        ser.setObjectName("G12");
        ser.setString("K", "dpscacheRAS");

        SerializationException e = assertThrows(SerializationException.class,
                () -> factory.deserializeRASConnection(Locale.ENGLISH, ser.getSerializedString(), null));
        assertEquals(RASException.ErrorInternal, e.getErrorCode());
        assertEquals(RootCauseIdentifiers.RASLIB9008, e.getRootCause());
        // The message names the class ID as the argument at fault, while the debug string gives
        // the exact reason.
        assertEquals("Invalid or missing value for argument 'G12'.", e.getMessage());
        assertEquals("Wrong class ID: G12", e.getDebugString());
    }

    @Test
    void onlyAFactoryConnectionCanBeSaved() throws RASConnectionException
    {
        RASConnectionFactory factory = RASConnectionFactory.getFactory(Locale.ENGLISH);
        // This anonymous connection meets the interface but was not made by the factory.
        IRASConnection foreign = new IRASConnection() {
            public void processRequest(FullRequest request, FullResult result) { }
            public void free() { }
            public GetConnection getGetConnection() { return null; }
            public String getServerKind() { return "dpscacheRAS"; }
            public IRASConnectionInitService getInitService() { return null; }
        };
        // Both null and the foreign connection raise IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> factory.serializeRASConnection(null));
        assertThrows(IllegalArgumentException.class, () -> factory.serializeRASConnection(foreign));
    }
}
