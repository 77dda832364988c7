package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.IntHolder;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityLimits;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;

import java.util.Iterator;

/**
 * Set of security limits, each entry holding an integer value.
 */
class SecurityLimitSet extends AbstractSecuritySet implements ISecurityLimits
{

    public SecurityLimitSet()
    {
        super();
    }

    public ISecurityLimit add(int rightID)
    {
        SecurityLimit right = new SecurityLimit(rightID);
        super.addValue(right);
        return right;
    }

    public ISecurityLimit get(int index)
    {
        return (ISecurityLimit)super.getValue(index);
    }

    public Iterator iterator()
    {
        return super.iterator();
    }

    public void remove(int rightID)
    {
        super.removeValue(rightID);
    }

    public int size()
    {
        return super.size();
    }

    /**
     * A limit right that holds one integer value. It is cached, read and written through the
     * long-valued calls of the cache and rights admin, with object and parent IDs passed as
     * "#"-prefixed strings.
     */
    static class SecurityLimit extends AbstractRight implements ISecurityLimit
    {
        public SecurityLimit(int id)
        {
            super(id);
        }

        /**
         * Zero until setValue() is called or loadRights() fills it from the repository.
         */
        private int m_val = 0;

        /**
         * @see com.dranetor.sdk.occa.infostore.ISecurityLimit#setValue(int)
         */
        public void setValue(int value)
        {
            m_val = value;
        }

        /**
         * @see com.dranetor.sdk.occa.infostore.ISecurityLimit#getValue()
         */
        public int getValue()
        {
            return m_val;
        }

        /**
         * Determines whether the right's "maximum" "half" is used. (If true
         * then the "maximum" value is to be used, ie. the right-hand side, if
         * false then the "minimum" value is to be used, ie. the left-hand side.
         * 
         * @return boolean Always false for a limit.
         */
        public boolean isMaximumValueUsed()
        {
            return false;
        }

        /**
         * Preloads rights into the cache.
         * 
         * @param pCache Cache
         * @param objParent IDs of the object's parent.
         * @param objId IDs of the object.
         * @param usrGroup Key of the group or user whose rights the value is
         *            for.
         * @throws com.dranetor.sdk.exception.SDKException
         */
        public void preloadRights(ICacheControllerAdmin pCache,
            int objParent,
            int objId,
            String usrGroup) throws SDKException
        {
            // IDs go to the cache as strings, e.g. object 42 under parent 7 becomes "#42" and
            // "#7"; loadRights and saveRights use the same form.
            pCache.cacheLong(m_rightID,
                "#" + objId,
                "#" + objParent,
                usrGroup);
        }

        /**
         * Loads internal data with the values for the specified right.
         * 
         * @param pRights reference to IRightsAdmin interface.
         * @param objParent IDs of the object's parent.
         * @param objId IDs of the object.
         * @param usrGroup Key of the group or user whose rights the value is
         *            for.
         * @param grantType Grant type to check.
         * @throws com.dranetor.sdk.exception.SDKException
         */
        public void loadRights(IRightsAdmin pRights,
            int objParent,
            int objId,
            String usrGroup,
            int grantType) throws SDKException
        {
            IntHolder val = new IntHolder();
            IntHolder maxVal = new IntHolder();

            int minType = pRights.checkLong(m_rightID,
                "#" + objId,
                "#" + objParent,
                usrGroup,
                grantType,
                val,
                maxVal);
            // isMaximumValueUsed() is always false for a limit, so the minimum value in val is the
            // one kept.
            m_val = ((isMaximumValueUsed()) ? maxVal.get() : val.get());

            // 4: no grant found, 1: all grant types
            m_exists = (minType != 4);
            // Any check made for a grant type other than 1 (all grant types) marks the value as
            // inherited.
            m_inherited = (grantType != 1);
            // A freshly loaded value matches the repository, so saveRights() writes nothing until
            // m_dirty is set again.
            m_dirty = false;
        }

        /**
         * Saves this object's values back to the repository. Sets in the
         * repository the IDs of this AbstractRight object for the object
         * specified by the parent and object parameters.
         * <p>
         * Note that only values that have been marked as dirty ever make it to
         * the repository.
         * 
         * @param pRights reference to IRightsAdmin interface
         * @param objParent IDs of the object's parent.
         * @param objId IDs of the object.
         * @param usrGroup Key of the group or user whose rights the value is
         *            for.
         * @throws com.dranetor.sdk.exception.SDKException
         */
        public void saveRights(IRightsAdmin pRights,
            int objParent,
            int objId,
            String usrGroup) throws SDKException
        {
            // Only dirty limits are written, so values that were only loaded are not sent back.
            if (m_dirty)
            {
                pRights.setRightLong(m_rightID,
                    "#" + objId,
                    "#" + objParent,
                    usrGroup,
                    m_val);
            }
        }
    }

}
