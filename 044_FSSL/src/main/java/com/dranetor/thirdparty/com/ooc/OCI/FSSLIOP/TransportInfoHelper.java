// Stand-in for the ORB extension API's FSSLIOP transport information helper: narrows OCI transport
// information to FSSLIOP; that of another transport is a BAD_PARAM.
package com.dranetor.thirdparty.com.ooc.OCI.FSSLIOP;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;

public final class TransportInfoHelper
{
    public static String id()
    {
        return "IDL:ooc.com/OCI/FSSLIOP/TransportInfo:1.0";
    }

    public static TransportInfo narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
    {
        if (obj == null)
            return null;
        if (obj instanceof TransportInfo)
            return (TransportInfo)obj;
        throw new BAD_PARAM();
    }

    private TransportInfoHelper()
    {
    }
}
