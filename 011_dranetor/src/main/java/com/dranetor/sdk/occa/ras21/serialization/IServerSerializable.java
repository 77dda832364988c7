package com.dranetor.sdk.occa.ras21.serialization;

import java.util.Locale;

/**
 * An object that writes itself to a serializer and fills itself again from a deserializer.
 */
public interface IServerSerializable
{
    void serialize(IServerSerializer ser);

    void deserialize(IServerDeserializer deser, Locale callersLocale) throws SerializationException;
}
