package com.dranetor.sdk.occa.ras21.serialization;

/**
 * Hands out a fresh deserializer for each serialized string to read.
 */
public interface IServerDeserializerFactory
{
    IServerDeserializer createDeserializer();
}
