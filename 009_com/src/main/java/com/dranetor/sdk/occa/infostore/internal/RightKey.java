package com.dranetor.sdk.occa.infostore.internal;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Locale;

/**
 * A RightKey is a data structure used to store some unique properties of a right that together make
 * it unique. The unique properties are RightID, Scope and ObjectType.
 */
class RightKey implements Externalizable
{
    /**
     * Holds the id of the right.
     */
    private int m_rightID;

    /**
     * Holds the objectType of the right.
     */
    private String m_objType;

    /**
     * Holds the scope of the right.
     */
    private String m_scope;

    /**
     * Constructor required for java serialization.
     */
    public RightKey()
    {
    }

    /**
     * Constructor for creating a RightKey
     * 
     * @param rightID
     * @param scope can not be null
     * @param objectType can not be null
     */
    public RightKey(int rightID, String scope, String objectType)
    {
        m_rightID = rightID;
        m_objType = objectType;
        m_scope = scope;
    }

    /**
     * Returns the hashcode for this object
     */
    public int hashCode()
    {
        // Lower-casing with a fixed locale keeps equal hashes for keys that equalsIgnoreCase
        // treats as equal. A null scope or type throws NullPointerException. Overflow of the sum
        // simply wraps.
        return m_rightID + m_scope.toLowerCase(Locale.ENGLISH).hashCode()
            + m_objType.toLowerCase(Locale.ENGLISH).hashCode();
    }

    /**
     * Compares this object against the specified object.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof RightKey)
        {
            RightKey key = (RightKey)obj;
            // Right IDs must match exactly, while type and scope are compared without regard to
            // case.
            return (m_rightID == key.m_rightID && m_objType.equalsIgnoreCase(key.m_objType) && m_scope
                .equalsIgnoreCase(key.m_scope));
        }
        else
            return false;
    }

    //////--- De/serialization support.

    /**
     * Java serialization support.
     * 
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(ObjectOutput output) throws IOException
    {
        // Type is written before scope, the reverse of the constructor's argument order.
        // readExternal must keep this order.
        output.writeInt(m_rightID);
        output.writeObject(m_objType);
        output.writeObject(m_scope);
    }

    /**
     * Java serialization support.
     * 
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
    {
        m_rightID = input.readInt();
        m_objType = (String)input.readObject();
        m_scope = (String)input.readObject();
    }
}
