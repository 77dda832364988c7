/*
 * Profile is an info object that, on initialize, marks itself as a system object, sets a fixed
 * parent CUID and adds an empty principals property. Its getters read the targets, principals and
 * publications property bags on first call, wrap them in views and cache those views in fields.
 * getPrincipals depends on initialize having added its property; otherwise it throws
 * PropertyNotFound.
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
import com.dranetor.sdk.properties.internal.SimpleSDKSet;

import java.util.Collection;

public class Profile extends AbstractInfoObject implements IProfile
{
	public Profile()
	{

	}

	@Override
	public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
		throws SDKException
	{
		super.initialize(session, collection, id, type);
		setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
		setProperty(PropertyIDs.SI_PARENT_CUID, "AR7QX6oTAqpLn1M6b8hsYjM");
		// Adding the principals entry here lets getPrincipals find it instead of throwing
		// PropertyNotFound.
		properties().add(PropertyIDs.SI_PROFILE_PRINCIPALS, null, 0xA000000);
	}

	/**
	 * @see IProfile#getProfileTargets()
	 */
	public IProfileTargets getProfileTargets()
		throws SDKException
	{
		// Later calls return the cached view without reading the properties again.
		if (m_targets == null)
		{
			PropertyBag targetBag = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_PROFILE_TARGETS);

			if (targetBag == null)
			{
				// Unlike principals and publications, a missing targets bag is created as an empty
				// array rather than raising an error.
				targetBag = ((PropertyBag) properties()).addArray(PropertyIDs.SI_PROFILE_TARGETS).getPropertyBag();
			}
			m_targets = new ProfileTargets(targetBag);
		}

		return m_targets;
	}

	/**
	 * @see IProfile#getPrincipals()
	 */
	public Collection getPrincipals()
		throws SDKException
	{
		if (m_principals == null)
		{
			IProperty prop = properties().getProperty(PropertyIDs.SI_PROFILE_PRINCIPALS);
			if (prop == null)
			{
				throw new SDKException.PropertyNotFound(PropertyIDs.SI_PROFILE_PRINCIPALS);
			}
			// The property value is cast to PropertyBag, so a value of any other type fails with
			// ClassCastException.
			m_principals = new SimpleSDKSet((PropertyBag) prop.getValue(), true);
		}

		return m_principals;
	}

	/**
	 * @see IProfile#getPublications()
	 */
	public Collection getPublications()
		throws SDKException
	{
		if (m_publications == null)
		{
			IProperty prop = properties().getProperty(PropertyIDs.SI_PROFILE_PUBLICATIONS);
			if (prop == null)
			{
				// This class never adds the publications property, so this throws unless it was
				// already present.
				throw new SDKException.PropertyNotFound(PropertyIDs.SI_PROFILE_PUBLICATIONS);
			}
			m_publications = new SimpleSDKSet((PropertyBag) prop.getValue(), true);
		}

		return m_publications;
	}

	/**
	 * Each cache stays null until its getter first succeeds.
	 */
	private IProfileTargets m_targets;
	private Collection m_principals;
	private Collection m_publications;
}
