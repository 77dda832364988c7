/*
 * Wraps one destination's property bag and reads and writes its prog ID, per-user delivery flag
 * and schedule options. It also hands out list views over its formats, plug-in artifact formats
 * and static documents. copyToPlugin and setFromPlugin move the schedule options between this bag
 * and a destination plug-in's bag, passing a copy() of the nested bag rather than the bag itself.
 * Cleanup reads and writes go to the SchedulingInfo given at construction, which Destinations
 * passes to every destination it creates. Destinations.add calls initialize on each new
 * destination.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.IDestinationFormats;
import com.dranetor.sdk.occa.infostore.IDestinationPluginArtifactFormats;
import com.dranetor.sdk.occa.infostore.IDestinationStaticDocuments;
import com.dranetor.sdk.occa.infostore.IDestinationPlugin;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class Destination implements IDestination
{
	static final Integer SI_PROGID = PropertyIDs.SI_PROGID;

	private PropertyBag propertyBag;
	
	public Destination( PropertyBag cbProperties, SchedulingInfo scheduleInfo )
	{
		super();
		propertyBag = cbProperties;
		// Destinations hands the same SchedulingInfo to each of its destinations, so setCleanup on
		// one destination shows through isCleanup of every other destination in that collection.
		cleanupOptions = scheduleInfo;
	}
	
	public String getName() 
	{
		return propertyBag.getString( SI_PROGID );
	}

	public void setName(String progID)
	{
		propertyBag.addItem( SI_PROGID, progID, 0 );
	}

	public boolean isDeliverPerUser() 
	{
		return propertyBag.getBoolean( PropertyIDs.SI_DELIVER_PER_USER );
	}

	public void setDeliverPerUser(boolean deliverPerUser)
	{
		propertyBag.setProperty(PropertyIDs.SI_DELIVER_PER_USER, deliverPerUser);
	}

	public boolean isSystemDefaultOptionsUsed() 
	{
		PropertyBag bag = propertyBag.getPropertyBag( PropertyIDs.SI_DEST_SCHEDULEOPTIONS );
		
		// true only when the schedule options bag is missing or empty,
		// i.e. no user defined schedule options are present.
		return ( bag == null ) || (bag.size() <= 0);
	}
	
	public IProperties properties() 
	{
		return (IProperties) propertyBag;
	}

	public void copyToPlugin( IDestinationPlugin plugin ) throws SDKException
	{
		IProperties destBag = properties();
		IProperties pluginBag = plugin.properties();

		// Get & do a sanity check on the prog ID.
		IProperty propertyToCopy = destBag.getProperty( SI_PROGID );
		// A missing or empty prog ID in this bag is raised as a runtime exception; a prog ID that
		// differs from the plug-in's is raised further down as a checked SDKException.
		if ( propertyToCopy == null )
			throw new SDKRuntimeException.PropertyNotFound( SI_PROGID );
		String progID = (String) propertyToCopy.getValue();
		if ( (progID == null) || (progID.length() == 0) )
			throw new SDKRuntimeException.UnexpectedValue( SI_PROGID, progID );

		// The plugin must have the same prog ID.
		propertyToCopy = pluginBag.getProperty( SI_PROGID );
		if ( propertyToCopy == null )
			throw new SDKRuntimeException.PropertyNotFound( SI_PROGID );
		String pluginProgID = (String) propertyToCopy.getValue();
		// Case is ignored, so "A.B" and "a.b" match; a null plug-in prog ID makes equalsIgnoreCase
		// return false and throws.
		if ( !progID.equalsIgnoreCase(pluginProgID) )
		{
			throw new SDKException.UnexpectedValue( SI_PROGID, pluginProgID );
		}

		// -----
		// ok, the checks for basic data consistency pass. now try to make a copy.
		// -----

			propertyToCopy = 
				destBag.getProperty( PropertyIDs.SI_DEST_SCHEDULEOPTIONS );
			// Only the schedule options are copied. When this destination has none, the plug-in's
			// entry is removed, so the plug-in's schedule options end up matching this bag in both
			// cases.
			if ( propertyToCopy != null )
			{
				pluginBag.setProperty( 
					PropertyIDs.SI_DEST_SCHEDULEOPTIONS,
					((PropertyBag)propertyToCopy.getValue()).copy());
			}
			else
			{
				pluginBag.remove( PropertyIDs.SI_DEST_SCHEDULEOPTIONS );
			}
		
	}

	public void setFromPlugin( IDestinationPlugin plugin ) throws SDKException
	{
		IProperties pluginBag = plugin.properties();
		IProperties destBag = properties();
		
		IProperty property = null;
		
		// check properties that must pass checks
		property = pluginBag.getProperty( SI_PROGID );

		if ( property == null )
		{
			throw new SDKException.PropertyNotFound( SI_PROGID );
		}

		// finally switch the values over
			destBag.setProperty( SI_PROGID, property.getValue() );
		


		// set the schedule options
			property = 
				pluginBag.getProperty( PropertyIDs.SI_DEST_SCHEDULEOPTIONS );
			if ( property != null )
			{
				// A copy is stored, so later changes to the plug-in's options bag do not reach
				// this destination through this entry.
				destBag.setProperty( 
					PropertyIDs.SI_DEST_SCHEDULEOPTIONS,
					((PropertyBag)property.getValue()).copy());
			}
			else
			{
				destBag.remove( PropertyIDs.SI_DEST_SCHEDULEOPTIONS );
			}
		
	}

	public boolean isCleanup() throws SDKException
	{
		return cleanupOptions.isCleanup();
	}
	
	public void setCleanup( boolean cleanup ) throws SDKException
	{
		cleanupOptions.setCleanup( cleanup );
	}
	
	public void clear()
	{
		// The existing entry is removed before the empty options bag is added.
		// initialize adds without removing.
		propertyBag.remove( PropertyIDs.SI_DEST_SCHEDULEOPTIONS );
		propertyBag.addItem(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, null,
					Property.BAG);
	}
	
	public IDestinationFormats getDestinationFormats() throws SDKException
	{
		// Each call builds a new wrapper over the same array in the bag, so entries added through
		// one wrapper are seen by the next.
		return new DestinationFormats( arrayBag( PropertyIDs.SI_DESTINATION_FORMATS ), cleanupOptions );
	}
	
	public IDestinationPluginArtifactFormats getDestinationPluginArtifactFormats() throws SDKException
	{
		return new DestinationPluginArtifactFormats( arrayBag( PropertyIDs.SI_DESTINATION_PLUGIN_FORMATS ) );
	}
	
	public IDestinationStaticDocuments getDestinationStaticDocuments() throws SDKException
	{
		return new DestinationStaticDocuments( arrayBag( PropertyIDs.SI_DESTINATION_STATIC_DOCUMENTS ) );
	}
	
	/**
	 * The array under id in this destination's bag, made empty on first use.
	 */
	private PropertyBag arrayBag( Integer id )
	{
		PropertyBag bag = propertyBag.getPropertyBag( id );
		if ( bag == null )
		{
			bag = propertyBag.addArray( id ).getPropertyBag();
		}
		return bag;
	}
	
	void initialize() 
	{
		// Destinations.add calls this once, right after giving the new bag its prog ID, to add the
		// schedule options entry.
		propertyBag.addItem(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, null,
						Property.BAG);
	}


	/**
	 * Set in the constructor and never reassigned; isCleanup and setCleanup delegate to it.
	 */
	private SchedulingInfo cleanupOptions;
	
}
