package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ILimits;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.ISecurityLimits;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRights;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;

import java.util.Iterator;

/**
 * The implementation of {@link IObjectPrincipal}.
 *
 */
class ObjectPrincipal implements IObjectPrincipal {

	//####  MEMBER VARIABLES

	/** The id of the user or group represented by this ACL entry. */	
	private int principalId;

	/** The name of the user or group represented by this ACL entry. */	
	private String principalName;

	/** The set of non-inherited rights for this ACL entry. */
	private SecurityRightSet rights;

	/** The set of inherited rights for this user or group. */
	private SecurityRightSet inheritedRights;
	
	/** The set of limits for this ACL entry. */
	private SecurityLimitSet limits;

	/** True if this entry is inherited rather than set directly. */
	private boolean inherited;
	
	/** The current role assigned to the user. */
	private InfoStoreRole role;

	//####  CONSTRUCTORS
	public ObjectPrincipal(int principalId, String principalName) {
		this.principalId = principalId;
		this.principalName = principalName;
		this.rights = new SecurityRightSet();
		this.limits = new SecurityLimitSet();
		this.inheritedRights = new SecurityRightSet();
	}

	//####  INSTANCE METHODS  ####

	/**
	 * @see IObjectPrincipal#getID()
	 */
	public int getID() {
		return principalId;
	}

	/**
	 * @see IObjectPrincipal#isInherited()
	 */
	public boolean isInherited() {
		return inherited;
	}
	
	/**
	 * @see IObjectPrincipal#setInherited(boolean)
	 */
	public void setInherited(boolean inherited) {
		// Only a real change of state has any effect, so setting the current value again leaves
		// rights and role untouched.
		if (this.inherited != inherited) {
			this.inherited = inherited;
			
			/* If rights are inherited then get rid of this entries right. */
			if (inherited) {
				// Going to inherited drops every explicit right, and the role is then detected
				// from the inherited set.
				rights.removeAllValues();
				/* Also update the role */
				role = InfoStoreRole.detectRole(inheritedRights, this.inherited);
			}
			else {
				// set the default bits:
				rights.add(64).setGranted(true);
				// Leaving inheritance grants 64 and 63 explicitly, so isAdvancedInheritFolders and
				// isAdvancedInheritGroups both return false afterwards.
				rights.add(63).setGranted(true);
				/* Also update the role */
				role = InfoStoreRole.detectRole(rights, this.inherited);
			}
		}
	}

	/**
	 * @see IObjectPrincipal#getName()
	 */
	public String getName() {
		return principalName;
	}

	/**
	 * @see IObjectPrincipal#getRights()
	 */
	public ISecurityRights getRights() {
		return rights;
	}
	
	/**
	 * @see IObjectPrincipal#getRole()
	 */
	public IRole getRole() {
		return role;
	}
	
	/**
	 * @see IObjectPrincipal#setRole(IRole)
	 */
	public void setRole(IRole role) {
		// The role must be an InfoStoreRole, or the cast throws ClassCastException. ADVANCED is
		// matched by reference.
		this.role = (InfoStoreRole)role;
		if (role == IRole.ADVANCED) {
			/* No rights are set to advanced. */
			inherited = false;
			// ADVANCED leaves the explicit set empty, without 63 or 64, so both isAdvancedInherit
			// methods then return true.
			rights = new SecurityRightSet();
		}
		else {
			if (inherited) {
				/* Stop inheriting and copy the role's rights into the
				 * explicitly set rights.
				 */
				inherited = false;
				rights = new SecurityRightSet();
				for (Iterator i = this.role.rightIterator(); i.hasNext(); ) {
					RightIdImpl right = (RightIdImpl)i.next();
					rights.add(right.getID()).setGranted(true);
				}
			}
			else {
				/* The merge:  here we create new values in the rights for
				 * all ones that are installed as part of this role.
				 */
				SecurityRightSet newRights = new SecurityRightSet();
				// The old set is changed in place before it is replaced. The result holds exactly
				// the role's rights, all granted, and explicit rights outside the role are
				// dropped. For example, role {1,2} and old rights {2,5} give {1,2}, and then 63
				// and 64 are added.
				for (Iterator i = this.role.rightIterator(); i.hasNext(); ) {
					RightIdImpl right = (RightIdImpl)i.next();
					if ((AbstractRight) rights.get(right.getID()) != null) {
						rights.remove(right.getID());
					}
					newRights.add(right.getID()).setGranted(true);
				}
				/* The subtract:  remove from the new rights every right
				 * still left in the old rights.
				 */
				for (Iterator it = rights.iterator(); it.hasNext(); ) {
					AbstractRight right = (AbstractRight)it.next();
					newRights.remove(right.getID());
				}

				/* Finally, set the new rights back into the rights collection. */
				this.rights = newRights;
			}
			// set the default bits:
			rights.add(64).setGranted(true);
			// Every non-advanced role ends with 63 and 64 granted. The role field keeps the passed
			// role and is not detected again.
			rights.add(63).setGranted(true);

		}
	}
	
	/**
	 * @see IObjectPrincipal#getInheritedRights()
	 */
	public ISecurityRights getInheritedRights() {
		return inheritedRights;
	}
	
