/*
 * Parses a text record into fields inherited from TextRecord: a position, a 16-bit length, a
 * 16-bit option word stored in spacing, an optional clip rectangle and the text. It then marks the
 * metafile according to the option bits.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class TextHeaderRecord extends TextRecord
{    
    TextHeaderRecord()
    {
        super();
    }
    
    boolean parse(Metafile mfi)
    {
    	try
    	{
    		position = readPointSwapped();
    		int length = readUint16Value();
    		spacing = readUint16Value();
    
    		// The clip rectangle is present only when the 2 or 4 bit of spacing is set. For
    		// example, spacing 4 reads it and spacing 0x10 does not.
    		if ((spacing & 6) != 0)
    			clip = readRect16();
    		text = readCString(length);
    	}
    	catch (IOException e)
    	{
    		return false;
    	}
        if ((spacing & 0x10) != 0 && text.length() > 0)
        {
            mfi.markUsesGlyphIndexes();
            mfi.markNotRenderable();
        }
        // This is the same mask as the 8320 in TextArrayRecord.
        if ((spacing & 0x2080) != 0)
            mfi.markNotRenderable();
        return true;
    }
}
