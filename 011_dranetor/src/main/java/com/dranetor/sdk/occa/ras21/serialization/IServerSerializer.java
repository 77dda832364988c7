package com.dranetor.sdk.occa.ras21.serialization;

/**
 * Write side of the serializers. getSerializedString returns what the setters wrote.
 */
public interface IServerSerializer
{
    void setObjectName(String name);

    void setBoolean(String propName, boolean propVal);

    void setInteger(String propName, int propVal);

    void setString(String propName, String propVal);

    void setObject(String propName, IServerSerializable obj);

    String getSerializedString();
}
