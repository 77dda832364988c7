/*
 * Answers rights questions for a single info object and exposes its principals, always addressing
 * the object by "#" followed by its ID. Rights are checked through m_rights after
 * initializeRights, and checkRights first loads all requested rights into m_cache in one batch.
 * Known rights, limits and role-to-rights maps are gathered from the plugins named by getProgIds
 * and kept in fields after first use. Principals are built from them and loaded through
 * m_cacheAdmin and m_rightsAdmin. saveRights writes the principals back through a rights admin
 * supplied by the caller.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.IPluginRole;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.RightTypeHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

class ObjectSecurityInfo extends AbstractSecurityInfo implements
		ISecurityInfo, IPersistRights
{
	private IInfoObject infoObject;

	/**
	 * Union of the known rights of every plugin from getProgIds; null until getKnownRights first
	 * runs, then kept for the life of this object.
	 */
	private IRightID[] knownRights;

	private IRightID[] knownLimits;

	/**
	 * Maps each IRole to a HashSet of IRightID merged across plugins; filled once by
	 * buildRoleRights.
	 */
	private HashMap rolesMap;

	private String[] progIds;

	IInfoObject getInfoObject()
	{
		return this.infoObject;
	}

	public ObjectSecurityInfo(IInfoObject infoObject,
			ISecuritySession securitySession)
	{
		super(securitySession);
		this.infoObject = infoObject;
	}

	public boolean checkRight(int rights) throws SDKException
	{
		initializeRights();
		int result = m_rights.checkBool(rights,
				"#" + infoObject.getID(), "");
		// 2 means the right is granted
		return result == 2;
	}

	public boolean[] checkRights(int[] rights) throws SDKException
	{
		return checkRights(rights, false);
	}

	/**
	 * A null or empty array throws InvalidArg. All rights are cached in one batch, with
	 * forceCachePreLoad passed to that batch, before each right is checked in turn.
	 */
	public boolean[] checkRights(int[] rights, boolean forceCachePreLoad)
			throws SDKException
	{
		if (rights == null || rights.length == 0)
		{
			throw new SDKException.InvalidArg();
		}
		boolean results[] = new boolean[rights.length];
		initializeRights();
		m_cache.batch(forceCachePreLoad);
		String objSpec = "#" + infoObject.getID();
		for (int i = 0; i < rights.length; i++)
		{
			m_cache.cacheBool(rights[i], objSpec, "");
		}
		m_cache.commit();
		for (int i = 0; i < rights.length; i++)
		{
			int result = m_rights.checkBool(rights[i], objSpec,
					"");
			results[i] = result == 2;
		}
		return results;
	}

	public IObjectPrincipals getObjectPrincipals() throws SDKException
	{
		// Principals are built on the first call and reused afterwards; saveRights writes nothing
		// until this has happened.
		if (m_principals == null)
		{
			initializePrincipals();
		}
		return this.m_principals;
	}

	public IObjectPrincipal getAnyPrincipal(int principalType)
			throws SDKException
	{
		initializeRights();
		// A new principal with an empty name is built on every call, then preloaded in one cache
		// batch and loaded for the "Any" spec; it is not stored in m_principals.
		ObjectPrincipalImpl op = new ObjectPrincipalImpl(principalType, "",
				getKnownRights(), getKnownLimits(), buildRoleRights());
		this.m_cacheAdmin.batch();
		op.preloadRights(this.m_cacheAdmin, this.infoObject.getID(),
				"Any");
		this.m_cacheAdmin.commit();
		op.loadRights(this.m_rightsAdmin, this.infoObject.getID(),
				"Any");
		return op;
	}

	public void saveRights(IRightsAdmin ra) throws SDKException
	{
		if (this.m_principals != null)
		{
			// The principals are saved twice, once for the "Any" spec and once for the empty spec.
			this.m_principals.saveRights(ra,
					this.infoObject.getID(), "Any");
			this.m_principals.saveRights(ra,
					this.infoObject.getID(), "");
		}
	}

	public IRightID[] getKnownRights() throws SDKException
	{
		initializeRights();
		if (this.knownRights == null)
		{
			HashSet rights = new HashSet();
			String[] progIds = getProgIds();
			// Each call to this method makes a plugin manager through the factory with an empty
			// cluster name.
			IPluginMgr pm = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA("", m_session);
			for (int i = 0; i < progIds.length; i++)
			{
				rights.addAll(Arrays.asList(pm.getPluginInfo(progIds[i])
						.getSecurityInfo().getKnownRights()));
			}
			// The HashSet drops rights shared by several plugins, so the order of the returned
			// array is not defined.
			this.knownRights = (IRightID[]) rights.toArray(new IRightID[rights
					.size()]);
		}
		return this.knownRights;
	}

	public IRightID[] getKnownLimits() throws SDKException
	{
		initializeRights();
		if (this.knownLimits == null)
		{
			HashSet limits = new HashSet();
			String[] progIds = getProgIds();
			IPluginMgr pm = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA("", m_session);
			for (int i = 0; i < progIds.length; i++)
			{
				limits.addAll(Arrays.asList(pm.getPluginInfo(progIds[i])
						.getSecurityInfo().getKnownLimits()));
			}
			this.knownLimits = (IRightID[]) limits.toArray(new IRightID[limits
					.size()]);
		}
		return this.knownLimits;
	}

	private HashMap buildRoleRights() throws SDKException
	{
		initializeRights();
		if (this.rolesMap == null)
		{
			rolesMap = new HashMap(IRole.ALL_ROLES.length);
			String[] progIds = getProgIds();
			IPluginMgr pm = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA("", m_session);
			for (int i = 0; i < progIds.length; i++)
			{
				IPluginInfo pi = pm.getPluginInfo(progIds[i]);
				IPluginRole[] roles = pi.getSecurityInfo().getPluginRoles();
				for (int j = 0; j < roles.length; j++)
				{
					// When two plugins define the same role, their rights are merged into one set;
					// for example, role R with rights {1,2} from one plugin and {2,3} from another
					// maps to {1,2,3}.
					IRole role = roles[j].getRole();
					IRightID[] rights = roles[j].getRights();
					HashSet set = (HashSet) rolesMap.get(role);
					if (set == null)
					{
						set = new HashSet(rights.length);
						rolesMap.put(role, set);
					}
					for (int k = 0; k < rights.length; k++)
					{
						set.add(rights[k]);
					}
				}
			}
		}
		return this.rolesMap;
	}

	private String[] getProgIds() throws SDKException
	{
		if (this.progIds == null)
		{
			ArrayHolder ids = new ArrayHolder();
			// Asks the rights admin which program IDs have custom rights on this object; the array
			// is fetched once and cached.
			this.m_rightsAdmin.getProgIdsWithCustomRights("#" + infoObject.getID(),"",ids);
			this.progIds = (String[])ids.get();
		}
		return this.progIds;
	}

	private void initializePrincipals() throws SDKException
	{
		initializeRights();
		this.m_principals = new ObjectPrincipalSet(getKnownRights(),
				getKnownLimits(), buildRoleRights());
		int objId = infoObject.getID();
		m_principals.preloadPrincipals(
				this.m_cacheAdmin, objId, "Any");
		m_principals.loadRights(this.m_rightsAdmin,
				objId, "Any");
	}

	public boolean checkAccess(int right) throws SDKException
	{
		InfoObject obj = (InfoObject) infoObject;
		// A right that is not type specific always goes to checkRight; a type-specific right whose
		// type differs from the object's type is not checked and returns true.
		boolean typeGood = !RightTypeHelper.isTypeSpecific(right)
				|| obj.getObjectType() == RightTypeHelper.getObjectType(right);
		if (typeGood) 
		{
			return checkRight(right);
		} else
		{
			return true;
		}
	}
}
