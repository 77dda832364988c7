package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperty;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ActualConfigProperties extends AbstractSDKSet implements IInternalActualConfigProperties
{

	/**
	 * @param bag
	 */
	public ActualConfigProperties(PropertyBag bag)
	{
		// Entries are counted through SI_TOTAL and identified by SI_NAME.
		super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, false);
	}

	/**
	 * Names pass through a HashSet, so duplicates collapse and iteration order is not kept. Any
	 * Throwable during the walk yields an empty array instead of an exception.
	 */
	public String[] getPropNames()
	{
        try
        {
			// Create a new key set and return it when we're done
			Set keyset = new HashSet();
       
			// walk thru the props and collect their names	
	    	Iterator it = this.iterator();
	    	while(it.hasNext())
	    	{
				// Get the prop and put the prop name into the keyset
	    		IActualConfigProperty obj = (IActualConfigProperty)it.next();
	    		String name = obj.getName(); 
		    			
	    		keyset.add(name);
	    	}
	    
	    	return (String[])(keyset.toArray(new String[keyset.size()]));
	    }
        catch (Throwable t)
		{
        }

		// If there's an error for some reason return an empty array
		return new String[0];        			
	}

	public IActualConfigProperty addProp(String name)
	{
	    ActualConfigProperty prop = new ActualConfigProperty( new PropertyBag() );
        prop.setName( name );
		// A false result means a property with this name already exists. The new instance is
		// discarded and the existing one returned, so this never creates a duplicate name.
		if( addNewObjectToCollection(prop) )
        	return prop;
    	else // prop not added , there is a prop with same name existing
    	{
    		return (ActualConfigProperty)get( name );
    	}
	}
	
    public boolean addProp( ActualConfigProperty src )
    {
    	return addNewObjectToCollection( src );
    }

	protected Object createCollectionObject( int index )
	{
		return new ActualConfigProperty( (PropertyBag) m_bag.get( index ) );
	}
	
	public IActualConfigProperty getProp(String name)
	{
    	Iterator it = this.iterator();
    	while(it.hasNext())
    	{
	    	IActualConfigProperty prop = (IActualConfigProperty)it.next();
	    	String propName = prop.getName();
	    	// Linear scan with an exact, case-sensitive match. Returns null when no entry has the
	    	// name.
	    	if(propName.equals(name))
	    	{
	    		return prop;
	    	}
    	}
		return null;
	}
}
