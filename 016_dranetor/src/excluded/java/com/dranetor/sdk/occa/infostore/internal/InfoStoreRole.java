/*
 * Defines security roles as named sets of right IDs and recognises which role a given set of
 * rights amounts to. Each InfoStoreRole keeps its own set of RightIdImpl objects, and adding
 * rights to a role also feeds a shared, lazily built class-level set of every known right, which
 * iterateAllRights and getAllRightIds expose. detectRole walks IRole.ALL_ROLES in order and
 * returns the first role whose rights exactly account for the entries of a SecurityRightSet,
 * falling back to IRole.ADVANCED. forName looks roles up by name or alias.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.ISecurityRight;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Per-role right sets are guarded by locking the set itself; the shared set is guarded by the
 * class lock through the static synchronized methods.
 */
public class InfoStoreRole implements IRole
{
    // rights always registered for role detection
    private static final int[] roleRightIds = new int[]{
            536870977,
            536870915,
            536870920,
            536870934,
            64,
            63};

    /**
     * Built on the first getAllRights call and reused afterwards, so the trustDefinedRoles flag
     * only matters for that first call.
     */
    private static Set allRights = null;

    private static synchronized Set getAllRights(final boolean trustDefinedRoles)
    {
        // On first build, trustDefinedRoles pulls in every right of every role in IRole.ALL_ROLES;
        // roleRightIds are added in both cases.
        if(allRights == null)
        {
            allRights = new HashSet();

            if(trustDefinedRoles)
            {
                for(int i = 0; i < IRole.ALL_ROLES.length; i++)
                {
                    final InfoStoreRole role = (InfoStoreRole) IRole.ALL_ROLES[i];

                    allRights.addAll(role.rights);
                }
            }
            // set all int rights into map
            for(int i = 0; i < roleRightIds.length; i++)
            {
                final int rid = roleRightIds[i];
                final RightIdImpl rightIDObj = new RightIdImpl(rid);
                allRights.add(rightIDObj);
            }
        }
        return allRights;
    }
    /**
     * Add the given rights to allRights for future reference.
     * 
     * @param rightIDs IDs of the rights to be added
     */
    static synchronized void registerRights(final int[] rightIDs)
    {
        for(int i = 0; i < rightIDs.length; i++)
        {
            final int rid = rightIDs[i];
            final RightIdImpl rightIDObj = new RightIdImpl(rid);
            // Each ID is added wrapped in a new RightIdImpl; whether a repeated ID is absorbed
            // depends on how RightIdImpl compares.
            getAllRights(true).add(rightIDObj);
        }
    }

    static synchronized Iterator iterateAllRights()
    {
        return getAllRights(true).iterator();
    }

    static synchronized IRightID[] getAllRightIds()
    {
        // The array is sized from the set first and then filled in iteration order, both under the
        // class lock so the set cannot change in between.
        final IRightID[] pIdArray = new IRightID[getAllRights(true).size()];
        final Iterator it = iterateAllRights();
        int pos = 0;
        while(it.hasNext())
        {
            final RightIdImpl pId = (RightIdImpl) it.next();
            pIdArray[pos++] = pId;
        }
        return pIdArray;
    }

