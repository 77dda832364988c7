package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.ISecurityLimits;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRights;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This is the implementation of the IObjectPrincipal interface.
 */
class ObjectPrincipalImpl implements IObjectPrincipal
{
	/**
	 * The two advanced inheritance flags are mirrored by right 64 (folders) and right 63 (groups).
	 * loadRights reads those rights and then strips them from the maps. saveRights writes them
	 * back as granted when a flag is false.
	 */
	private boolean advancedInheritGroups;
	private boolean advancedInheritFolders;
	private boolean inherited;
	private IRightID[] limitIds;
	private IRightID[] defaultRightIds;
	/**
	 * Maps each role to a HashSet of IRightID; setRole casts the looked-up value to HashSet.
	 */
	private HashMap roleRights;
	private RightsMap rights;
	private RightsMap defaultRights;
	private RightsMap inheritedRights;

	private int principalId;
	private SecurityRole role;
	private SecurityLimitSet limits;
	private String name;

	/**
	 * Both inheritance flags start true and inherited starts false. The rights and limits maps
	 * stay empty until preloadRights or loadRights fills them.
	 */
	public ObjectPrincipalImpl(int principalId, String name, IRightID[] defaultRightIds, IRightID[] limitIds, HashMap roleRights)
	{
		advancedInheritGroups=true;
		advancedInheritFolders=true;
		this.principalId=principalId;
		this.name=name;
		rights = new RightsMap();
		limits = new SecurityLimitSet();
		defaultRights = new RightsMap();
		inheritedRights = new RightsMap();
		this.defaultRightIds = defaultRightIds;
		this.limitIds = limitIds;
		this.roleRights = roleRights;
	}

	public int getID()
	{
		return (principalId);
	}

	//
	// IObjectPrincipal impl
	//

	/**
     * This method returns true if the rights for the principal
     *        are inherited
     * @return true if rights are inherited, false otherwise
     */
	public boolean isInherited()
	{
		return (inherited);
	}

	/**
     *  Only clearing the inherited flag has an effect; the rights are then
     *       reset to the default rights.
     */
	public void setInherited(boolean inherited)
	{
		// Only a change from true to false has any effect; asking to become inherited is ignored.
		if (this.inherited == inherited)
		{
			return;
		}

		if (!this.inherited && inherited)
		{
			return;
		}
		this.inherited = false;

		// The default rights hold 64 and 63 (added in preloadRights), so they are dropped again
		// after the copy. The two flags are left as they were.
		rights.copy(this.defaultRights);
		this.rights.remove(64);
		this.rights.remove(63);
	}

	/**
     * Get the principal's name
     * @return - the principal's name
     */
	public String getName()
	{
		return (name);
	}

	/**
     * Returns the rights for this principal.
     * @return - security rights for the principal
     */
    public ISecurityRights getRights()
	{
		return (this.rights);
	}

	/**
     *  This method returns the role for the
     *       IObjectPrincipal.
     * @return - the role
     */
	public IRole getRole()
	{
		return this.role;
	}

	/**
     *  This method allows the security administrator to set the role for
     *       the IObjectPrincipal.
     *  param role - the role to set
     */
	public void setRole(IRole role)
	{
        // roleRights must hold an entry for every non-advanced role passed here, or the iterator
        // call fails with a NullPointerException.
        this.role = (SecurityRole)role;

        // ADVANCED starts from an empty rights map and keeps the inheritance flags as they are.
        if (role==IRole.ADVANCED)
        {
            this.inherited=false;
            rights = new RightsMap();
        }
        else
        {
            // An inherited principal gets exactly the role's rights, all granted.
            if (this.inherited)
            {
                this.inherited=false;
                rights = new RightsMap();
                Iterator roleRightsIterator = ((HashSet)this.roleRights.get(this.role)).iterator();

                while(roleRightsIterator.hasNext())
                {
                    IRightID currentRightID=(IRightID)roleRightsIterator.next();

                    rights.add(currentRightID.getID()).setGranted(true);
                }
            }
            else
            {
                // Role rights are taken out of the old map and rebuilt as granted in newRights.
                // The second loop then drops every ID still left in the old map from newRights.
                RightsMap newRights = new RightsMap();
                Iterator roleRightsIterator = ((HashSet)this.roleRights.get(this.role)).iterator();
                while(roleRightsIterator.hasNext())
                {
                    IRightID currentRightID=(IRightID)roleRightsIterator.next();


                    if (rights.get(currentRightID.getID())!=null)
                    {
                        rights.remove(currentRightID.getID());
                    }


                    newRights.add(currentRightID.getID()).setGranted(true);
                }

                for (Iterator it = rights.iterator();it.hasNext();)
                {
                    AbstractRight currentNonRoleRight=(AbstractRight)it.next();
                    newRights.remove(currentNonRoleRight.getID());
                }

                rights=newRights;
            }
            // Any non-advanced role clears both flags, so the next saveRights writes rights 64 and
            // 63 as granted.
            this.advancedInheritFolders=false;
            this.advancedInheritGroups=false;
        }
	}

	/**
     * This method returns the inherited rights of the principal.
     * @return - the rights
     */
	public ISecurityRights getInheritedRights()
	{
		return (this.inheritedRights);
	}

	/**
     * This method returns the group inheritance flag for this
     *       principal.
     * @return the flag
     */
	public boolean isAdvancedInheritGroups()
	{
		return (this.advancedInheritGroups);
	}

	/**
     * This method sets the group inheritance flag for this
     *       principal; ignored while the rights are inherited.
     * param inherit - set the flag to the setting of inherit.
     */
	public void setAdvancedInheritGroups(boolean inherit)
	{
        // Ignored while inherited; setInherited(false) must come first.
        if (this.inherited)
        {
            return;
        }

        if (inherit)
        {
            this.advancedInheritGroups=true;
        }
        else
        {
            this.advancedInheritGroups=false;
        }
	}

