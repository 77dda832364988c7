/*
 * Splits one 32-bit word into a flag and a value, then passes both to selectObject at render time.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class FlaggedIntRecord extends EmfRecord
{
	private boolean flag;
	private int value;

	boolean parse(Metafile mfi)
	{
		try
		{
			// The high bit carries the flag, the remaining bits the value.
			value = readInt32Value();
			// For example, 0x80000005 gives a flag of true and a value of 5, and 0x00000005 gives
			// false and 5. The mask always leaves the value non-negative.
			flag = (value & 0x80000000) != 0;
			value &= 0x7fffffff;
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}

    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        return dc.selectObject(flag, value);
    }

    public String describe()
    {
		StringBuffer sb = new StringBuffer();
		sb.append(flag).append(", ");
		sb.append(value);
		return sb.toString();
    }
}
