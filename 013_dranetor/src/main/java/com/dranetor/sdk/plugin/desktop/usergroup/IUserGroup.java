package com.dranetor.sdk.plugin.desktop.usergroup;

import java.util.Set;

/** This is a representation of a UserGroup in the InfoStore,
 * and is used to contain the set of Aliases associated with the object. */
public interface IUserGroup 
{
	/**
	 * Returns the set of subgroups belonging to this group.
	 * @return the set of child groups.
	 */
	Set getSubGroups();
	
	/**
	 * Returns the set of parent groups which contain this group.
	 * @return the set of parent groups.
	 */
	Set getParentGroups();
	 
	/**
	 * Returns the set of users directly associated with this group.
	 * @return the set of users.
	 */
	Set getUsers();

	/**
	 * Returns the set of aliases associated with this User/UserGroup.
	 * @return the set of aliases.
	 * @see IUserGroupAliases
	 */
	IUserGroupAliases getAliases();
}
