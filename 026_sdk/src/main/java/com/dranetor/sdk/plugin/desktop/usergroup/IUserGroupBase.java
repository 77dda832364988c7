/*
 * Declares what a user group offers: its parent groups above it, its subgroups and users below it,
 * its aliases, named profile strings, and four kinds of server group choices.
 */
package com.dranetor.sdk.plugin.desktop.usergroup;

import com.torvevia.sdk.plugin.desktop.common.ISchedulingServerGroupChoices;
import com.dranetor.sdk.exception.SDKException;

import java.util.Set;

public interface IUserGroupBase {
    String KIND = "UserGroup";
    String PROGID = "CrystalEnterprise.UserGroup";

    /**
     * Like getUsers and getParentGroups, this returns a raw Set, so the caller decides the element
     * type.
     */
    Set getSubGroups();

    Set getUsers();

    Set getParentGroups();

    IUserGroupAliases getAliases();

    String getProfileString(String name) throws SDKException;

    void setProfileString(String name, String value);

    void removeProfileString(String name) throws SDKException;

    ISchedulingServerGroupChoices getSchedulingServerGroupChoices() throws SDKException;

    ISchedulingServerGroupChoices getWebiServerGroupChoices() throws SDKException;

    ISchedulingServerGroupChoices getCRProcessingServerGroupChoices() throws SDKException;

    ISchedulingServerGroupChoices getCRCachingServerGroupChoices() throws SDKException;
}
