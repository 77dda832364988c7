package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.ILockInfo;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The lock state of an info object, read from its SI_LOCK_INFO bag.
 */
class LockInfo implements ILockInfo
{
    private final PropertyBag m_bag;

    LockInfo(PropertyBag bag)
    {
        m_bag = bag;
    }

    /**
     * @return SI_LOCK_STATUS of the bag, 0 when it is not set
     */
    public int getLockStatus()
    {
        return m_bag.getInt(PropertyIDs.SI_LOCK_STATUS);
    }
}
