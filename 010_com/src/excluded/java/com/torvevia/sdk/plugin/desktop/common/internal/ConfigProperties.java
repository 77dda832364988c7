/*
 * Keeps a named set of configuration properties stored in a PropertyBag and handled through
 * AbstractSDKSet, with SI_TOTAL as the count key and SI_NAME as the name key. A property's value
 * may itself be a nested ConfigProperties, so sets form a tree. Name lookups scan the set in
 * order, and the two reset methods walk that tree to put non-final values back to defaults.
 */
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
import java.util.Iterator;

public class ConfigProperties extends AbstractSDKSet implements IConfigProperties 
{
    static private final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.common.internal.ConfigProperties");

	/**
	 * @param bag
	 */
	public ConfigProperties(PropertyBag bag)
	{
		super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, false);
	}

	public String[] getPropNames()
	{
        try
        {
			// Create a new key list and return it when we're done
	        ArrayList keys = new ArrayList();
       
			// walk thru the props and collect their names	
	    	Iterator it = this.iterator();
	    	while(it.hasNext())
	    	{
	    		IConfigProperty obj = (IConfigProperty)it.next();	    	
	    		String name = obj.getName(); 
		    			
		        // Put the prop names into the list
                keys.add(name);
	    	}
	    
	    	return (String[])(keys.toArray(new String[keys.size()]));
	    }
        catch (Throwable t)
		{
        }

		// If there's an error for some reason return an empty array
		return new String[0];        			
	}

	/**
	 * Get-or-add: a name already present returns the existing instance, so repeated calls with one
	 * name add nothing.
	 */
	public IConfigProperty addProp(String name)
	{
		IConfigProperty prop = getProp(name);
        // If we didn't find it create an instance and add it in. 
		if( prop == null )
        {
            prop = new ConfigProperty( new PropertyBag() );
            prop.setName( name );
            addNewObjectToCollection(prop);
        }
		
		return prop;
	}
	
    /**
     * Adds src as given without checking its name; the result is whatever addNewObjectToCollection
     * reports.
     */
    public boolean addProp( ConfigProperty src )
    {
    	return addNewObjectToCollection( src );
    }

	protected Object createCollectionObject( int index )
	{
		// Builds the element for position index by wrapping the nested PropertyBag held there in
		// m_bag.
		return new ConfigProperty( (PropertyBag) m_bag.get( index ) );
	}

	/**
	 * Returns the first property whose name equals name, or null when none does.
	 */
	public IConfigProperty getProp(String name)
	{
    	Iterator it = this.iterator();
    	while(it.hasNext())
    	{
    		IConfigProperty prop = (IConfigProperty)it.next();
	    	String propName = prop.getName();
	    	if(propName.equals(name))
	    	{
	    		return prop;
	    	}
	    }
		return null;
	}	
	
	protected void reset()
	throws SDKException
	{
		String[] propNames = null;
		ConfigProperties props = null;
		ConfigProperty prop = null;

		// Create an array of configProperties that are used to traverse through the props set  
		ArrayList configPropsArr = new ArrayList();
		// FIFO work list of sets still to reset; starting with this set and taking with remove(0)
		// makes the walk breadth-first: this set, then its nested sets, then theirs.
		configPropsArr.add( this );	
			
		while( configPropsArr.size() > 0 )
		{
			props = (ConfigProperties)configPropsArr.remove(0);
			
			// walk thru the props and look for properties that define sub-props	
			propNames = props.getPropNames();

            for( int i = 0; i < propNames.length; i++ )
	    	{
        		prop = (ConfigProperty)props.getProp(propNames[i]);
	    	    // A final property is skipped whole, so a nested set held by a final property is
	    	    // never queued or reset.
	    	    if( prop.isFinal() )
	                continue;

	    		// set value back to default 
	            Object value = prop.getValue();
	            if( value instanceof ConfigProperties )
	            {
	    			// A nested set gets no default itself; its own properties are reset when it
	    			// comes off the list.
	    			configPropsArr.add( value );
	            }
	            else
	            {
	            	// prop's values must be set back to default
	                Object val = prop.getDefaultValue();
	    			// With no default the value is left unchanged and only an error is logged.
	    			if( val != null )
	    	        {
	    	        	prop.setValue( val );	        	
	    	        }
		    		else
		    		{
		    			LOG.error( "reset(): SI_DEFAULT_VALUE missing from ConfigProperty=" + prop.getName() );
		    		}
			    }	        		
			}
		}
	}


	/**
	 * Resets only properties present in both sets, taking each default from source rather than
	 * from this set; names that source lacks keep their values.
	 */
	public void reset(IConfigProperties source)
	throws SDKException
	{
		String[] sourcePropsNames = source.getPropNames();
		
        for( int i = 0; i < sourcePropsNames.length; i++ )
    	{
            IConfigProperty sourceProp = source.getProp(sourcePropsNames[i]);
            IConfigProperty destProp = this.getProp(sourcePropsNames[i]);
            if (destProp == null) continue;	            	
            if( destProp.isFinal() )
                continue;
    		
            // Requires source's properties to be ConfigProperty instances, since the default is
            // read through that class.
            Object sourceValue = ((ConfigProperty)sourceProp).getDefaultValue();
            if(sourceValue == null)
    		{
    			LOG.error( "reset(IConfigProperties source): SI_DEFAULT_VALUE missing from ConfigProperty=" + sourceProp.getName() );
    		}
	        else
	        {            	
	            Object destValue = destProp.getValue();
    			
    			// When both the source default and the current value are sets, the current set is
    			// reset in place from the source set instead of being replaced. For example, if
    			// this set's x holds D and source's x defaults to S, the code calls D.reset(S) and
    			// D stays the same object.
    			if( sourceValue instanceof IConfigProperties && 
    				destValue != null && destValue instanceof IConfigProperties)
    			{
    				((ConfigProperties)destValue).reset( (IConfigProperties)sourceValue );
    			}
    			else
    			{
    				destProp.setValue(sourceValue);
    			}
		    }
    	}
    }
	        
    
}
