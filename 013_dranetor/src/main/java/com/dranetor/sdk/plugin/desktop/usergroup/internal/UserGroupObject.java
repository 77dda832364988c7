package com.dranetor.sdk.plugin.desktop.usergroup.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.internal.GroupAssociates;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroup;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAliases;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Set;

/**
 * This class models a CrystalEnterprise UserGroup object. Its sub groups, users, parent groups
 * and aliases are created on first use from the object's properties.
 *  @see IUserGroup
 *  @see UserGroupAliasSet
 */
class UserGroupObject extends AbstractInfoObject implements IUserGroup
{

    private Set users;
    private Set parentGroups;
    private Set subGroups;

    private IUserGroupAliases aliases;
    public final static Integer DEFAULT_PARENT_ID = new Integer( 20 );

    public void initialize( ISecuritySession session, IInfoObjects infoObjects, ObjectID_Ex oid, short plugin ) throws SDKException
    {
        super.initialize( session, infoObjects, oid, plugin );
        setProperty( PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE );
        setProperty( PropertyIDs.SI_PARENTID, DEFAULT_PARENT_ID );
        return;
    }

    /**
     * Returns the set of subgroups belonging to this group.
     * @return the set of child groups.
     */
    public synchronized Set getSubGroups()
    {
        if (subGroups == null)
        {
            // 0 selects the child groups
            subGroups =
            new GroupAssociates(0, properties());
        }

        return subGroups;
    }

    /**
     * Returns the set of users directly associated with this group.
     * @return the set of users.
     */
    public synchronized Set getUsers()
    {
        if (users == null)
        {
            // 1 selects the users
            users =
            new GroupAssociates(1, properties());
        }

        return users;
    }

    /**
     * Returns the set of parent groups which contain this group.
     * @return the set of parent groups.
     */
    public synchronized Set getParentGroups()
    {
        if (parentGroups == null)
        {
            // 2 selects the parent groups
            parentGroups =
            new GroupAssociates(2, properties());
        }

        return parentGroups;
    }

    /**
     * Returns the set of aliases associated with this User/UserGroup.
     * @return the set of aliases.
     * @see IUserGroupAliases
     */
    public synchronized IUserGroupAliases getAliases()
    {
        if (aliases == null)
        {
            PropertyBag g = null;
            g = ((PropertyBag)properties()).getPropertyBag(PropertyIDs.SI_ALIASES);

            if (g == null)
            {
            	g = ((PropertyBag)properties()).addItem(PropertyIDs.SI_ALIASES, null, Property.BAG).getPropertyBag();
            }
            //inject the property bag
            aliases = new UserGroupAliasSet(g, getSession());
        }

        return aliases;
    }
}
