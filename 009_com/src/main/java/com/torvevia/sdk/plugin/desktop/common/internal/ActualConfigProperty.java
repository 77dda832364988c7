/*
 * Wraps a PropertyBag that holds one configuration setting and reads and writes its fields by
 * PropertyIDs keys: name, value, default, final and overridden flags, valid values and ranges,
 * error details, and localized display name and description. setValue is the guarded write path:
 * it checks the final flag, then the value's type, then the valid values and ranges, stores the
 * value, and marks the setting overridden. A stored value that is itself a bag is handed back as
 * an ActualConfigProperties collection, so nested settings can be walked. assumeProperties copies
 * the current fields into a bag supplied by a collection and then switches m_bag to it, so later
 * writes land in that shared bag.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.foundation.exception.IException;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IValidRanges;
import com.torvevia.sdk.plugin.desktop.common.IValidValues;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Iterator;
import java.util.Locale;

public class ActualConfigProperty implements IActualConfigProperty, com.dranetor.sdk.properties.internal.SDKBindableItem
{
	/**
	 * Starts with an empty bag and no name, so every getter returns its absent-field default until
	 * fields are set.
	 */
	public ActualConfigProperty()
	{
		m_bag = new PropertyBag();
	}

   /**
    * Hands out the live bag rather than a copy; copyto writes straight into the destination's bag
    * through this accessor.
    */
   PropertyBag getPropBag(){
      return m_bag;
   }
   
	/**
	 * Adopts the caller's bag as the backing store and writes SI_NAME into it, replacing any name
	 * the bag already holds.
	 */
	public ActualConfigProperty(String propertyName, PropertyBag itemvalue)
	{
		m_bag = itemvalue;		
		setName(propertyName);
	}
   
   /**
    * Adopts the bag unchanged, without touching its name; the collection classes use this to wrap
    * bags that are already stored.
    */
   public ActualConfigProperty(PropertyBag bag)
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

	/**
	 * The fields are copied into the target before m_bag is swapped, so anything set before
	 * binding survives. The cast needs the target to be a PropertyBag; any other IProperties fails
	 * only after putAll has already run.
	 */
	public void assumeProperties(IProperties properties)
	{
		properties.putAll(m_bag);
		m_bag = (PropertyBag)properties;
	}

	public void copy(IProperties properties)
	{
		properties.putAll(m_bag);
	}

	public void copyto(ConfigProperty dest)
	{	
		dest.getPropBag().putAll(m_bag);
	}
	
	/**
	 * Copies only the value of one entry, with flags 0; when the source has no such entry, dest is
	 * left untouched.
	 */
	private void copyProperty(Integer propID, PropertyBag dest)
	{
		Property srcProp = (Property)m_bag.get(propID);
		if (srcProp != null)
			dest.addItem(propID, srcProp.getValue(), 0);
	}
	
	public Object getValue()
	{
		return getValue(PropertyIDs.SI_VALUE);
	}
	
	public Object getDefaultValue()
	{
		return getValue(PropertyIDs.SI_DEFAULT_VALUE);
	}
	
	/**
	 * Returns null when the entry is absent. A nested bag is wrapped in a new
	 * ActualConfigProperties on every call, and that wrapper shares the bag, so edits made through
	 * it change this setting.
	 */
	Object getValue(Integer prop)
	{
		Property item = m_bag.getItem(prop);
		if (item == null)
			return null;
		Object value = item.getValue();
		if(value instanceof PropertyBag)
			return new ActualConfigProperties((PropertyBag)value);	
		else
			return value;
	}

	public void setValue(Object value) throws SDKException
	{
		setValue(value, PropertyIDs.SI_VALUE);
	}
	
	public void setDefaultValue(Object value) throws SDKException
	{
		setValue(value, PropertyIDs.SI_DEFAULT_VALUE);
	}
	
	/**
	 * The final flag is checked first. A Boolean true, or any non-zero Integer, raises
	 * PropertyReadOnly; a flag of any other type is ignored.
	 */
	void setValue(Object value, Integer propId) throws SDKException
	{
		Property item = m_bag.getItem(PropertyIDs.SI_FINAL);
		if (item != null)
		{
			Object val = item.getValue();
			if (val instanceof Boolean)
			{
				boolean isFinal = ((Boolean)val).booleanValue();
				if (isFinal)
				{
					throw new SDKException.PropertyReadOnly( PropertyIDs.SI_CONFIG );
				}
			}
			else if (val instanceof Integer)
			{
				int isFinal = ((Integer)val).intValue();
				if (isFinal != 0)
				{
					throw new SDKException.PropertyReadOnly( PropertyIDs.SI_CONFIG );
				}
			}
		}
		
		// When a value is already stored, the new value must be non-null and of exactly the same
		// class. For example, a stored Integer rejects a Long even when the number is the same.
		item = m_bag.getItem(propId);
		if (item != null)
		{
			Class origClass = item.getValue().getClass();
			Class newClass = value.getClass();
			if (origClass != newClass)
				throw new SDKException.InvalidArg( "setValue(): Cannot change the value type." );
		}
		
		// The valid values are checked first, with equals; a match skips the range checks.
		boolean valueIsValid = false;
		if (hasValidValues())
		{
			IValidValues list = getValidValues();
			Iterator iter = list.iterator();
			while (iter.hasNext())
			{
				if (iter.next().equals(value))
				{	
					valueIsValid = true;
					break;
				}	
			}		
		}
		// The range checks run only for Double and Integer values. Doubles must fall strictly
		// inside a range, while Integers may sit on its bounds: with a range of 1 to 10, Integer
		// 10 passes but Double 10.0 fails. A value of any other type never matches a range.
		if (!valueIsValid && hasValidRanges())
		{
			IValidRanges list = getValidRanges();
			if (value instanceof Double)
			{
				Iterator iter = list.iterator();
				while (iter.hasNext())
				{
					ValidRange range = (ValidRange)iter.next();
					if (((Double)value).doubleValue() < range.getMaxDouble() &&
							((Double)value).doubleValue() > range.getMinDouble())
					{
						valueIsValid = true;
						break;
					}
				}
			}
			else if (value instanceof Integer)
			{
				Iterator iter = list.iterator();
				while (iter.hasNext())
				{
					ValidRange range = (ValidRange)iter.next();
					if (((Integer)value).intValue() <= range.getMaxInteger() &&
							((Integer)value).intValue() >= range.getMinInteger())
					{
						valueIsValid = true;
						break;
					}
				}
			}		
		}
		// A value is rejected only when at least one list or range exists. With neither, any value
		// of the matching type is accepted.
		if (!valueIsValid && (hasValidValues() || hasValidRanges()))
		{
			throw new SDKException.InvalidArg( "setValue(): Invalid value or value out of valid range." );
		}

		// item still holds the entry for propId fetched during the type check, so an existing
		// entry is updated in place rather than added again.
		if (item == null)
			item = m_bag.addItem(propId, value, 0);
		else
		{
			item.setValue(value);
		}
		// Every successful write, including one to the default value, sets SI_OVERRIDDEN to true.
		item = m_bag.getItem(PropertyIDs.SI_OVERRIDDEN);
		if (item == null)
			item = m_bag.addItem(PropertyIDs.SI_OVERRIDDEN, new Boolean(true), 0);
		else
			item.setValue(new Boolean(true));
	}

	/**
	 * Returns FALSE when the flag is absent, whereas getIsFinal returns null; that null lets
	 * callers tell an unset flag from a false one.
	 */
	public Boolean getIsOverridden()
	{
		Property prop = m_bag.getItem(PropertyIDs.SI_OVERRIDDEN);
		if(prop != null)
			return new Boolean(prop.getBoolean());
		return Boolean.FALSE;
	}
	
	
	public Boolean getIsFinal()
	{
		Property prop = m_bag.getItem(PropertyIDs.SI_FINAL);
		if(prop != null)
			return new Boolean(prop.getBoolean());
		return null;
	}
	
	
	public void setIsFinal(Boolean bool)
	{
		m_bag.setProperty(PropertyIDs.SI_FINAL, bool);
	}
	
	
	public String getName()
	{
		Property prop = m_bag.getItem(PropertyIDs.SI_NAME);
		if(prop != null)
			return prop.getString();
		return null;
	}
	
	public void setName(String name)
	{
		m_bag.setProperty(PropertyIDs.SI_NAME, name);
	}

	/**
	 * The error sub-bag is created only for a non-zero errorResId, so an id of 0 with no sub-bag
	 * records nothing. Once the sub-bag exists, both fields are overwritten, even with 0.
	 */
	public void setErrorInfo(Object badValue, int errorResId)
	{
		PropertyBag errorBag = m_bag.getPropertyBag(PropertyIDs.SI_ERROR_DESCRIPTION);
		if (errorBag == null && errorResId != 0)
		{
			Property item = m_bag.addItem(PropertyIDs.SI_ERROR_DESCRIPTION, null, Property.BAG);
			errorBag = item.getPropertyBag();
		}
		if (errorBag == null)
			return;
		
		errorBag.setProperty(PropertyIDs.SI_BAD_VALUE, badValue);
		errorBag.setProperty(PropertyIDs.SI_ERROR_ID, errorResId);
	}
	
	/**
	 * Removes the whole error sub-bag, including any serialized error string that getErrorString
	 * would read.
	 */
	public void clearErrorInfo()
	{
		m_bag.remove(PropertyIDs.SI_ERROR_DESCRIPTION);
	}
		
	/**
	 * Returns null when the sub-bag or the id is missing, or when the id is not an Integer.
	 */
	public Integer getErrorId()
	{
		PropertyBag errorBag = m_bag.getPropertyBag(PropertyIDs.SI_ERROR_DESCRIPTION);
		if (null==errorBag)
		{
			return null;
		}
			
		Property obj = errorBag.getItem(PropertyIDs.SI_ERROR_ID);

		if (null==obj)
			return null;

		Object val = obj.getValue();
			
		if (val instanceof Integer)
			return (Integer)val;
		else
			return null;
	}

	protected String getRawErrorString()
	{
		PropertyBag errorBag = m_bag.getPropertyBag(PropertyIDs.SI_ERROR_DESCRIPTION);
		if (null == errorBag)
		{
			return null;
		}
		return errorBag.getString( PropertyIDs.SI_ERROR_STRING);
	}

	public Object getBadValue()
	{
		PropertyBag errorBag = m_bag.getPropertyBag(PropertyIDs.SI_ERROR_DESCRIPTION);
		if (null==errorBag)
		{
			return null;
		}
			
		Property obj = errorBag.getItem(PropertyIDs.SI_BAD_VALUE);
		if (null==obj)
			return null;
		return obj.getValue();
	}
	
	/**
	 * True only when the sub-bag exists and its SI_TOTAL count is above zero, so an empty sub-bag
	 * counts as having no ranges.
	 */
	public boolean hasValidRanges()
	{
		PropertyBag props = m_bag.getPropertyBag(PropertyIDs.SI_VALID_RANGES);
		if (props == null)
			return false;
		return props.getInt(PropertyIDs.SI_TOTAL) > 0;
	}
	
	/**
	 * Calling this adds an empty ranges sub-bag when none exists, so even a read leaves an entry
	 * in m_bag. hasValidRanges stays false until SI_TOTAL rises above zero.
	 */
	public IValidRanges getValidRanges()
	{
		PropertyBag validRanges = m_bag.getPropertyBag(PropertyIDs.SI_VALID_RANGES);
		if (validRanges == null)
		{
			m_bag.addItem(PropertyIDs.SI_VALID_RANGES, null, Property.BAG);
		
		}
		return (IValidRanges)new ValidRanges(m_bag.getPropertyBag(PropertyIDs.SI_VALID_RANGES));
	}
	
	public boolean hasValidValues()
	{
		PropertyBag props = m_bag.getPropertyBag(PropertyIDs.SI_VALID_VALUES);
		if (props == null)
			return false;
		return props.getInt(PropertyIDs.SI_TOTAL) > 0;	
	}
	
	/**
	 * As with the ranges, an empty values sub-bag is created on first access.
	 */
	public IValidValues getValidValues()
	{
		PropertyBag validValues = m_bag.getPropertyBag(PropertyIDs.SI_VALID_VALUES);
		if (validValues == null)
		{
			m_bag.addItem(PropertyIDs.SI_VALID_VALUES, null, Property.BAG);
		}
		return (IValidValues)new ValidValues(m_bag.getPropertyBag(PropertyIDs.SI_VALID_VALUES));
	}
	
	/**
	 * Returns false when the entry is missing or not a Boolean.
	 */
	public boolean getRequireRestart()
	{
		Property obj = m_bag.getItem(PropertyIDs.SI_REQUIRES_RESTART);

		if (null==obj)
			return false;

		Object val = obj.getValue();
			
		if (val instanceof Boolean)
			return ((Boolean)val).booleanValue();
		else
			return false;
	}
	
	public void setRequiresRestart(boolean required)
	{
		m_bag.setProperty(PropertyIDs.SI_REQUIRES_RESTART, required);
	}

	/**
	 * Returns 0 when the entry is missing or not an Integer; getGroup below follows the same rule.
	 */
	public Integer getOrder()
	{
		Property obj = m_bag.getItem(PropertyIDs.SI_ORDER);

		if (null==obj)
			return new Integer(0);

		Object val = obj.getValue();
			
		if (val instanceof Integer)
			return (Integer)val;
		else
			return new Integer(0);
	}

	public Integer getGroup()
	{
		Property obj = m_bag.getItem(PropertyIDs.SI_GROUP);

		if (null==obj)
			return new Integer(0);

		Object val = obj.getValue();
			
		if (val instanceof Integer)
			return (Integer)val;
		else
			return new Integer(0);
	}
	/**
	 * Puts an empty bag under SI_VALUE, marks the setting overridden, and returns a collection
	 * over that bag for adding child settings. It bypasses setValue, so the final-flag, type and
	 * range checks do not apply here.
	 */
	public IActualConfigProperties setPropertiesValue()
	{
		//Creates a property bag under the value to hold the child properties.
		Property item = m_bag.addItem(PropertyIDs.SI_VALUE, null, Property.BAG);
		PropertyBag valueItem = item.getPropertyBag();

		Property prop = m_bag.getItem(PropertyIDs.SI_OVERRIDDEN);
		if (prop == null)
			prop = m_bag.addItem(PropertyIDs.SI_OVERRIDDEN, new Boolean(true), 0);
 		else
			prop.setValue(new Boolean(true));
		return (IActualConfigProperties)new ActualConfigProperties(valueItem);
	}
	
	/**
	 * Returns null when the index is missing or not an Integer.
	 */
	public Integer getConstructorArgIndex()
	{
		Property argIndex = m_bag.getItem(PropertyIDs.SI_CONSTRUCTOR_ARG_INDEX);
		if (argIndex == null)
			return null;
		Object val = argIndex.getValue();
		if (val instanceof Integer)
			return (Integer)val;
		
		return null;
	}
	
	public void setConstructorArgIndex(Integer index)
	{
		m_bag.setProperty(PropertyIDs.SI_CONSTRUCTOR_ARG_INDEX, index);
	}
	
	/**
	 * A missing localized sub-bag, or any exception from the locale lookup, is reported as
	 * PropertyNotFound for SI_ML_DISPLAY_NAME.
	 */
	public String getDisplayName(Locale locale) throws SDKException
	{
		PropertyBag propBag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DISPLAY_NAME);
		if (propBag != null)
		{
			try
			{
				return propBag.getString(locale);	
			}
			catch (Exception e)
			{
				throw new SDKException.PropertyNotFound( PropertyIDs.SI_ML_DISPLAY_NAME );	
			}
		}
		else
			throw new SDKException.PropertyNotFound( PropertyIDs.SI_ML_DISPLAY_NAME );
	}
	
	public String getDescription(Locale locale) throws SDKException
	{
		PropertyBag propBag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION);
		if (propBag != null)
		{
			try
			{
				return propBag.getString(locale);	
			}
			catch (Exception e)
			{
				throw new SDKException.PropertyNotFound( PropertyIDs.SI_ML_DESCRIPTION );
			}
		}
		else
			throw new SDKException.PropertyNotFound( PropertyIDs.SI_ML_DESCRIPTION );
	}
	
	/**
	 * Creates the localized sub-bag on first use, then stores the name under the given locale,
	 * replacing any earlier name for that locale.
	 */
	public void setDisplayName(String name, Locale locale)
	{
		PropertyBag propBag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DISPLAY_NAME);
		if (propBag == null)
		{
			Property displayNameProp = m_bag.addItem(PropertyIDs.SI_ML_DISPLAY_NAME, new Integer(0), Property.BAG);
			propBag = displayNameProp.getPropertyBag();
		}
		propBag.setProperty(locale, name);
	}
	
	public void setDescription(String description, Locale locale)
	{
		PropertyBag propBag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION);
		if (propBag == null)
		{
			Property descriptionProp = m_bag.addItem(PropertyIDs.SI_ML_DESCRIPTION, new Integer(0), Property.BAG);
			propBag = descriptionProp.getPropertyBag();
		}
		propBag.setProperty(locale, description);
	}

	/**
	 * The serialized error string takes priority. An IException gives its localized message, with
	 * any non-blank code appended, for example "Message (ABC)"; any other Throwable gives its
	 * localized message. Any failure along the way is swallowed, and the code falls back to the
	 * resource text for the error id, or null when there is no id.
	 */
	public String getErrorString(Locale locale)
	{
		String errorString = getRawErrorString();
		try {
			if ( errorString != null ) {
				Throwable t = IException.Factory.deserialize( errorString );
				if ( t instanceof IException ) {
					String errorCode = ((IException)t).getErrorCodeString();
					if ( errorCode == null || errorCode.trim().length() == 0 ) {
						return ((IException) t).getMessage( locale );
					}
					return new StringBuffer().append( ((IException) t).getMessage( locale ) ).append( " (" ).append( errorCode.trim() ).append( ")" ).toString();
				}
				return t.getLocalizedMessage();
			}
		} catch ( Throwable t ) {
		}

		// no deserializable error string, fall back to the error id
		Integer errorID = getErrorId();
		if ( errorID != null ) {
			return ServerMsgResourcesBundle.getString(errorID.toString(), locale);
		}
		return null;
	}
	
	/**
	 * Reads SI_ACCEPT_VALUE straight from the bag.
	 */
	public boolean isValueAccepted()
	{
		return m_bag.getBoolean(PropertyIDs.SI_ACCEPT_VALUE);
	}
	
   /**
    * The backing store for every field. It is package-visible, so subclasses and the collection
    * classes in this package read and write it directly.
    */
   PropertyBag m_bag;
}
