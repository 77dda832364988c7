// Stand-in for the ORB extension API's FSSLIOP acceptor factory, kept beside FSSL because it takes the
// FSSL manager: the "fssliop" protocol (profile tag 20) in the ORB's acceptor factory registry, which
// lets POA managers be configured with FSSLIOP acceptors. An accepted connection is secured with the
// manager's context that the acceptor configuration's "context" parameter names.
package com.dranetor.thirdparty.com.ooc.OCI.FSSLIOP;

import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.com.ooc.FSSL.Manager;
import com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.NoContext;
import com.dranetor.thirdparty.com.ooc.FSSL.Manager_impl;
import com.dranetor.thirdparty.com.ooc.OCI.AccFactory;
import com.dranetor.thirdparty.com.ooc.OCI.Param;
import com.dranetor.thirdparty.org.omg.CORBA.NO_PERMISSION;

import java.net.Socket;

public final class AccFactory_impl extends LocalObject implements AccFactory
{
    public static final String PROTOCOL = "fssliop";
    public static final int TAG = 20;

    public String id()
    {
        return PROTOCOL;
    }

    public int tag()
    {
        return TAG;
    }

    public Socket accept(Socket socket, Param[] params)
    {
        for (Param p : params)
        {
            if (p.name.equals("context"))
            {
                try
                {
                    return ((Manager_impl)manager_)._FSSL_getContextData(p.value.extract_long()).accept(socket);
                }
                catch (NoContext ex)
                {
                    throw new NO_PERMISSION("FSSL context " + p.value.extract_long() + " is destroyed");
                }
            }
        }
        throw new NO_PERMISSION("no FSSL context is configured");
    }

    public AccFactory_impl(Manager manager)
    {
        manager_ = manager;
    }

    private final Manager manager_;
}
