package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRightBase;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

/**
 * A right of a principal on an object that is granted or denied, with its object type and scope.
 * Saving writes the granted state of a dirty right.
 */
public class SecurityRight2 extends AbstractRight2 implements IRightBase
{
    protected boolean m_granted;

    /**
     * The empty constructor needed by Externalizable.
     */
    public SecurityRight2()
    {
    }

    /**
     * Copies id, object type, scope and granted state of the given right; the texts come from
     * the known rights.
     */
    public SecurityRight2(IRightBase right, String description, String category, int collection,
        List sources, IPluginMgr pluginMgr, ISecEventListener listener)
    {
        super(right.getID(), description, category, collection, right.getObjectType(),
            right.getScope(), sources, pluginMgr, listener);
        m_granted = right.isGranted();
    }

    public SecurityRight2(int id, String description, String category, int collection,
        String type, String scope, IPluginMgr pluginMgr, ISecEventListener listener)
    {
        super(id, description, category, collection, type, scope, null, pluginMgr, listener);
    }

    public boolean isGranted()
    {
        return m_granted;
    }

    /**
     * Every call marks the right dirty, so it is saved.
     */
    public void setGranted(boolean granted)
    {
        m_granted = granted;
        m_dirty = true;
    }

    public RightDescriptor getRightDescriptor()
    {
        return super.getRightDescriptor();
    }

    /**
     * objID is the object id, secID the principal id.
     */
    void saveRights(ISecRightsAdmin rightsAdmin, int objID, int secID) throws SDKException
    {
        if (m_dirty)
        {
            rightsAdmin.setRight(getRightDescriptor(), secID, objID, m_granted);
        }
    }

    /**
     * Takes scope and object type, and from another SecurityRight2 also its granted state and
     * dirty flag.
     */
    protected void update(AbstractRight2 right)
    {
        super.update(right);
        if (right instanceof SecurityRight2)
        {
            m_granted = ((SecurityRight2) right).m_granted;
            m_dirty = right.isDirty();
        }
    }

    protected void serializeHelper(PropertyBag bag)
    {
        super.serializeHelper(bag);
        bag.addItem(PropertyIDs.SI_RIGHT_GRANTED, Boolean.valueOf(m_granted), 0);
    }

    /**
     * The write order after super is the granted state, and readExternal reads it the same way.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        out.writeBoolean(m_granted);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        m_granted = in.readBoolean();
    }
}