	/**
	 * @see IObjectPrincipal#isAdvancedInheritGroups()
	 */
	public boolean isAdvancedInheritGroups() {
		// A missing or ungranted 63 means groups are inherited, so granting it turns group
		// inheritance off.
		ISecurityRight right = rights.get(63);
		if (right == null || !right.isGranted()) {
			return true;
		}
		return false;
	}
	
	/**
	 * @see IObjectPrincipal#setAdvancedInheritGroups(boolean)
	 */
	public void setAdvancedInheritGroups(boolean on) {
		/* We can only change this if the rights are not inherited. */
		if (inherited) {
			// The call is ignored while the entry is inherited.
			return;
		}
		if (on) {
			rights.remove(63);
		}
		else {
			rights.add(63).setGranted(true);
		}
	}
	
	/**
	 * @see IObjectPrincipal#isAdvancedInheritFolders()
	 */
	public boolean isAdvancedInheritFolders() {
		// Works like 63 for groups: a missing or ungranted 64 means folders are inherited.
		ISecurityRight right = rights.get(64);
		if (right == null || !right.isGranted()) {
			return true;
		}
		return false;
	}
	
	/**
	 * @see IObjectPrincipal#setAdvancedInheritFolders(boolean)
	 */
	public void setAdvancedInheritFolders(boolean on) {
		/* We can only change this if the rights are not inherited. */
		if (inherited) {
			return;
		}
		if (on) {
			rights.remove(64);
		}
		else {
			rights.add(64).setGranted(true);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.occa.infostore.IObjectPrincipal#getAttributesSet()
	 */
	public int getAttributesSet() {
		// Bit 1 is set when any explicit right exists and bit 2 when any limit exists. Rights
		// without limits give 1, and both give 3.
		return
			(rights.size() > 0 ? 1 : 0) |
			(limits.size() > 0 ? 2 : 0);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.occa.infostore.IObjectPrincipal#getLimits()
	 */
	public ISecurityLimits getLimits() {
		return limits;
	}

	/**
	 * @see IObjectPrincipal#toString()
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append('(');
		buff.append(principalName);
		buff.append(' ');
		buff.append(principalId);
		buff.append(')');
		
		return buff.toString();
	}

	/* These methods are expected to be called by the PrincipalCollection.*/
	
	/**
	 * Called to load the right types into each of the rights collections.  The
	 * higher-level processes load the values, however this iterates over the
	 * known rights and ensures that they are valid for this parent.
	 */
	public void preloadRights(ICacheControllerAdmin admin, int objectId, String objectType)
		throws SDKException {
		
		/* Put the rights types of all known rights into the map. */
		for (Iterator iter = InfoStoreRole.iterateAllRights(); iter.hasNext();) {
			RightIdImpl rightId = (RightIdImpl) iter.next();
			// Every known right id goes into both the explicit and the inherited set, and every
			// known limit id into the limits set, before values are cached.
			rights.add(rightId.getID());
			inheritedRights.add(rightId.getID());
		}
		for (Iterator iter = ((RightLimits) ILimits.ALL_LIMITS).limitIterator(); iter.hasNext();) {
			RightIdImpl limitId = (RightIdImpl) iter.next();
			limits.add(limitId.getID());
		}

		/* Cache the rights for the loading. */
		rights.preloadRights(admin, objectId, principalId, objectType);
		limits.preloadRights(admin, objectId, principalId, objectType);
	}

	/**
	 * Loads the rights, limits and inherited rights and detects the role.
	 */
	public void loadRights(IRightsAdmin admin, int objectId, String objectType)
		throws SDKException {

		// The load with 1 is tried first. Only when it finds no existing right is the load with 2
		// used, and then the entry counts as inherited.
		rights.loadRights(admin, objectId, principalId, objectType, 1);
		if (rights.existing() == 0) {
			rights.loadRights(admin, objectId, principalId, objectType, 2);
			inherited = true;
		}
		limits.loadRights(admin, objectId, principalId, objectType, 1);
		// Limits use the same fallback but do not affect the inherited flag.
		if (limits.existing() == 0) {
			limits.loadRights(admin, objectId, principalId, objectType, 2);
		}
		inheritedRights.loadRights(admin, objectId, principalId, objectType, 14);
		// Pruning runs only after every set has been loaded.
		rights.removeNonExistent();
		limits.removeNonExistent();
		inheritedRights.removeNonExistent();

		// The role is detected from whichever set is in effect.
		if (inherited) {
			this.role = InfoStoreRole.detectRole(inheritedRights, inherited);
		}
		else {
			this.role = InfoStoreRole.detectRole(rights, inherited);
		}
	}
	
	/**
	 * Saves the rights and limits.
	 */
	public void saveRights(IRightsAdmin admin, int objectId, String objectType)
		throws SDKException {
		
		// Only explicit rights and limits are written; inherited rights are never saved.
		rights.saveRights(admin, objectId, principalId, objectType);
		limits.saveRights(admin, objectId, principalId, objectType);
	}
	
	/**
	 * Clears the rights when the principal is being marked as deleted.
	 *
	 */
	void clearRights() {
		// Inherited rights are left as they are.
		this.rights.removeAllValues();
		this.limits.removeAllValues();
	}
}
