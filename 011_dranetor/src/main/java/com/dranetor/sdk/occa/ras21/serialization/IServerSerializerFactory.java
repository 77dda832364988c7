package com.dranetor.sdk.occa.ras21.serialization;

/**
 * Hands out a fresh serializer for each object to write.
 */
public interface IServerSerializerFactory
{
    IServerSerializer createSerializer();
}
