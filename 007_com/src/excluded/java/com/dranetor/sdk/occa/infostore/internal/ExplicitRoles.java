/*
 * Keeps a principal's explicit role assignments keyed by boxed role ID, with removals held as
 * RemovedRole markers in a separate removed map. Adding by ID creates a dirty ExplicitRole,
 * copying title, CUID and description from a known role when findRoleByID finds one. The public
 * reading methods call ensureDelayedLoad before touching the entries. saveRights and packSecurity
 * walk the removed markers before the current values, so removals reach the rights admin or packer
 * ahead of additions and changes.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IExplicitRole;
import com.dranetor.sdk.occa.infostore.IExplicitRoles;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Iterator;
import java.util.Map;

public class ExplicitRoles extends AbstractRoleSet implements IExplicitRoles {

	/**
	 * Marker for a removed assignment that carries only the role ID, so saving or packing it
	 * issues a removal rather than a grant.
	 */
	static class RemovedRole extends SecurityRole
	{
		public RemovedRole()
		{
		}
		public RemovedRole(int id)
		{
			super(id, "","","",null);	// removed roles get no load listener
			// Marked dirty so that a dirty-only pack emits this removal.
			m_dirty = true;
		}
		protected boolean isRemoved() 
		{
			return true;
		}
		void saveRights(ISecRightsAdmin rightsAdmin, int objectID,
				int principalID) throws SDKException 
		{
			rightsAdmin.removeRole(m_id, principalID, objectID);
		}
		void packSecurity(SecurityPacker serializer, int principalID,
				boolean dirtyOnly) 
		{
			// Emits only when dirtiness matches the mode: a dirtyOnly pass skips clean markers,
			// and a pass with dirtyOnly false skips dirty ones.
			if(m_dirty != dirtyOnly)
				return;
			serializer.removeRole(principalID, m_id);
		}
	}

	public ExplicitRoles()
	{
		super();
	}
	public ExplicitRoles(ISecuritySession session, IRoleID[] knownRoles, ISecEventListener eventListener)
	{
		super(session, knownRoles, eventListener);
	}
	protected Object getKey(Object right) 
	{
		RoleID rightId = (RoleID)right;
		// The key is the boxed role ID, matching the keys that the lookups below build with new
		// Integer(id).
		return new Integer(rightId.getID());
	}
	protected Object createRemovedEntry(Object role) 
	{
		SecurityRole secRole = (SecurityRole)role;
		// The replacement keeps only the removed role's ID.
		return new RemovedRole(secRole.getID());
	}
	protected void update(Object delta) 
	{
		SecurityRole deltaRole = (SecurityRole)delta;
		int id = deltaRole.getID(); 
		// A delta only adds IDs that are missing; a role that is already present is left
		// unchanged.
		SecurityRole role = (SecurityRole)getValue(new Integer(id));
		if(role == null)
		{
			// An ID that is not among the known roles still gets a role, with an empty title, CUID
			// and description.
			IRoleID roleID = findRoleByID(id);
			String title = "";
			String cuid = "";
			String desc = "";
			if(roleID != null)
			{
				title = roleID.getTitle();
				cuid = roleID.getCUID();
				desc = roleID.getDescription();
			}
			ExplicitRole newRole = new ExplicitRole(id, title, cuid, desc, m_loadListener);
			newRole.m_dirty = true;
			addValue(newRole);
		}
	}
	public IExplicitRole addNew(int id) throws SDKException
	{
		// Unlike add, a new role here gets empty details and the known roles are never consulted;
		// an existing entry is returned as is.
		IExplicitRole role = (IExplicitRole)getValue(new Integer(id));
		if(role == null)
		{
			ExplicitRole newRole = new ExplicitRole(id, "","","",m_loadListener);
			newRole.m_dirty = true;
			addValue(newRole);
			return newRole;
		}
		return role;
	}
	/**
	 * @see IExplicitRoles.add(int)
	 */
	public IExplicitRole add(int id) throws SDKException {
		IExplicitRole role = (IExplicitRole)getValue(new Integer(id));
		if(role == null)
		{
			IRoleID persistRole = findRoleByID(id);
			String title = "";
			String cuid = "";
			String desc = "";
			if(persistRole != null)
			{
				title = persistRole.getTitle();
				cuid = persistRole.getCUID();
				desc = persistRole.getDescription();
			}
			ExplicitRole newRole = new ExplicitRole(id, title, cuid, desc, m_loadListener);
			newRole.m_dirty = true;
			addValue(newRole);
			role = newRole;
		}
		return role;
	}
	/**
	 * @see IExplicitRoles.iterator()
	 */
	public Iterator iterator()
	{
		// The delayed load runs before iteration so that the iterator sees loaded assignments.
		AbstractSecEventListener.ensureDelayedLoad(1, m_loadListener);
		return superIterator();
	}
	public void remove(int id)
	{
		// The RemovedRole marker records the removal under this ID.
		super.removeValue(new Integer(id), new RemovedRole(id), false);
	}
	public IExplicitRole get(int id) 
	{
		AbstractSecEventListener.ensureDelayedLoad(1, m_loadListener);
		return (IExplicitRole)getValue(new Integer(id));
	}
	public int size() {
		AbstractSecEventListener.ensureDelayedLoad(1, m_loadListener);
		return superSize();
	}

	void initFromSerialization(ISecEventListener parentListener)
	{
		super.initFromSerialization(parentListener);
		// fill in removed entries that were deserialized without a value
		Iterator iter = m_removed.entrySet().iterator();
		// Entries that were deserialized with a null value get a RemovedRole rebuilt from their
		// Integer key, so the casts in saveRights and packSecurity find a marker.
		while(iter.hasNext())
		{
			Map.Entry entry = (Map.Entry)iter.next();
			if(entry.getValue() == null)
			{
				Integer key = (Integer)entry.getKey();
				RemovedRole pr = new RemovedRole(key.intValue());
				entry.setValue(pr);
			}
		}
	}
	void importRole(IExplicitRole role) throws SDKException
	{
		// get the role details
		String title = "";
		String cuid = "";
		String desc = "";
		IRoleID persistRole = findRoleByID(role.getID());
		if(persistRole != null)
		{
			title = persistRole.getTitle();
			cuid = persistRole.getCUID();
			desc = persistRole.getDescription();
		}
		Object key = new Integer(role.getID());
		SecurityRole ar = (SecurityRole)getValue(key);
		if(ar == null)
			ar = (SecurityRole)m_removed.get(key);
		// Imports only when there is no live or removed entry for the ID, or that entry is clean.
		// For example, a role removed locally has a dirty marker and is kept.
		if(ar == null || !ar.isDirty()) // don't override any dirty one on the destination.
		{
			// Apart from the ID, the copy takes its details from the known roles, not from the
			// imported role.
			ExplicitRole roleCP = new ExplicitRole(role.getID(), title, cuid, desc, m_loadListener);
			importValue(roleCP);
		}
	}
	void saveRights(ISecRightsAdmin rightsAdmin, int objectID,
			int principalID) throws SDKException 
	{
		// save removed assignments before modified ones
		Iterator iter = m_removed.values().iterator();
		while(iter.hasNext())
		{
			RemovedRole pr = (RemovedRole)iter.next();
			pr.saveRights(rightsAdmin, objectID, principalID);
		}
		// Current assignments are saved only after all removals.
		iter = m_values.values().iterator();
		while(iter.hasNext())
		{
			SecurityRole pr = (SecurityRole)iter.next();
			pr.saveRights(rightsAdmin, objectID, principalID);
		}
	}
	void packSecurity(SecurityPacker serializer, int principalID, boolean dirtyOnly) 
	{
		Iterator iter = m_removed.values().iterator();
		while(iter.hasNext())
		{
			RemovedRole pr = (RemovedRole)iter.next();
			pr.packSecurity(serializer, principalID, dirtyOnly);
		}
		iter = m_values.values().iterator();
		while(iter.hasNext())
		{
			SecurityRole pr = (SecurityRole)iter.next();
			pr.packSecurity(serializer, principalID, dirtyOnly);
		}
	}	
	// delegate to the base list implementations
	private Iterator superIterator()
	{
		// Calls the base iterator directly, without the delayed-load call that the public iterator
		// adds.
		return super.iterator();
	}
	private int superSize()
	{
		return super.size();
	}
}
