package com.dranetor.sdk.occa.infostore.internal;

/**
 * Where a role of a principal comes from: the object and principal it is assigned on, and whether
 * that is another object or principal than the one asked about (an inherited role).
 */
public class SecurityRoleSource
{
        private int m_objectID;
        private int m_principalID;
        private boolean m_isInherited;

        public SecurityRoleSource(final int objectID, final int principalID, final boolean isInherited)
        {
            m_objectID = objectID;
            m_principalID = principalID;
            m_isInherited = isInherited;
        }

        public int getObjectID(){
            return m_objectID;
        }

        public int getPrincipalID(){
            return m_principalID;
        }

        public boolean isInherited(){
            return m_isInherited;
        }
}
