package com.torvevia.sdk.plugin.desktop.customrole;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Set;

/**
 * A custom role: a named set of rights that can be assigned to principals on objects.
 */
public interface ICustomRole extends IInfoObject
{
    /**
     * @return the rights the role grants or denies.
     */
    public IRoleRights getRoleRights();

    /**
     * @return the kinds of object the role is meant for.
     */
    public Set getIntendedPluginKinds();

    /**
     * @return the objects the role is assigned on.
     */
    public Set getAssignedObjects() throws SDKException;
}
