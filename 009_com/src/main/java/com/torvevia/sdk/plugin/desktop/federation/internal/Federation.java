package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.torvevia.sdk.plugin.desktop.federation.IFederation;
import com.torvevia.sdk.plugin.desktop.federation.IFederationRules;
import com.torvevia.sdk.plugin.desktop.federation.ISupportedDependencies;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class is the implementation of <code>IFederation</code> interface.
 */
class Federation extends AbstractInfoObject implements IFederation
{
	SupportedDependencies	m_deps;
	FederationRules			m_federationRules;

	Federation()
	{
	}

	/**
	 * Built once from the supported-dependencies bag and cached; if the bag is missing,
	 * PropertyNotFound is thrown, nothing is cached, and the next call tries again.
	 */
	public ISupportedDependencies getSupportedDependencies() throws SDKException
	{
		if (m_deps == null)
		{
			PropertyBag supportedBag = getPropertyBag(PropertyIDs.SI_SUPPORTED_DEPENDENCIES);
			m_deps = new SupportedDependencies(supportedBag);
		}
		return m_deps;
	}

	/**
	 * Same lazy caching as the dependencies, read from the SI_DEFAULT_OBJECTS bag; a missing bag
	 * throws instead of returning null.
	 */
	public IFederationRules getFederationRules() throws SDKException
	{
		if (m_federationRules == null)
		{
			PropertyBag rulesBag = getPropertyBag(PropertyIDs.SI_DEFAULT_OBJECTS);
			m_federationRules = new FederationRules(rulesBag);
		}
		return m_federationRules;
	}

	Collection		m_nonReplicablePlugins;

	/**
	 * returns the plugins that are <b>not </b> to be replicated.
	 *
	 * @return collection of the non-replicable plug-ins, empty if the property
	 *         is absent
	 * @exception com.dranetor.sdk.exception.SDKException
	 *              Thrown if there is a SDK-specific error.
	 */
	public Collection getNonReplicablePlugins() throws SDKException
	{
		if (m_nonReplicablePlugins == null)
		{
			PropertyBag replicablePlugins = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_NON_REPLICABLE_PLUGINS);
			// A missing property gives a new empty list that is not cached, so each later call
			// reads the properties again.
			if (replicablePlugins == null) return new ArrayList(); // return an EMPTY
																	// List!
			m_nonReplicablePlugins = new PropertyArrayHelper(replicablePlugins, PropertyIDs.SI_TOTAL);
		}
		return m_nonReplicablePlugins;
	}

	/**
	 * gets a propertybag of the specified key
	 *
	 * @param prop the property ID
	 * @return propertybag
	 * @throws SDKException if the property is not found
	 */
	private PropertyBag getPropertyBag(Integer prop) throws SDKException
	{
		// Turns an absent sub-bag into PropertyNotFound, so callers never get a null bag.
		PropertyBag mainBag = (PropertyBag) properties();
		PropertyBag propBag = mainBag.getPropertyBag(prop);
		if (propBag == null) { throw new SDKException.PropertyNotFound(prop); }
		return propBag;
	}
}
