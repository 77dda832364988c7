package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IRightSource;

/**
* This class represents the internal implementation of a single right source. It is the implementation class for the interface IRightSource.
*/
public class SecurityRightSource implements IRightSource
{
        private int m_objectID;
        private int m_principalID;
        private String m_objectType;
        private boolean m_isFromRole;
        private int m_sourceRoleID;
        private boolean m_isInherited;
        private String m_scope;

        /**
        * Constructs a SecurityRightSource
        * @param objectID the objectID that is a SecurityObject
        * @param principalID the principal that has the particular right
        * @param objectType the object type for the security object
        * @param scope the scope if this is a security query
        * @param isFromRole true if this source is from a role, false otherwise
        * @param sourceRoleID the role that is the source of the right, only use if isFromRole is true
        * @param isInherited true if the right was inherited
        */
        public SecurityRightSource(final int objectID, final int principalID, final String objectType, final String scope, final boolean isFromRole, final int sourceRoleID , final boolean isInherited)
        {
            m_objectID = objectID;
            m_principalID = principalID;
            m_objectType = objectType;
            m_isFromRole = isFromRole;
            // getSourceRole returns this even when isFromRole is false, so callers should check
            // isFromRole first.
            m_sourceRoleID = sourceRoleID;
            m_isInherited = isInherited;
            m_scope = scope;
        }

        /**
        * Returns the object ID that is a SecurityObject
        * @return the object ID that is a SecurityObject
        */
        public int getObjectID(){
            return m_objectID;
        }
        /**
        * Returns the principal ID that has the right
        * @return the principal ID that has the right
        */
        public int getPrincipalID(){
            return m_principalID;
        }

        /**
        * Returns the object type for the security object
        * @return the object type for the security object
        */
        public String getObjectType(){
            return m_objectType;
        }

        /**
        * Returns whether the source is a role
        * @return whether the source is a role
        */
        public boolean isFromRole(){
            return m_isFromRole;
        }

        /**
        * Returns the role ID for this right source
        * @return the role ID for this right source
        */
        public int getSourceRole(){
            return m_sourceRoleID;
        }

        /**
        * Returns if the right was inherited
        * @return if the right was inherited
        */
        public boolean isInherited(){
            return m_isInherited;
        }

        /**
        * Returns the scope used in query the rights
        * @return the scope used in query the rights
        */
        public String getScope(){
            return m_scope;
        }
}
