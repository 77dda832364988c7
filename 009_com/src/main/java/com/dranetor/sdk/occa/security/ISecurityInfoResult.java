package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.occa.infostore.ISecurityLimitAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRoleAdmin;

/**
 * The security of an object as a query returns it: rights, roles and limits.
 */
public interface ISecurityInfoResult
{
    ISecurityRightAdmin[] getRights();

    ISecurityRoleAdmin[] getRoles();

    ISecurityLimitAdmin[] getLimits();
}
