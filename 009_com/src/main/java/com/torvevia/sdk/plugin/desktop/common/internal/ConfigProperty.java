/*
 * Holds one configuration setting as keyed entries in a property bag and exposes them through
 * typed getters and setters. Every accessor reads or writes m_bag by a PropertyIDs key, so the bag
 * is the only state, and other objects see changes made through any holder of the same bag.
 * setValue is the guarded write path: it checks the final flag, the stored value's type, and the
 * allowed values and ranges, then stores the value and marks the setting overridden. Nested bag
 * values come back wrapped as ConfigProperties, so callers can walk settings that contain
 * sub-settings.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IValidRanges;
import com.torvevia.sdk.plugin.desktop.common.IValidValues;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Iterator;
import java.util.Locale;

/**
 * This class wraps the PropertyBag of config properties
 */
public class ConfigProperty implements IConfigProperty, com.dranetor.sdk.properties.internal.SDKBindableItem
{
	/**
	 * Backing store for every accessor; assumeProperties swaps it, and after that a reference to
	 * the earlier bag no longer receives this item's writes.
	 */
	PropertyBag m_bag;

	public ConfigProperty()
	{
		m_bag = new PropertyBag();
	}

	PropertyBag getPropBag()
	{
		return m_bag;
	}
	
	public ConfigProperty(String name, PropertyBag bag)
	{
		m_bag = bag;
		setName(name);
	}

	public ConfigProperty(PropertyBag bag)
	{
		m_bag = bag;
	}

	/**
	 * Binds this item to its entry of the collection's bag (see assumeProperties).
	 */
	public void attachProperties(IProperties properties)
	{
	    assumeProperties(properties);
	}

	public void assumeProperties(IProperties bag)
	{
		// Entries already set on this item are merged into the target first and only then does the
		// item switch to it; reversing the order would drop them. The cast fails with
		// ClassCastException for any IProperties that is not a PropertyBag.
		bag.putAll(m_bag);
		m_bag = (PropertyBag) bag;
	}

	public void copy(IProperties properties)
	{
		properties.putAll(m_bag);
	}

	public void copyto(ConfigProperty other)
	{
		other.getPropBag().putAll(m_bag);
	}

	private void copyProperty(Integer propID, PropertyBag bag)
	{
		// Copies only an entry that exists, re-adding its value under the same ID with flags 0.
		Property item = (Property) m_bag.get(propID);
		if (item != null)
		{
			bag.addItem(propID, item.getValue(), 0);
		}
	}

	public Object getValue()
	{
		return getValue(PropertyIDs.SI_VALUE);
	}
	public Object getDefaultValue()
	{
		return getValue(PropertyIDs.SI_DEFAULT_VALUE);
	}

	Object getValue(Integer propertyID)
	{
		Property prop = m_bag.getItem(propertyID);

		if (prop == null)
		{
			return null;
		}

		Object value = prop.getValue();

		// Each call wraps the nested bag in a new ConfigProperties over that same bag, so writes
		// through the wrapper land inside this item's bag.
		if (value instanceof PropertyBag)
		{
			return new ConfigProperties((PropertyBag) value);
		}
		else
		{
			return value;
		}
	}

	public void setValue(Object val) throws SDKException
	{
		setValue(val, PropertyIDs.SI_VALUE);
	}

