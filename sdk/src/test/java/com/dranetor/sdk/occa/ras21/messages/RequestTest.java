/*
 * Checks that a Request header survives a round trip through the WireOb serializer and
 * deserializer. The object name "RQ", the cookie and the trace id written by serialize come back
 * through a fresh deserializer, and a default Request reads as an empty cookie with trace id 0.
 * Reading that header back through Request.deserialize is refused with root cause RASLIB9015.
 */
package com.dranetor.sdk.occa.ras21.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;
import com.dranetor.sdk.occa.ras21.serialization.wireob.WireObServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.wireob.WireObServerSerializer;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The request header that RASConnection.processRequest writes with the WireOb serializer before
 * posting it to the server.
 */
class RequestTest
{
    /**
     * Writes the request with a WireOb serializer and parses the resulting string with a new
     * WireOb deserializer, so each assertion reads what was actually encoded; both are built with
     * a null factory.
     */
    private static IServerDeserializer send(Request request) throws SerializationException
    {
        IServerSerializer ser = new WireObServerSerializer(null);
        request.serialize(ser);
        IServerDeserializer deser = new WireObServerDeserializer(null);
        deser.initFromSerializedString(ser.getSerializedString(), Locale.ENGLISH);
        return deser;
    }

    @Test
    void headerCarriesCookieAndTraceId() throws SerializationException
    {
        Request request = new Request();
        // The '=' and '&' in the cookie must come back unchanged, which the assertion on "C" below
        // checks.
        request.setCookie("srv=1&x");
        request.setReqTraceId(12);
        IServerDeserializer wire = send(request);

        assertEquals("RQ", wire.getObjectName());
        assertEquals("srv=1&x", wire.getString("C", Locale.ENGLISH));
        assertEquals(12, wire.getInteger("RT", Locale.ENGLISH));

        // The page-server requester starts without a cookie: it goes out empty, trace id 0.
        wire = send(new Request());
        assertEquals("", wire.getString("C", Locale.ENGLISH));
        assertEquals(0, wire.getInteger("RT", Locale.ENGLISH));

        // A separate local is needed because wire is reassigned above, and a lambda may only
        // capture effectively final locals.
        IServerDeserializer read = wire;
        SerializationException e = assertThrows(SerializationException.class,
                () -> new Request().deserialize(read, Locale.ENGLISH));
        assertEquals("RASLIB9015", e.getRootCause());
    }
}
