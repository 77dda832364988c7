package com.dranetor.MetafileRenderer;

import java.awt.Color;
import java.io.IOException;

/**
 * Holds the style (kept as width), colour and hatch (kept as style) of a WMF brush, read in
 * that order.
 */
class PenRecord  extends RecordBase
{
    private int width;
    private Color color;
    private int style;
    
    PenRecord()
    {        
    }
    
    boolean parse(Metafile mfi)
    {
    	try
    	{
    		// Width, colour and style must be read in this order to match the stream.
    		width = readUint16Value();
    		color = readColor();
    		style = readUint16Value();
    	}
    	catch (IOException e)
    	{
    		return false;
    	}
        return true;
    }
    
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        // The brush style goes in the second position of createBrushSlot, with slot -1 (the first
        // free slot) as in CyanBrushRecord.
        dc.createBrushSlot(-1, width, color, style);
        return true;
    }
    
    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(width).append(", ");
        sb.append(color).append(", ");
        sb.append(style);
        return sb.toString();
    }
}
