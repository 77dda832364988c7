/*
 * Writes messages with WireObServerSerializer and reads them back with WireObServerDeserializer,
 * both built by factories that hand themselves to what they create. Checks that typed values
 * round-trip and that string values are parsed as booleans and integers on read. Also checks that
 * absent keys and unparsable text raise SerializationException instead of yielding a default.
 */
package com.dranetor.sdk.occa.ras21.serialization.wireob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializerFactory;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializerFactory;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class WireObServerDeserializerTest
{
    private final IServerSerializerFactory serializers = new IServerSerializerFactory() {
        public IServerSerializer createSerializer() {
            return new WireObServerSerializer(this);
        }
    };

    private final IServerDeserializerFactory deserializers = new IServerDeserializerFactory() {
        public IServerDeserializer createDeserializer() {
            return new WireObServerDeserializer(this);
        }
    };

    /**
     * Builds a deserializer through the factory and casts it to the concrete type. It parses the
     * string once, up front, before the test calls any getter.
     */
    private WireObServerDeserializer read(String wire) throws SerializationException
    {
        WireObServerDeserializer de = (WireObServerDeserializer) deserializers.createDeserializer();
        de.initFromSerializedString(wire, Locale.ENGLISH);
        return de;
    }

    @Test
    void messageWrittenAsWireObjectIsReadBack() throws SerializationException
    {
        IServerSerializer ser = serializers.createSerializer();
        ser.setObjectName("GetConnection");
        ser.setString("Server", "ras01:1566");
        ser.setInteger("Timeout", 30);
        ser.setBoolean("Pooled", true);
        // The null written here is expected to read back below as the empty string, not as null.
        ser.setString("Empty", null);

        WireObServerDeserializer de = read(ser.getSerializedString());

        assertEquals("GetConnection", de.getObjectName());
        assertEquals("ras01:1566", de.getString("Server", Locale.ENGLISH));
        assertEquals(30, de.getInteger("Timeout", Locale.ENGLISH));
        assertTrue(de.getBoolean("Pooled", Locale.ENGLISH));
        assertEquals("", de.getString("Empty", Locale.ENGLISH));
    }

    @Test
    void textValuesAreParsedAsBooleanAndInteger() throws SerializationException
    {
        IServerSerializer ser = serializers.createSerializer();
        ser.setObjectName("X");
        // Values are stored as text and parsed when read: upper-case "FALSE" reads as false, "1"
        // as true and "17" as the integer 17.
        ser.setString("off", "FALSE");
        ser.setString("on", "1");
        ser.setString("n", "17");

        WireObServerDeserializer de = read(ser.getSerializedString());

        assertFalse(de.getBoolean("off", Locale.ENGLISH));
        assertTrue(de.getBoolean("on", Locale.ENGLISH));
        assertEquals(17, de.getInteger("n", Locale.ENGLISH));
    }

    @Test
    void missingOrMalformedValuesFail() throws SerializationException
    {
        IServerSerializer ser = serializers.createSerializer();
        ser.setObjectName("X");
        ser.setString("word", "maybe");

        WireObServerDeserializer de = read(ser.getSerializedString());

        // Absent keys throw for both typed getters instead of falling back to false or 0.
        assertThrows(SerializationException.class, () -> de.getBoolean("absent", Locale.ENGLISH));
        assertThrows(SerializationException.class, () -> de.getInteger("absent", Locale.ENGLISH));
        // "maybe" is neither a boolean nor an integer, so both typed getters throw on it.
        assertThrows(SerializationException.class, () -> de.getBoolean("word", Locale.ENGLISH));
        assertThrows(SerializationException.class, () -> de.getInteger("word", Locale.ENGLISH));
    }
}
