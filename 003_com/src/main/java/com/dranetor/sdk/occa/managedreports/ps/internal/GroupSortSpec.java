package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * Holds the group number, field name and sort direction of a group sort
 * and renders them as an encoded property bag.
 */
public class GroupSortSpec
{
	private String text = "";
	private PropertyBag2 bag = new PropertyBag2();

	/**
	 * Packs the bag and URL-encodes it. The result carries the same three keys GroupSortRequest
	 * reads.
	 */
	public String getEncodedBag()
	{
        URLPacker packer = new URLPacker();
        String result = (String) packer.pack(bag);
		return UrlEncoder.encode(result);
	}

	public void setGroupNumber(int x)
	{
		// Boxed to Integer so that getInt on the reading side can return it.
		bag.setValue(ReportPropertyIds.groupNumber, new Integer(x));
	}

	public void setFieldName(String s)
	{
		bag.setValue(ReportPropertyIds.fieldName, s);
	}

	public void setSortDirection(int dir)
	{
		bag.setValue(ReportPropertyIds.sortDirection, new Integer(dir));
	}
}
