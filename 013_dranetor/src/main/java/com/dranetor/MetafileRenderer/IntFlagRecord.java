/*
 * Reads a 16-bit value and passes it to setFillMode at render time, returning that call's result.
 * PolyFillModeRecord makes the same call with a 32-bit read.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class IntFlagRecord  extends RecordBase
{
    protected int flag;
    
    IntFlagRecord()
    {
    }
    
    boolean parse(Metafile mfi)
    {
    	try
    	{
    		flag = readUint16Value();
    	}
    	catch (IOException e)
    	{
    		return false;
    	}
        return true;
    }
    
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        return dc.setFillMode(flag);
    }
    
    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(flag);
        return sb.toString();
    }
}
