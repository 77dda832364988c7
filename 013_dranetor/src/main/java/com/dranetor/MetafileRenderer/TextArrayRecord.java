/*
 * Parses a record holding several text runs and draws each of them with drawText. parse reads a
 * bounds rectangle that it discards, then an alignment and two float spacings shared by all runs,
 * then a run count from the subclass, then each run's point, length, flags and bounds. A second
 * pass seeks back to each run's string data and reads it through the subclass's readText. Finally,
 * the flags decide whether the metafile is marked as using glyph indexes or as not renderable.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

abstract class TextArrayRecord extends EmfRecord
{
    private int count;
	private String strings[];
	private Point points[];
	private int flags[];
	private Rectangle bounds[];
    private int alignment;
    private float spacingX;
    private float spacingY;
    
    boolean parse(Metafile mfi)
    {
    	try
    	{
    		readBoundsRect();
    		alignment = readInt32Value();
    		spacingX = readFloat();
    		spacingY = readFloat();
            count = readCount();
            // A count above a quarter of the bytes left is rejected before any array is sized from
            // it.
            if (count > availableBytes() / 4)
                return false;
            // With a count of zero or less no arrays are made, and every loop below runs zero
            // times.
            if (count > 0)
            {
                strings = new String[count];
                points = new Point[count];
                flags = new int[count];
                bounds = new Rectangle[count];
                                
                int lengths[] = new int[count];
                int offsets[] = new int[count];
                int tmpOffsets[] = new int[count];
                for (int i = 0; i < count; i++)
                {
                    points[i] = readPoint();
                    lengths[i] = readInt32Value();
                    // The value captured here is what seek is given later to reach this run's
                    // string.
                    offsets[i] = remainingBytes();
                    flags[i] = readInt32Value();
                    bounds[i] = readBoundsRect();
                    tmpOffsets[i] = remainingBytes();
                }
                
                // Strings are read only after all run headers, so each one is reached by seeking
                // back to the position captured for it.
                for (int i = 0; i < count; i++)
                {
                    seek(offsets[i]);
                    strings[i] = readText(lengths[i]);
                }
            }
    	}
    	catch (IOException e)
    	{
    		return false;
    	}
        for (int i = 0; i < count; i++)
        {
            // A glyph-flagged run of exactly one character becomes an empty plain run, because the
            // XOR clears the 0x10 bit. For example, flags 0x12 with "A" become 0x02 with "".
            // Longer glyph-flagged runs mark the metafile instead.
            if ((flags[i] & 0x10) != 0 && strings[i].length() > 0)
            {
                if (strings[i].length() == 1)
                {
                    strings[i] = "";
                    flags[i] ^= 0x10;
                }
                else
                {
                    mfi.markUsesGlyphIndexes();
                    mfi.markNotRenderable();
                }
            }
        }
        
        // 8320 equals 0x2080, the same mask that TextHeaderRecord tests. Any run with one of these
        // bits set marks the metafile as not renderable, and the first match ends the scan.
        int i = 8320;

        for (int x = 0; x < count; x++)
        {
            if ((flags[x] & i) != 0)
            {
                mfi.markNotRenderable();
                break;
            }
        }
    
        return true;
    }

    /* Read the count of strings in this record. */
    abstract int readCount() throws IOException;
    
    /* Read a string of the given length. */
    abstract String readText(int chars) throws IOException;
    
    /**
     * Runs are drawn in array order, all with the same alignment and spacings, and render always
     * returns true.
     */
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        for (int i = 0; i < count; i++)
        {
            dc.drawText(strings[i],
                 points[i],
                 flags[i],
                 bounds[i],
                 alignment,
                 spacingX,
                 spacingY);   
        }
        return true;
    }
    
    /**
     * The output is the runs wrapped in braces, each run in its own braces as quoted text, point,
     * flags and bounds, followed by the alignment and the two spacings.
     */
    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append("{");
        for (int i = 0; i < count; i++)
        {
            if (i > 0)
                sb.append(", ");
            sb.append("{");
            sb.append("\"").append(strings[i]).append("\", ");
            sb.append(points[i]).append(", ");
            sb.append(flags[i]).append(", ");
            sb.append(bounds[i]);
            sb.append("}");
        }
        sb.append("}, ");
        sb.append(alignment).append(", ");
        sb.append(spacingX).append(", ");
        sb.append(spacingY);
        return sb.toString();
    }
}
