package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IExplicitLimit;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A limit set explicitly for a principal on an object: a value with its object type and scope.
 * Saving writes the value of a dirty limit.
 */
public class ExplicitLimit extends AbstractRight2 implements IExplicitLimit
{
    private int m_value;

    /**
     * The empty constructor needed by Externalizable.
     */
    public ExplicitLimit()
    {
    }

    public ExplicitLimit(int id, String description, String category, int collection,
        String type, String scope, IPluginMgr pluginMgr, ISecEventListener listener)
    {
        super(id, description, category, collection, type, scope, null, pluginMgr, listener);
    }

    /**
     * Copies id, object type, scope and value of the given limit; the texts come from the known
     * limits.
     */
    public ExplicitLimit(IExplicitLimit limit, String description, String category,
        int collection, IPluginMgr pluginMgr, ISecEventListener listener)
    {
        super(limit.getID(), description, category, collection, limit.getObjectType(),
            limit.getScope(), null, pluginMgr, listener);
        m_value = limit.getValue();
    }

    public int getValue()
    {
        return m_value;
    }

    /**
     * Marked dirty only on a real change, so setting the same value causes no save.
     */
    public void setValue(int value)
    {
        if (value != m_value)
        {
            m_value = value;
            m_dirty = true;
        }
    }

    public RightDescriptor getLimitDescriptor()
    {
        return getRightDescriptor();
    }

    /**
     * objID is the object id, secID the principal id.
     */
    void saveRights(ISecRightsAdmin rightsAdmin, int objID, int secID) throws SDKException
    {
        if (m_dirty)
        {
            rightsAdmin.setLimit(getLimitDescriptor(), secID, objID, m_value);
        }
    }

    /**
     * Takes scope and object type, and from another ExplicitLimit also its value and dirty flag.
     */
    protected void update(AbstractRight2 right)
    {
        super.update(right);
        if (right instanceof ExplicitLimit)
        {
            m_value = ((ExplicitLimit) right).m_value;
            m_dirty = right.isDirty();
        }
    }

    protected void serializeHelper(PropertyBag bag)
    {
        super.serializeHelper(bag);
        bag.addItem(PropertyIDs.SI_VALUE, new Integer(m_value), 0);
    }

    /**
     * The write order after super is the value, and readExternal reads it the same way.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        out.writeInt(m_value);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        m_value = in.readInt();
    }
}
