/*
 * Decodes a URL-encoded string and unpacks it into a PropertyBag2 in the constructor. Database
 * logon details and subreport settings are then exposed as typed reads from that bag, and each
 * getter reads the bag again rather than caching.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

public class ServerInfo
{

	// Constructors
	public ServerInfo(String encodedString)
	{
		String s = UrlDecoder.decode(encodedString);
		URLUnpacker urlunpacker = new URLUnpacker();
		urlunpacker.initialize(s);

		// store is created by its field initializer, which runs before this constructor body, so
		// it is ready to load here.
		store.load(urlunpacker);
	}

	// Accessors
	public String getDbServerType()
	{
		return store.getString(ReportPropertyIds.dbServerType);
	}

	public String getDbServerName()
	{
		return store.getString(ReportPropertyIds.dbServerName);
	}

	public String getDbName()
	{
		return store.getString(ReportPropertyIds.dbName);
	}

	public String getDbUser()
	{
		return store.getString(ReportPropertyIds.dbUser);
	}

	public String getDbPassword()
	{
		return store.getString(ReportPropertyIds.dbPassword);
	}

	public String getSubReportName()
	{
		return store.getString(ReportPropertyIds.subReportName);
	}

	public boolean isReuseLogon()
	{
		return store.getBoolean(ReportPropertyIds.reuseLogon);
	}

	public int getLoginIndex()
	{
		return store.getInt(ReportPropertyIds.loginIndex);
	}

	// Data Members
	private PropertyBag2 store = new PropertyBag2();
}
