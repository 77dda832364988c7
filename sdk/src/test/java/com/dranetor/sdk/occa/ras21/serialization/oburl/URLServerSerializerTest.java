/*
 * Checks the object-URL form that URLServerSerializer writes: the object name, then "?" and
 * name=value pairs joined by "&" in the order they were set. A space becomes "+", reserved
 * characters become %XX, characters above Latin-1 become %uXXXX, a null string is written empty
 * and booleans are written as 1 or 0. A nested object is written as its own URL and escaped as a
 * single value.
 */
package com.dranetor.sdk.occa.ras21.serialization.oburl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.ras21.messages.Request;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializable;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializerFactory;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class URLServerSerializerTest
{
    /**
     * Hands itself to each URLServerSerializer it creates.
     */
    private final IServerSerializerFactory factory = new IServerSerializerFactory() {
        public IServerSerializer createSerializer() {
            return new URLServerSerializer(this);
        }
    };

    @Test
    void requestHeaderIsWrittenAsObjectUrl()
    {
        Request request = new Request();
        request.setCookie("session 1/a");
        request.setReqTraceId(42);
        IServerSerializer ser = factory.createSerializer();
        request.serialize(ser);
        // Trace: "session 1/a" becomes "session+1%2Fa", with the space as '+' and '/' as %2F, and
        // the int 42 is written in decimal.
        assertEquals("RQ?C=session+1%2Fa&RT=42", ser.getSerializedString());
    }

    @Test
    void nullStringAndBooleansAreWrittenAsEmptyAndDigits()
    {
        IServerSerializer ser = factory.createSerializer();
        ser.setObjectName("X");
        ser.setString("s", null);
        ser.setBoolean("t", true);
        ser.setBoolean("f", false);
        assertEquals("X?s=&t=1&f=0", ser.getSerializedString());
    }

    @Test
    void charactersAboveLatin1AreEscapedWithFourDigits()
    {
        IServerSerializer ser = factory.createSerializer();
        ser.setObjectName("X");
        ser.setString("k", "\u20ac=&");
        // The euro sign U+20AC lies above 0xFF, so it takes the four-digit %u form, while '=' and
        // '&' become %3D and %26 and cannot split the pair.
        assertEquals("X?k=%u20AC%3D%26", ser.getSerializedString());
    }

    @Test
    void nestedObjectIsStoredAsItsOwnEscapedUrl()
    {
        IServerSerializable inner = new IServerSerializable() {
            public void serialize(IServerSerializer s) {
                s.setObjectName("IN");
                s.setInteger("a", 1);
                s.setInteger("b", 2);
            }

            public void deserialize(IServerDeserializer d, Locale l) {
            }
        };
        IServerSerializer ser = factory.createSerializer();
        ser.setObjectName("OUT");
        ser.setObject("o", inner);
        // The separators of the nested string are escaped, so it reads back as one value.
        assertEquals("OUT?o=IN%3Fa%3D1%26b%3D2", ser.getSerializedString());
    }
}
