package com.dranetor.sdk.pojomgr.internal;

import com.dranetor.sdk.pojomgr.axis2.internal.Axis2ServiceMgrFactory;

/**
 * Hands out the POJO manager: the one that makes POJOs with the Axis2 engine over the platform
 * transport.
 */
public class POJOMgrFactory
{
    public static IPOJOMgr getPOJOMgr()
    {
        return Axis2ServiceMgrFactory.getPOJOMgr();
    }
}
