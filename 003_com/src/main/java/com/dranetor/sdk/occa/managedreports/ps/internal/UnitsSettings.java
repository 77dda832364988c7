/*
 * Holds a units value in a property bag; the bag can be loaded from packed text, set directly
 * under the printPurpose key, and packed back by serialize.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

public class UnitsSettings
{

	private PropertyBag2 props;

	public UnitsSettings()
	{
		props = new PropertyBag2();
	}

	public void setUnitsPath( String server )
	{
		URLUnpacker source = new URLUnpacker();
		source.setReadToEnd( true );
		source.initialize( server );
		props.load( source );
	}

	public void setUnits( String digest )
	{
		props.setValue( ReportPropertyIds.printPurpose, digest );
	}

	public String getUnits()
	{
		return props.getString( ReportPropertyIds.printPurpose );
	}

	public String serialize()
	{
		return (String)new URLPacker().pack( props );
	}
}