	/**
     * This method returns the folder inheritance flag for this
     *       principal.
     * @return the flag
     */
	public boolean isAdvancedInheritFolders()
	{
		return (this.advancedInheritFolders);
	}

	/**
     * This method sets the folder inheritance flag for this
     *       principal; ignored while the rights are inherited.
     * param inherit - set the flag to the setting of inherit.
     */
	public void setAdvancedInheritFolders(boolean inherit)
	{
        if (this.inherited)
        {
            return;
        }

        if (inherit)
        {
            this.advancedInheritFolders=true;
        }
        else
        {
            this.advancedInheritFolders=false;
        }
	}


	/**
     * This method returns a bitmask of the attributes that are set for this IObjectPrincipal:
     *       1 if any rights are set, 2 if any limits are set.
     * @return - the mask
     */
	public int getAttributesSet()
	{
		// Example: rights but no limits gives 1; both present gives 3; neither gives 0.
		return ((rights.size()>0?1:0)|(this.limits.size()>0?2:0));
	}

	public ISecurityLimits getLimits()
	{
		return (this.limits);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append('(');
		sb.append(this.name);
		sb.append(' ');
		sb.append(this.principalId);
		sb.append(')');

		return (sb.toString());
	}

    /**
     * Each known right ID goes into the rights, default and inherited maps, and each limit ID goes
     * into limits, before the maps preload. inheritedRights gets the IDs but is not preloaded, and
     * 64 and 63 go only into rights and defaultRights.
     */
    public void preloadRights(ICacheControllerAdmin admin, int objectID, String entityType) throws SDKException
    {
        //Sets some default values
        for (int i = 0; i < defaultRightIds.length; ++i)
        {
            IRightID currentRightID = defaultRightIds[i];

            this.rights.add(currentRightID.getID());
            defaultRights.add(currentRightID.getID());
            inheritedRights.add(currentRightID.getID());
        }


        this.rights.add(64);
        this.rights.add(63);
        defaultRights.add(64);
        defaultRights.add(63);

        for (int i=0;i<limitIds.length;++i)
        {
            IRightID currentRightID = limitIds[i];
            limits.add(currentRightID.getID());
        }

        rights.preloadRights(admin,objectID,this.principalId,entityType);
        defaultRights.preloadRights(admin,objectID,this.principalId,entityType);
        limits.preloadRights(admin,objectID,this.principalId,entityType);
    }

	void loadRights(IRightsAdmin admin, int objectID, String entityType) throws SDKException
	{
		// Explicit rights load first. The flags are read from this load alone, and a missing or
		// ungranted right leaves its flag true.
		rights.loadRights(admin, objectID, this.principalId, entityType, 1);
        ISecurityRight r = this.rights.get(64);
        advancedInheritFolders=(r==null)?true:!r.isGranted();
        r = this.rights.get(63);
        advancedInheritGroups=(r==null)?true:!r.isGranted();

		// With no explicit rights, the rights are reloaded in mode 2 and the principal counts as
		// inherited.
		if (rights.existing()==0)
		{
			rights.loadRights(admin, objectID, this.principalId, entityType, 2);
			inherited=true;
		}

		// Limits use the same fallback but never change inherited.
		limits.loadRights(admin, objectID, this.principalId, entityType, 1);

		if (limits.existing()==0)
		{
			limits.loadRights(admin, objectID, this.principalId, entityType, 2);
		}

		defaultRights.loadRights(admin, objectID, this.principalId, entityType, 31);


        // The inherited view depends on the flags. When the principal is not inherited and both
        // flags are false, nothing is loaded into it.
        if (inherited)
        {
            inheritedRights.copy(defaultRights);
        }
        else if (advancedInheritFolders&&advancedInheritGroups)
        {
            inheritedRights.loadRights(admin, objectID, this.principalId, entityType, 14);
        }
        else if (advancedInheritFolders)
        {
            inheritedRights.loadRights(admin, objectID, this.principalId, entityType, 2);
        }
        else if (advancedInheritGroups)
        {
            inheritedRights.loadRights(admin, objectID, this.principalId, entityType, 4);
        }



        // Prune before resolveRole so that the role comes only from rights that exist.
        rights.removeNonExistent();
        defaultRights.removeNonExistent();
        limits.removeNonExistent();
        inheritedRights.removeNonExistent();

        // resolveRole still sees 64 and 63 here; after the removals below they live on only in the
        // two flags.
        role = SecurityRole.resolveRole(roleRights, rights, defaultRights, inherited);

        this.rights.remove(64);
        this.rights.remove(63);
        inheritedRights.remove(64);
        inheritedRights.remove(63);

	}//end loadRights()

	/**
	 * A flag that is true adds nothing, so 64 and 63 are written only when they are granted.
	 */
	void saveRights(IRightsAdmin admin, int objectID, String entityType) throws SDKException
	{
        // Need to special case the two advanced rights here.
        if (!advancedInheritFolders)
        {
            rights.add(64).setGranted(true);
        }

        if (!advancedInheritGroups)
        {
            rights.add(63).setGranted(true);
        }

        rights.saveRights(admin, objectID, this.principalId, entityType);
 		limits.saveRights(admin, objectID, this.principalId, entityType);
	}//saveRights()

    /**
     * Used when a principal is removed. The next save writes the cleared values, and with both
     * flags true no 64 or 63 is added.
     */
    void reset()
    {
        rights.removeAllValues();
        limits.removeAllValues();

        advancedInheritFolders = true;
        advancedInheritGroups = true;
    }

}//end class
