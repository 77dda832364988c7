/*
 * Reads two integers from a record and, when rendered, shifts the device context's clip region by
 * them; describe prints them as text.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class IntPairRecord2 extends RecordBase
{
    protected int firstValue;
    protected int secondValue;
    
    boolean parse(Metafile loader)
    {
        try
        {
            // the second value is stored first
            this.secondValue = this.readInt16Value();
            this.firstValue = this.readInt16Value();
            return true;
        }
        catch (IOException e)
        {
            // On a read failure parse returns false, and a failure on the second read leaves
            // secondValue already set.
            return false;
        }
    }

    public boolean render(MetafileDeviceContext deviceContext,int index)
    {
        // Returns offsetClip's own result rather than a fixed true, so this render can report
        // failure.
        return deviceContext.offsetClip(firstValue, secondValue);
    }

    public String describe()
    {
        StringBuffer b = new StringBuffer();
        // Output is firstValue then secondValue, e.g. "3, -7", the reverse of the order they were
        // read.
        b.append(firstValue).append(", ");
        b.append(secondValue);
        return b.toString();
    }   
}
