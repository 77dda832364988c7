/*
 * Base for records holding one size read with readSizeSwapped. WindowExtentRecord and
 * ViewportExtentRecord extend it and add render.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Dimension;
import java.io.IOException;

class SizeRecord extends RecordBase
{
    protected Dimension size;
 
    SizeRecord()
    {
    }
    
    boolean parse(Metafile mfi)
    {
    	try
    	{
    		size = readSizeSwapped();
    	}
    	catch (IOException e)
    	{
    		return false;
    	}
        return true;
    }
    
    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(size);
        return sb.toString();
    }
}
