package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.torvevia.sdk.plugin.desktop.federation.IFederationRule;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

/**
 * This class is used to represent a federation rule
 */
public class FederationRule implements IFederationRule
{
	/**
	 * Holds the bag it was given; every getter reads it on each call, so nothing is copied.
	 */
	PropertyBag	m_bag;

	public FederationRule(PropertyBag bag)
	{
		m_bag = bag;
	}

	/**
	 * Gets the current ID of the federation rule
	 *
	 * @return a unique integer ID.
	 */
	public int getID()
	{
		// Reads from the bag on each call, so it shows later changes to the bag.
		return m_bag.getInt(PropertyIDs.SI_ID);
	}

	/**
	 * Gets the current federation rule
	 *
	 * @return an int with the value of this federation rule.
	 */
	public int getRule()
	{
		return m_bag.getInt(PropertyIDs.SI_FEDERATION_RULE);
	}

	/**
	 * returns a localized description of the federation rule.
	 *
	 * @param locale code.
	 * @return <code>String</code> with the description of the federation rule.
	 * @exception com.dranetor.sdk.exception.SDKException
	 *              Thrown if the description is not found.
	 */
	public String getDescription(Locale locale) throws SDKException
	{
		// A missing description bag and a failed lookup for the locale both give the same
		// PropertyNotFound.
		PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION);
		if (bag == null) { throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION); }
		// Any exception from the locale lookup is replaced by PropertyNotFound, and the original
		// exception is not attached.
		try
		{
			return bag.getString(locale);
		}
		catch (Exception ex)
		{
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
		}
	}
}
