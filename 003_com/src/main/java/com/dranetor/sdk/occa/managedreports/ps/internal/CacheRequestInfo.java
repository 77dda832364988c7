/*
 * Parses a request URL once, in the constructor, into a property bag, and its getters only read
 * from that bag. An absent int property reads as 0, so isNeedInfo then returns false; an absent
 * string reads as null.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * Parses the URL request to deliver properties pertinent to the request
 */
public class CacheRequestInfo
{
	private String source = "";
	private PropertyBag2 bag = new PropertyBag2();

	public CacheRequestInfo(String url)
	{
		source = url;
		String decoded = UrlDecoder.decode(source);
		// The string is decoded before the split. For 'x?a=1' only 'a=1' is unpacked; with no '?'
		// lastIndexOf gives -1, so the whole decoded string is used.
		String stuff = decoded.substring(decoded.lastIndexOf('?') + 1);
        URLUnpacker bagStream = new URLUnpacker();
        bagStream.initialize(stuff);
        bag.load(bagStream);
	}

	public boolean isNeedInfo()
	{
		return bag.getInt(ReportPropertyIds.needInfo) > 0;
	}

	public String getSubReportNm()
	{
		return bag.getString(ReportPropertyIds.subReportNm);
	}

	public int getIndex()
	{
		return bag.getInt(ReportPropertyIds.index);
	}

	public String getDatabaseName()
	{
		return bag.getString(ReportPropertyIds.databaseName);
	}

	public String getServerName()
	{
		return bag.getString(ReportPropertyIds.serverName);
	}

	public String getCubeName()
	{
		return bag.getString(ReportPropertyIds.cubeName);
	}

	public String getConnectionString()
	{
		return bag.getString(ReportPropertyIds.connectionString);
	}

}
