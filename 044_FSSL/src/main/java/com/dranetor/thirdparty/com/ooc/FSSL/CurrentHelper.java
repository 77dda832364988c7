package com.dranetor.thirdparty.com.ooc.FSSL;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;

/**
 * Helper of local interface <code>Current</code>.
 **/
public final class CurrentHelper
{
    public static String id()
    {
        return "IDL:ooc.com/FSSL/Current:1.0";
    }

    /**
     * A null reference gives null; a reference that is no <code>Current</code> is a BAD_PARAM.
     **/
    public static Current narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
    {
        if (obj == null)
            return null;
        if (obj instanceof Current)
            return (Current)obj;
        throw new BAD_PARAM();
    }
}
