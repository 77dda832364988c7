/*
 * Adds to a security info result the id and name of the principal it describes, plus four
 * inheritance flags. One object can therefore be handed out both as a security info result and as
 * an ISecurityPrincipal. Rights, roles and limits stay in the base class, and every field here is
 * fixed at construction.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.occa.infostore.ISecurityLimitAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityPrincipal;
import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRoleAdmin;

/**
 * The security info of one principal on an object: its rights, roles and limits and how they are
 * inherited.
 */
class SecurityInfoResultForPrincipal extends SecurityInfoResult implements ISecurityPrincipal
{
    private final int m_id;
    private final String m_name;
    private final boolean m_inheritFolders;
    private final boolean m_inheritGroups;
    private final boolean m_inherited;
    private final boolean m_advanced;

    /**
     * The arguments are stored unchanged. inheritFolders comes before inheritGroups here, the
     * reverse of the getter order, so callers passing booleans by position must keep this order.
     */
    SecurityInfoResultForPrincipal(int id, String name, ISecurityRightAdmin[] rights, ISecurityRoleAdmin[] roles,
        ISecurityLimitAdmin[] limits, boolean inheritFolders, boolean inheritGroups, boolean inherited, boolean advanced)
    {
        super(rights, roles, limits);
        m_id = id;
        m_name = name;
        m_inheritFolders = inheritFolders;
        m_inheritGroups = inheritGroups;
        m_inherited = inherited;
        m_advanced = advanced;
    }

    public int getID()
    {
        return m_id;
    }

    public String getName()
    {
        return m_name;
    }

    public boolean isInheritGroups()
    {
        return m_inheritGroups;
    }

    public boolean isInheritFolders()
    {
        return m_inheritFolders;
    }

    public boolean isInherited()
    {
        return m_inherited;
    }

    public boolean isAdvanced()
    {
        return m_advanced;
    }
}