	void setValue(Object val, Integer propertyID) throws SDKException
	{
		// check that iFinal is not set first
		Property isFinal = m_bag.getItem(PropertyIDs.SI_FINAL);
		// The final flag may be stored as a Boolean or as an Integer, where any nonzero counts as
		// set; a value of another type is ignored and the write goes ahead.
		if (isFinal != null)
		{
			Object value = isFinal.getValue();
			if (value instanceof Boolean)
			{
				boolean valIsFinal = ((Boolean) value).booleanValue();
				if (valIsFinal)
				{
					throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CONFIG);
				}
			}
			else if (value instanceof Integer)
			{
				int valIsFinal = ((Integer) value).intValue();
				if (valIsFinal != 0)
				{
					throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CONFIG);
				}
			}
		}

		// verify that same type as the original
		Property prop = m_bag.getItem(propertyID);
		if (prop != null)
		{
			// Classes must match exactly: a stored Integer 5 rejects a new Long 5 or Double 5.0.
			// Both the stored value and val are dereferenced here, so neither may be null when an
			// entry already exists.
			Class origClass = prop.getValue().getClass();
			Class newClass = val.getClass();
			if (origClass != newClass)
			{
				throw new SDKException.InvalidArg("setValue(): Cannot change the value type.");
			}
		}
		// check valid values
		boolean validValue = false;
    // The labelled block lets the break leave both the if and the while as soon as one allowed
    // value equals val.
    valueSearch:
    {
		if (hasValidValues())
		{
			IValidValues valVals = getValidValues();
			Iterator iter = valVals.iterator();
			while (iter.hasNext())
			{
				if (iter.next().equals(val))
				{
					validValue = true;
					break valueSearch;
				}
	        }
	    }
    }    

		//Do range checking if we don't have a valid value already
    rangeSearch:
    {
		if (!validValue && hasValidRanges())
		{
			IValidRanges valRanges = getValidRanges();
			// Double bounds are exclusive, Integer bounds below are inclusive: with a range of 1
			// to 10, Double 10.0 is rejected while Integer 10 is accepted. Values of any other
			// type never match a range.
			if(val instanceof Double)
			{
				Iterator iter = valRanges.iterator();
				while (iter.hasNext())
				{
					ValidRange valRange = (ValidRange)iter.next();
					//ensure that the val is greater than min and less than max
					if((((Double)val).doubleValue() < valRange.getMaxDouble()) && (((Double)val).doubleValue() > valRange.getMinDouble()))
					{
						validValue = true;
						break rangeSearch;
					}
				}
			}
			else if(val instanceof Integer)
			{
				Iterator iter = valRanges.iterator();
				while (iter.hasNext())
				{
					ValidRange valRange = (ValidRange)iter.next();
					//ensure that the val is within min and max, inclusive
					if((((Integer)val).intValue() <= valRange.getMaxInteger()) && (((Integer)val).intValue() >= valRange.getMinInteger()))
					{
						validValue = true;
						break rangeSearch;
					}
				}
			}    
		}
    }    

		// A value is rejected only when some constraint exists; with neither allowed values nor
		// ranges, anything of the right type is stored. A String against a setting that has only
		// ranges always fails here.
		if(!validValue && (hasValidValues() || hasValidRanges()))
		{
			throw new SDKException.InvalidArg("setValue(): Invalid value or value out of valid range.");
		}

		if (prop == null)
		{
			// A setting with no value entry yet gets one added with flags 0, skipping the type
			// check above.
			prop = m_bag.addItem(propertyID, val, 0);
		}
		else
		{
			prop.setValue(val);
		}
		// Every successful write marks the setting overridden, even when the new value equals the
		// old one.
		prop = m_bag.getItem(PropertyIDs.SI_OVERRIDDEN); // this could be set
		if (prop == null)
		{
			prop = m_bag.addItem(PropertyIDs.SI_OVERRIDDEN, new Boolean(true), 0);
		}
		else
		{
			prop.setValue(new Boolean(true));
		}
	}

	public Boolean getIsOverridden()
	{
		// An absent entry reads as FALSE here, while getIsFinal returns null so callers can tell
		// an unset flag from false.
		Property prop = m_bag.getItem(PropertyIDs.SI_OVERRIDDEN);
		if (prop != null)
		{
			return new Boolean(prop.getBoolean());
		}
		else
		{
			return Boolean.FALSE;
		}
	}

	public Boolean getIsFinal()
	{
		Property prop = m_bag.getItem(PropertyIDs.SI_FINAL);
		if (prop != null)
		{
			return new Boolean(prop.getBoolean());
		}
		else
		{
			return null;
		}
	}

	public void setIsFinal(Boolean isFinal)
	{
		m_bag.setProperty(PropertyIDs.SI_FINAL, isFinal);
	}

	public String getName()
	{
		Property prop = m_bag.getItem(PropertyIDs.SI_NAME);
		if (prop != null)
		{
			return prop.getString();
		}
		else
		{
			return null;
		}
	}

	public void setName(String name)
	{
		m_bag.setProperty(PropertyIDs.SI_NAME, name);
	}

	public void setErrorInfo(Object badValue, int errorResId)
	{
		PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ERROR_DESCRIPTION);
		// A description bag is created only for a nonzero error id; with id 0 and no bag the call
		// does nothing, but an existing bag is overwritten with id 0 and the bad value.
		if ((bag == null) && (errorResId != 0))
		{
			bag = m_bag.addItem(PropertyIDs.SI_ERROR_DESCRIPTION, null, Property.BAG).getPropertyBag();
		}
		// no error description exists and none is being set
		if (bag == null)
		{
			return;
		}
		bag.setProperty(PropertyIDs.SI_BAD_VALUE, badValue);
		bag.setProperty(PropertyIDs.SI_ERROR_ID, errorResId);
	}

	public void clearErrorInfo()
	{
		m_bag.remove(PropertyIDs.SI_ERROR_DESCRIPTION);
	}

	public Integer getErrorId()
	{
		Object val;

		PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ERROR_DESCRIPTION);
		if (null == bag)
		{
			return null;
		}

		Property obj = bag.getItem(PropertyIDs.SI_ERROR_ID);
		if (null == obj)
		{
			return null;
		}

		val = obj.getValue();
		if (val instanceof Integer)
		{
			// A non-Integer error id reads as null, the same as a missing one.
			return (Integer) val;
		}
		return null;
	}

	public Object getBadValue()
	{
		PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ERROR_DESCRIPTION);
		if (null == bag)
		{
			return null;
		}

		Property obj = bag.getItem(PropertyIDs.SI_BAD_VALUE);
		if (null == obj)
		{
			return null;
		}

		return obj.getValue();

	}

	public boolean hasValidRanges()
	{
		PropertyBag props = m_bag.getPropertyBag(PropertyIDs.SI_VALID_RANGES);
		if (props == null)
		{
			return false;
		}
		else
		{
			// A ranges bag that exists but reports a total of zero counts as having no ranges, so
			// setValue then skips range checking.
			return (props.getInt(PropertyIDs.SI_TOTAL) > 0);
		}
	}

	public IValidRanges getValidRanges()
	{
		PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_VALID_RANGES);
		if (bag == null)
		{
			// Creates an empty ranges bag when missing, so merely reading through getValidRanges
			// adds an entry to m_bag.
			m_bag.addItem(PropertyIDs.SI_VALID_RANGES, null, Property.BAG);
		}
		return new ValidRanges(m_bag.getPropertyBag(PropertyIDs.SI_VALID_RANGES));
	}

	public boolean hasValidValues()
	{
		PropertyBag props = m_bag.getPropertyBag(PropertyIDs.SI_VALID_VALUES);
		if (props == null)
		{
			return false;
		}
		else
		{
			return (props.getInt(PropertyIDs.SI_TOTAL) > 0);
		}
	}

	public IValidValues getValidValues()
	{
		PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_VALID_VALUES);
		if (bag == null)
		{
			// Same lazy creation as getValidRanges: reading the allowed values adds an empty bag
			// to m_bag.
			m_bag.addItem(PropertyIDs.SI_VALID_VALUES, null, Property.BAG);
		}
		return new ValidValues(m_bag.getPropertyBag(PropertyIDs.SI_VALID_VALUES));
	}

	public boolean getRequireRestart()
	{
		Object val;

		// A missing entry or one not holding a Boolean reads as false.
		Property obj = m_bag.getItem(PropertyIDs.SI_REQUIRES_RESTART);
		if (null == obj)
		{
			return false;
		}

		val = obj.getValue();
		if (val instanceof Boolean)
		{
			return ((Boolean) val).booleanValue();
		}
		return false;
	}

	public void setRequiresRestart(boolean requiresRestart)
	{
		m_bag.setProperty(PropertyIDs.SI_REQUIRES_RESTART, requiresRestart);
	}

	public Integer getOrder()
	{
		Object val;

		// A missing or non-Integer order reads as 0, so unset settings share order 0.
		Property obj = m_bag.getItem(PropertyIDs.SI_ORDER);
		if (null == obj)
		{
			return new Integer(0);
		}

		val = obj.getValue();
		if (val instanceof Integer)
		{
			return (Integer) val;
		}
		return new Integer(0);
	}

	public void setOrder(int order)
	{
		m_bag.setProperty(PropertyIDs.SI_ORDER, new Integer(order));
	}

	public Integer getGroup()
	{
		Object val;

		// Group uses the same fallback to 0 as getOrder.
		Property obj = m_bag.getItem(PropertyIDs.SI_GROUP);
		if (null == obj)
		{
			return new Integer(0);
		}

		val = obj.getValue();
		if (val instanceof Integer)
		{
			return (Integer) val;
		}
		return new Integer(0);
	}

	public void setGroup(int group)
	{
		m_bag.setProperty(PropertyIDs.SI_GROUP, new Integer(group));
	}

	public IConfigProperties setPropertiesValue()
	{
		// Stores a fresh bag as the value without the final, type or range checks of setValue, and
		// returns a wrapper whose writes go into that nested bag.
		PropertyBag bag = m_bag.addItem(PropertyIDs.SI_VALUE, null, Property.BAG).getPropertyBag();
		// mark the property as overridden, too
		Property prop = m_bag.getItem(PropertyIDs.SI_OVERRIDDEN); // this could be set
		if (prop == null)
		{
			prop = m_bag.addItem(PropertyIDs.SI_OVERRIDDEN, new Boolean(true), 0);
		}
		else
		{
			prop.setValue(new Boolean(true));
		}

		return new ConfigProperties(bag);
	}

	public Integer getConstructorArgIndex()
	{
		Property argIndex = m_bag.getItem(PropertyIDs.SI_CONSTRUCTOR_ARG_INDEX);
		if (argIndex == null)
		{
			return null;
		}

		// Returns null for a missing or non-Integer entry, so callers can tell no index apart from
		// index 0.
		Object val = argIndex.getValue();
		if (val instanceof Integer)
		{
			return (Integer) val;
		}
		else
		{
			return null;
		}
	}

	public void setConstructorArgIndex(Integer index)
	{
		m_bag.setProperty(PropertyIDs.SI_CONSTRUCTOR_ARG_INDEX, index);
	}


	public boolean getPersists()
	{
		return m_bag.getBoolean(PropertyIDs.SI_PERSISTS);
	}

	public void setPersists(boolean persists)
	{
		m_bag.setProperty(PropertyIDs.SI_PERSISTS, persists);
	}

	public String getDisplayName(Locale locale) throws SDKException
	{
		PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DISPLAY_NAME);
		if (bag != null)
		{
			try
			{
				// Any failure of the locale lookup, not only a missing entry, is reported as
				// PropertyNotFound for the display name.
				return bag.getString(locale);
			}
			catch (Exception e)
			{
				throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DISPLAY_NAME);
			}
		}
		else
		{
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DISPLAY_NAME);
		}
	}
	public String getDescription(Locale locale) throws SDKException
	{
		PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION);
		if (bag != null)
		{
			try
			{
				// Failures convert the same way as in getDisplayName, reported against the
				// description ID.
				return bag.getString(locale);
			}
			catch (Exception e)
			{
				throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
			}
		}
		else
		{
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
		}
	}

	public boolean getDefaultable()
	{
		return m_bag.getBoolean(PropertyIDs.SI_DEFAULTABLE);
	}

	public void setDefaultable(boolean defaultable)
	{
		m_bag.setProperty(PropertyIDs.SI_DEFAULTABLE, defaultable);
	}
}
