/*
 * Reads a 16-bit flag word, can mark the metafile as not renderable from it, and passes the word
 * to setTextAlign at render time.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class RecordFlags extends RecordBase
{
    protected int flags;
    
    boolean parse(Metafile mfi)
    {
    	try
    	{
    		flags = readUint16Value();
    	}
    	catch (IOException e)
    	{
    		return false;
    	}
    	// When the 0x100 bit is set the metafile is marked as not renderable, but parse still
    	// returns true, so reading carries on. For example, 0x0106 marks it and 0x0006 does not.
    	if ((flags & 0x100) != 0)
            mfi.markNotRenderable();
        return true;
    }

    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        return dc.setTextAlign(flags);
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(flags);
        return sb.toString();
    }
}
