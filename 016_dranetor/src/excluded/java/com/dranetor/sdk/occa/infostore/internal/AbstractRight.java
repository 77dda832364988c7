/*
 * Holds the state shared by every right in a security set: the inherited, dirty and existing
 * flags, on top of the right id. Loading, preloading and saving against the security layer are
 * left to subclasses.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;

// Superclass for rights kept in a security set
// Contains common code
abstract class AbstractRight extends RightIdImpl
{
    protected boolean m_inherited = false;
    /**
     * Starts true, so a newly built right counts as changed until a subclass clears it.
     */
    protected boolean m_dirty = true;
    protected boolean m_exists = false;

    abstract void loadRights(IRightsAdmin rightsAdmin, int id, int parentId, String progID, int permissions) throws SDKException;

    abstract void preloadRights(ICacheControllerAdmin cacheAdmin, int id, int parentId, String progID) throws SDKException;

    abstract void saveRights(IRightsAdmin rightsAdmin, int id, int parentId, String progID) throws SDKException;

    public AbstractRight(int rightBits)
    {
        super(rightBits);
    }

    public boolean isInherited()
    {
        return m_inherited;
    }

    public boolean isDirty()
    {
        return m_dirty;
    }

    public boolean isExisting()
    {
        return m_exists;
    }

    public void setInherited(boolean inherited)
    {
        m_inherited = inherited;
        // Changing inheritance marks the right dirty even when the new value equals the old one.
        m_dirty = true;
    }

}
