/*
 * URL-decodes a group-sort string and unpacks the text after its last '?' into a property bag. Its
 * getters read back the group number, field name and sort direction; absent ints give 0 and an
 * absent field name gives null.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

public class GroupSortRequest
{
	private String source = "";
	private PropertyBag2 bag = new PropertyBag2();

	public GroupSortRequest(String groupSortStr)
	{
		source = groupSortStr;
		String decoded = UrlDecoder.decode(source);
		String stuff = decoded.substring(decoded.lastIndexOf('?') + 1);
        URLUnpacker bagStream = new URLUnpacker();
        bagStream.initialize(stuff);
        bag.load(bagStream);
	}

	public int getGroupNumber()
	{
		return bag.getInt(ReportPropertyIds.groupNumber);
	}

	public String getFieldName()
	{
		return bag.getString(ReportPropertyIds.fieldName);
	}

	public int getSortDirection()
	{
		return  bag.getInt(ReportPropertyIds.sortDirection);
	}
}
