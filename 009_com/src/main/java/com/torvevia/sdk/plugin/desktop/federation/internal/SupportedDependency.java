package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.torvevia.sdk.plugin.desktop.federation.ISupportedDependency;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

/**
 * This class is used to represent a dependency
 */
public class SupportedDependency implements ISupportedDependency
{

	PropertyBag	m_bag;

	/**
	 * Holds the bag it was given; every getter reads it on each call.
	 */
	public SupportedDependency(PropertyBag bag)
	{
		m_bag = bag;
	}

	/**
	 * returns a localized description of the dependency
	 *
	 * @param locale code
	 * @return <code>String</code> with the description of the dependency
	 * @exception com.dranetor.sdk.exception.SDKException
	 *              Thrown if the description is not found.
	 */
	public String getDescription(Locale locale) throws SDKException
	{
		// A missing description bag and a failed lookup for the locale both give PropertyNotFound.
		PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION);
		if (bag == null) { throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION); }
		// Any exception from the locale lookup becomes PropertyNotFound, and the original cause is
		// not kept.
		try
		{
			return bag.getString(locale);
		}
		catch (Exception ex)
		{
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
		}
	}

	/**
	 * Gets the current ID of the dependency
	 *
	 * @return a unique integer ID.
	 */
	public int getID()
	{
		return m_bag.getInt(PropertyIDs.SI_ID);
	}

	/**
	 * returns the dependency property
	 *
	 * @return the relationship direction int
	 */
	public int getRelationshipDirection()
	{
		// Returns the stored int as it is; this class does not check its range.
		return m_bag.getInt(PropertyIDs.SI_RELATIONSHIP_DIRECTION);
	}
}
