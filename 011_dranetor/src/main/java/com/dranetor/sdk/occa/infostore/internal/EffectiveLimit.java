package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IEffectiveLimit;
import com.dranetor.sdk.occa.infostore.IExplicitLimit;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The limit that is in force for a principal on an object, as the server works it out from the
 * explicit limits and the inheritance.
 */
public class EffectiveLimit extends AbstractRight2 implements IEffectiveLimit
{
    private int m_value;

    private boolean m_isInherited;

    /**
     * The empty constructor needed by Externalizable.
     */
    public EffectiveLimit()
    {
    }

    /**
     * Copies id, sources, value and inheritance of the given limit, and its object type and scope
     * when it carries them (an explicit limit does); the texts come from the known limits.
     */
    public EffectiveLimit(IEffectiveLimit limit, String description, String category,
        int collection, IPluginMgr pluginMgr, ISecEventListener listener)
    {
        super(limit.getID(), description, category, collection, typeOf(limit), scopeOf(limit),
            limit.getSources(), pluginMgr, listener);
        m_value = limit.getValue();
        m_isInherited = limit.isInherited();
    }

    private static String typeOf(IEffectiveLimit limit)
    {
        return limit instanceof IExplicitLimit ? ((IExplicitLimit) limit).getObjectType() : "";
    }

    private static String scopeOf(IEffectiveLimit limit)
    {
        return limit instanceof IExplicitLimit ? ((IExplicitLimit) limit).getScope() : "";
    }

    public int getValue()
    {
        return m_value;
    }

    public boolean isInherited()
    {
        return m_isInherited;
    }

    /**
     * An effective limit is worked out by the server; there is nothing of it to write back.
     */
    void saveRights(ISecRightsAdmin rightsAdmin, int objID, int secID) throws SDKException
    {
    }

    /**
     * The write order after super is value, inherited, and readExternal reads in that order.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        out.writeInt(m_value);
        out.writeBoolean(m_isInherited);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        m_value = in.readInt();
        m_isInherited = in.readBoolean();
    }
}
