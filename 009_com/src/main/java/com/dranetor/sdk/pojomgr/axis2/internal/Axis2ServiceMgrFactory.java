package com.dranetor.sdk.pojomgr.axis2.internal;

import com.dranetor.sdk.pojomgr.internal.IPOJOMgr;

/**
 * Hands out the POJO manager that makes POJOs with the Axis2 engine. One manager is shared, so
 * its per-cluster configuration cache is shared too.
 */
public class Axis2ServiceMgrFactory
{
    private static IPOJOMgr s_pojoMgr;

    public static synchronized IPOJOMgr getPOJOMgr()
    {
        if (s_pojoMgr == null)
        {
            s_pojoMgr = new Axis2ServiceMgr();
        }
        return s_pojoMgr;
    }
}
