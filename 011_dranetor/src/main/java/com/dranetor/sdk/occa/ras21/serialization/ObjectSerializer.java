/*
 * Base for serializers that adds nested-object writing on top of each subclass's typed setters.
 * setObject has the object write itself into a fresh serializer from the factory, then stores that
 * serializer's whole output as one string property, the form ObjectDeserializer.getObject reads
 * back.
 */
package com.dranetor.sdk.occa.ras21.serialization;

public abstract class ObjectSerializer implements IServerSerializer
{
    private IServerSerializerFactory serializerFactory;

    public ObjectSerializer(IServerSerializerFactory serializerFactory)
    {
        super();
        this.serializerFactory = serializerFactory;
    }

    public void setObject(String propName, IServerSerializable obj)
    {
        IServerSerializer serializer = serializerFactory.createSerializer();
        obj.serialize(serializer);
        setString(propName, serializer.getSerializedString());
    }

    public abstract void setObjectName(String name);

    public abstract void setBoolean(String propName, boolean propVal);

    public abstract void setInteger(String propName, int propVal);

    public abstract void setString(String propName, String propVal);

    public abstract String getSerializedString();

}
