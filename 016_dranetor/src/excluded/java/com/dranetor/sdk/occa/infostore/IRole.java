package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.occa.infostore.internal.InfoStoreRole;

import java.util.Locale;

/**
 * Defines a security role.
 * 
 */
public interface IRole
{
    /**
     * Represents a collection of rights that give administrative capabilities.
     * <P/>
     * 
     * Rights include the following:
     * <UL compact>
     * <li>Copy</li>
     * <li>Schedule</li>
     * <li>Modify Rights</li>
     * </UL>
     * 
     * This role allows a user to perform all administrative actions on an
     * object.
     */
    IRole FULL_CONTROL = new InfoStoreRole("FULL_CONTROL", "FullControl", new int[] {
        CeSecurityID.Right.ADD, CeSecurityID.Right.COPY, CeSecurityID.Right.DELETE_INSTANCE,
        CeSecurityID.Right.DELETE, CeSecurityID.Right.EDIT, CeSecurityID.Right.MODIFY_RIGHTS,
        CeSecurityID.Right.PAUSE_RESUME_SCHEDULE, CeSecurityID.Right.PICK_MACHINES,
        CeSecurityID.Right.SCHEDULE, CeSecurityID.Right.SET_DESTINATION,
        CeSecurityID.Right.VIEW_INSTANCE, CeSecurityID.Right.VIEW });

    /**
     * Represents the advanced role, which starts without any rights.
     */
    IRole ADVANCED = new InfoStoreRole("ADVANCED", "Advanced", new int[0]);

    /**
     * Represents the absence of any rights.
     */
    IRole NO_ACCESS = new InfoStoreRole("NO_ACCESS", "NoAccess", new int[0]);

    /**
     * Represents a collection of rights that give the ability to schedule an
     * object.
     * <P/>
     * 
     * Rights include the following:
     * <UL compact>
     * <li>Owner Pause and Resume Schedule</li>
     * <li>View Instance</li>
     * <li>Set as Destination</li>
     * <li>Pick Machines</li>
     * <li>Schedule</li>
     * <li>Copy</li>
     * </UL>
     */
    IRole SCHEDULE = new InfoStoreRole("SCHEDULE", "Schedule", new int[] {
        CeSecurityID.Right.COPY, CeSecurityID.Right.OWNER_EDIT,
        CeSecurityID.Right.PICK_MACHINES, CeSecurityID.Right.SCHEDULE,
        CeSecurityID.Right.SET_DESTINATION, CeSecurityID.Right.VIEW,
        CeSecurityID.Right.OWNER_DELETE_INSTANCE, CeSecurityID.Right.OWNER_PAUSE_RESUME_SCHEDULE,
        CeSecurityID.Right.VIEW_INSTANCE });

    /**
     * Represents a collection of rights that give viewing capabilities.
     * <P/>
     * 
     * Rights include the following:
     * <UL compact>
     * <LI>View Instance</LI>
     * <LI>View</LI>
     * </UL>
     */
    IRole VIEW = new InfoStoreRole("VIEW", "View", new int[] {
        CeSecurityID.Right.VIEW_INSTANCE, CeSecurityID.Right.VIEW });

    /**
     * Represents a collection of rights that give the ability to schedule and
     * view an object.
     * <P/>
     * 
     * Rights include the following:
     * <UL compact>
     * <LI>Owner Delete Instance</LI>
     * <LI>Schedule</LI>
     * <li>View Instance</li>
     * <LI>View</LI>
     * </UL>
     */
    IRole VIEW_ON_DEMAND = new InfoStoreRole("VIEW_ON_DEMAND", "ViewOnDemand", new int[] {
        CeSecurityID.Right.OWNER_DELETE_INSTANCE, CeSecurityID.Right.SCHEDULE,
        CeSecurityID.Right.VIEW_INSTANCE, CeSecurityID.Right.VIEW });

    /**
     * All predefined roles except {@link #ADVANCED}.
     */
    IRole[] ALL_ROLES = new IRole[] {IRole.NO_ACCESS, IRole.VIEW, IRole.VIEW_ON_DEMAND,
        IRole.SCHEDULE, IRole.FULL_CONTROL};

    /**
     * Adds rights by numeric ID from CeSecurityID.Right. Owner variants are separate IDs, not
     * flags on the plain right, so SCHEDULE lists OWNER_EDIT rather than EDIT. Each owner ID is
     * the plain ID plus 536870912: OWNER_VIEW 536870915 = 536870912 + VIEW 3, and
     * OWNER_DELETE_INSTANCE 536870950 = 536870912 + DELETE_INSTANCE 38. ADVANCED and NO_ACCESS
     * start from an empty array, so this is the only way rights appear in them.
     */
    void addRights(int[] rightIDs);

    /**
     * Returns the role's description in the given locale, in the same way as
     * IRightID#getDescription(Locale).
     */
    String getDescription(Locale locale);

    /**
     * Returns one IRightID per right held by this role. Use IRightID#isOwner to tell owner rights
     * such as OWNER_EDIT apart from plain ones.
     */
    IRightID[] toArray();
}
