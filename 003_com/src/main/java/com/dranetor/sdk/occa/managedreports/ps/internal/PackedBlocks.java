/*
 * Keeps an ordered table of named byte ranges, each a name, start offset and length, that
 * describes how a byte body is split. addBlock appends entries, and serialize packs them as nested
 * URLPacker bags: an outer bag whose blocks entry holds a bag of entries keyed 0, 1, 2 and so on,
 * each with fname, soff and size. parse reads that form back, and readBlock hands one entry out
 * through holders the caller supplies.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.util.ArrayList;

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
	 * Appends the name to nameBuffer without clearing it and fills both Offset holders; for an
	 * index at or past the end it returns false and leaves all three untouched.
	 */
	public boolean readBlock(int i, StringBuffer nameBuffer, Offset offsetHolder, Offset sizeHolder)
	{
		boolean found = i < blocks.size();
		if (found)
		{
			BlockEntry blockentry = (BlockEntry) blocks.get(i);

			nameBuffer.append(blockentry.name);
			offsetHolder.offset = blockentry.offset;
			sizeHolder.offset = blockentry.size;
		}

		return found;
	}

	// Methods
	public void addBlock(String name, int offset, int size)
	{
		BlockEntry blockentry = new BlockEntry();
		blockentry.name = name;
		blockentry.offset = offset;
		blockentry.size = size;
		blocks.add(blockentry);
	}

	public boolean parse(String packed)
	{
		boolean found = true;
		URLUnpacker urlunpacker = new URLUnpacker();
		urlunpacker.initialize(packed);
		PropertyBag2 bag = new PropertyBag2();
		bag.load(urlunpacker);


		// Without a blocks entry, parse returns false and the existing table is kept.
		PropertyBag2 blocksBag = bag.getBag(KEY_BLOCKS);
		found = (null != blocksBag);
		if (found)
		{
			blocks.clear();
			// Reads entries 0, 1, 2 and so on, and stops at the first missing index, so a gap
			// drops every later entry. An entry without a name returns false after the table has
			// already been cleared and partly refilled.
			for (int i = 0; (bag = blocksBag.getBag(ReportPropertyIds.idFromName(("" + i)))) != null; i++)
			{
				BlockEntry blockentry = new BlockEntry();
				blockentry.name = bag.getString(KEY_FNAME);
				blockentry.offset = bag.getInt(KEY_SOFF);
				blockentry.size = bag.getInt(KEY_SIZE);
				if (null == blockentry.name)
				{
					return false;
				}

				blocks.add(blockentry);
			}

		}
		return found;
	}

	public String serialize()
	{
		PropertyBag2 bag = new PropertyBag2();
		URLPacker urlpacker = new URLPacker();
		bag = new PropertyBag2();
		int count = blocks.size();
		for (int j = 0; j < count; j++)
		{
			PropertyBag2 entryBag = new PropertyBag2();
			BlockEntry blockentry = (BlockEntry) blocks.get(j);

			entryBag.setValue(KEY_FNAME, blockentry.name);
			entryBag.setInt(KEY_SOFF, blockentry.offset);
			entryBag.setInt(KEY_SIZE, blockentry.size);


			// Each entry is packed to a string first. URLPacker URL-encodes string values when the
			// outer bag is packed, so the entry's own separators do not split the outer bag.
			bag.setValue(ReportPropertyIds.idFromName(("" + j)), (String) urlpacker.pack(entryBag));

		}

		String packedEntries = (String) urlpacker.pack(bag);

		bag = new PropertyBag2();
		bag.setValue(KEY_BLOCKS, packedEntries);
		return (String) urlpacker.pack(bag);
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

	/**
	 * Mutable int holder that lets readBlock return an offset and a size through its parameters.
	 */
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
