/*
 * Base for deserializers that adds nested-object reading on top of the key lookups each subclass
 * provides. A nested object travels as one string property. getObject reads that string, loads it
 * into a fresh deserializer from the factory and lets the target object pull its own fields from
 * it.
 */
package com.dranetor.sdk.occa.ras21.serialization;

import java.util.Locale;

public abstract class ObjectDeserializer implements IServerDeserializer
{
    IServerDeserializerFactory deserializerFactory;

    public ObjectDeserializer(IServerDeserializerFactory deserializerFactory)
    {
        super();
        this.deserializerFactory = deserializerFactory;
    }

    public IServerSerializable getObject(String key, IServerSerializable obj, Locale locale)
    throws SerializationException
    {
        IServerDeserializer deserializer = deserializerFactory.createDeserializer();
        String s = getString(key, locale);
        // A missing key yields null and leaves obj unchanged, so callers must test the result
        // before use.
        if (s == null)
          return null;
        deserializer.initFromSerializedString(s, locale);
        obj.deserialize(deserializer, locale);
        return obj;
    }

    public abstract void initFromSerializedString(String serializedString, Locale locale)
        throws SerializationException;

    public abstract String[] getStringArray(String key, Locale locale) throws SerializationException;

    public abstract String getObjectName();

    public abstract boolean getBoolean(String key, Locale locale) throws SerializationException;

    public abstract int getInteger(String key, Locale locale) throws SerializationException;

    public abstract String getString(String key, Locale locale) throws SerializationException;
}
