/*
 * Stores one dynamic-recipient variable mapping in a property bag: an index, a subreport name, a
 * variable name and a provider column index. The getters read these back and fall back to a
 * default when a property is missing. The constructors either fill a new bag or keep the bag they
 * are given. assumeProperties moves the four values into another bag and then uses that bag, while
 * copy pushes the whole bag into a target. equals and hashCode are both built from the same four
 * getters, so mappings that are equal also hash alike.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.plugin.desktop.common.IDynamicRecipientVariableMapping;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * Concrete implementation of <code>IDynamicRecipientVariableMapping</code>. 
 */
public class DynamicRecipientVariableMapping implements IDynamicRecipientVariableMapping, ISDKElement
{

	static final Integer KEY_ID = PropertyIDs.SI_INDEX;

	/**
	 * Backing store for every getter. It is replaced only by assumeProperties.
	 */
	private IProperties m_mappngProp = null;

	public DynamicRecipientVariableMapping(
		int indexValue,
		String variableName,
		int providerColumnIndex)
	{
		m_mappngProp = new SDKPropertyBag();

		m_mappngProp.setProperty(PropertyIDs.SI_INDEX, indexValue);
		// Without a subreport name the mapping gets an empty name, so it reads the same as a
		// mapping that was built with no subreport at all.
		m_mappngProp.setProperty(PropertyIDs.SI_SUBREPORTNAME, "");
		m_mappngProp.setProperty(PropertyIDs.SI_VARIABLE, variableName);
		m_mappngProp.setProperty(PropertyIDs.SI_PROVIDER_COLUMN, providerColumnIndex);
	}

	public DynamicRecipientVariableMapping(
		int indexValue,
		String subreportName,
		String variableName,
		int providerColumnIndex)
	{
		m_mappngProp = new SDKPropertyBag();

		m_mappngProp.setProperty(PropertyIDs.SI_INDEX, indexValue);
		m_mappngProp.setProperty(PropertyIDs.SI_SUBREPORTNAME, subreportName);
		m_mappngProp.setProperty(PropertyIDs.SI_VARIABLE, variableName);
		m_mappngProp.setProperty(PropertyIDs.SI_PROVIDER_COLUMN, providerColumnIndex);
	}

	/**
	 * The given bag is kept by reference and nothing is set in it, so any property it lacks falls
	 * back to a getter default.
	 */
	public DynamicRecipientVariableMapping(IProperties mappingProps)
	{
		m_mappngProp = mappingProps;
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IDynamicRecipientVariableMapping#getIndex()
	 */
	public int getIndex()
	{

		Property prop = (Property) m_mappngProp.getProperty(PropertyIDs.SI_INDEX);
		if (prop == null)
		{
			// A missing index reads as 0, the same value as an index that was explicitly set to 0.
			return 0;
		}

		return prop.getInt();
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IDynamicRecipientVariableMapping#getVariableName()
	 */
	public String getVariableName()
	{

		Property prop = (Property) m_mappngProp.getProperty(PropertyIDs.SI_VARIABLE);
		if (prop == null)
		{
			return null;
		}

		return prop.getString();

	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IDynamicRecipientVariableMapping#getSubreportName()
	 */
	public String getSubreportName()
	{

		Property prop = (Property) m_mappngProp.getProperty(PropertyIDs.SI_SUBREPORTNAME);
		if (prop == null)
		{
			// A missing subreport name reads as an empty string rather than null, unlike
			// getVariableName.
			return "";
		}

		return prop.getString();

	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IDynamicRecipientVariableMapping#getProviderColumnIndex()
	 */
	public int getProviderColumnIndex()
	{

		Property prop = (Property) m_mappngProp.getProperty(PropertyIDs.SI_PROVIDER_COLUMN);
		if (prop == null)
		{
			return 0;
		}

		return prop.getInt();
	}

	/**
	 * This method allows for the allocation of a real <code>IProperties</code>
	 * container for the recipient variable mapping.  The parameter <code>bag</code>
	 * can be consumed.
	 *
	 * @param bag the property bag to populate with the recipient variable mappings.
	 */
	public void assumeProperties(IProperties bag)
	{
		// The values must be copied while m_mappngProp still points at the old bag, because the
		// next step replaces it.
		copyProperty(PropertyIDs.SI_INDEX, bag);
		copyProperty(PropertyIDs.SI_SUBREPORTNAME, bag);
		copyProperty(PropertyIDs.SI_VARIABLE, bag);
		copyProperty(PropertyIDs.SI_PROVIDER_COLUMN, bag);

		// From here on, reads and writes go through the caller's bag.
		m_mappngProp = bag;
	}
	
	/**
	 * Properties missing from the current bag are skipped, so the target keeps whatever value it
	 * already had for that id.
	 */
	private void copyProperty(Integer id, IProperties bag)
	{
		IProperty property = m_mappngProp.getProperty(id);
		if (property != null)
		{
			bag.setProperty(id, property.getValue());
		}
	}

	/**
	 * @see com.dranetor.sdk.properties.internal.ISDKElement#copy(com.dranetor.sdk.properties.IProperties)
	 */
	public void copy(IProperties properties)
	{
		// Every property is pushed into the target, not only the four mapping ids.
		properties.putAll(m_mappngProp);
	}
	/**
	 *	@see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj)
	{
		// Any subclass instance also passes this check.
		if (obj instanceof DynamicRecipientVariableMapping)
		{
			DynamicRecipientVariableMapping rr = (DynamicRecipientVariableMapping) obj;
			if (rr.getIndex() != this.getIndex())
			{
				return false;
			}

			if (rr.getProviderColumnIndex() != this.getProviderColumnIndex())
			{
				return false;
			}

			// Null-safe comparison, so two null names count as equal.
			if (!comparisonString(this.getSubreportName(), rr.getSubreportName()))
			{
				return false;
			}

			if (!comparisonString(this.getVariableName(), rr.getVariableName()))
			{
				return false;
			}

		}
		else
		{
			return false;
		}

		return true;
	}

	/**
	 *	@see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		// Uses the same fields as equals, combined with the usual multiply-by-31 scheme; for
		// example, index 1 and column 2 give 31*1+2=33 before the two name hashes are folded in.
		int result = getIndex();
		result = 31 * result + getProviderColumnIndex();
		String subreport = getSubreportName();
		result = 31 * result + (subreport == null ? 0 : subreport.hashCode());
		String variable = getVariableName();
		result = 31 * result + (variable == null ? 0 : variable.hashCode());
		return result;
	}

	/**
	 * Returns true when both strings are null or both are equal, and false when only one of them
	 * is null.
	 */
	private boolean comparisonString(String src, String tar)
	{
		if (src == null)
		{
			if (tar == null)
			{
				return true;
			}

			return false;
		}

		if (tar == null)
		{
			return false;
		}

		return src.equals(tar);

	}

}
