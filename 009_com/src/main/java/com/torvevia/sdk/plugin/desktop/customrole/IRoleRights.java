/*
 * Declares adding, looking up and removing a custom role's rights, each keyed by a
 * RightDescriptor; removal reports a boolean result and every call may throw SDKException.
 */
package com.torvevia.sdk.plugin.desktop.customrole;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.properties.ISDKSet;

/**
 * The rights of a custom role.
 */
public interface IRoleRights extends ISDKSet
{
    public IRoleRight addRoleRight(RightDescriptor right, boolean granted) throws SDKException;

    public IRoleRight getRoleRight(RightDescriptor right) throws SDKException;

    public boolean removeRoleRight(RightDescriptor right) throws SDKException;
}
