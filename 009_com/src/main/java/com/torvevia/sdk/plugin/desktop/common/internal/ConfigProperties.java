package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class represents a set of ConfigProperty objects.
 */
public class ConfigProperties extends AbstractSDKSet implements IConfigProperties
{

	/**
	 * Children are counted under SI_TOTAL and identified by SI_NAME.
	 */
	public ConfigProperties(PropertyBag configPropertyBag)
	{
		super(configPropertyBag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, false);
	}

	/**
	 * @return the names of all the configuration properties.
	 */
	public String[] getPropNames()
	{
		try
		{
			// Names pass through a HashSet, so duplicates collapse and order is not kept. Any
			// failure while iterating yields an empty array.
			Set keyset = new HashSet();
			Iterator it = iterator();
			IConfigProperty obj;
			String name;
			while (it.hasNext())
			{
				obj = (IConfigProperty)it.next();
				name = obj.getName();
				keyset.add(name);
			}
			return (String[])keyset.toArray(new String[keyset.size()]);
		}
		catch (Throwable e)
		{
			return new String[0];
		}		
	}

	/**
	 * Adds a named property to the list of configuration properties.
	 * @param name The name of the property to add
	 * @return the added property if the property name did not already exist in the collection. 
	 * if the property name did exist in the collection then the already existing SDK object
	 * is returned.
	 */		
	public IConfigProperty addProp(String name)
	{
		// The name is looked up first, so an existing property is returned and nothing is added.
		IConfigProperty isdkobj = getProp(name);
		if (isdkobj==null)
		{
			isdkobj = (IConfigProperty)new ConfigProperty(new PropertyBag());
			isdkobj.setName(name);
			addNewObjectToCollection((com.dranetor.sdk.properties.internal.SDKBindableItem)isdkobj);
		}
		return isdkobj;
	}
	
	public boolean addProp(ConfigProperty prop)
	{
		return addNewObjectToCollection(prop);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.properties.internal.AbstractSDKSet#createCollectionObject(int)
	 */
	protected Object createCollectionObject(int index)
	{
		return new ConfigProperty((PropertyBag)m_bag.get(index));
	}

	/**
	* Gets an IConfigProperty object that is stored in the collection
	* @param name The name of the property
	* @return The IConfigProperty object stored in the collection at the name supplied
	*/		
	public IConfigProperty getProp(String name)
	{
		IConfigProperty prop;
		String propName;
		Iterator it = iterator();
		while (it.hasNext())
		{
			prop = (IConfigProperty)it.next();
			propName = prop.getName();
			if (propName.equals(name))
				return prop;
		}
		return null;
	}
	
	/**
	 * Walks nested collections breadth first, using configPropsArr as a queue. Final properties
	 * are skipped together with any children they hold. A nested collection is queued instead of
	 * being reset itself. Every other property gets its default value.
	 */
	protected void reset() throws SDKException
	{
		String[] propNames = null;
		ConfigProperties props = null;
		ConfigProperty prop = null;
		ArrayList configPropsArr = new ArrayList();

		configPropsArr.add(this);

		while (configPropsArr.size() > 0)
		{
			props = (ConfigProperties)configPropsArr.remove(0);
			propNames = props.getPropNames();
			for (int i=0; i<propNames.length; i++)
			{
				prop = (ConfigProperty)props.getProp(propNames[i]);

				Boolean isFinal = prop.getIsFinal();
				if (isFinal != null && isFinal.booleanValue())
				{
					continue;
				}

				Object value = prop.getValue();
				if (value instanceof ConfigProperties)
				{
					configPropsArr.add(value);
					continue;
				}

				Object val = prop.getDefaultValue();
				if (val != null)
				{
					// An exception here ends the reset with earlier properties already changed.
					prop.setValue(val);
				}
				else
				{
					// A missing default is only logged, and the property keeps its current value.
					LOG.error( "reset(): SI_DEFAULT_VALUE missing from ConfigProperty="+prop.getName() );
				}
			}
		}
	}

	private static final ILogger LOG = LoggerManager.getLogger( "com.dranetor.sdk.plugin.desktop.common.internal.ConfigProperties" );
}
