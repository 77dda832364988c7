/*
 * Keeps level options and a level key in a property bag. load replaces all entries from a packed
 * string, the setters add or overwrite one entry each, and toBagString packs the bag again.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

public class LevelOptions
{
	private PropertyBag2 bag = new PropertyBag2();

	public void load(String s)
	{
		URLUnpacker stream = new URLUnpacker();
        stream.initialize(s);
        bag.load(stream);
	}

	public String toBagString()
	{
        URLPacker packer = new URLPacker();
        return (String) packer.pack(bag);
	}

	public void setLevelOptions(int x)
	{
		bag.setInt(ReportPropertyIds.levelOptions, x);
	}

	public void setLevelKey(String levelKey)
	{
		bag.setValue(ReportPropertyIds.levelKey, levelKey);
	}
}
