/*
 * Holds the rights, roles and limits of one security info request as three arrays that are set
 * once in the constructor and read back through the getters. Nothing is computed or checked here.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.occa.infostore.ISecurityLimitAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRoleAdmin;
import com.dranetor.sdk.occa.security.ISecurityInfoResult;

/**
 * The rights, roles and limits that a security info request returned.
 */
class SecurityInfoResult implements ISecurityInfoResult
{
    private final ISecurityRightAdmin[] m_rights;
    private final ISecurityRoleAdmin[] m_roles;
    private final ISecurityLimitAdmin[] m_limits;

    /**
     * Any of the three arrays may be null; its getter then returns null as it was given.
     */
    SecurityInfoResult(ISecurityRightAdmin[] rights, ISecurityRoleAdmin[] roles, ISecurityLimitAdmin[] limits)
    {
        m_rights = rights;
        m_roles = roles;
        m_limits = limits;
    }

    public ISecurityRightAdmin[] getRights()
    {
        return m_rights;
    }

    public ISecurityRoleAdmin[] getRoles()
    {
        return m_roles;
    }

    public ISecurityLimitAdmin[] getLimits()
    {
        return m_limits;
    }
}
