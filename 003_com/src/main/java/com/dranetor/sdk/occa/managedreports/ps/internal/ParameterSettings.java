/*
 * Collects parameter settings in a property bag through setters that each write one fixed key.
 * serialize packs the bag with URLPacker and URL-encodes the packed text.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

public class ParameterSettings
{
	private String			label;
	private PropertyBag2	settings;

	public ParameterSettings()
	{
		label	= "";
		settings = new PropertyBag2();
	}

	public String serialize()
	{
		// The packer's result is cast to String, so packing a bag must yield text.
		String result = (String)new URLPacker().pack( settings );
		return UrlEncoder.encode ( result );
	}

	public void setTitle( String v ) {
		settings.setValue( ReportPropertyIds.dbName, v );
	}

	public void setLength( int v ) {
		settings.setValue( ReportPropertyIds.loginIndex, new Integer( v ) );
	}

	public void setPrompt( String v ) {
		settings.setValue( ReportPropertyIds.dbPassword, v );
	}

	public void setDescription( String v ) {
		settings.setValue( ReportPropertyIds.dbServerName, v );
	}
	public void setHelpText( String v ) {
		settings.setValue( ReportPropertyIds.dbServerType, v );
	}

	public void setDefaultValue( String v ) {
		settings.setValue( ReportPropertyIds.subReportName, v );
	}

	public void setName( String v ) {
		settings.setValue( ReportPropertyIds.dbUser, v );
	}

	public void setRequired( boolean v ) {
		// The boolean is autoboxed, so this key holds a Boolean, while setLength stores an
		// Integer.
		settings.setValue( ReportPropertyIds.reuseLogon, v );
	}
}
