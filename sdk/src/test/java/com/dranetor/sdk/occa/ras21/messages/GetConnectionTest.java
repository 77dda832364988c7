/*
 * Tests GetConnection in its WireOb form. Serializing writes object name "G12" with the session
 * token under UriSec, the locale under UriLoc and a nested document id under UriRpt. Deserializing
 * checks the object name and then the token, and it leaves the target unchanged when either check
 * fails. Each anonymous factory passes itself to the serializer or deserializer it creates. The
 * helper write runs the round trip in order: serialize, take the string, then initialize a fresh
 * deserializer from it.
 */
package com.dranetor.sdk.occa.ras21.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializerFactory;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializerFactory;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;
import com.dranetor.sdk.occa.ras21.serialization.wireob.WireObServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.wireob.WireObServerSerializer;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * GetConnection as RASConnection's helper sends it to the document repository: serialized with
 * the WireOb serializer, the document id nested under its own key.
 */
class GetConnectionTest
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

    private IServerDeserializer write(GetConnection message) throws SerializationException
    {
        IServerSerializer ser = serializers.createSerializer();
        message.serialize(ser);
        IServerDeserializer deser = deserializers.createDeserializer();
        deser.initFromSerializedString(ser.getSerializedString(), Locale.ENGLISH);
        return deser;
    }

    @Test
    void connectionMessageCarriesDocumentSessionAndLocale() throws SerializationException
    {
        GetConnection.DocumentId id = new GetConnection.DocumentId(GetConnection.DocumentId.TYPE_CUID, "AbC.12");
        // No session is given, so no token is available to write.
        IServerDeserializer deser = write(new GetConnection(Locale.US, null, id));

        assertEquals("G12", deser.getObjectName());
        // With no session, UriSec is written as the empty string.
        assertEquals("", deser.getString("UriSec", Locale.ENGLISH));
        // Language and country are joined with a hyphen, so Locale.US becomes "en-US".
        assertEquals("en-US", deser.getString("UriLoc", Locale.ENGLISH));
        // The nested document id is read into a fresh DocumentId instance that is passed in.
        GetConnection.DocumentId read = (GetConnection.DocumentId)
                deser.getObject("UriRpt", new GetConnection.DocumentId(), Locale.ENGLISH);
        assertEquals("AbC.12", read.getId());
        // TYPE_CUID is written as the id type "3".
        assertEquals("3", read.getIdType());
    }

    @Test
    void localeIsWrittenAsLanguageAndCountry()
    {
        GetConnection.DocumentId id = new GetConnection.DocumentId("5", "");
        // A locale with a language only is written as "fr", and one with a country as well is
        // written as "de-AT".
        assertEquals("fr", new GetConnection(Locale.FRENCH, null, id).getSerializedLocale());
        assertEquals("de-AT", new GetConnection(new Locale("de", "AT"), null, id).getSerializedLocale());
        // No language, no locale: nothing is written, even with a country.
        assertEquals("", new GetConnection(new Locale("", "US"), null, id).getSerializedLocale());
        // A null locale is also written as the empty string.
        assertEquals("", new GetConnection(null, null, id).getSerializedLocale());
    }

    @Test
    void anotherMessageOrAnUnusableTokenIsRejected() throws SerializationException
    {
        IServerSerializer ser = serializers.createSerializer();
        // A plain Request serializes under the object name "RQ", which GetConnection does not
        // accept.
        new Request().serialize(ser);
        IServerDeserializer deser = deserializers.createDeserializer();
        deser.initFromSerializedString(ser.getSerializedString(), Locale.ENGLISH);

        // The target carries document id "7", so the test can show afterwards that a failed read
        // left it unchanged.
        GetConnection target = new GetConnection(Locale.US, null, new GetConnection.DocumentId("4", "7"));
        SerializationException e = assertThrows(SerializationException.class,
                () -> target.deserialize(deser, Locale.ENGLISH));
        // A wrong object name gives root cause RASLIB9008, and the message names the object found.
        assertEquals("RASLIB9008", e.getRootCause());
        assertEquals("Invalid or missing value for argument 'RQ'.", e.getMessage());
        assertEquals("7", target.getDocumentId().getId());

        // Reading logs on again with the token; without a session the token is empty and fails.
        IServerDeserializer noSession = write(new GetConnection(Locale.US, null, new GetConnection.DocumentId("3", "X")));
        // The right object name with an empty UriSec gives root cause RASLIB9009 instead.
        e = assertThrows(SerializationException.class, () -> target.deserialize(noSession, Locale.ENGLISH));
        assertEquals("RASLIB9009", e.getRootCause());
        assertEquals("Invalid or missing value for argument 'UriSec'.", e.getMessage());
        // After this second failure too, the document id is still "7".
        assertEquals("7", target.getDocumentId().getId());
    }
}
