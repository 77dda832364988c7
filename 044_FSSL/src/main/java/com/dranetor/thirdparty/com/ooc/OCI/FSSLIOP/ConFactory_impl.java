// Stand-in for the ORB extension API's FSSLIOP connector factory: the "fssliop" protocol (profile
// tag 20) in the ORB's connector factory registry.
package com.dranetor.thirdparty.com.ooc.OCI.FSSLIOP;

import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.com.ooc.OCI.ConFactory;

public final class ConFactory_impl extends LocalObject implements ConFactory
{
    public String id()
    {
        return AccFactory_impl.PROTOCOL;
    }

    public int tag()
    {
        return AccFactory_impl.TAG;
    }
}
