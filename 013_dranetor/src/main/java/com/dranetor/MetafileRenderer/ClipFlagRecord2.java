/*
 * Reads one 16-bit value during parse and selects it through selectObject at render time,
 * returning that call's result. describe prints the value as a number.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

/**
 * Holds a 16-bit mode. render always passes false as selectObject's flag.
 */
class ClipFlagRecord2  extends RecordBase
{
    protected int mode;
    
    ClipFlagRecord2()
    {
    }
    
    boolean parse(Metafile mfi)
    {
    	try
    	{
    		mode = readUint16Value();
    	}
    	catch (IOException e)
    	{
    		return false;
    	}
        return true;
    }
    
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        return dc.selectObject(false, mode);
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(mode);
        return sb.toString();
    }
}