    /**
     * Returns the defined role whose rights exactly match the given set, or
     * the advanced role if none does.
     */
    static InfoStoreRole detectRole(
            final SecurityRightSet set,
            final boolean trustDefinedRoles)
    {
        for(int i = 0; i < IRole.ALL_ROLES.length; i++)
        {
            final InfoStoreRole role = (InfoStoreRole) IRole.ALL_ROLES[i];
            // the role contains all rights included, must match
            // all rights in the bag
            int matched = 0;
            int userRights = 0;
            // These two checks depend only on the set, not on the role, so when trustDefinedRoles
            // is false and either right 64 or 63 is missing, the method returns ADVANCED on the
            // first pass.
            final boolean noACLS = (set.get(64) == null);
            final boolean noOwnerACLS = (set.get(63) == null);

            // Don't consider this user as one of the predefined roles if the
            // set does not contain either of those two rights.
            if(!trustDefinedRoles && (noACLS || noOwnerACLS))
            {
                return (InfoStoreRole) IRole.ADVANCED;
            }

            // Rights 64 and 63 are not expected in a role's own list, so each one present is
            // counted as an allowed extra entry of the set.
            if(!noACLS)
            {
                userRights++;
            }
            if(!noOwnerACLS)
            {
                userRights++;
            }

            final Iterator it = role.rightIterator();

            int id = -1;
            while(it.hasNext())
            {
                final RightIdImpl right = (RightIdImpl) it.next();
                id = right.getID();
                // A role right counts as matched only if the set has an entry for it and that
                // entry is granted; a present but denied entry fails the match.
                final AbstractRight ent = (AbstractRight) set.get(id);
                if(ent != null && ((ISecurityRight) ent).isGranted())
                {
                    matched++;
                    // count all implied owner rights so i can match and compute
                    // extra entries
                    if(!right.isOwner())
                    {
                        // ORs 0x20000000 into the ID, for example 5 becomes 536870917, and counts
                        // that entry as an allowed extra if the set holds it.
                        if(set.get(id | 0x20000000) != null)
                        {
                            userRights++;
                        }
                    }
                }
            }

            // Example: a role with 3 rights, all granted, and a set holding those 3 plus 64 and 63
            // gives matched 3 and userRights 2, equal to set size 5, so the role is returned; one
            // more unrelated entry makes the size 6 and the next role is tried.
            if(matched == role.rightCount() && matched + userRights == set.size())
            {
                return role;
            }
        }
        // Also returned when IRole.ALL_ROLES is empty.
        return (InfoStoreRole) IRole.ADVANCED;
    }
    public static IRole forName(final String name)
    {
        final IRole[] roles = IRole.ALL_ROLES;
        for(int i = 0; i < roles.length; i++)
        {
            final InfoStoreRole r = (InfoStoreRole) roles[i];
            // Name is checked before alias; a null name matches nothing and ends in
            // IllegalArgumentException(null).
            if(r.name.equals(name))
            {
                return r;
            }
            else if(r.alias != null && r.alias.equals(name))
            {
                return r;
            }
        }
        throw new IllegalArgumentException(name);
    }
    private String name;

    private String alias;

    private Set rights;

    public InfoStoreRole(
            final String name,
            final String alias,
            final int[] rights)
    {
        this.name = name;
        // The set must exist before addRights runs, because addRights locks on it.
        this.rights = new HashSet(rights.length);
        this.alias = alias;
        addRights(rights);
    }

    /**
     * Add IDs of the rights to my list.
     * 
     * @param rightIDs
     */
    public void addRights(final int[] rightIDs)
    {
        synchronized(rights)
        {
            final int startCount = rights.size();
            for(int i = 0; i < rightIDs.length; i++)
            {
                final int rid = rightIDs[i];
                final RightIdImpl rightIDObj = new RightIdImpl(rid);
                rights.add(rightIDObj);
            }

            final int endCount = rights.size();
            // The global set is touched only when this role's set actually grew.
            final boolean rightsAdded = endCount != startCount;
            // if new rights are added, make a global map
            if(rightsAdded)
            {
                // for auto detection
                getAllRights(false);
                registerRights(rightIDs);
            }
        }
    }

    public String getDescription(final Locale locale)
    {
        String d = InfoStoreResourceBundle.getString(
                name,
                locale);
        if(d == null)
        {
            // Falls back to the "unknown" resource when no text exists for the role's name.
            d = InfoStoreResourceBundle.getString("unknown", locale);
        }
        return d;
    }

    public Iterator rightIterator()
    {
        synchronized(rights)
        {
            return rights.iterator();
        }
    }

    public int rightCount()
    {
        synchronized(rights)
        {
            return rights.size();
        }
    }

    public IRightID[] toArray()
    {
        synchronized(rights)
        {
            return (IRightID[]) rights.toArray(new IRightID[rights.size()]);
        }
    }

    public String toString()
    {
        // Produces "(name alias r1 r2 )" with a space after each right; a null alias prints as
        // "null".
        final StringBuffer sb = new StringBuffer();
        sb.append('(');
        sb.append(name);
        sb.append(' ');
        sb.append(alias);
        sb.append(' ');
        for(final Iterator i = rights.iterator(); i.hasNext();)
        {
            final Object right = i.next();
            sb.append(right);
            sb.append(' ');
        }
        sb.append(')');
        return sb.toString();
    }
}
