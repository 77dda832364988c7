// Stand-in for the ORB extension API's FSSLIOP acceptor factory, kept beside FSSL because it takes the
// FSSL manager: the "fssliop" protocol (profile tag 20) in the ORB's acceptor factory registry, which
// lets POA managers be configured with FSSLIOP acceptors.
package com.dranetor.thirdparty.com.ooc.OCI.FSSLIOP;

import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.com.ooc.FSSL.Manager;
import com.dranetor.thirdparty.com.ooc.OCI.AccFactory;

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

    public AccFactory_impl(Manager manager)
    {
        manager_ = manager;
    }

    private final Manager manager_;
}
