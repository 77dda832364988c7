package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.util.ArrayList;

/**
 * Index of named byte ranges (name, start offset, size) within one shared data buffer. serialize
 * and parse use the same three keys, nested under "blocks".
 */
class PackedBlocks
{

	// Constructors
	public PackedBlocks()
	{
		blocks = new ArrayList();
	}

	// Accessors
	public int size()
	{
		return blocks.size();
	}

	/**
	 * Fills the caller's buffer and the two Offset holders for entry i. Returns false and leaves
	 * them untouched when i is past the end. A negative i throws.
	 */
	public boolean readBlock(int i, StringBuffer stringbuffer, Offset offset, Offset offset1)
	{
		boolean flag = i < blocks.size();
		if (flag)
		{
			BlockEntry blockentry = (BlockEntry) blocks.get(i);

			stringbuffer.append(blockentry.name);
			offset.offset = blockentry.offset;
			offset1.offset = blockentry.size;
		}

		return flag;
	}

	// Methods
	public void addBlock(String s, int i, int j)
	{
		BlockEntry blockentry = new BlockEntry();
		blockentry.name = s;
		blockentry.offset = i;
		blockentry.size = j;
		blocks.add(blockentry);
	}

	public boolean parse(String s)
	{
		boolean flag = true;
		URLUnpacker urlunpacker = new URLUnpacker();
		urlunpacker.initialize(s);
		PropertyBag2 propertybag2 = new PropertyBag2();
		propertybag2.load(urlunpacker);


		PropertyBag2 bag2 = propertybag2.getBag(KEY_BLOCKS);
		flag = (null != bag2);
		if (flag)
		{
			// The existing entries are kept when the "blocks" bag is missing.
			blocks.clear();
			// Entries are read under the consecutive ids "0", "1", and so on. The first missing
			// index ends the list, so a gap drops every later entry.
			for (int i = 0; (propertybag2 = bag2.getBag(ReportPropertyIds.idFromName(("" + i)))) != null; i++)
			{
				BlockEntry blockentry = new BlockEntry();
				blockentry.name = propertybag2.getString(KEY_FNAME);
				blockentry.offset = propertybag2.getInt(KEY_SOFF);
				blockentry.size = propertybag2.getInt(KEY_SIZE);
				// An entry without a name fails the whole parse, but the entries already added
				// stay in the list, which was cleared above.
				if (null == blockentry.name)
				{
					return false;
				}

				blocks.add(blockentry);
			}

		}
		return flag;
	}

	public String serialize()
	{
		PropertyBag2 propertybag2 = new PropertyBag2();
		URLPacker urlpacker = new URLPacker();
		propertybag2 = new PropertyBag2();
		int i = blocks.size();
		for (int j = 0; j < i; j++)
		{
			PropertyBag2 propertybag2a = new PropertyBag2();
			BlockEntry blockentry = (BlockEntry) blocks.get(j);

			propertybag2a.setValue(KEY_FNAME, blockentry.name);
			propertybag2a.setInt(KEY_SOFF, blockentry.offset);
			propertybag2a.setInt(KEY_SIZE, blockentry.size);


			// Each entry is packed to a string and stored under its index. This gives three
			// levels: the entry, the list of entries, and the outer "blocks" key.
			propertybag2.setValue(ReportPropertyIds.idFromName(("" + j)), (String) urlpacker.pack(propertybag2a));

		}

		String s = (String) urlpacker.pack(propertybag2);

		propertybag2 = new PropertyBag2();
		propertybag2.setValue(KEY_BLOCKS, s);
		return (String) urlpacker.pack(propertybag2);
	}

	// Static Data Members
	private static Integer KEY_BLOCKS = ReportPropertyIds.idFromName("blocks");
	private static Integer KEY_FNAME = ReportPropertyIds.idFromName("fname");
	private static Integer KEY_SOFF = ReportPropertyIds.idFromName("soff");
	private static Integer KEY_SIZE = ReportPropertyIds.idFromName("size");

	// Data Members
	private ArrayList blocks;

	private static class BlockEntry
	{

		// Data Members
		String name;
		int offset;
		int size;

		// Constructors
		public BlockEntry()
		{
		}

	}

	public static class Offset
	{

		// Data Members
		int offset;

		// Constructors
		public Offset()
		{
		}

	}

}
