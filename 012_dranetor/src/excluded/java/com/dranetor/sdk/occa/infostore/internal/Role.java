/*
 * Models a role as an ID, a description key and a set of right IDs, and works out which predefined
 * role a set of granted rights amounts to. Code that changes or reads the rights set locks on the
 * set itself. Equality and hash code use only the ID, so a role made by createRole equals the role
 * with that ID in IRole.ALL_ROLES.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.ISecurityRight;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Role implements IRole, IPersistRole
{
    private static final int[] rightIds = { 536870977, 536870915, 536870920, 536870934, 64, 63 };


    static Role findMatchingRole(Map allroles, SecurityRightSet roleRights, SecurityRightSet rights, boolean reportAdvanced)
    {
        ISecurityRight rr = roleRights.get(64);
        boolean right64Missing = rr == null || rr.isGranted() == false;
        rr = roleRights.get(63);
        boolean right63Missing = rr == null || rr.isGranted() == false;
        // When reportAdvanced is false and right 64 or 63 is missing or not granted in roleRights,
        // the result is ADVANCED without any role being examined.
        if (!reportAdvanced && (right64Missing || right63Missing))
        {
        	return (Role)Role.ADVANCED;
        }
        
        // The first role, in the map's iteration order, whose defining rights are all granted and
        // which accounts for every entry in rights is returned; otherwise the result is ADVANCED.
        Iterator iter = allroles.values().iterator();
        while (iter.hasNext())
        {
            IRole r = (IRole) iter.next();
            IRightID[] par = r.toArray();
            int matches = 0;
            int specials = 0;
            // Entries 64 and 63 count toward the total, although no role lists them; a role with
            // more defining rights than the set can hold is skipped.
            if (rights.get(64) != null) ++specials;
            if (rights.get(63) != null) ++specials;
            if (par.length + specials > rights.size())
            {
            	continue;
            }
            for (int d = 0; d < par.length; ++d)
            {
                AbstractRight r2 = (AbstractRight) rights.get(par[d].getID());
                if (r2 == null || ((ISecurityRight) r2).isGranted() == false)
                    continue;
                ++matches;
                IRightID firstid = par[d];
                if (firstid.isOwner())
                {
                	continue;
                }
                // the owner-only variant of the right
                int secId = firstid.getID() | 0x20000000;
                if (rights.get(secId) != null)
                {
                    ++specials;
                }
            }
            // Example: a role defining A and B, with rights holding 64, 63, A, B and the
            // owner-only variant of A, gives matches 2 and specials 3; 2 plus 3 equals the size of
            // 5, so the role matches.
            if (matches == par.length && matches + specials == rights.size())
            {
            	return (Role)r;
            }
        }
        return (Role)IRole.ADVANCED;
    }


    /**
     * Returns a fresh role with no defining rights, but only for an ID found in ALL_ROLES; any
     * other ID throws IllegalArgumentException with the ID as its message.
     */
    public static IRole createRole(int roleID, String description)
    {
        IRole[] all = IRole.ALL_ROLES;
        for (int i = 0; i < all.length; ++i)
        {
            if (((Role) all[i]).id == roleID)
            {
                return new Role(roleID, description, new int[0]);
            }
        }
        throw new IllegalArgumentException(Integer.toString(roleID));
    }


    /**
     * Returns the instance held in ALL_ROLES itself, and throws IllegalArgumentException for an
     * unknown ID.
     */
    public static IRole getRole(int roleID)
    {
        IRole[] i = IRole.ALL_ROLES;
        for (int curRole = 0; curRole < i.length; ++curRole)
        {
            Role c = (Role) i[curRole];
            if (c.id == roleID)
            {
                return c;
            }
        }
        throw new IllegalArgumentException(Integer.toString(roleID));
    }


    private int id;
    private String descriptionId;
    /**
     * Holds IRightID objects; the constructor fills it from the defining IDs, and addPluginRights
     * adds more.
     */
    private Set rights;


    public Role(int id, String descriptionId, int[] definingRights)
    {
        this.id = id;
        this.descriptionId = descriptionId;
        this.rights = new HashSet(definingRights.length);
        addRightIds(definingRights);
    }


    public int getID()
    {
        return id;
    }


    public String getDescriptionID()
    {
        return descriptionId;
    }


    private void addRightIds(int[] rids)
    {
        synchronized (rights)
        {
            for (int d = 0; d < rids.length; ++d)
            {
                int rightId = rids[d];
                rights.add(new RightID(rightId));
            }
        }

    }


    public void addRights(int[] ids)
    {
    }


    public void addPluginRights(IRightID[] others)
    {
        synchronized (rights)
        {
            rights.addAll(Arrays.asList(others));
        }
    }


    /**
     * Falls back to the localized "unknown" string when the description key has no text for the
     * locale.
     */
    public String getDescription(Locale preferedLocale)
    {
        String desc = InfoStoreResourceBundle.getLocalizedString(descriptionId, preferedLocale);
        if (desc == null)
        {
            desc = InfoStoreResourceBundle.getLocalizedString("unknown", preferedLocale);
        }
        return desc;
    }


    public Iterator rightIterator()
    {
        synchronized (rights)
        {
            return rights.iterator();
        }
    }


    public int rightCount()
    {
        synchronized (rights)
        {
            return rights.size();
        }
    }


    public IRightID[] toArray()
    {
        synchronized (rights)
        {
            return (IRightID[]) rights.toArray(new IRightID[rights.size()]);
        }
    }


    public boolean equals(Object other)
    {
        if (other instanceof Role)
        {
            return ((Role) other).id == id;
        }
        return false;
    }


    public int hashCode()
    {
        return id;
    }


    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append('(').append(id).append(' ').append(descriptionId).append(' ');
        for (Iterator i = rights.iterator(); i.hasNext();)
        {
            IRightID r = (IRightID) i.next();
            sb.append(r).append(' ');
        }
        sb.append(')');
        return sb.toString();
    }
}
