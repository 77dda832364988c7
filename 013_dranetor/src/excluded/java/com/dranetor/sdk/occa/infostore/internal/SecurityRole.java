package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.ISecurityRight;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A SecurityRole contains the rights of this role.
 */
public class SecurityRole implements IRole
{

    /**
     * right IDs for Ownership check
     */
    private static final int ownerViewID = 0x20000041;

    private static final int ownerEditID = 0x20000003;

    private static final int ownerScheduleID = 0x20000008;

    private static final int ownerFullRightsID = 0x20000016;

    private static final int ownerCreateEDrillID = 0x00000040;

    private static final int ownerOwnDocsID = 0x0000003f;

    /**
     * right IDs for Ownership check as array
     */
    private static final int rightIds[] = { ownerViewID, ownerEditID, ownerScheduleID, ownerFullRightsID,
            ownerCreateEDrillID, ownerOwnDocsID };

    /** the name of this role */
    private String roleKey;

    /** alias for this Role */
    private String roleAlias;

    /** the name of the rights which are in this role */
    private Set rights;

    /**
     * resolve the given rights to a role
     * 
     * @param knownRoles the roles from the server
     * @param reservedRights reserved rights that could be part of a role but the role could match also without them
     *        are reserved for role usage
     * @param myRights rights to resolve
     * @param checkOwnerRightOnly check the owner right only
     * @return the resolved Role
     */
    static SecurityRole resolveRole(HashMap knownRoles, RightsMap reservedRights, RightsMap myRights,
            boolean checkOwnerRightOnly)
    {
        // resolve the role
        Iterator iterator = knownRoles.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            IRole role = (IRole)entry.getKey();
            HashSet rightsIDs = (HashSet)entry.getValue();

            int matches = 0;
            int isParts = 0;

            ISecurityRight viewRight = (ISecurityRight)reservedRights.get(ownerCreateEDrillID);
            boolean ownerView = viewRight == null || !viewRight.isGranted();
            ISecurityRight mgtRight = (ISecurityRight)reservedRights.get(ownerOwnDocsID);
            boolean ownerMgt = mgtRight == null || !mgtRight.isGranted();

            // Unless only the owner right is checked, both reserved rights must be present and
            // granted. Otherwise ADVANCED is returned before any role is tried, because this test
            // does not depend on the current entry.
            if (!checkOwnerRightOnly && (ownerView || ownerMgt))
            {
                return (SecurityRole)IRole.ADVANCED;
            }
            // reserved rights present in my rights count as matched parts
            if (myRights.get(ownerCreateEDrillID) != null)
            {
                // Reserved rights count whenever present, granted or not, so that the size test
                // below accounts for every entry of myRights.
                isParts++;
            }
            if (myRights.get(ownerOwnDocsID) != null)
            {
                isParts++;
            }

            // this is a check for all roles
            Iterator ids = rightsIDs.iterator();
            while (ids.hasNext())
            {
                IRightID id = (IRightID)ids.next();

                /*
                 * see if my rights contain this right
                 */
                AbstractRight myright = (AbstractRight)myRights.get(id.getID());
                // A right that is present but not granted is no match, so this role then fails the
                // first condition below.
                if (myright != null && ((ISecurityRight)myright).isGranted())
                {
                    matches++;

                    /*
                     * a granted non owner right may come with its owner variant
                     */
                    if (id.isOwner())
                    {
                        // owner rights have no owner variant
                    }
                    else if ((myRights.get(id.getID() | 0x20000000)) != null)
                    {
                        // The owner variant is the same ID with bit 0x20000000 set, for example
                        // 0x41 pairs with ownerViewID 0x20000041. It counts when present, even if
                        // not granted.
                        isParts++;
                    }
                }
            }

            // A role matches only if every one of its rights is granted and myRights holds nothing
            // else. For example, a role of 3 rights with one owner variant and both reserved
            // rights present needs matches 3, isParts 3 and myRights.size() 6.
            if (matches == rightsIDs.size() && matches + isParts == myRights.size())
            {
                // Keys of knownRoles must be SecurityRole instances for this cast, and so must
                // IRole.ADVANCED.
                return (SecurityRole)role;
            }
        }
        // Also reached when knownRoles is empty.
        return (SecurityRole)IRole.ADVANCED;

    }

    /**
     * get a role over name
     * 
     * @param key the name to search for
     * @return role
     * @throws IllegalArgumentException is thrown for a non extising role
     */
    public static IRole roleByName(String key)
    {
        IRole[] roles = IRole.ALL_ROLES;
        for (int i = 0; i < roles.length; i++)
        {
            // Every entry of IRole.ALL_ROLES must be a SecurityRole. The key is tested before the
            // alias, and the first role in array order wins.
            SecurityRole role = (SecurityRole)roles[i];
            /*
             * check the name and alias for compare
             */
            if (role.roleKey.equals(key))
            {
                return role;
            }
            else if (role.roleAlias != null && role.roleAlias.equals(key))
            {
                return role;
            }
        }
        // A null key matches no role and ends up here as well.
        throw new IllegalArgumentException(key);
    }

    /**
     * create a role
     * 
     * @param key the name of this role
     * @param alias the alias of this role
     * @param ids the ids which are in this role
     */
    public SecurityRole(String key, String alias, int ids[])
    {
        super();
        this.roleKey = key;
        this.rights = new HashSet(ids.length);
        this.roleAlias = alias;
        // ids must not be null. rights is created before this call so that addRights can lock on
        // it.
        addRights(ids);
    }

    /**
     * this will add all rights from the given array
     * 
     * @param ids the rights to add as int
     */
    public void addRights(int[] ids)
    {
        synchronized (rights)
        {
            for (int i = 0; i < ids.length; i++)
            {
                int id = ids[i];
                // Each ID is wrapped in a RightID, the IRightID that toArray and resolveRole
                // read.
                rights.add(new RightID(id));
            }
        }
    }

    /**
     * Returns the role name in a given locale.
     * 
     * @param l the locale wants use for.
     * @return the description as string, or the description for "unknown" if the role has none.
     */
    public String getDescription(Locale l)
    {
        String desc = InfoStoreResourceBundle.getString(roleKey, l);
        if (desc == null)
        {
            desc = InfoStoreResourceBundle.getString("unknown", l);
        }
        return desc;
    }

    /**
     * Returns the rights of this role in a collection of {@link IRightID}.
     * 
     * @return the rights for this role.
     */
    public Iterator rightIterator()
    {
        synchronized (rights)
        {
            // The lock covers only creating the iterator; the caller's iteration runs outside it.
            return rights.iterator();
        }
    }

    /**
     * Returns the number of rights this role has.
     * 
     * @return the number of rights this role has.
     */
    public int rightCount()
    {
        synchronized (rights)
        {
            return rights.size();
        }
    }

    /**
     * return all rights as array
     * 
     * @return an IRightID array
     */
    public IRightID[] toArray()
    {
        synchronized (rights)
        {
            IRightID ids[] = new IRightID[rights.size()];
            return (IRightID[])rights.toArray(ids);
        }
    }

    /**
     * print the role as string
     */
    public String toString()
    {
        StringBuffer text = new StringBuffer();
        text.append('(');
        text.append(roleKey);
        text.append(' ');
        // A null alias prints as "null". The output looks like (key alias r1 r2 ) with a space
        // before the closing parenthesis.
        text.append(roleAlias);
        text.append(' ');
        synchronized (rights)
        {
            Iterator it = rights.iterator();
            while (it.hasNext())
            {
                text.append(it.next());
                text.append(' ');
            }
        }
        text.append(')');
        return text.toString();
    }
}
