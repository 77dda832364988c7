/*
 * Defines the read side of server serialization: an implementation is first loaded with
 * initFromSerializedString, then read by key as strings, integers, booleans, string arrays or
 * nested objects.
 */
package com.dranetor.sdk.occa.ras21.serialization;

import java.util.Locale;

public interface IServerDeserializer
{
    String getString(String key, Locale locale) throws SerializationException;

    int getInteger(String key, Locale locale) throws SerializationException;

    boolean getBoolean(String key, Locale locale) throws SerializationException;

    IServerSerializable getObject(String key, IServerSerializable obj, Locale locale)
        throws SerializationException;

    String getObjectName();

    String[] getStringArray(String key, Locale locale) throws SerializationException;

    void initFromSerializedString(String str, Locale locale) throws SerializationException;
}
