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

/**
 * A role: an id, a description id and the set of rights that belong to it.
 */
public class InfoStoreRole implements IRole, IPersistRole {

    /**
     * Role identity: equals and hashCode use only this id.
     */
    private int roleId;

    private String descriptionId;

    // storage for rights
    private Set rights;

    // not referenced within this class
    private static final int[] ROLE_RIGHT_IDS = new int[] { 536870977, 536870915, 536870920, 536870934, 64, 63, };

    /**
     * Given a page full of security info find the role that matches. If none
     * matches return InfoStoreRole.ADVANCED.
     * 
     * @param grantedInPage
     * @param deniedInPage
     * @return A role if one matches or if not InfoStoreRole.ADVANCED
     */
    static InfoStoreRole findMatchingRole(Map roles, SecurityRights grantedInPage, SecurityRights deniedInPage,
            boolean first, boolean last) {

        // get the rights 64 and 63
        ISecurityRight neverR = grantedInPage.get(64);
        ISecurityRight forObjectR = grantedInPage.get(63);

        // A right missing from the page counts as not granted.
        boolean granted = (neverR != null) && neverR.isGranted();
        // The page-position check below uses these flags only when first is false. On the first
        // page any right-set match is accepted.
        boolean noForObject = (forObjectR != null) && forObjectR.isGranted();

        // Check for Advanced role
        // If this is NOT the first page then right 63 must be granted, and
        // right 64 too when this is also the last page
        if (!first && (!noForObject || (!granted && last))) { return (InfoStoreRole) IRole.ADVANCED; }

        // iterate over all roles searching for a match
        for (Iterator i = roles.values().iterator(); i.hasNext();) {
            // The first matching role in the map's iteration order wins, so two roles with the
            // same rights resolve by that order.
            IRole role = (IRole) i.next();

            IRightID[] roleMembers = role.toArray();
            // The rights 64 and 63 are not included explicitly
            int rights = 0;
            // Entries for 64 and 63 are counted but never compared against the role, whether or
            // not they are granted.
            if (grantedInPage.get(64) != null) rights++;
            if (grantedInPage.get(63) != null) rights++;

            //  not all roles are eligible we cannot have an empty role on a page
            // that was not empty
            if ((roleMembers.length + rights) > grantedInPage.size()) continue;

            // check all rights granted exist in the page
            int match = 0;
            for (int j = 0; j < roleMembers.length; j++) {
                AbstractRight pageR = (AbstractRight) grantedInPage.get(roleMembers[j].getID());
                if (pageR != null && ((ISecurityRight) pageR).isGranted()) match++;
            }

            // if all rights match this is our role
            if (match == roleMembers.length && (match + rights) == grantedInPage.size()) { return (InfoStoreRole) role; }
        }

        // could not find a match we must be advanced
        return (InfoStoreRole) IRole.ADVANCED;
    }

    // creates a new empty role if the id belongs to one of the standard roles
    static public IRole getOrCreate(int id, String bundleID) {
        IRole[] roles = IRole.ALL_ROLES;
        for (int j = 0; j < roles.length; j++) {
            // Returns a new role with no rights, not the shared instance. It still equals the
            // standard role because equality is by id.
            if (((InfoStoreRole) roles[j]).roleId == id) return new InfoStoreRole(id, bundleID, new int[0]);
        }
        // Ids outside IRole.ALL_ROLES are rejected, with the id as the message.
        throw new IllegalArgumentException(Integer.toString(id));
    }

    static public IRole findById(int id) {
        IRole[] roles = IRole.ALL_ROLES;

        for (int j = 0; j < roles.length; j++) {
            // Assumes every entry of IRole.ALL_ROLES is an InfoStoreRole. Any other type fails
            // this cast.
            InfoStoreRole role = (InfoStoreRole) roles[j];
            if (role.roleId == id) { return role; }
        }
        throw new IllegalArgumentException(Integer.toString(id));
    }

    /**
     * This creates the role object. The constructor takes an initial array of
     * right IDs.
     */
    public InfoStoreRole(int id, String descId, int[] rightIDS) {
        roleId = id;
        descriptionId = descId;
        // use a hash set
        rights = new HashSet(rightIDS.length);
        loadRights(rightIDS);
    }

    /*
     * @see IRole#getID
     */
    public int getID() {
        return roleId;
    }

    /*
     * @see IRole#getDescriptionID
     */
    public String getDescriptionID() {
        return descriptionId;
    }

    /**
     * This is only used to initialize the rights when a role is constructed.
     * 
     * @param rightIDS
     */
    private void loadRights(final int[] rightIDS) {
        // Every access to the set locks the set object itself.
        synchronized (rights) {
            // the set will catch duplicates for us
            for (int i = 0; i < rightIDS.length; i++) {
                final int rightID = rightIDS[i];
                rights.add(new RightID(rightID));
            }
        }
    }

    /**
     * Does nothing.
     */
    public void addRights(int[] rightIDS) {
    }

    public void addPluginRights(IRightID[] rightIDS) {
        synchronized (rights) {
            // Only references are copied into the set, so later writes to the caller's array do
            // not change the role.
            rights.addAll(Arrays.asList(rightIDS));
        }
    }

    /**
     * Gets the localized description, or the "unknown" text if there is none.
     */
    public String getDescription(Locale loc) {
        String bundle = InfoStoreResourceBundle.getString(descriptionId, loc);
        // A description id with no bundle entry falls back to the "unknown" text.
        if (bundle == null) bundle = InfoStoreResourceBundle.getString("unknown", loc);
        return bundle;
    }

    /**
     * Gets an iterator over all the rights associated with this role.
     */
    public Iterator rightIterator() {
        synchronized (rights) {
            return rights.iterator();
        }
    }

    public int rightCount() {
        synchronized (rights) {
            return rights.size();
        }
    }

    public IRightID[] toArray() {
        synchronized (rights) {
            // The array is sized and filled under one lock, so a concurrent add cannot change the
            // count in between.
            return (IRightID[]) rights.toArray(new IRightID[rights.size()]);
        }
    }

    /**
     * Roles are equal if they have the same id.
     */
    public boolean equals(Object o) {
        // Rights and description are ignored. A rightless role from getOrCreate equals the
        // standard role with the same id.
        if (o instanceof InfoStoreRole) { return (((InfoStoreRole) o).roleId == roleId); }
        return false;
    }

    /*
     * @see java.lang.Object#hashCode
     */
    public int hashCode() {
        return roleId;
    }

    /*
     * @see java.lang.Object#toString
     */
    public String toString() {
        // Example output: "(5 descId r1 r2 )". Rights appear in HashSet order, each followed by a
        // space.
        StringBuffer buff = new StringBuffer();

        buff.append('(');
        buff.append(roleId);
        buff.append(' ');
        buff.append(descriptionId);
        buff.append(' ');

        synchronized (rights) {
            for (Iterator i = rights.iterator(); i.hasNext();) {
                buff.append((RightID) i.next());
                buff.append(' ');
            }
        }
        buff.append(')');
        return buff.toString();
    }

}
