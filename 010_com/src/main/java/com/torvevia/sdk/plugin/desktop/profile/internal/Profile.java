/*
 * Wraps a profile info object, marking it as a system object under a fixed parent when
 * initialized, and exposes its targets, principals and publications as views over its property
 * bags. Each getter builds its view on first call and caches it in a field, so later calls return
 * the same object. A missing targets bag is created on demand, while missing principals or
 * publications properties raise PropertyNotFound.
 */
package com.torvevia.sdk.plugin.desktop.profile.internal;

import com.torvevia.sdk.plugin.desktop.profile.IProfile;
import com.torvevia.sdk.plugin.desktop.profile.IProfileTargets;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKTotalSet;

import java.util.Collection;

/**
 * This class represents a profile infoobject.
 */
public class Profile extends AbstractInfoObject implements IProfile
{
	private IProfileTargets m_targets;
	private Collection m_principals;
	private Collection m_publications;
	
	/**
	 * {@inheritDoc}.
	 */
	public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException
	{
		super.initialize(session, collection, id, type);
		
		// Sets the system-object flag and a fixed parent CUID on every profile initialized here.
		setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
		setProperty(PropertyIDs.SI_PARENT_CUID, "AR7QX6oTAqpLn1M6b8hsYjM");
		// Registers the principals property as a NO_COPY bag, so getPrincipals on an object set up
		// through initialize finds a property instead of throwing.
		properties().add(PropertyIDs.SI_PROFILE_PRINCIPALS, null, IProperty.BAG | IProperty.NO_COPY);
	}

	/**
	 * This method returns the targets for this profile.
	 */
	public IProfileTargets getProfileTargets() throws SDKException
	{
		// The targets view is built once; later calls reuse it even if the underlying bag is later
		// replaced.
		if(m_targets == null)
		{
			PropertyBag targetBag = ((PropertyBag)properties()).getPropertyBag(PropertyIDs.SI_PROFILE_TARGETS);
			// An absent targets bag is added as an array property, so this getter does not throw
			// for missing targets.
			if(targetBag == null)
				targetBag = ((PropertyBag)properties()).addArray(PropertyIDs.SI_PROFILE_TARGETS).getPropertyBag();
			m_targets = new ProfileTargets(targetBag);
		}
		return m_targets;
	}

	/**
	 * This method returns the principals of the profile.
	 */
	public Collection getPrincipals() throws SDKException
	{
		if(m_principals == null)
		{
			IProperty prop = properties().getProperty(PropertyIDs.SI_PROFILE_PRINCIPALS);
			if(prop != null)
			{
				m_principals = new SDKTotalSet((PropertyBag)prop.getValue(), true);
			}
			else
			{
				// A missing principals property is reported rather than created, unlike targets.
				throw new SDKException.PropertyNotFound(PropertyIDs.SI_PROFILE_PRINCIPALS);
			}
		}
		return m_principals;
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.profile.IProfile#getPublications()
	 */
	public Collection getPublications() throws SDKException
	{
		if(m_publications == null)
		{
			IProperty prop = properties().getProperty(PropertyIDs.SI_PROFILE_PUBLICATIONS);
			if(prop != null)
			{
				m_publications = new SDKTotalSet((PropertyBag)prop.getValue(), true);
			}
			else
			{
				throw new SDKException.PropertyNotFound(PropertyIDs.SI_PROFILE_PUBLICATIONS);
			}
		}
		return m_publications;
	}
}
